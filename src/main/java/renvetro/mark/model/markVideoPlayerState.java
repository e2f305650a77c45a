package renvetro.mark.model;

/**
 * The media being edited: its file name and the trim start and stop in milliseconds.
 */
public class markVideoPlayerState {

    private String filename;
    /**
     * Both start at 0, so a fresh state has a duration of 0 until the stop is set.
     */
    private int start = 0;
    private int stop = 0;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    /**
     * The length of the trimmed range in milliseconds.
     */
    public int getDuration() {
        // Not clamped: start 5000 and stop 3000 give -2000.
        return stop - start;
    }
}
