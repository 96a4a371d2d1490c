/*
 * A pager title that scales between mMinScale and 1 as its tab enters or leaves, switches between
 * bold and normal typeface, and can apply a fixed text size in either state. The colour change
 * comes from the superclass.
 */
package com.privador.library.widget.magic_indicator;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale = 0.75f;
    /**
     * A value of -1 means no text size override for that state.
     */
    public float leaveSize = -1;
    public float enterSize = -1;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return mMinScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {        // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear in enterPercent: 0 gives 0.75, 0.5 gives 0.875, and 1 gives full size.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
        // The typeface is set only when it is not already bold, rather than on every enter
        // callback.
        if (!getTypeface().isBold()) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (enterSize!=-1)
            setTextSize(enterSize);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {        // 离开
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter: a leavePercent of 0 keeps scale 1.0, and 1 shrinks to mMinScale (0.75
        // by default).
        setScaleX((mMinScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((mMinScale - 1.0f) * leavePercent + 1.0f);
        setTypeface(Typeface.DEFAULT);
        if (leaveSize!=-1)
            setTextSize(leaveSize);
    }

    /**
     * 设置缩放大小
     *
     * @param minScale 最小缩放比例
     */
    public void setMinScale(float minScale) {
        // Takes effect from the next onEnter or onLeave call.
        mMinScale = minScale;
    }

    public void setLeaveTextSize(float size) {
        leaveSize = size;
    }

    public void setEnterTextSize(float size) {
        enterSize = size;
    }
}
