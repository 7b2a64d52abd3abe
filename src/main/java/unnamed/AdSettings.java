package unnamed;

/**
 * Whether the screens set up their ads.
 */
public class AdSettings {
    /**
     * On by default. As a mutable static, a change holds for the rest of the process.
     */
    public static boolean adsEnabled = true;
}
