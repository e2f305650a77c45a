/*
 * Drives the audio cutter from the main screen through its audio picker, cutting the 1..3 s range
 * of the only audio. A successful cut opens its player, whose intent names the output, which is
 * then checked for folder, name pattern and a 2 s length. The tests cover an mp3 that is also
 * checked in the media store, an m4a that is converted to mp3 first, and a flac whose cut fails
 * and must be reported.
 */
package renvetro.videoapps.audiovideomixer;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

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
public class markAudioCutterActivityTest {

    /** From the main screen, picks the only audio and presses Done for its 1..3 s. */
    private static void cutTheOnlyAudio() {
        markMainActivity main = Media.start().get();
        main.findViewById(R.id.btn_audio_cutter).performClick();
        markSelectAudioActivity picker = Media.<markSelectAudioActivity>next().get();
        Media.tap((ListView) picker.findViewById(R.id.listview), 0);
        ActivityController<markAudioCutterActivity> screen = Media.next();
        final markAudioCutterActivity cutter = screen.get();
        // The wake lock is checked while the screen is still fresh, before the cut starts.
        Media.holdsTheWakeLockOnlyWhileResumed(screen);
        // Until the right pointer leaves 00:00 the audio's length is unknown, so the range set
        // below would not apply to it.
        Device.run(() -> !Media.text(cutter, R.id.right_pointer).equals("00:00"), 5000);
        markVideoSliceSeekBarH range = cutter.findViewById(R.id.seekBar1);
        // 1000 to 3000 ms keeps 2 s, the length that the check below expects.
        range.setLeftProgress(1000);
        range.setRightProgress(3000);
        cutter.findViewById(R.id.create_done).performClick();
    }

    /** The cut that the player opened with, checked for its folder, name and 2 s. */
    private static File cutOpenedInItsPlayer(String name) {
        Device.run(() -> Device.opened != null, 30000);
        assertTrue(Device.opened instanceof markAudioCutterPlayActivity);
        // isfrom is true only for a player opened right after a cut; a tap in the Cut Audio tab
        // passes false.
        assertTrue(Device.opened.getIntent().getBooleanExtra("isfrom", false));
        File out = new File(Device.opened.getIntent().getStringExtra("song"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "AudioVideoMixer/Audio"),
                out.getParentFile());
        // The output name starts with the source's base name, e.g. song.mp3 gives song_ plus
        // digits plus .mp3.
        assertTrue(out.getName().matches(name + "_\\d+\\.mp3"));
        // 3000 - 1000 ms = 2 s, with 0.2 s allowed for frame rounding.
        assertEquals(2.0, Media.seconds(out), 0.2);
        return out;
    }

    @Test
    public void cutsTheSelectedRangeRegistersItAndOpensItsPlayer() {
        Media.audio("Music/song.mp3", 6);
        cutTheOnlyAudio();
        File out = cutOpenedInItsPlayer("song");
        // The cut must be registered as exactly one row whose size equals the file's length and
        // whose duration is positive.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_size", "duration"},
                "_data=?", new String[]{out.getPath()}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(out.length(), c.getLong(0));
            assertTrue(c.getLong(1) > 0);
        }
    }

    @Test
    public void cutsAnM4aAfterConvertingItToMp3() {
        Media.audio("Music/tune.m4a", 6);
        cutTheOnlyAudio();
        // The converted m4a yields an output holding just one mp3 audio stream.
        assertEquals("[mp3 audio]", Media.streams(cutOpenedInItsPlayer("tune")).toString());
    }

    @Test
    public void aCutThatFFmpegRefusesIsReportedAndNeitherRegisteredNorOpened() {
        // a FLAC stream cannot be copied into an MP3 file
        Media.audio("Music/tune.flac", 6);
        cutTheOnlyAudio();
        // Passes the audio table and a pattern for files under AudioVideoMixer/Audio to the shared
        // failure check.
        Media.reportsTheFailure(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                "%/AudioVideoMixer/Audio/%");
    }
}
