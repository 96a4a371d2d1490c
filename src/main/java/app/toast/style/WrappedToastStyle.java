/*
 * Reuses another style's view but overrides its placement with fixed values given at construction.
 * createView delegates to the wrapped style, while gravity, offsets and margins come only from the
 * stored fields. The wrapped style's own placement getters are therefore never consulted.
 */
package app.toast.style;

import android.content.Context;
import android.view.View;

import app.toast.ToastStyle;

public class WrappedToastStyle implements ToastStyle<View> {

    public final ToastStyle<?> style;
    public final int gravity;
    public final int xOffset;
    public final int yOffset;
    public final float horizontalMargin;
    public final float verticalMargin;

    public WrappedToastStyle(ToastStyle<?> style, int gravity, int xOffset, int yOffset,
                             float horizontalMargin, float verticalMargin) {
        this.style = style;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    @Override
    public View createView(Context context) {
        // The wrapped style must be non-null, because createView calls it directly with no null
        // check.
        return style.createView(context);
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }

    @Override
    public float getHorizontalMargin() {
        return horizontalMargin;
    }

    @Override
    public float getVerticalMargin() {
        return verticalMargin;
    }
}
