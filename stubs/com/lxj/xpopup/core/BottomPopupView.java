// Stand-in for XPopup: a popup across the full width at the bottom of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
        popupInfo.popupAnimation = com.lxj.xpopup.enums.PopupAnimation.TranslateFromBottom;
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWindowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void doShowAnimation() {
        setTranslationY(getResources().getDisplayMetrics().heightPixels / 3f);
        animate().translationY(0f).setDuration(200).start();
    }
}
