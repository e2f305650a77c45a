/*
 * Stand-in for the device's media scanner, which Robolectric does not have: it indexes a file
 * into the media-store stand-in (name, size, duration read with ffprobe, date added, album and
 * album id), updating the file's row when there is one. It answers the
 * ACTION_MEDIA_SCANNER_SCAN_FILE broadcast once registered, and ShadowDeviceMediaScanner's
 * MediaScannerConnection.scanFile.
 */
package standin;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class MediaScanner extends BroadcastReceiver {

    private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        String[] types = {"mp3", "audio/mpeg", "ogg", "audio/ogg", "amr", "audio/amr", "aac",
                "audio/aac", "m4a", "audio/mp4", "wav", "audio/x-wav", "flac", "audio/flac",
                "mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska", "webm",
                "video/webm", "mov", "video/quicktime", "avi", "video/x-msvideo"};
        for (int i = 0; i < types.length; i += 2) {
            MIME_TYPES.put(types[i], types[i + 1]);
        }
    }

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        context.registerReceiver(new MediaScanner(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        scan(context, intent.getData().getPath());
    }

    /** Indexes every media file under this folder. */
    public static void scanFolder(Context context, File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanFolder(context, file);
            } else {
                scan(context, file.getPath());
            }
        }
    }

    /** Returns the file's media-store URI, or null when it is no media file. */
    public static Uri scan(Context context, String path) {
        File file = new File(path);
        String name = file.getName();
        String mimeType = MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (mimeType == null || !file.isFile()) {
            return null;
        }
        Uri base = Uri.parse("content://media/external/" + mimeType.substring(0, 5) + "/media");
        // The album is always the parent folder's name, whereas a device's scanner reads the
        // file's own album tag first.
        String album = file.getParentFile().getName();
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", name);
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put("_size", file.length());
        values.put("duration", durationMs(path));
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("mime_type", mimeType);
        values.put("album", album);
        values.put("album_id", album.hashCode() & 0xffffffffL);
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(base, new String[]{"_id"}, "_data=?", new String[]{path}, null);
        try {
            if (c.moveToFirst()) {
                Uri item = ContentUris.withAppendedId(base, c.getLong(0));
                resolver.update(item, values, null, null);
                return item;
            }
        } finally {
            c.close();
        }
        return resolver.insert(base, values);
    }

    /** The media's duration in ms as ffprobe reads it, or -1 when it cannot. */
    public static int durationMs(String path) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration", "-of", "default=nw=1:nk=1", path).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            return p.waitFor() == 0 && line != null ? (int) Math.round(Double.parseDouble(line) * 1000) : -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
