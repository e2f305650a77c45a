package renvetro.mark.util;

import java.util.concurrent.TimeUnit;

/**
 * Formats media times for the lists.
 */
public class markTimeUtils {

    /**
     * Formats milliseconds as "mm:ss"; minutes are not wrapped at 60, so 3725000 ms gives "62:05".
     */
    public static String toFormattedTime(int ms) {
        // The seconds are what is left after the whole minutes. For example, 125000 ms is 2
        // minutes and 125 - 120 = 5 seconds, giving "02:05".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(ms),
                TimeUnit.MILLISECONDS.toSeconds(ms)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms)));
    }
}
