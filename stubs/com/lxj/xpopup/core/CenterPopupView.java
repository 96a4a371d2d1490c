// Stand-in for XPopup: a popup centred in the window, at most getMaxWidth() wide (80% of the screen by default).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getWindowWidth() {
        if (getPopupWidth() > 0) {
            return getPopupWidth();
        }
        return getMaxWidth() > 0 ? getMaxWidth() : (int) (getScreenWidth() * 0.8f);
    }
}
