package renvetro.videoapps.audiovideomixer;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import standin.Device;
import standin.MediaScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test media made by the ffmpeg program, the device set up around the app, and steps between
 * screens as the system takes them.
 */
class Media {

    private static Application installedOn;

    /** Sets up the device once for each test's application. */
    static void device() {
        // Compared by identity, because Robolectric gives each test a fresh application, and the
        // device is set up once for each.
        if (installedOn != RuntimeEnvironment.getApplication()) {
            installedOn = RuntimeEnvironment.getApplication();
            Device.install(installedOn);
        }
    }

    /** Opens the launcher screen. */
    static ActivityController<markMainActivity> start() {
        device();
        // setup() takes the screen through create, start and resume until it is visible.
        return Robolectric.buildActivity(markMainActivity.class).setup();
    }

    /** Makes a video with a test picture and a tone under external storage, indexed in the media store. */
    static File video(String name, int seconds) {
        // The tone source does not end on its own; -t cuts the output to the given seconds, and
        // -shortest ends it with the shorter stream.
        return make(name, "-f", "lavfi", "-i", "testsrc=size=96x64:rate=10",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "" + seconds,
                "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
    }

    /** Makes a tone in the format of the name's extension under external storage, indexed in the media store. */
    static File audio(String name, int seconds) {
        // The encoder follows the name's extension, so "tone.mp3" gives an mp3 stream.
        return make(name, "-f", "lavfi", "-i", "sine=frequency=660", "-t", "" + seconds);
    }

    /** Makes a video with a test picture and no sound, indexed in the media store. */
    static File muteVideo(String name, int seconds) {
        return make(name, "-f", "lavfi", "-i", "testsrc=size=96x64:rate=10", "-t", "" + seconds,
                "-pix_fmt", "yuv420p");
    }

    /** Makes a 48x32 picture, indexed in the media store's images; returns its content uri. */
    static Uri picture(String name) {
        // -frames:v 1 writes a single picture.
        File file = make(name, "-f", "lavfi", "-i", "color=c=red:size=48x32", "-frames:v", "1");
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** The screen holds its wake lock while it is in front, and only then. */
    static void holdsTheWakeLockOnlyWhileResumed(ActivityController<?> screen) {
        // Takes the wake lock made last, so the screen under test must be the last one to make a
        // lock.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        screen.pause();
        assertFalse(lock.isHeld());
        screen.resume();
        assertTrue(lock.isHeld());
    }

    /**
     * After a failed FFmpeg run the tool says so and closes its progress dialog, and it neither
     * opens a player nor indexes a row whose path matches.
     */
    static void reportsTheFailure(Uri table, String pathPattern) {
        // Waits up to 30000 ms for the failure toast or for a player to open. A player opened by
        // mistake ends the wait, and the next check then fails.
        Device.run(() -> "Something Went Wrong".equals(ShadowToast.getTextOfLatestToast())
                || Device.opened != null, 30000);
        assertNull(Device.opened);
        // The latest dialog must be the tool's progress dialog, so no other dialog may open after
        // it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                table, null, "_data like ?", new String[]{pathPattern}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    /** Indexes an audio row with no duration in this folder. */
    static void silent(File folder) {
        ContentValues silent = new ContentValues();
        // No file is written; the row alone lets lists that leave out rows with no duration be
        // tested.
        silent.put(MediaStore.Audio.Media.DATA, folder + "/silent.mp3");
        silent.put(MediaStore.Audio.Media.DURATION, 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, silent);
    }

    private static File make(String name, String... args) {
        device();
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Creates the folders for names that contain them, e.g. "a/b.mp4".
        file.getParentFile().mkdirs();
        // -v error limits the output to errors, which run() reports if ffmpeg fails. -y replaces a
        // file left by an earlier test.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(List.of(args));
        cmd.add(file.getPath());
        run(cmd.toArray(new String[0]));
        // Indexed only after ffmpeg has finished, so the media store sees the complete file.
        MediaScanner.scan(RuntimeEnvironment.getApplication(), file.getPath());
        return file;
    }

    /** The streams, e.g. "h264 video", "mp3 audio". */
    static List<String> streams(File file) {
        return List.of(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,codec_type",
                "-of", "csv=p=0:s=\\ ", file.getPath()).split("\n"));
    }

    static double seconds(File file) {
        return MediaScanner.durationMs(file.getPath()) / 1000.0;
    }

    private static String run(String... cmd) {
        try {
            // Errors go into the same stream, which is read to the end before waitFor. So a full
            // pipe cannot stall the process, and a failure shows ffmpeg's messages.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line; (line = r.readLine()) != null; ) {
                out.append(line.trim()).append('\n');
            }
            if (p.waitFor() != 0) {
                throw new AssertionError(String.join(" ", cmd) + "\n" + out);
            }
            return out.toString().trim();
        } catch (Exception e) {
            // AssertionError is an Error, not an Exception, so the one thrown above passes through
            // unwrapped. I/O and interrupt failures become assertion errors.
            throw new AssertionError(e);
        }
    }

    /** The intent of the screen started last, if any. */
    static Intent started() {
        // Each intent is returned once; null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen started last, as the system does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next() {
        Intent intent = started();
        try {
            // The intent is passed on, so the screen reads its extras as it does when the system
            // starts it.
            return Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row at this position, as the list shows it. */
    static void tap(AdapterView<?> list, int position) {
        // A fresh row from the adapter, not one the list has laid out. Only a click listener that
        // the adapter sets on the row fires.
        View row = list.getAdapter().getView(position, null, list);
        row.performClick();
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
