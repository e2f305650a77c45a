/*
 * Opens My Video from the main screen with two mixed videos on storage and checks that the search
 * box filters its grid. It then checks that a tap plays the filtered entry, and that clearing the
 * search shows both again.
 */
package renvetro.videoapps.audiovideomixer;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class markMyVideoActivityTest {

    @Test
    public void searchNarrowsTheMixedVideosAndATapPlaysOne() {
        Media.video("AudioVideoMixer/Mix_1.mp4", 1);
        File second = Media.video("AudioVideoMixer/Mix_2.mp4", 1);
        Media.start().get().findViewById(R.id.btn_my_video).performClick();
        markMyVideoActivity myVideo = Media.<markMyVideoActivity>next().get();
        GridView grid = myVideo.findViewById(R.id.GridViewPhoto);
        EditText search = myVideo.findViewById(R.id.edt_search);
        assertEquals(2, grid.getAdapter().getCount());
        // "mix_2" in lower case still matches Mix_2.mp4, so the filter ignores case.
        search.setText("mix_2");
        assertEquals(1, grid.getAdapter().getCount());
        Media.tap(grid, 0);
        Intent play = Media.started();
        assertEquals(markAddAudioInVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(second.getPath(), play.getStringExtra("song"));
        // The position is 0 in the filtered grid, and state "0" marks a player opened from a list
        // and not after a mix.
        assertEquals("0", play.getStringExtra("state"));
        assertEquals(0, play.getIntExtra("position", -1));
        // An empty search restores the full list of two.
        search.setText("");
        assertEquals(2, grid.getAdapter().getCount());
    }
}
