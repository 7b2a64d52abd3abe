/*
 * Extends GridView with an edit mode that takes over touch handling. startEditMode lifts a cell,
 * and while edit mode is on, each touch-down lifts the cell under the finger. Moves translate that
 * cell with the finger. Touch-up swaps the lifted cell with the one under the finger, through the
 * adapter's swapItems when it is an ImagePositionAdapter, and reports the move to the listener.
 * dragPosition and dragView are the shared state between these steps; dragPosition is reset to
 * INVALID_POSITION after each drop or cancel.
 */
package torlabex.zek.ptvdomaker.customdrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import unnamed.ImagePositionAdapter;

/**
 * A GridView whose cells can be reordered: in edit mode, dragging a cell and dropping it on
 * another cell swaps the two in the adapter and reports both positions.
 */
public class DynamicGridView extends GridView {

    /**
     * Callbacks for the owner: one when edit mode starts on a cell, and one after a drop with the
     * two swapped positions, so the owner can swap its own data the same way.
     */
    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener dragListener;
    private boolean editMode;
    /**
     * INVALID_POSITION means no cell is held; drop does nothing then.
     */
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    /**
     * Touch-down point; move offsets are measured from it.
     */
    private float downX;
    private float downY;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The listener is told of the start even when the position is invalid and nothing was lifted.
     */
    public void startEditMode(int position) {
        editMode = true;
        pickUp(position);
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
    }

    /**
     * Edit mode only ends here; a drop leaves it on so the next cell can be dragged at once.
     */
    public void stopEditMode() {
        editMode = false;
        releaseDragView();
        dragPosition = INVALID_POSITION;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Ending edit mode first keeps a position held for the old adapter from being dropped into
        // the new one.
        stopEditMode();
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (editMode) {
                    // Touching a gap between cells gives INVALID_POSITION, so nothing is held and
                    // the coming drop is ignored. Returning true keeps GridView from scrolling or
                    // clicking while editing.
                    pickUp(pointToPosition((int) downX, (int) downY));
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (editMode) {
                    if (dragView != null) {
                        // The lifted cell follows the finger by its offset from the down point:
                        // down at (100, 200) and now at (130, 180) moves it by (30, -20).
                        dragView.setTranslationX(event.getX() - downX);
                        dragView.setTranslationY(event.getY() - downY);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (editMode) {
                    drop((int) event.getX(), (int) event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (editMode) {
                    // A cancelled gesture drops the lifted cell back in place without any swap.
                    releaseDragView();
                    dragPosition = INVALID_POSITION;
                    return true;
                }
                break;
        }
        // Outside edit mode, GridView's normal scrolling and item clicks apply.
        return super.onTouchEvent(event);
    }

    private void pickUp(int position) {
        // Restoring any earlier lifted view first keeps at most one cell raised.
        releaseDragView();
        dragPosition = position;
        if (position != INVALID_POSITION) {
            // Children are indexed from the first visible cell: position 14 with position 12 at
            // the top is child 2. The result is null if that cell is not laid out.
            dragView = getChildAt(position - getFirstVisiblePosition());
            if (dragView != null) {
                dragView.setAlpha(0.6f);
                // Elevation is 8 dp, so 16 px at density 2.
                dragView.setTranslationZ(getResources().getDisplayMetrics().density * 8);
            }
        }
    }

    private void releaseDragView() {
        if (dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            dragView.setAlpha(1f);
            dragView.setTranslationZ(0);
            dragView = null;
        }
    }

    /**
     * Cell contents are swapped, not shifted: dropping cell 2 on cell 5 exchanges just those two.
     * dragPosition is cleared before the checks so an early return still leaves nothing held.
     */
    private void drop(int x, int y) {
        releaseDragView();
        int fromPosition = dragPosition;
        dragPosition = INVALID_POSITION;
        int toPosition = pointToPosition(x, y);
        if (fromPosition == INVALID_POSITION || toPosition == INVALID_POSITION || toPosition == fromPosition) {
            return;
        }
        if (getAdapter() instanceof ImagePositionAdapter) {
            ((ImagePositionAdapter) getAdapter()).swapItems(fromPosition, toPosition);
        }
        // The listener hears of the swap whatever the adapter type, even when no adapter swap was
        // made.
        if (dragListener != null) {
            dragListener.onDragPositionsChanged(fromPosition, toPosition);
        }
    }
}
