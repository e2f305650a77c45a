/*
 * Static helpers for converting dp to pixels, reading the system display size and naming output
 * files. getTargetFileName lists an external-storage folder for names of the form "mp3-NNN-<source
 * base>.mp3" and returns a path built from the first counter not yet taken.
 */
package renvetro.mark.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class markFileUtils {
    public static Context c;
    public static int Title_index;
    /**
     * Asset file name the activity passes to Typeface.createFromAsset for its titles.
     */
    public static String appFontTitle="AVENIRLTSTD-MEDIUM.OTF";
    /**
     * 10 dp at density 3.0 gives 30 px; the cast truncates.
     */
    public static int DpToPx(final Context context, final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static String getTargetFileName(final String sourcePath, String purposeFolder) {

        // purposeFolder is appended as text, so it must carry its own leading separator, e.g.
        // "/Out".
        String libFolderPath=Environment.getExternalStorageDirectory()+purposeFolder;

        final File srcFile = new File(sourcePath).getAbsoluteFile();
        String srcFileName = srcFile.getName();

        String[] presentFiles = new File(libFolderPath).getAbsoluteFile().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String fileName) {
                // Keeps names that start with "mp3-" and end with the source name, its extension
                // swapped for ".mp3"; a source name without '.' throws here or in the loop below.
                return fileName != null
                        && fileName.startsWith("mp3-")
                        && fileName.endsWith(new StringBuilder(srcFileName)
                        .replace(srcFileName.lastIndexOf("."), srcFileName.length(), ".mp3")
                        .toString());
            }
        });

        String targetFileName, presentFileName;

        // list() returns null when the folder does not exist yet
        List presentFilesList = presentFiles != null ? Arrays.asList(presentFiles) : Collections.emptyList();
        // pick the first numbered name that is not taken yet
        for (int count=0; ;count++) {

            // Worked case: "song.wav" with "mp3-000-song.mp3" present takes counter 1 and returns
            // a path ending "mp3-001-song.wav"; the result keeps the source extension while the
            // check uses ".mp3".
            targetFileName = "mp3-" + String.format("%03d", count) + "-"
                    + srcFileName;

            presentFileName = "mp3-" + String.format("%03d", count) + "-"
                    + srcFileName.substring(0, srcFileName.lastIndexOf(".")) + ".mp3";

            if (!presentFilesList.contains(presentFileName))
                break;

        }

        return new File(libFolderPath,targetFileName).getPath();
    }
}
