package renvetro.videoapps.audiovideomixer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two thumbs over 0..max that select a range of the media, in the media's milliseconds, and a
 * mark for the playing position. Thumb 1 is the left one and thumb 2 the right one.
 */
public class markVideoSliceSeekBarH extends View {

    public static final int SELECT_THUMB_NONE = 0;
    public static final int SELECT_THUMB_LEFT = 1;
    public static final int SELECT_THUMB_RIGHT = 2;

    private int maxValue = 100;
    private int leftProgress = 0;
    // A fresh bar selects the whole range; its right thumb follows the end until it is moved.
    private int rightProgress = 100;
    /**
     * The least distance kept between the thumbs. At the defaults, the thumbs of a fresh bar stand
     * exactly this far apart.
     */
    private int progressMinDiff = 100;
    private int selectedThumb = SELECT_THUMB_NONE;
    private boolean blocked;
    private boolean playingShown;
    private int playingProgress;
    private SeekBarChangeListener scl;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public markVideoSliceSeekBarH(Context context) {
        this(context, null);
    }

    public markVideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels, so the thumbs keep their size across screen densities; a density of 2
        // gives 20 px.
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener scl) {
        this.scl = scl;
    }

    /**
     * A right thumb that stands at the end stays at the new end.
     */
    public void setMaxValue(int maxValue) {
        // Tested against the old max, so a right thumb at the end follows it. Raising the max from
        // 100 to 5000 moves it from 100 to 5000.
        boolean rightAtEnd = rightProgress >= this.maxValue;
        // A negative max is taken as 0.
        this.maxValue = Math.max(maxValue, 0);
        if (rightAtEnd || rightProgress > this.maxValue) {
            rightProgress = this.maxValue;
        }
        // The left thumb is kept at or below the right thumb.
        leftProgress = Math.min(leftProgress, rightProgress);
        notifySeekBarValueChanged();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    /**
     * A value that would pass the right thumb less the min diff is refused.
     */
    public void setLeftProgress(int progress) {
        // With the right thumb at 5000 and a min diff of 1000, only 0 to 4000 is taken. A refused
        // value still notifies the listener, with the values unchanged.
        if (progress >= 0 && progress <= rightProgress - progressMinDiff) {
            leftProgress = progress;
        }
        notifySeekBarValueChanged();
    }

    /**
     * A value below the left thumb plus the min diff, or past the end, is refused.
     */
    public void setRightProgress(int progress) {
        // With the left thumb at 1000 and a min diff of 1000, only 2000 up to the max is taken. A
        // refused value still notifies the listener.
        if (progress <= maxValue && progress >= leftProgress + progressMinDiff) {
            rightProgress = progress;
        }
        notifySeekBarValueChanged();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /**
     * 1 while the left thumb is dragged, 2 for the right one, else 0.
     */
    public int getSelectedThumb() {
        return selectedThumb;
    }

    /**
     * While blocked, the thumbs cannot be dragged.
     */
    public void setSliceBlocked(boolean blocked) {
        this.blocked = blocked;
        invalidate();
    }

    /**
     * The mark uses the same units as the thumbs and stays shown until removeVideoStatusThumb.
     */
    public void videoPlayingProgress(int progress) {
        playingShown = true;
        playingProgress = progress;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        playingShown = false;
        invalidate();
    }

    /**
     * Always redraws; the values are reported only if a listener is set.
     */
    private void notifySeekBarValueChanged() {
        invalidate();
        if (scl != null) {
            scl.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float toX(int value) {
        // The track is inset by one thumb radius on each side, so thumbs at 0 and at max are drawn
        // whole. With width 220, radius 10 and max 1000, value 500 is at 10 + 200 * 500 / 1000 =
        // 110.
        float width = getWidth() - 2 * thumbRadius;
        // With max 0, every value sits at the left end instead of at a NaN or infinite x.
        return thumbRadius + (maxValue > 0 ? width * value / maxValue : 0);
    }

    private int toValue(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // The inverse of toX. A view with no track width yet gives 0. The result is not clamped
        // here; the drag clamps it.
        return width > 0 ? Math.round((x - thumbRadius) * maxValue / width) : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While blocked, the view declines the gesture and leaves the thumbs as they are.
        if (blocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - toX(leftProgress));
                float toRight = Math.abs(x - toX(rightProgress));
                // A touch further than two radii from both thumbs is declined, so no move events
                // follow for that gesture.
                if (Math.min(toLeft, toRight) > 2 * thumbRadius) {
                    return false;
                }
                // Thumbs on one spot: the side of the touch picks the thumb.
                if (toLeft < toRight || (toLeft == toRight && x < toX(leftProgress))) {
                    selectedThumb = SELECT_THUMB_LEFT;
                } else {
                    selectedThumb = SELECT_THUMB_RIGHT;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                int value = toValue(x);
                if (selectedThumb == SELECT_THUMB_LEFT) {
                    // Keeps the left thumb between 0 and the right thumb less the min diff. With
                    // the right thumb at 5000 and a min diff of 1000, it stops at 4000.
                    leftProgress = Math.max(0, Math.min(value, rightProgress - progressMinDiff));
                } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                    // Keeps the right thumb between the left thumb plus the min diff and the max.
                    rightProgress = Math.min(maxValue, Math.max(value, leftProgress + progressMinDiff));
                } else {
                    // A move with no thumb picked is declined.
                    return false;
                }
                notifySeekBarValueChanged();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the drag only shrinks the thumb back; its values were already reported
                // during the move.
                selectedThumb = SELECT_THUMB_NONE;
                invalidate();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        // The grey track is drawn first, so the orange range lies on it. The playing mark and the
        // thumbs follow, on top of both.
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(0xF5, 0x7C, 0x00));
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        if (playingShown) {
            paint.setColor(Color.rgb(0xC6, 0x28, 0x28));
            float px = toX(playingProgress);
            // The playing mark spans the view's full height.
            canvas.drawLine(px, 0, px, getHeight(), paint);
        }
        // Blocked thumbs are grey, a dragged one is drawn larger.
        paint.setColor(blocked ? Color.GRAY : Color.rgb(0x15, 0x65, 0xC0));
        canvas.drawCircle(toX(leftProgress), y,
                selectedThumb == SELECT_THUMB_LEFT ? thumbRadius * 1.3f : thumbRadius, paint);
        canvas.drawCircle(toX(rightProgress), y,
                selectedThumb == SELECT_THUMB_RIGHT ? thumbRadius * 1.3f : thumbRadius, paint);
    }
}
