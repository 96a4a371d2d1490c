package app.toast;

import android.content.Context;
import android.view.View;

/**
 * V is the root view type createView returns; the other getters position that view on screen.
 */
public interface ToastStyle<V extends View> {

    /**
     * 创建 Toast 展示的 View
     */
    V createView(Context context);

    /**
     * 获取吐司显示重心
     */
    int getGravity();

    /**
     * 获取吐司 X 轴的偏移
     */
    int getXOffset();

    /**
     * 获取吐司 Y 轴的偏移
     */
    int getYOffset();

    /**
     * 获取吐司水平间距
     */
    float getHorizontalMargin();

    /**
     * 获取吐司垂直间距
     */
    float getVerticalMargin();

}
