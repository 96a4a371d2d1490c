// Stand-in for XPopup: a popup placed at the offsets given to XPopup.Builder (from the top-left, or centred horizontally).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class PositionPopupView extends BasePopupView {

    public PositionPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.TOP | Gravity.START;
    }

    @Override
    protected int getWindowWidth() {
        return getPopupWidth() > 0 ? getPopupWidth() : super.getWindowWidth();
    }
}
