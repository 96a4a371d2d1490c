package app.shape.builder;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import app.activity.StyleableAttrs;

/**
 * Builds a StateListDrawable with one entry for each state group that has a solid color or a
 * stroke width set, and the normal shape for any other state.
 */
public class StateDrawableBuilder {
    public TypedArray attributes;

    public StateDrawableBuilder(TypedArray attributes) {
        this.attributes = attributes;
    }

    /**
     * Returns null when no group is set, so the caller can fall back to a plain shape.
     */
    public Drawable build() {
        ShapeBuilder shapeBuilder = new ShapeBuilder(this.attributes);
        StateListDrawable stateListDrawable = null;

        Drawable drawable;
        // 按下
        if (this.attributes.hasValue(StyleableAttrs.Shape_pressedSolidColor) || this.attributes.hasValue(StyleableAttrs.Shape_pressedStrokeWidth)) {
            stateListDrawable = new StateListDrawable();
            // Each group adds the state's own shape. StateListDrawable uses the first entry that
            // matches, so group order decides precedence, and the normal shape added last matches
            // any other state. For example, setting pressed and enabled gives three entries.
            drawable = shapeBuilder.createPressed();
            stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, drawable);
        }
        // 选中
        if (this.attributes.hasValue(StyleableAttrs.Shape_selectedSolidColor) || this.attributes.hasValue(StyleableAttrs.Shape_selectedStrokeWidth)) {
            if (stateListDrawable == null) {
                stateListDrawable = new StateListDrawable();
            }
            drawable = shapeBuilder.createSelected();
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawable);
        }

        // 可用
        if (this.attributes.hasValue(StyleableAttrs.Shape_enabledSolidColor) || this.attributes.hasValue(StyleableAttrs.Shape_enabledStrokeWidth)) {
            if (stateListDrawable == null) {
                stateListDrawable = new StateListDrawable();
            }
            drawable = shapeBuilder.createEnabled();
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, drawable);
        }
        // 获得焦点
        if (this.attributes.hasValue(StyleableAttrs.Shape_focusedSolidColor) || this.attributes.hasValue(StyleableAttrs.Shape_focusedStrokeWidth)) {
            if (stateListDrawable == null) {
                stateListDrawable = new StateListDrawable();
            }
            drawable = shapeBuilder.createFocused();
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawable);
        }
        if (stateListDrawable != null) {
            stateListDrawable.addState(new int[]{}, shapeBuilder.createNormal());
        }
        return stateListDrawable;
    }
}
