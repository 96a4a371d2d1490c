/*
 * Shows a compact badge with the age as text, a man or lady icon at the start edge and a rounded
 * background tinted by gender. Both setters draw the background from one GradientDrawable that is
 * created on first use and then recolored and reshaped on each call. setGenderAndAge keeps the
 * icon at its own minimum size with 8dp corners, while setGender sizes the icon from the given box
 * and rounds by half the width.
 */
package com.live.voice_room.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ganyu.jp.haihai.shg.R;

import app.device.DensityUtil;

/**
 * 性别和年龄组合控件
 */
public final class GenderAgeView extends AppCompatTextView {

    /**
     * Every call on this view uses this one instance, so a new color or radius also changes the
     * background already on screen.
     */
    private GradientDrawable gradientDrawable;

    public GenderAgeView(Context context) {
        this(context, null);
    }

    public GenderAgeView(Context context, AttributeSet attrs) {
        // Uses the platform textViewStyle as the default style; the font padding and gravity setup
        // below is repeated in the three-argument constructor, so keep both in step.
        super(context, attrs, android.R.attr.textViewStyle);

        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private Drawable getGenderDrawable(int color, float radius) {
        if (gradientDrawable == null) {
            gradientDrawable = new GradientDrawable();
        }
        if (gradientDrawable != null) {
            gradientDrawable.setColor(color);
        }
        if (gradientDrawable != null) {
            // Fills all eight radii, an x and y pair for each corner, with one value so every
            // corner rounds the same.
            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        }
        return gradientDrawable;
    }

    public GenderAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void _$_clearFindViewByIdCache() {
    }

    public final void setGenderAndAge(boolean gender, int age) {
        setText(String.valueOf(age));
        Drawable genderDrawable = ContextCompat.getDrawable(getContext(), gender ? R.mipmap.icon_man : R.mipmap.sq_lady);
        if (genderDrawable != null) {
            // Compound drawables are drawn at their current bounds, so bounds must be set before
            // the drawable is attached.
            genderDrawable.setBounds(0, 0, genderDrawable.getMinimumWidth(), genderDrawable.getMinimumHeight());
        }
        setCompoundDrawablesRelative(genderDrawable, null, null, null);

        setBackground(getGenderDrawable(ContextCompat.getColor(getContext(), gender ? R.color.sex_man_bg : R.color.sex_woman_bg), DensityUtil.dp2px(8.f)));
    }

    public final void setGender(boolean gender, int width, int height) {
        Drawable genderDrawable = ContextCompat.getDrawable(getContext(), gender ? R.mipmap.icon_man : R.mipmap.sq_lady);
        if (genderDrawable != null) {
            // The icon is 4dp smaller than the box on each axis; if 4dp is 8px, a 40 by 40 px box
            // gives a 32 by 32 px icon.
            genderDrawable.setBounds(0, 0, width - DensityUtil.dp2px(4.f), height - DensityUtil.dp2px(4.f));
        }
        setCompoundDrawablesRelative(genderDrawable, null, null, null);

        // With equal width and height, a radius of half the width turns the background into a
        // circle, e.g. width 40 gives radius 20.
        setBackground(getGenderDrawable(ContextCompat.getColor(getContext(), gender ? R.color.sex_man_bg : R.color.sex_woman_bg), width / 2.f));
    }
}
