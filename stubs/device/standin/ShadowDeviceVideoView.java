/*
 * Stand-in for the device's VideoView playback, which Robolectric's VideoView lacks: as on a
 * device, setVideoPath prepares a MediaPlayer of that file and then reports it to the prepared
 * listener, and playing, pausing, seeking, the position and the duration go through that player.
 */
package standin;

import android.media.MediaPlayer;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

@Implements(VideoView.class)
public class ShadowDeviceVideoView extends ShadowVideoView {

    private MediaPlayer player;

    @Implementation
    @Override
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                if (getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(mp);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (getOnCompletionListener() != null) {
                    getOnCompletionListener().onCompletion(mp);
                }
            }
        });
        try {
            player.setDataSource(path);
            // Prepares synchronously, so the prepared listener runs before setVideoPath returns,
            // unlike a device's VideoView, which prepares asynchronously.
            player.prepare();
        } catch (Exception e) {
            player = null;
            if (getOnErrorListener() != null) {
                // The error listener gets a null player here, where a device passes its
                // MediaPlayer.
                getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Implementation
    @Override
    protected void start() {
        if (player != null) {
            player.start();
        }
    }

    @Implementation
    @Override
    protected void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Implementation
    @Override
    protected boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Implementation
    @Override
    protected void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    @Implementation
    @Override
    protected int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Implementation
    @Override
    protected int getDuration() {
        return player != null ? player.getDuration() : -1;
    }
}
