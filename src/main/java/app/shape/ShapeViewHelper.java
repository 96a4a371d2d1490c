/*
 * Reads shape attributes declared on a view in XML and applies them. applyAttributes picks the
 * styleable set by view type, sets a state-based text color on text views, stores the
 * Shape_aspectRatio value in radius, and sets either a state list background or a plain shape
 * background. applyLayout always stores the given width and height in size. It only passes them on
 * to MeasureUtils once applyAttributes has stored a positive value.
 */
package app.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.activity.StyleableAttrs;
import app.ui.layout.MeasureUtils;

public class ShapeViewHelper {
    /**
     * Holds the width and height from the last applyLayout call and is the object handed to
     * MeasureUtils.applyAspectRatio.
     */
    public MeasureUtils.SpecPair size = new MeasureUtils.SpecPair(0, 0);
    /**
     * Holds the Shape_aspectRatio value, or 0 when it is absent. A value of 0 or less turns off
     * the ratio step in applyLayout.
     */
    public float radius;

    public void applyAttributes(View view, Context context, AttributeSet attributeSet) {
        TypedArray attributes = null;
        try{
                // Button and EditText are TextView subclasses, so they are tested before TextView
                // to get their own styleable sets. Any view type not listed returns with nothing
                // obtained, and the finally block then has nothing to recycle.
                if (view instanceof FrameLayout) {
                    attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.ShapeFrameLayout);
                } else  if (view instanceof LinearLayout) {
                    attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.ShapeLinearLayout);
                } else  if (view instanceof RelativeLayout) {
                    attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.ShapeRelativeLayout);
                } else if (view instanceof ConstraintLayout) {
                    attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.ShapeConstraintLayout);
                } else if (view instanceof Button) {
                    attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.ShapeButton);
                } else if (view instanceof EditText) {
                    attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.ShapeEditText);
                } else if (view instanceof TextView) {
                    attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.ShapeTextView);
                } else if (view instanceof ImageView) {
                    attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.ShapeImageView);
                } else {
                    return;
                }
                // Also true for Button and EditText. ColorStateBuilder returns null when no text
                // state attribute is set, which leaves the view's current text color in place.
                if (view instanceof TextView) {
                    // 文字
                    if (attributes.getIndexCount() > 0) {
                        final ColorStateList textColor = DrawableFactory.createTextColor(attributes);
                        if (textColor != null) {
                            ((TextView)view).setTextColor(textColor);
                        }
                    }
                }
                // Reset to 0 when absent so that a value from an earlier call on the same helper
                // does not carry over into applyLayout.
                if (attributes.hasValue(StyleableAttrs.Shape_aspectRatio)) {
                    this.radius = attributes.getFloat(StyleableAttrs.Shape_aspectRatio, 0f);
                } else {
                    this.radius = 0f;
                }
                if (attributes.getIndexCount() > 0) {
                    // 背景
                    Drawable d = DrawableFactory.createStateBackground(attributes);
                    // No state group is set, so the background falls back to the plain shape built
                    // from the solid, stroke, corner and gradient attributes.
                    if (d == null) {
                        d = DrawableFactory.createShapeBackground(attributes);
                    }
                    // setBackground exists only from API 16 (Jelly Bean), so older releases need
                    // the deprecated setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackground(d);
                    } else {
                        view.setBackgroundDrawable(d);
                    }
                }
            }catch (Exception e) {
                // Any failure while reading or building is logged and swallowed, so the view keeps
                // whatever was already applied and inflation goes on.
                Log.e("shapeDraw", "请检查您使用的View背景的xml文件");
                e.printStackTrace();
            } finally {
                if (attributes != null) {
                    // A TypedArray must be recycled after use. Doing it in finally covers the
                    // exception path as well.
                    attributes.recycle();
                }
            }
    }

    public void applyLayout(int width, int height, int paddingHorizontal, int paddingVertical, ViewGroup.LayoutParams layoutParams) {
        size.width = width;
        size.height = height;
        // With no positive ratio, the raw width and height stay in size and no aspect ratio step
        // runs.
        if (this.radius <= 0f) {
            return;
        }
        MeasureUtils.applyAspectRatio(size, this.radius, layoutParams, paddingHorizontal, paddingVertical);
    }
}
