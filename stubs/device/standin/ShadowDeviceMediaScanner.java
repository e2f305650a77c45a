/*
 * Stand-in for the device's MediaScannerConnection.scanFile: it indexes each file with
 * MediaScanner and then calls the listener, as a device does once the scan is done.
 */
package standin;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class ShadowDeviceMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   final MediaScannerConnection.OnScanCompletedListener callback) {
        Handler main = new Handler(Looper.getMainLooper());
        for (final String path : paths) {
            // Indexes before returning, whereas a device scans in the background.
            final Uri uri = MediaScanner.scan(context, path);
            if (callback != null) {
                main.post(new Runnable() {
                    public void run() {
                        callback.onScanCompleted(path, uri);
                    }
                });
            }
        }
    }
}
