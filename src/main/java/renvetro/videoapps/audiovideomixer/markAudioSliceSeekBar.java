package renvetro.videoapps.audiovideomixer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slice bar of the chosen audio; it works as the video's bar.
 */
public class markAudioSliceSeekBar extends markVideoSliceSeekBarH {

    public markAudioSliceSeekBar(Context context) {
        super(context);
    }

    /**
     * The constructor used when the bar is declared in a layout.
     */
    public markAudioSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
