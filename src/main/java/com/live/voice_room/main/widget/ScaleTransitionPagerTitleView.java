/*
 * Pager tab title that, on top of the library's color fade, scales between mMinScale and full size
 * as its page enters or leaves, and bolds the text while selected.
 */
package com.live.voice_room.main.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale = 0.8f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return mMinScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);    // 实现颜色渐变
        // Scale grows linearly from mMinScale at enterPercent 0 to 1 at enterPercent 1; with the
        // default 0.8, halfway gives 0.9.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
        if (!getTypeface().isBold()) {
            this.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {   // 实现颜色渐变
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
        // The plain typeface is restored at any leave progress, while onEnter only swaps to bold
        // when the current face isn't already bold.
        this.setTypeface(Typeface.DEFAULT);
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

}
