/*
 * Tests the two-thumb range bar directly, without an activity. A laid-out bar is given a maximum,
 * a minimum gap and drags, and the checks cover the thumbs' values, which thumb a drag holds and
 * the listener's log of reported ranges. The touch positions follow from the bar's pixel scale
 * given in the test.
 */
package renvetro.videoapps.audiovideomixer;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class markVideoSliceSeekBarHTest {

    /**
     * Each reported change is logged as "left-right", in order.
     */
    private final List<String> changes = new ArrayList<>();

    /** Drags from x to x, giving the thumb held during the move. */
    private static int drag(markVideoSliceSeekBarH bar, float from, float to) {
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 45, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 45, 0));
        int held = bar.getSelectedThumb();
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 45, 0));
        return held;
    }

    @Test
    public void thumbsKeepTheirOrderAndMinDiffAndReportEachChange() {
        markVideoSliceSeekBarH bar = new markVideoSliceSeekBarH(RuntimeEnvironment.getApplication());
        // thumbs of 30 px radius at xxhdpi: x = 30 + value / 10 on a 1060 px bar
        bar.layout(0, 0, 1060, 90);
        bar.setSeekBarChangeListener((left, right) -> changes.add(left + "-" + right));

        // A first start sets the right thumb from a stop of 0: the whole media stays selected.
        bar.setMaxValue(6000);
        // A right value of 0 set before the maximum makes the right thumb follow the maximum: 6000
        // now, then 10000.
        bar.setRightProgress(0);
        assertEquals(6000, bar.getRightProgress());
        bar.setMaxValue(10000);
        assertEquals(10000, bar.getRightProgress());

        bar.setProgressMinDiff(1000);
        // 9500 is past 10000 - 1000 = 9000, the highest the left thumb may go, so it stays at 0.
        bar.setLeftProgress(9500);
        assertEquals(0, bar.getLeftProgress());

        // x 1030 = 30 + 10000 / 10 is the right thumb, thumb 2; moving it to x 530 gives (530 -
        // 30) * 10 = 5000.
        assertEquals(2, drag(bar, 1030, 530));
        assertEquals(5000, bar.getRightProgress());
        // Dragging the left thumb, thumb 1, toward x 1000 would give 9700, but it stops at the
        // right thumb's 5000 - 1000 = 4000.
        assertEquals(1, drag(bar, 30, 1000));
        assertEquals(4000, bar.getLeftProgress());
        // Moving the right thumb to x 0 stops it at the left thumb's 4000 + 1000 = 5000.
        assertEquals(2, drag(bar, 530, 0));
        assertEquals(5000, bar.getRightProgress());
        assertEquals(0, bar.getSelectedThumb());

        bar.setSliceBlocked(true);
        // With the slice blocked, a touch on the left thumb at x 430 is refused and moves nothing.
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 430, 45, 0)));
        assertEquals(4000, bar.getLeftProgress());
        // The full log in order; the blocked touch must have added no entry after the last
        // 4000-5000.
        assertEquals("[0-6000, 0-6000, 0-10000, 0-10000, 0-5000, 4000-5000, 4000-5000]",
                changes.toString());
    }
}
