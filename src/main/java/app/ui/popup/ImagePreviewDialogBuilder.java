package app.ui.popup;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Entry point for showing the app's custom popups: new PopupBuilder(context), options, then
 * asCustom(popup).show().
 */
public final class ImagePreviewDialogBuilder {

    private ImagePreviewDialogBuilder() {
    }

    /** The popup builder, with the option names the dialogs use. */
    public static class PopupBuilder extends XPopup.Builder {

        public PopupBuilder(Context context) {
            super(context);
        }

        public PopupBuilder animation(PopupAnimation animation) {
            popupAnimation(animation);
            return this;
        }

        public PopupBuilder setDismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside(dismiss);
            return this;
        }

        public PopupBuilder setTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside(dismiss);
            return this;
        }

        public PopupBuilder setHasShadowBg(Boolean hasShadowBg) {
            hasShadowBg(hasShadowBg);
            return this;
        }

        public PopupBuilder setShadow(Boolean hasShadowBg) {
            hasShadowBg(hasShadowBg);
            return this;
        }

        /** Whether the popup is destroyed (not kept for reuse) when dismissed. */
        public PopupBuilder withFlag(boolean destroyOnDismiss) {
            isDestroyOnDismiss(destroyOnDismiss);
            return this;
        }
    }
}
