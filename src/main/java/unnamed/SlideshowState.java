package unnamed;

/**
 * Index of the image the preview slideshow shows, kept so a paused slideshow resumes there.
 */
public class SlideshowState {
    /**
     * Static and shared by every screen; 0 starts at the first image.
     */
    public static int currentIndex = 0;
}
