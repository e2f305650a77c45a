/*
 * Runs as a JUnit test under Robolectric with native graphics, which lets the screen be drawn into
 * a real bitmap. The -Dfolder property must name an existing directory, or the run stops at once.
 * The device is installed before the folder is scanned and the screen is opened, and the screen is
 * left to run before its views are read. The printed texts come before the picture.
 */
package renvetro.videoapps.audiovideomixer;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.Device;
import standin.MediaScanner;

/**
 * The start: indexes the audio and video files of the folder named by -Dfolder into the media
 * store, opens the launcher screen under Robolectric, prints the texts it shows and saves a
 * picture of it as target/markMainActivity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class markStart {

    @Test
    public void start() throws Exception {
        String folder = System.getProperty("folder");
        if (folder == null || !new File(folder).isDirectory()) {
            throw new IllegalArgumentException("name a folder of media: -Dfolder=DIR");
        }
        Application app = RuntimeEnvironment.getApplication();
        Device.install(app);
        MediaScanner.scanFolder(app, new File(folder));
        Activity main = Device.open(app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()));
        Device.run(1500);
        View screen = main.getWindow().getDecorView();
        printTexts(screen);
        // Sized to the laid-out window; a width or height of 0 makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A relative path, resolved against the working directory; the target folder must already
        // exist, or opening the stream fails.
        File png = new File("target/markMainActivity.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, and empty texts are not printed; buttons, being
        // TextViews, print their labels too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, after their parent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
