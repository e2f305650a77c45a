/*
 * Holds an audio path, a name and a status in static fields shared across the whole process.
 */
package renvetro.mark.model;

import android.app.Application;

public class markAddAudio extends Application {
	public static String audio_path;
	public static String audio_name;
	public static int status;
}
