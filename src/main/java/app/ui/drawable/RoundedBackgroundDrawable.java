/*
 * Describes a solid rounded background by color, height and corner radius, and builds a new
 * GradientDrawable from it each time toDrawable is called.
 */
package app.ui.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

public final class RoundedBackgroundDrawable {
    /**
     * Given in dp; it is converted to pixels only inside toDrawable, using the density of the
     * context passed in.
     */
    public final float cornerRadius;
    public final int height;
    public final int color;

    public RoundedBackgroundDrawable(int color, int height, float cornerRadius) {
        this.color = color;
        this.height = height;
        this.cornerRadius = cornerRadius;
    }

    public Drawable toDrawable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A new instance on every call, so drawables returned by separate calls share no mutable
        // state.
        GradientDrawable background = new GradientDrawable();
        background.setColor(this.color);
        // cornerRadius is in dp. For example, 8 at density 2.0 gives 16 px.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.cornerRadius,
                context.getResources().getDisplayMetrics()));
        return background;
    }

    /**
     * Returns the stored value unchanged; unlike the corner radius, no dp conversion is applied,
     * and context is not used.
     */
    public int getHeight(Context context) {
        return this.height;
    }
}
