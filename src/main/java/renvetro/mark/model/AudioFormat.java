package renvetro.mark.model;

/**
 * Target formats of AndroidAudioConverter; the format names the converted file's extension.
 */
public enum AudioFormat {
    MP3;

    public String getFormat() {
        // The lower-cased constant name, so MP3 gives the extension "mp3".
        return name().toLowerCase();
    }
}
