/*
 * Builds GradientDrawable shapes from one TypedArray. createNormal and one method per state each
 * read that state's solid color and stroke. All of them share applyShapeCorners, which sets the
 * shape type and corner radii and then calls applyGradient. Start and end corners and horizontal
 * gradients are mirrored for right-to-left locales when Shape_directional, which defaults to true,
 * allows it. Every create method returns a bare GradientDrawable when attributes is null.
 */
package app.shape.builder;

import android.annotation.TargetApi;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.activity.StyleableAttrs;
import app.device.FormatUtil;

public class ShapeBuilder {
    /**
     * Shared by every create method. ShapeViewHelper recycles it after building, so drawables must
     * be created before that.
     */
    public final TypedArray attributes;

    public ShapeBuilder(TypedArray attributes) {
        this.attributes = attributes;
    }

    /**
     * Drawable for the default state. StateDrawableBuilder adds it as the catch-all last entry,
     * and DrawableFactory uses it on its own.
     */
    public Drawable createNormal() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (attributes == null) {
            return gradientDrawable;
        }

        // Corners and gradient are set first, and the solid color, if set, is applied afterwards
        // on the same drawable.
        this.applyShapeCorners(gradientDrawable);
        if (attributes.hasValue(StyleableAttrs.Shape_solidColor)) {
            gradientDrawable.setColor(attributes.getColor(StyleableAttrs.Shape_solidColor, 0));
        }
        // 描边
        float strokeWidth = attributes.getDimension(StyleableAttrs.Shape_strokeWidth, 0f);
        // A stroke is drawn only for a positive width. The dimension is truncated to int, so 2.7
        // px becomes 2, and 0.5 px passes this check but becomes 0.
        if (strokeWidth > 0f) {
            // The stroke color defaults to 0 when Shape_strokeColor is absent.
            gradientDrawable.setStroke((int) strokeWidth, attributes.getColor(StyleableAttrs.Shape_strokeColor, 0));
        }
        return gradientDrawable;
    }
    /**
     * Same steps as createNormal, reading the enabled solid color and the enabled stroke
     * attributes.
     */
    public Drawable createEnabled() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (attributes == null) {
            return gradientDrawable;
        }

        this.applyShapeCorners(gradientDrawable);
        if (attributes.hasValue(StyleableAttrs.Shape_enabledSolidColor)) {
            gradientDrawable.setColor(attributes.getColor(StyleableAttrs.Shape_enabledSolidColor, 0));
        }
        // 描边
        float strokeWidth = attributes.getDimension(StyleableAttrs.Shape_enabledStrokeWidth, 0f);
        if (strokeWidth > 0f) {
            gradientDrawable.setStroke((int) strokeWidth, attributes.getColor(StyleableAttrs.Shape_enabledStrokeColor, 0));
        }
        return gradientDrawable;
    }

    /**
     * Same steps as createNormal, reading the focused solid color and the focused stroke
     * attributes.
     */
    public Drawable createFocused() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (attributes == null) {
            return gradientDrawable;
        }

        this.applyShapeCorners(gradientDrawable);
        if (attributes.hasValue(StyleableAttrs.Shape_focusedSolidColor)) {
            gradientDrawable.setColor(attributes.getColor(StyleableAttrs.Shape_focusedSolidColor, 0));
        }
        // 描边
        float strokeWidth = attributes.getDimension(StyleableAttrs.Shape_focusedStrokeWidth, 0f);
        if (strokeWidth > 0f) {
            gradientDrawable.setStroke((int) strokeWidth, attributes.getColor(StyleableAttrs.Shape_focusedStrokeColor, 0));
        }
        return gradientDrawable;
    }

    /**
     * Same steps as createNormal, reading the pressed solid color and the pressed stroke
     * attributes.
     */
    public Drawable createPressed() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (attributes == null) {
            return gradientDrawable;
        }

        this.applyShapeCorners(gradientDrawable);
        if (attributes.hasValue(StyleableAttrs.Shape_pressedSolidColor)) {
            gradientDrawable.setColor(attributes.getColor(StyleableAttrs.Shape_pressedSolidColor, 0));
        }
        // 描边
        float strokeWidth = attributes.getDimension(StyleableAttrs.Shape_pressedStrokeWidth, 0f);
        if (strokeWidth > 0f) {
            gradientDrawable.setStroke((int) strokeWidth, attributes.getColor(StyleableAttrs.Shape_pressedStrokeColor, 0));
        }
        return gradientDrawable;
    }

    /**
     * Same steps as createNormal, reading the selected solid color and the selected stroke
     * attributes.
     */
    public Drawable createSelected() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (attributes == null) {
            return gradientDrawable;
        }

        this.applyShapeCorners(gradientDrawable);
        if (attributes.hasValue(StyleableAttrs.Shape_selectedSolidColor)) {
            gradientDrawable.setColor(attributes.getColor(StyleableAttrs.Shape_selectedSolidColor, 0));
        }
        // 描边
        float strokeWidth = attributes.getDimension(StyleableAttrs.Shape_selectedStrokeWidth, 0f);
        if (strokeWidth > 0f) {
            gradientDrawable.setStroke((int) strokeWidth, attributes.getColor(StyleableAttrs.Shape_selectedStrokeColor, 0));
        }
        return gradientDrawable;
    }

    /**
     * Expects non-null attributes; every caller checks for null before calling it.
     */
    public final void applyShapeCorners(GradientDrawable drawable) {
        // 形状
        drawable.setShape(attributes.getInt(StyleableAttrs.Shape_shape, 0));
        // 方向
        boolean directed = attributes.getBoolean(StyleableAttrs.Shape_directional, true);
        // A positive uniform radius overrides all four per-corner values.
        float corners_radius = attributes.getDimension(StyleableAttrs.Shape_radius, 0);
        if (!(corners_radius <= 0f)) {
            // setCornerRadii takes x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left.
            drawable.setCornerRadii(new float[] {corners_radius, corners_radius, corners_radius, corners_radius, corners_radius, corners_radius, corners_radius, corners_radius});
        } else {
            float corners_radius_top_start = attributes.getDimension(StyleableAttrs.Shape_topStartRadius, 0);
            float corners_radius_bottom_start = attributes.getDimension(StyleableAttrs.Shape_bottomStartRadius, 0f);
            float corners_radius_top_end = attributes.getDimension(StyleableAttrs.Shape_topEndRadius, 0f);
            float corners_radius_bottom_end = attributes.getDimension(StyleableAttrs.Shape_bottomEndRadius, 0f);
            // Start maps to left unless the locale is right-to-left, directional is on and the two
            // sides differ. When each side's values are equal, mirroring would change nothing.
            if (corners_radius_top_start == corners_radius_top_end && corners_radius_bottom_start == corners_radius_bottom_end || !directed || !(FormatUtil.instance.isRtlLocale())) {
                drawable.setCornerRadii(new float[] { corners_radius_top_start, corners_radius_top_start, corners_radius_top_end, corners_radius_top_end, corners_radius_bottom_end, corners_radius_bottom_end, corners_radius_bottom_start, corners_radius_bottom_start });
            } else {
                // Mirrored: for example, topStart 8 and topEnd 0 under RTL give top-left 0 and
                // top-right 8.
                drawable.setCornerRadii(new float[] { corners_radius_top_end, corners_radius_top_end, corners_radius_top_start, corners_radius_top_start, corners_radius_bottom_start, corners_radius_bottom_start, corners_radius_bottom_end, corners_radius_bottom_end });
            }
        }
        // Runs after the corners in every create method, so each state drawable gets the same
        // gradient.
        applyGradient(drawable);
    }

    @TargetApi(16)
    public final void applyGradient(GradientDrawable drawable) {
        int gradientColorStart = attributes.getColor(StyleableAttrs.Shape_gradientStartColor, 0);
        // A start color of 0 counts as unset and skips the whole gradient, including the center
        // and end colors.
        if (gradientColorStart != 0) {
            int gradientColorCenter = attributes.getColor(StyleableAttrs.Shape_gradientCenterColor, 0);
            int gradientColorEnd = attributes.getColor(StyleableAttrs.Shape_gradientEndColor, 0);
            // Java's % keeps the sign: 405 becomes 45, but -90 stays -90, matches no case below
            // and ends up as LEFT_RIGHT.
            int gradientAngle = attributes.getInt(StyleableAttrs.Shape_gradientAngle, 0) % 360;
            boolean directed = attributes.getBoolean(StyleableAttrs.Shape_directional, true);
            int[] colors;
            // 方向
            final boolean flag = (gradientAngle == 0) || (gradientAngle == 180);
            // A center color of 0 means a two-stop gradient.
            if (gradientColorCenter != 0) {
                // 三段渐变
                colors = new int[3];
                // Reversing the colors while keeping the orientation moves the start color to the
                // other edge. For example, angle 0 under RTL reads end, center, start from left to
                // right.
                if (flag && directed && (FormatUtil.instance.isRtlLocale())) {
                    colors[0] = gradientColorEnd;
                    colors[1] = gradientColorCenter;
                    colors[2] = gradientColorStart;
                } else {
                    colors[0] = gradientColorStart;
                    colors[1] = gradientColorCenter;
                    colors[2] = gradientColorEnd;
                }
            } else {
                // 两段渐变
                colors = new int[2];
                if (flag && directed && (FormatUtil.instance.isRtlLocale())) {
                    colors[0] = gradientColorEnd;
                    colors[1] = gradientColorStart;
                } else {
                    colors[0] = gradientColorStart;
                    colors[1] = gradientColorEnd;
                }
            }
            drawable.setColors(colors);
            // Used for angle 0 and for any angle that is not a multiple of 45, such as 30.
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            // 渐变角度
            if (gradientAngle != 0) {
                // Angles run counterclockwise from left-to-right: 90 goes bottom to top and 270
                // goes top to bottom.
                switch (gradientAngle) {
                    case 45: {
                        orientation = GradientDrawable.Orientation.BL_TR;
                        break;
                    }
                    case 90: {
                        orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                        break;
                    }
                    case 135: {
                        orientation = GradientDrawable.Orientation.BR_TL;
                        break;
                    }
                    case 180: {
                        orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                        break;
                    }
                    case 225: {
                        orientation = GradientDrawable.Orientation.TR_BL;
                        break;
                    }
                    case 270: {
                        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                        break;
                    }
                    case 315: {
                        orientation = GradientDrawable.Orientation.TL_BR;
                        break;
                    }
                }
            }
            drawable.setOrientation(orientation);
        }
    }
}
