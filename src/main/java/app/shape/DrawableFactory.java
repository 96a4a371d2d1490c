/*
 * Static entry points that hand one already obtained TypedArray to the matching builder and return
 * a text ColorStateList or a background Drawable. None of them recycles the array, so the caller
 * keeps ownership of it.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import app.shape.builder.ColorStateBuilder;
import app.shape.builder.ShapeBuilder;
import app.shape.builder.StateDrawableBuilder;

public class DrawableFactory {
    /**
     * 创建文本颜色
     */
    public static ColorStateList createTextColor(TypedArray attributes) {
        ColorStateBuilder builder = new ColorStateBuilder(attributes);
        return builder.build();
    }

    /**
     * 创建背景(Drawable)
     */
    public static Drawable createStateBackground(TypedArray attributes) {
        StateDrawableBuilder stateDrawableBuilder = new StateDrawableBuilder(attributes);
        // Yields null when no pressed, selected, enabled or focused group is set, which lets
        // callers fall back to createShapeBackground.
        return stateDrawableBuilder.build();
    }

    /**
     * 创建背景(Drawable)
     */
    public static Drawable createShapeBackground(TypedArray attributes) {
        ShapeBuilder builder = new ShapeBuilder(attributes);
        return builder.createNormal();
    }
}
