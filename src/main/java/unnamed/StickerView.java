/*
 * Builds a sticker from three FrameLayout children, layered in the order added: a transparent
 * dashed border, the image, and a removal button. All sizes are dp values converted with the
 * display density. The border and image are inset by half a control's size, so the button, pinned
 * to the top-right corner, sits over the border's corner. setControlItemsHidden toggles the border
 * and button together, while the image always stays visible.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import torlabex.zek.ptvdomaker.R;

/**
 * A sticker image with its controls: a dashed border and a remove button at the top right corner
 * that takes the sticker off the canvas.
 */
public class StickerView extends StickerViewBase {
    private static final int SIZE_DP = 120;
    private static final int CONTROL_DP = 28;

    private final ImageView stickerImage;
    private final View borderView;
    private final ImageView removeButton;

    public StickerView(Context context, StickerViewBase.ControlListener controlListener) {
        super(context, controlListener);
        float density = context.getResources().getDisplayMetrics().density;
        int controlSize = (int) (CONTROL_DP * density);
        // At density 2.0 the control is 56px and the inset 28px, inside a view of 240x240px
        // centred in its parent.
        int inset = controlSize / 2;

        setLayoutParams(new FrameLayout.LayoutParams((int) (SIZE_DP * density), (int) (SIZE_DP * density),
                Gravity.CENTER));

        borderView = new View(context);
        GradientDrawable border = new GradientDrawable();
        border.setColor(0x00000000);
        // The stroke is 2dp wide, drawn as 6dp dashes with 4dp gaps, around a fully transparent
        // fill.
        border.setStroke((int) (2 * density), 0xFFFFFFFF, 6 * density, 4 * density);
        borderView.setBackground(border);
        FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        borderParams.setMargins(inset, inset, inset, inset);
        addView(borderView, borderParams);

        stickerImage = new ImageView(context);
        stickerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The image sits 4dp further in than the border, so its edges stay clear of the dashed
        // stroke.
        imageParams.setMargins(inset + (int) (4 * density), inset + (int) (4 * density),
                inset + (int) (4 * density), inset + (int) (4 * density));
        addView(stickerImage, imageParams);

        removeButton = new ImageView(context);
        removeButton.setImageResource(R.drawable.editor_sticker_remove);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                // A sticker already taken off the canvas has no parent, so a repeated tap does
                // nothing.
                if (parent != null) {
                    parent.removeView(StickerView.this);
                }
            }
        });
        // Because it is added last, the button draws above the border and image and gets touches
        // before them.
        addView(removeButton, new FrameLayout.LayoutParams(controlSize, controlSize, Gravity.TOP | Gravity.END));
    }

    public void setImageResource(int resId) {
        stickerImage.setImageResource(resId);
    }

    @Override
    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.GONE : View.VISIBLE;
        borderView.setVisibility(visibility);
        removeButton.setVisibility(visibility);
    }
}
