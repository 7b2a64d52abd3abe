package unnamed;

/**
 * Name of the track RingEditActivity saved last, read once by the editor when it resumes.
 */
public class RingtoneInfo {
    /**
     * Static, so one value for the whole process; it starts as an empty string.
     */
    public static String savedName = "";
}
