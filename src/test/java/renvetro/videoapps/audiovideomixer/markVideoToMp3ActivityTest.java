/*
 * Drives the video-to-MP3 screen end to end: each test creates one video, reaches the tool from
 * the main screen through the video picker, and checks what the tool produces. Conversion and
 * scanning run for real through the device helpers, so every wait goes through Device.run, which
 * advances the main looper with real time and throws an AssertionError once its timeout passes.
 */
package renvetro.videoapps.audiovideomixer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class markVideoToMp3ActivityTest {

    /** From the main screen to the tool, opened on the only video. */
    private static markVideoToMp3Activity toolOnTheOnlyVideo() {
        markMainActivity main = Media.start().get();
        main.findViewById(R.id.btn_video_to_mp3).performClick();
        markSelectVideo picker = Media.<markSelectVideo>next().get();
        Media.tap((GridView) picker.findViewById(R.id.GridViewPhoto), 0);
        ActivityController<markVideoToMp3Activity> screen = Media.next();
        Media.holdsTheWakeLockOnlyWhileResumed(screen);
        final markVideoToMp3Activity tool = screen.get();
        // The end pointer reads 00:00 until the screen knows the video's duration, so this waits
        // up to 5 s before a test reads or sets the range.
        Device.run(() -> !Media.text(tool, R.id.right_pointer).equals("00:00"), 5000);
        return tool;
    }

    /** Selects 1..4 s and converts. */
    private static void convert(markVideoToMp3Activity tool) {
        markVideoSliceSeekBarH range = tool.findViewById(R.id.seek_bar);
        // 1000 and 4000 select a 3-second range, which the first test checks as 3.0 s within 0.2.
        range.setLeftProgress(1000);
        range.setRightProgress(4000);
        tool.findViewById(R.id.imageViewUpload).performClick();
    }

    @Test
    public void writesTheRangesSoundAsMp3AndOpensItsPlayer() {
        Media.video("Movies/clip.mp4", 6);
        markVideoToMp3Activity tool = toolOnTheOnlyVideo();
        assertEquals("00:06", Media.text(tool, R.id.right_pointer));
        convert(tool);
        // Device.opened is set only when the app calls System.exit on its thread and Device.run
        // then opens the activity it started last, so a non-null value means the tool ended its
        // process after starting the player.
        Device.run(() -> Device.opened != null, 30000);
        assertTrue(Device.opened instanceof markVideoToMp3PlayActivity);
        assertTrue(Device.opened.getIntent().getBooleanExtra("frommain", false));
        File out = new File(Device.opened.getIntent().getStringExtra("song"));
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                "AudioVideoMixer/VideoToMp3"), out.getParentFile());
        assertTrue(out.getName().matches("mp3_\\d+\\.mp3"));
        assertEquals(3.0, Media.seconds(out), 0.2);
        assertEquals("[mp3 audio]", Media.streams(out).toString());
        // One row for this path shows the output was registered exactly once, since MediaScanner
        // updates an existing row for a path instead of adding another.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data=?",
                new String[]{out.getPath()}, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void aVideoWithNoSoundIsReportedAndNothingRegisteredOrOpened() {
        Media.muteVideo("Movies/mute.mp4", 6);
        convert(toolOnTheOnlyVideo());
        Media.reportsTheFailure(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "%/VideoToMp3/%");
    }

    @Test
    public void takesAPickedPhotoIntoTheScreensImage() {
        Media.video("Movies/clip.mp4", 6);
        markVideoToMp3Activity tool = toolOnTheOnlyVideo();
        // Calls onActivityResult directly with the pick code and RESULT_OK, as a gallery would
        // after a picture is chosen.
        tool.onActivityResult(markVideoToMp3Activity.PICK_PHOTO_CODE, Activity.RESULT_OK,
                new Intent().setData(Media.picture("Pictures/photo.png")));
        ImageView shown = tool.findViewById(R.id.ivScreen);
        // The cast fails unless the screen set a BitmapDrawable, and 48 is the width expected from
        // the picture Media.picture made.
        assertEquals(48, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }
}
