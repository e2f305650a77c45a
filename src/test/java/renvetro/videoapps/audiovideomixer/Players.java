/*
 * Holds the player checks that the video players and other player screens share, each driving a
 * screen that is already open through its buttons. playsAndSeeks waits for the length to load,
 * plays, pauses and moves the seek bar. deletesAfterAsking answers the delete dialog twice and
 * checks the file, its media-store row and a static list. sharesTheContentUri reads the chooser
 * intent and resolves the shared uri back to the file's path. backGoesTo tells apart a back press
 * that opens the main screen from one that only finishes.
 */
package renvetro.videoapps.audiovideomixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checks that both kinds of player share: play and seek, delete, share.
 */
class Players {

    /** Waits for the player's length, plays a second, pauses and seeks to 2.5 s. */
    static void playsAndSeeks(final Activity player, int playButton, String length) {
        // The end label stays at 00:00 until the player reports its length, so the length assert
        // must come after this wait.
        Device.run(() -> !Media.text(player, R.id.tvEndVideo).equals("00:00"), 5000);
        assertEquals(length, Media.text(player, R.id.tvEndVideo));
        player.findViewById(playButton).performClick();
        // The first click starts playback, and the second click below pauses it once a full second
        // has been shown.
        Device.run(() -> Media.text(player, R.id.tvStartVideo).equals("00:01"), 5000);
        player.findViewById(playButton).performClick();
        SeekBar bar = player.findViewById(R.id.sbVideo);
        // The listener is called directly, with fromUser true, as a drag would call it; 2500 ms
        // shows as 00:02, so the label drops the part-second.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2500, true);
        assertEquals("00:02", Media.text(player, R.id.tvStartVideo));
    }

    /**
     * Counts media-store rows whose _data column equals the file's path: 1 while the file is
     * registered, 0 once it is removed.
     */
    private static int rows(Uri table, File file) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                table, null, "_data=?", new String[]{file.getPath()}, null)) {
            return c.getCount();
        }
    }

    /**
     * Presses the screen's delete button, then the given button of the newest dialog, then lets
     * the device run briefly so the delete's effects can be asserted.
     */
    private static void answer(Activity player, int deleteButton, int which) {
        player.findViewById(deleteButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        Device.run(100);
    }

    /** Cancel keeps the file, its row and its list entry; a confirmed delete removes all three. */
    static void deletesAfterAsking(Activity player, int deleteButton, File file, Uri table,
                                   List<?> list) {
        // Taken before either answer, so the confirmed delete can be checked as exactly one entry
        // fewer.
        int entries = list.size();
        answer(player, deleteButton, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertEquals(1, rows(table, file));
        assertEquals(entries, list.size());
        answer(player, deleteButton, DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(0, rows(table, file));
        assertEquals(entries - 1, list.size());
        assertTrue(player.isFinishing());
    }

    /** Share sends the file's media-store uri. */
    static void sharesTheContentUri(Activity player, int shareButton, File file, Uri table) {
        player.findViewById(shareButton).performClick();
        // The share button starts a chooser, and the actual share intent is nested in its
        // EXTRA_INTENT.
        Intent chooser = Media.started();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                shared, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The uri must be a child of the table, as in the table's uri followed by "/" and a
            // row id, and not a file uri.
            assertTrue(shared.toString().startsWith(table.toString() + "/"));
            c.moveToFirst();
            assertEquals(file.getPath(), c.getString(0));
        }
    }

    /** Back either opens the main screen or only finishes. */
    static void backGoesTo(Activity player, int backButton, boolean main) {
        player.findViewById(backButton).performClick();
        // When the back press starts nothing, this is null, which is what the else branch expects.
        Intent next = Media.started();
        assertTrue(player.isFinishing());
        if (main) {
            assertEquals(markMainActivity.class.getName(), next.getComponent().getClassName());
        } else {
            assertEquals(null, next);
        }
    }
}
