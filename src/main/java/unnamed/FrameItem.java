package unnamed;

/**
 * One choice of the frame or filter grid: the thumbnail shown in the grid and the overlay drawn
 * over the preview and every output frame.
 */
public class FrameItem {
    /**
     * Both are resource ids fixed at construction. The grid shows only thumbRes.
     */
    private final int thumbRes;
    private final int resId;

    public FrameItem(int thumbRes, int resId) {
        this.thumbRes = thumbRes;
        this.resId = resId;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public int getResId() {
        return resId;
    }
}
