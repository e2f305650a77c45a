/*
 * Drives the add-audio flow end to end: main screen, video picker, mix screen, audio picker and
 * back, with a 1..4 s range chosen on the video. Pressing create runs the mix and opens its
 * player, whose intent gives the output file to check. The three tests differ only in the audio
 * format: mp3 mixes as is, ogg is first turned into an mp3 beside it, and flac makes the mix fail
 * and be reported.
 */
package renvetro.videoapps.audiovideomixer;

import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import renvetro.mark.model.markAddAudio;
import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class markAddAudioInVideoActivityTest {

    /**
     * From the main screen to the mix screen, with this audio picked for the video's 1..4 s; the
     * screen is then left and resumed once, which replaces the audio's player.
     */
    private static markAddAudioInVideoActivity mixScreenWith(File video, File audio) {
        // Each test creates its own files first, so the picker's first entry is the one video just
        // made.
        markMainActivity main = Media.start().get();
        main.findViewById(R.id.btn_add_audio).performClick();
        markSelectVideo picker = Media.<markSelectVideo>next().get();
        Media.tap((GridView) picker.findViewById(R.id.GridViewPhoto), 0);
        ActivityController<markAddAudioInVideoActivity> tool = Media.next();
        // The picked video's path reaches the mix screen as the "song" extra.
        assertEquals(video.getPath(), tool.getIntent().getStringExtra("song"));
        final markAddAudioInVideoActivity screen = tool.get();
        // The right pointer reads 00:00 until the video's length is known; the clip is made 6 s
        // long, hence 00:06.
        Device.run(() -> !Media.text(screen, R.id.right_pointer).equals("00:00"), 5000);
        assertEquals("00:06", Media.text(screen, R.id.right_pointer));

        markVideoSliceSeekBarH range = screen.findViewById(R.id.seekBar1);
        // Left 1000 ms and right 4000 ms select a 3 s slice, which is the 3.0 s length the first
        // test expects of the mix.
        range.setLeftProgress(1000);
        range.setRightProgress(4000);
        screen.findViewById(R.id.imgbtn_add).performClick();
        // Pausing the screen before the audio picker and resuming it after mirrors leaving for the
        // picker and coming back.
        tool.pause();
        markRingdroidSelectActivity audioPicker = Media.<markRingdroidSelectActivity>next().get();
        Media.tap((ListView) audioPicker.findViewById(R.id.listview), 0);
        assertTrue(audioPicker.isFinishing());
        // The picked audio reaches the mix screen through this static field and not through an
        // intent.
        assertEquals(audio.getPath(), markAddAudio.audio_path);
        tool.resume();
        Device.run(() -> !Media.text(screen, R.id.tvEndAudio).equals("00:00"), 5000);
        // The audio is made 8 s long, so its end label reads 00:08 once its player is ready.
        assertEquals("00:08", Media.text(screen, R.id.tvEndAudio));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toolbar_create).getVisibility());
        // Kept before the lifecycle round trip, after which this earlier player must have been
        // released to the END state.
        MediaPlayer replaced = markAddAudioInVideoActivity.mPlayer;
        Media.holdsTheWakeLockOnlyWhileResumed(tool);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
        return screen;
    }

    /** Mixes and returns the mixed file, checking the player it opens. */
    private static File mix(markAddAudioInVideoActivity screen) {
        screen.findViewById(R.id.toolbar_create).performClick();
        // The mix can take a while, so the wait for the opened player allows up to 30000.
        Device.run(() -> Device.opened != null, 30000);
        assertTrue(Device.opened instanceof markAddAudioInVideoPlayActivity);
        // State "1" marks a player opened after a mix; the play test shows that such a player's
        // back button opens the main screen.
        assertEquals("1", Device.opened.getIntent().getStringExtra("state"));
        File out = new File(Device.opened.getIntent().getStringExtra("song"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "AudioVideoMixer"),
                out.getParentFile());
        // The output is named Mix_ followed by digits, e.g. Mix_123.mp4, in the AudioVideoMixer
        // folder.
        assertTrue(out.getName().matches("Mix_\\d+\\.mp4"));
        return out;
    }

    @Test
    public void mixesThePickedAudioIntoTheSelectedRangeAndOpensThePlayer() {
        File video = Media.video("Movies/clip.mp4", 6);
        File audio = Media.audio("Music/song.mp3", 8);
        File out = mix(mixScreenWith(video, audio));
        // Expected length is 4000 - 1000 ms = 3 s, with 0.3 s allowed for frame and encoder
        // rounding.
        assertEquals(3.0, Media.seconds(out), 0.3);
        assertEquals("[h264 video, mp3 audio]", Media.streams(out).toString());
    }

    @Test
    public void convertsAnOggAudioToMp3BeforeTheMix() {
        File video = Media.video("Movies/clip.mp4", 6);
        File audio = Media.audio("Music/song.ogg", 8);
        File out = mix(mixScreenWith(video, audio));
        // The ogg is converted to song.mp3 in the source's own folder before the mix uses it.
        assertTrue(new File(audio.getParentFile(), "song.mp3").isFile());
        assertEquals("[h264 video, mp3 audio]", Media.streams(out).toString());
    }

    @Test
    public void aMixThatFFmpegRefusesIsReported() {
        // a FLAC stream cannot be copied into an MP4 file
        mixScreenWith(Media.video("Movies/clip.mp4", 6), Media.audio("Music/song.flac", 8))
                .findViewById(R.id.toolbar_create).performClick();
        // Passes the video table and a pattern for Mix_ outputs to the shared failure check.
        Media.reportsTheFailure(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "%/Mix_%");
    }
}
