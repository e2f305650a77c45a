package renvetro.videoapps.audiovideomixer;

import renvetro.mark.model.markAddAudio;

/**
 * Picks the audio to add to a video: the tapped audio is handed to markAddAudioInVideoActivity
 * through markAddAudio, and the screen closes.
 */
public class markRingdroidSelectActivity extends markSelectAudioActivity {

    @Override
    public void callIntent(int position) {
        // Path and name are set before status, and the screen closes instead of opening the cutter
        // as its parent does.
        markAddAudio.audio_path = audioList.get(position).getAudioPath();
        markAddAudio.audio_name = audioList.get(position).getAudioName();
        markAddAudio.status = 1;
        finish();
    }
}
