/*
 * Event value carrying one flag, isShow; equals, hashCode and toString all depend only on that
 * flag.
 */
package app.ui.popup.anim;

public final class GiftDialogShowBus {
    public boolean isShow;

    public GiftDialogShowBus(boolean isShow) {
        this.isShow = isShow;
    }

    public final boolean getIsShow() {
        return isShow;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GiftDialogShowBus)) return false;

        return isShow == ((GiftDialogShowBus) other).isShow;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: two instances with the same flag hash alike.
        return isShow ? 1 : 0;
    }

    @Override
    public String toString() {
        return "GiftDialogShowBus(isShow=" + isShow + ")";
    }
}
