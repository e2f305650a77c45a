/*
 * Checks that a missing input file reaches onFailure as a FileNotFoundException before convert()
 * returns, so the assertion can run right after the call without waiting.
 */
package renvetro.videoapps.audiovideomixer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

import renvetro.mark.model.AudioFormat;
import renvetro.mark.model.IConvertCallback;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AndroidAudioConverterTest {

    @Test
    public void aMissingFileFailsTheConversion() {
        // A one-slot array, because the anonymous callback can only use effectively final locals,
        // so it writes its result into the array.
        final Exception[] failure = new Exception[1];
        AndroidAudioConverter.with(RuntimeEnvironment.getApplication())
                .setFile(new File("/no/such/song.ogg")).setFormat(AudioFormat.MP3)
                .setCallback(new IConvertCallback() {
                    public void onFailure(Exception error) {
                        failure[0] = error;
                    }

                    public void onSuccess(File file) {
                    }
                }).convert();
        // Also fails if onFailure was never called, since null is an instance of no type.
        assertTrue(failure[0] instanceof FileNotFoundException);
    }
}
