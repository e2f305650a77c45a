/*
 * Reads typed values from the current row of a MediaStore cursor; getColumnIndexOrThrow throws
 * IllegalArgumentException when the column is missing.
 */
package renvetro.mark.util;

import android.database.Cursor;
import android.provider.MediaStore;

public class markAudioUtill {
    /**
     * Returns the audio _ID as a decimal string, ready to append to a content uri.
     */
    public static String getLong(Cursor c) {
        return ""
                + c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
    }

    public static String getTime(Cursor c, String column) {
        return markTimeUtils.toFormattedTime(getInt(c, column));
    }

    public static int getInt(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }
}
