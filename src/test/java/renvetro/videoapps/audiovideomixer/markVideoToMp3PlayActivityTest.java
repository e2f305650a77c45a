/*
 * Checks the two audio players opened from the main screen's last two tabs: playback and seeking,
 * deleting only after confirmation, sharing, and where the toolbar's back arrow leads. The
 * fixtures come from markTabPagerAdapterTest, and the tests pair entry 3 of the creations() array
 * with tapFirst(3) and entry 2 with tapFirst(2).
 */
package renvetro.videoapps.audiovideomixer;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import renvetro.mark.mycreation.markAudioCutterFragment;
import renvetro.mark.mycreation.markMp3Fragment;
import standin.Device;

import static renvetro.videoapps.audiovideomixer.markTabPagerAdapterTest.creations;
import static renvetro.videoapps.audiovideomixer.markTabPagerAdapterTest.mainWithTabs;
import static renvetro.videoapps.audiovideomixer.markTabPagerAdapterTest.tapFirst;

/** The audio players, opened from the last two tabs. */
@RunWith(RobolectricTestRunner.class)
public class markVideoToMp3PlayActivityTest {

    private static Activity mp3Player() {
        mainWithTabs();
        return Device.open(tapFirst(3));
    }

    /**
     * Unlike mp3Player, this builds no main screen, so each test calls mp3Player first and reuses
     * the tabs it set up.
     */
    private static Activity cutAudioPlayer() {
        return Device.open(tapFirst(2));
    }

    @Test
    public void playsAndSeeksWithItsTimesShown() {
        creations();
        mainWithTabs();
        // Built with Robolectric directly instead of Device.open so the controller stays available
        // for the wake-lock check.
        ActivityController<markVideoToMp3PlayActivity> player =
                Robolectric.buildActivity(markVideoToMp3PlayActivity.class, tapFirst(3)).setup();
        Media.holdsTheWakeLockOnlyWhileResumed(player);
        Players.playsAndSeeks(player.get(), R.id.btnPlayVideo, "00:03");
    }

    @Test
    public void deletesTheFileItsRowAndItsListEntryOnlyOnceConfirmed() {
        File[] made = creations();
        Players.deletesAfterAsking(mp3Player(), R.id.imgDeleteVideo, made[3],
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, markMp3Fragment.musicList);
        Players.deletesAfterAsking(cutAudioPlayer(), R.id.imgDeleteVideo, made[2],
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, markAudioCutterFragment.musicList);
    }

    @Test
    public void sharesTheAudiosContentUri() {
        File[] made = creations();
        Players.sharesTheContentUri(mp3Player(), R.id.btnShareVideo, made[3],
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    @Test
    public void backFollowsFrommainAndIsfrom() {
        File[] made = creations();
        Players.backGoesTo(mp3Player(), R.id.imageViewBackToolBar, false);
        Players.backGoesTo(cutAudioPlayer(), R.id.imageViewBackToolBar, false);
        Activity main = mainWithTabs();
        // These two players are started with the frommain or isfrom extra set to true, and
        // backGoesTo gets true for them, while the players opened from the tabs get false.
        Players.backGoesTo(Device.open(new Intent(main, markVideoToMp3PlayActivity.class)
                .putExtra("song", made[3].getPath()).putExtra("frommain", true)),
                R.id.imageViewBackToolBar, true);
        Players.backGoesTo(Device.open(new Intent(main, markAudioCutterPlayActivity.class)
                .putExtra("song", made[2].getPath()).putExtra("isfrom", true)),
                R.id.imageViewBackToolBar, true);
    }
}
