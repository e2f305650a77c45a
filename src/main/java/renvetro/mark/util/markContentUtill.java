/*
 * Same cursor helpers as the audio variant, but keyed on the video _ID column; getTime formats an
 * int column through markTimeUtils.toFormattedTime.
 */
package renvetro.mark.util;

import android.database.Cursor;
import android.provider.MediaStore;

public class markContentUtill {
    /**
     * Static, so every caller shares one value; ints default to 0 until assigned.
     */
    public static int grid_width;
    public static int grid_height;
    public static int btnclick=0;

    public static String getLong(Cursor c) {
        return ""
                + c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
    }

    public static String getTime(Cursor c, String column) {
        return markTimeUtils.toFormattedTime(getInt(c, column));
    }

    public static int getInt(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }
}
