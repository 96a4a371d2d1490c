/*
 * Builds a plain TextView toast in code, with a rounded translucent dark background, light text,
 * padding, elevation and a line limit. createView calls the public hook methods getTextGravity,
 * getTextColor, getTextSize, the two padding getters, createBackground, getElevation and
 * getMaxLines, so a subclass can override any one of them to change the look. The placement
 * getters forward to ToastStyleDefaults, which gives centered gravity with no offset or margin.
 */
package app.toast.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.toast.ToastStyle;
import app.toast.ToastStyleDefaults;

public class DefaultToastStyle implements ToastStyle<TextView> {

    @Override
    public int getGravity() {
        return ToastStyleDefaults.getGravity(this);
    }

    @Override
    public int getXOffset() {
        return ToastStyleDefaults.getXOffset(this);
    }

    @Override
    public int getYOffset() {
        return ToastStyleDefaults.getYOffset(this);
    }

    @Override
    public float getHorizontalMargin() {
        return ToastStyleDefaults.getHorizontalMargin(this);
    }

    @Override
    public float getVerticalMargin() {
        return ToastStyleDefaults.getVerticalMargin(this);
    }

    @Override
    public TextView createView(Context context) {
        TextView textView = new TextView(context);
        // Uses android.R.id.message so code that looks for the text view by that id can find it
        // inside this view.
        textView.setId(android.R.id.message);
        textView.setGravity(getTextGravity(context));
        textView.setTextColor(getTextColor(context));
        // getTextSize already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(context));

        int horizontalPadding = getHorizontalPadding(context);
        int verticalPadding = getVerticalPadding(context);
        // From API 17 the padding is given as start and end, and older versions use left and
        // right; with equal horizontal values both give the same result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Drawable background = createBackground(context);
        // setBackground exists from API 16; older versions use setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(background);
        } else {
            textView.setBackgroundDrawable(background);
        }
        // setZ exists only from API 21, so older versions skip the elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setZ(getElevation(context));
        }

        textView.setMaxLines(getMaxLines(context));

        return textView;
    }

    @SuppressWarnings("unused")
    public float getElevation(Context context) {
        // Converts 3 dp to pixels with the screen density; for example, density 2.0 gives 6 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取 Toast 显示内容的重心
     */
    @SuppressWarnings("unused")
    public int getTextGravity(Context context) {
        return Gravity.CENTER;
    }

    /**
     * 获取吐司文本颜色
     */
    @SuppressWarnings("unused")
    public int getTextColor(Context context) {
        // ARGB value: alpha 0xEE over white, so the text is nearly opaque white.
        return 0xEEFFFFFF;
    }

    /**
     * 获取吐司文本的大小
     */
    @SuppressWarnings("unused")
    public float getTextSize(Context context) {
        // Converts 14 sp to pixels with the scaled density, so the user's font size setting
        // applies; for example, scaled density 3.0 gives 42 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取 Toast 背景
     */
    @SuppressWarnings("unused")
    public Drawable createBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // Alpha 0x88 over black gives a roughly half-transparent dark fill.
        drawable.setColor(0x88000000);
        // Corner radius of 10 dp converted to pixels; for example, 20 px at density 2.0.
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        return drawable;
    }

    /**
     * 获取 Toast 显示内容的最大行数
     */
    @SuppressWarnings("unused")
    public int getMaxLines(Context context) {
        // Text beyond five lines is cut off by setMaxLines in createView.
        return 5;
    }

    /**
     * 获取吐司的水平内边距
     */
    @SuppressWarnings("unused")
    public int getHorizontalPadding(Context context) {
        // The cast truncates the pixel value: 24 dp at density 1.5 gives 36, and at density 1.33
        // gives 31.92, which becomes 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取吐司的垂直内边距
     */
    @SuppressWarnings("unused")
    public int getVerticalPadding(Context context) {
        // 16 dp of vertical padding, truncated to whole pixels in the same way.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

}
