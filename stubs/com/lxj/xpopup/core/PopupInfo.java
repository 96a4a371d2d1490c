// Stand-in for XPopup: the settings a popup is shown with, filled by XPopup.Builder.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public Boolean hasShadowBg = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean isDismissOnBackPressed = true;
    public Boolean autoOpenSoftInput = false;
    public Boolean autoDismiss = true;
    public boolean enableDrag = true;
    public boolean isDestroyOnDismiss = false;
    public boolean isCenterHorizontal = false;
    public int offsetX;
    public int offsetY;
    public View atView;
    public PopupAnimation popupAnimation;
}
