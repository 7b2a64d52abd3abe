/*
 * Drags a sticker by changing its translation. Finger positions are measured in raw screen
 * coordinates, so the view moving under the finger does not skew the delta. The down event records
 * the start position, the start translation and the moved flag, and later events of the same
 * gesture read them. Subclasses supply the controls through setControlItemsHidden.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A sticker placed on the canvas: a touch first asks the listener to hide the controls of every
 * sticker and then shows this one's, a drag moves it with the finger, and a touch that does not
 * move is a click.
 */
public abstract class StickerViewBase extends FrameLayout {

    public interface ControlListener {
        void onHideControls();
    }

    private final ControlListener controlListener;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean moved;

    protected StickerViewBase(Context context, ControlListener controlListener) {
        super(context);
        this.controlListener = controlListener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract void setControlItemsHidden(boolean hidden);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (controlListener != null) {
                    // The listener hides everyone's controls first and this sticker's are shown
                    // after. In the reverse order the listener would hide this sticker's own
                    // controls again.
                    controlListener.onHideControls();
                }
                setControlItemsHidden(false);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                moved = false;
                if (getParent() != null) {
                    // Stops a scrolling ancestor from taking over the gesture midway through the
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true on down is what makes the view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once past the slop, moved stays true for the rest of the gesture, so small later
                // moves still translate. With a slop of 16, a dx of 10 leaves the sticker still,
                // and a dx of 20 sets its translation to the start value plus 20.
                if (!moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    moved = true;
                }
                if (moved) {
                    setTranslationX(startTranslationX + dx);
                    setTranslationY(startTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                return true;
            // A cancel leaves the sticker where the last move put it and fires no click.
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
