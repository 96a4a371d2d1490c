// Stand-in for XPopup: the animation a popup is shown with (the stand-in fades or scales the content in).
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter,
    TranslateFromBottom,
    TranslateAlphaFromBottom,
    NoAnimation
}
