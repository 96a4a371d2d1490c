/*
 * Supplies fallback placement values for a toast style: centered gravity, zero offsets and zero
 * margins.
 */
package app.toast;

import android.view.Gravity;

public final class ToastStyleDefaults {

    /**
     * The style argument is not read, so every call returns Gravity.CENTER.
     */
    public static int getGravity(ToastStyle style) {
        return Gravity.CENTER;
    }

    /**
     * 获取吐司 X 轴的偏移
     */
    public static int getXOffset(ToastStyle style) {
        return 0;
    }

    /**
     * 获取吐司 Y 轴的偏移
     */
    public static int getYOffset(ToastStyle style) {
        return 0;
    }

    /**
     * 获取吐司水平间距
     */
    public static float getHorizontalMargin(ToastStyle style) {
        return 0;
    }

    /**
     * 获取吐司垂直间距
     */
    public static float getVerticalMargin(ToastStyle style) {
        return 0;
    }

}
