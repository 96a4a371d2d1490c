/*
 * Builds solid-colour drawables with all four corners equally rounded.
 */
package app.live.control;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class RoundRectDrawables {
    public static final RoundRectDrawables instance;

    static {
        RoundRectDrawables drawables = new RoundRectDrawables();
        instance = drawables;
    }

    public final Drawable createRoundedDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable takes eight values, an x and a y radius for each of the four corners,
        // so repeating radius rounds every corner alike. The values are in pixels.
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }
}
