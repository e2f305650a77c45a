/*
 * Checks the pickers reached from the main screen's tool buttons: the video picker opens the tool
 * of whichever button opened it, and the audio picker opens the audio cutter. It also checks that
 * audio without a duration is left out of the audio picker.
 */
package renvetro.videoapps.audiovideomixer;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class markSelectVideoTest {

    /**
     * Opens the video picker with the given button, taps its first video and returns the intent
     * that the tap starts.
     */
    private static Intent pickFirst(markMainActivity main, int button) {
        main.findViewById(button).performClick();
        markSelectVideo picker = Media.<markSelectVideo>next().get();
        Media.tap((GridView) picker.findViewById(R.id.GridViewPhoto), 0);
        return Media.started();
    }

    @Test
    public void eachPickerOpensTheToolOfTheMainScreensButton() {
        File video = Media.video("Movies/clip.mp4", 2);
        File audio = Media.audio("Music/song.mp3", 2);
        markMainActivity main = Media.start().get();

        Intent add = pickFirst(main, R.id.btn_add_audio);
        assertEquals(markAddAudioInVideoActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(video.getPath(), add.getStringExtra("song"));

        Intent mp3 = pickFirst(main, R.id.btn_video_to_mp3);
        assertEquals(markVideoToMp3Activity.class.getName(), mp3.getComponent().getClassName());
        // The video-to-mp3 tool takes the path as "videopath", not "song".
        assertEquals(video.getPath(), mp3.getStringExtra("videopath"));

        main.findViewById(R.id.btn_audio_cutter).performClick();
        markSelectAudioActivity audioPicker = Media.<markSelectAudioActivity>next().get();
        Media.tap((ListView) audioPicker.findViewById(R.id.listview), 0);
        Intent cut = Media.started();
        assertEquals(markAudioCutterActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(audio.getPath(), cut.getStringExtra("song"));
    }

    @Test
    public void theAudioPickerLeavesOutAudioWithNoDuration() {
        File audio = Media.audio("Music/song.mp3", 2);
        // Adds a media-store row with no duration in the same folder; only the 2 s song may be
        // listed.
        Media.silent(audio.getParentFile());
        Media.start().get().findViewById(R.id.btn_audio_cutter).performClick();
        markSelectAudioActivity picker = Media.<markSelectAudioActivity>next().get();
        ListView list = picker.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // The row's duration label shows the 2 s song as 00:02.
        assertEquals("00:02", ((android.widget.TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.fileduration)).getText().toString());
    }
}
