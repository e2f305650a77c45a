/*
 * Collects a context, an input file, a target format and a callback through chained setters
 * starting from with(), and then convert() runs FFmpeg once. The result is reported only through
 * the callback. The callback and the format must be set before convert(): every outcome, including
 * a missing input, is delivered to the callback, and the output name needs the format.
 */
package renvetro.videoapps.audiovideomixer;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import renvetro.mark.model.AudioFormat;
import renvetro.mark.model.IConvertCallback;

/**
 * Converts an audio file with FFmpeg into another format, written beside it under the same name
 * with the format's extension, e.g. "/x/song.ogg" to MP3 gives "/x/song.mp3".
 */
public class AndroidAudioConverter {

    private Context context;
    private File audioFile;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter(Context context) {
        this.context = context;
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter(context);
    }

    public AndroidAudioConverter setFile(File originalFile) {
        this.audioFile = originalFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Reports the converted file to onSuccess, or the reason to onFailure, also when the input
     * file does not exist.
     */
    public void convert() {
        // A null or missing input fails at once, before FFmpeg is touched, so the callback runs
        // before convert() returns.
        if (audioFile == null || !audioFile.exists()) {
            callback.onFailure(new FileNotFoundException("No such audio file: " + audioFile));
            return;
        }
        final File convertedFile = getConvertedFile(audioFile, format);
        // The -y flag lets FFmpeg overwrite a file already at the output path, and FFmpeg infers
        // the output format from that path's extension.
        String[] cmd = {"-y", "-i", audioFile.getPath(), convertedFile.getPath()};
        try {
            FFmpeg.getInstance(context).execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    callback.onSuccess(convertedFile);
                }

                @Override
                public void onFailure(String message) {
                    callback.onFailure(new IOException(message));
                }
            });
        } catch (Exception e) {
            // Any exception thrown while starting the run goes to onFailure instead of escaping to
            // the caller.
            callback.onFailure(e);
        }
    }

    private static File getConvertedFile(File originalFile, AudioFormat format) {
        String name = originalFile.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is dropped, and a leading dot does not count: "a.tar.gz" gives
        // "a.tar.mp3", ".hidden" gives ".hidden.mp3" and "song" gives "song.mp3".
        String base = dot > 0 ? name.substring(0, dot) : name;
        return new File(originalFile.getParentFile(), base + "." + format.getFormat());
    }
}
