/*
 * Builds the toast view by inflating a layout resource and takes placement from a wrapped style.
 * When that style is null, gravity falls back to center and offsets and margins fall back to zero,
 * matching ToastStyleDefaults.
 */
package app.toast.style;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import app.toast.ToastStyle;

public class LayoutToastStyle implements ToastStyle<View> {

    public final int layoutId;
    public final ToastStyle<?> style;

    public LayoutToastStyle(int layoutId, ToastStyle<?> style) {
        this.layoutId = layoutId;
        this.style = style;
    }

    @Override
    public View createView(Context context) {
        // Inflates with a null parent, so the layout root's own layout_ attributes are not applied
        // as layout parameters.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public int getGravity() {
        return style == null ? Gravity.CENTER : style.getGravity();
    }

    @Override
    public int getXOffset() {
        return style == null ? 0 : style.getXOffset();
    }

    @Override
    public int getYOffset() {
        return style == null ? 0 : style.getYOffset();
    }

    @Override
    public float getHorizontalMargin() {
        return style == null ? 0 : style.getHorizontalMargin();
    }

    @Override
    public float getVerticalMargin() {
        return style == null ? 0 : style.getVerticalMargin();
    }

}
