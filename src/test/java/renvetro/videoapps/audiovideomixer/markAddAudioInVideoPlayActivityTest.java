/*
 * Runs the player checks against the video players reached from the tabs. Creations are made
 * first, and then the main screen shows all four tabs so each list is loaded. Tapping the first
 * entry of tab 0 opens the mixed-video player, and the intent from tab 1 opens the cut-video
 * player. Deleting is checked on both players, while play, share and back are checked on the mixed
 * one.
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

import renvetro.mark.mycreation.markVideoAddAudioFragment;
import renvetro.mark.mycreation.markVideoCutterFragment;
import standin.Device;

import static renvetro.videoapps.audiovideomixer.markTabPagerAdapterTest.creations;
import static renvetro.videoapps.audiovideomixer.markTabPagerAdapterTest.mainWithTabs;
import static renvetro.videoapps.audiovideomixer.markTabPagerAdapterTest.tapFirst;

/** The video players, opened from the first two tabs. */
@RunWith(RobolectricTestRunner.class)
public class markAddAudioInVideoPlayActivityTest {

    /**
     * Opens the intent that a tap on the first mixed video starts, so the player sees the same
     * extras as from the list.
     */
    private static Activity mixedPlayer() {
        mainWithTabs();
        return Device.open(tapFirst(0));
    }

    @Test
    public void playsAndSeeksWithItsTimesShown() {
        creations();
        // The mixed creation is made 3 s long, hence 00:03.
        Players.playsAndSeeks(mixedPlayer(), R.id.btnPlayVideo, "00:03");
    }

    @Test
    public void deletesTheFileItsRowAndItsListEntryOnlyOnceConfirmed() {
        // made[0] is the mixed video and made[1] the cut video, in tab order.
        File[] made = creations();
        Players.deletesAfterAsking(mixedPlayer(), R.id.btn_delete, made[0],
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, markVideoAddAudioFragment.videoList);
        // The cut player is built from tab 1's intent and set up directly, and its wake lock is
        // checked before the delete closes it.
        ActivityController<markVideoCutterPlayActivity> cutPlayer =
                Robolectric.buildActivity(markVideoCutterPlayActivity.class, tapFirst(1)).setup();
        Media.holdsTheWakeLockOnlyWhileResumed(cutPlayer);
        Players.deletesAfterAsking(cutPlayer.get(), R.id.btn_delete, made[1],
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, markVideoCutterFragment.videoList);
    }

    @Test
    public void sharesTheVideosContentUri() {
        File[] made = creations();
        Players.sharesTheContentUri(mixedPlayer(), R.id.btn_share, made[0],
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    @Test
    public void backFinishesFromTheListAndOpensTheMainScreenAfterAMix() {
        File[] made = creations();
        // Opened from the list with state "0", back only finishes; the intent below carries state
        // "1", as after a mix, and back must then open the main screen.
        Players.backGoesTo(mixedPlayer(), R.id.btn_back, false);
        Intent afterMix = new Intent(Robolectric.setupActivity(markMainActivity.class),
                markAddAudioInVideoPlayActivity.class)
                .putExtra("song", made[0].getPath()).putExtra("state", "1");
        Players.backGoesTo(Device.open(afterMix), R.id.btn_back, true);
    }
}
