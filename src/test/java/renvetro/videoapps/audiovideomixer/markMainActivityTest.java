/*
 * Checks that the launcher starts the main screen and that this screen shows its four tool buttons
 * and four tabs in a fixed order.
 */
package renvetro.videoapps.audiovideomixer;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renvetro.mark.util.markUniversal;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class markMainActivityTest {

    @Test
    public void theLauncherShowsTheToolButtonsAndTheFourTabs() {
        // The launcher intent for the app's own package must resolve to the main activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(markMainActivity.class.getName(), launch.getComponent().getClassName());

        markMainActivity main = Media.start().get();
        int[] buttons = {R.id.btn_add_audio, R.id.btn_video_to_mp3, R.id.btn_audio_cutter, R.id.btn_my_video};
        StringBuilder words = new StringBuilder();
        for (int id : buttons) {
            // Each label is followed by '|', so the single string compared below fixes both the
            // order and the count.
            words.append(((Button) main.findViewById(id)).getText()).append('|');
        }
        assertEquals("Add Audio|Video To MP3|Audio Cutter|My Video|", words.toString());
        // The static pager must be using the static tab adapter, so its count and titles below are
        // the ones on screen.
        assertEquals(markUniversal.tabPagerAdapter, markUniversal.viewPager.getAdapter());
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < markUniversal.tabPagerAdapter.getCount(); i++) {
            tabs.append(markUniversal.tabPagerAdapter.getPageTitle(i)).append('|');
        }
        assertEquals("Mixed Videos|Cut Videos|Cut Audio|MP3|", tabs.toString());
    }
}
