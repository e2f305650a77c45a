package renvetro.videoapps.audiovideomixer;

import android.os.Bundle;

import renvetro.mark.mycreation.markAudioCutterFragment;

/**
 * Plays a cut audio as markVideoToMp3PlayActivity plays an MP3; "isfrom" tells whether back
 * returns to the main screen, and a deleted audio leaves markAudioCutterFragment's list.
 */
public class markAudioCutterPlayActivity extends markVideoToMp3PlayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (extras != null) {
            // Without the "isfrom" extra, frommain is false.
            frommain = extras.getBoolean("isfrom", false);
        }
    }

    @Override
    void removeFromList() {
        // Removes by position, so pos must still index the deleted audio in the shared musicList.
        // The adapter is then told, so the list redraws without it.
        markAudioCutterFragment.musicList.remove(pos);
        markAudioCutterFragment.musicListAdapter.notifyDataSetChanged();
    }
}
