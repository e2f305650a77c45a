/*
 * Tests the four tabs of the main screen, their lists and the intents their first entries start.
 * creations places one file in each tool's output folder, plus a mixed video whose file is gone
 * and a silent row, and neither of those two may be listed. shownList moves the static pager to a
 * tab and waits until the page on screen has a non-empty list, which is what tapFirst and
 * mainWithTabs build on. Tab order is fixed: mixed videos, cut videos, cut audio, mp3.
 */
package renvetro.videoapps.audiovideomixer;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renvetro.mark.model.markMusicData;
import renvetro.mark.model.markMyVideo;
import renvetro.mark.mycreation.markAudioCutterFragment;
import renvetro.mark.mycreation.markMp3Fragment;
import renvetro.mark.mycreation.markVideoAddAudioFragment;
import renvetro.mark.mycreation.markVideoCutterFragment;
import renvetro.mark.util.markUniversal;
import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class markTabPagerAdapterTest {

    /** The app's creations in their folders, a mixed video whose file is gone, a silent row. */
    static File[] creations() {
        // Mix_1 lasts 3 s; Mix_2 gets a row and then loses its file, so only Mix_1 may be listed.
        File mix = Media.video("AudioVideoMixer/Mix_1.mp4", 3);
        Media.video("AudioVideoMixer/Mix_2.mp4", 2).delete();
        File cut = Media.video("AudioVideoMixer/VideoCutter/cut.mp4", 2);
        File audio = Media.audio("AudioVideoMixer/Audio/song_1.mp3", 2);
        File mp3 = Media.audio("AudioVideoMixer/VideoToMp3/mp3_1.mp3", 3);
        // Adds a row without duration to the Audio folder, which must not appear in the Cut Audio
        // tab.
        Media.silent(audio.getParentFile());
        // Ordered as the tabs 0..3, so made[i] is the file that tab i lists first.
        return new File[]{mix, cut, audio, mp3};
    }

    /** The list of the tab on screen, once it shows entries. */
    private static AdapterView<?> shownList(int tab) {
        final ViewPager pager = markUniversal.viewPager;
        // False jumps straight to the tab without a smooth scroll.
        pager.setCurrentItem(tab, false);
        // A one-slot array so the lambda can hand back the list it found.
        final AdapterView<?>[] shown = new AdapterView<?>[1];
        Device.run(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // the support library wraps each fragment's view in a frame
                View page = pager.getChildAt(i);
                View list = ((ViewGroup) page).getChildAt(0);
                // A page counts only once layout is done, it has a width, its left edge equals the
                // pager's scroll position (it is the page on screen) and its list has entries.
                if (!pager.isLayoutRequested() && page.getWidth() > 0
                        && page.getLeft() == pager.getScrollX() && list instanceof AdapterView
                        && ((AdapterView<?>) list).getCount() > 0) {
                    shown[0] = (AdapterView<?>) list;
                }
            }
            return shown[0] != null;
        }, 5000);
        return shown[0];
    }

    /** Opens the main screen and shows every tab once, so each has loaded its list. */
    static markMainActivity mainWithTabs() {
        markMainActivity main = Media.start().get();
        // Four tabs; each is shown once so its fragment is created and its list loaded.
        for (int i = 0; i < 4; i++) {
            shownList(i);
        }
        return main;
    }

    /**
     * Names in list order, so whole lists can be compared as one string.
     */
    private static List<String> videoNames(List<markMyVideo> list) {
        List<String> names = new ArrayList<>();
        for (markMyVideo v : list) {
            names.add(v.getName());
        }
        return names;
    }

    private static List<String> audioNames(List<markMusicData> list) {
        List<String> names = new ArrayList<>();
        for (markMusicData a : list) {
            names.add(a.getAudioName());
        }
        return names;
    }

    /** The album art that the image loader fetches for the first row of an audio tab. */
    private static void loadsTheAlbumArtOf(int tab, markMusicData first) {
        AdapterView<?> list = shownList(tab);
        View row = list.getAdapter().getView(0, null, list);
        // The image loader records which uri it is loading into this thumbnail view; the assert
        // message shows that uri if it fails.
        String loading = ImageLoader.getInstance()
                .getLoadingUriForView((ImageView) row.findViewById(R.id.img_thumbnail));
        // the loader keys a load by its uri and target size
        assertTrue(loading, loading.startsWith(
                "content://media/external/audio/albumart/" + first.getAlbumid() + "_"));
    }

    /** Shows the tab, then taps its first entry. */
    static Intent tapFirst(int tab) {
        // Taps row 0 only after shownList has seen the list filled.
        Media.tap(shownList(tab), 0);
        return Media.started();
    }

    @Test
    public void theTabsListTheirFoldersCreationsAndATapOpensItsPlayer() {
        File[] made = creations();
        mainWithTabs();
        assertEquals(4, markUniversal.tabPagerAdapter.getCount());
        assertEquals("Mixed Videos", markUniversal.tabPagerAdapter.getPageTitle(0));
        // Each list holds only its folder's file: the missing Mix_2 and the silent row are absent.
        assertEquals("[Mix_1.mp4]", videoNames(markVideoAddAudioFragment.videoList).toString());
        assertEquals("[cut.mp4]", videoNames(markVideoCutterFragment.videoList).toString());
        assertEquals("[song_1.mp3]", audioNames(markAudioCutterFragment.musicList).toString());
        assertEquals("[mp3_1.mp3]", audioNames(markMp3Fragment.musicList).toString());

        Intent mixed = tapFirst(0);
        assertEquals(markAddAudioInVideoPlayActivity.class.getName(), mixed.getComponent().getClassName());
        assertEquals(made[0].getPath(), mixed.getStringExtra("song"));
        // State "0" marks a player opened from a list.
        assertEquals("0", mixed.getStringExtra("state"));
        Intent cut = tapFirst(1);
        assertEquals(markVideoCutterPlayActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(made[1].getPath(), cut.getStringExtra("song"));
        assertEquals("0", cut.getStringExtra("state"));
        Intent audio = tapFirst(2);
        assertEquals(markAudioCutterPlayActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(made[2].getPath(), audio.getStringExtra("song"));
        // The default is true, so a missing extra would fail this check just as a true value
        // would.
        assertFalse(audio.getBooleanExtra("isfrom", true));
        Intent mp3 = tapFirst(3);
        assertEquals(markVideoToMp3PlayActivity.class.getName(), mp3.getComponent().getClassName());
        assertEquals(made[3].getPath(), mp3.getStringExtra("song"));
        assertFalse(mp3.getBooleanExtra("frommain", true));
        // The default -1 makes a missing position fail.
        assertEquals(0, mp3.getIntExtra("position", -1));
        loadsTheAlbumArtOf(2, markAudioCutterFragment.musicList.get(0));
        loadsTheAlbumArtOf(3, markMp3Fragment.musicList.get(0));
    }

    @Test
    public void tabsThatTheSystemRecreatesStillListAndOpenTheirCreations() {
        File[] made = creations();
        ActivityController<markMainActivity> main = Media.start();
        // the system recreates the tab on screen and its neighbours: first the audio tabs
        shownList(3);
        // Recreating while tab 3 is on screen re-creates the audio tabs, whose taps must still
        // open their files.
        main.recreate();
        assertEquals(made[3].getPath(), tapFirst(3).getStringExtra("song"));
        assertEquals(made[2].getPath(), tapFirst(2).getStringExtra("song"));
        // then the video tabs
        shownList(0);
        // The same is repeated with tab 0 on screen, so the video tabs are re-created too.
        main.recreate();
        assertEquals(made[0].getPath(), tapFirst(0).getStringExtra("song"));
        assertEquals(made[1].getPath(), tapFirst(1).getStringExtra("song"));
    }
}
