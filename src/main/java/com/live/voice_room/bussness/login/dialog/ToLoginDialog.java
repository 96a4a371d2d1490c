package com.live.voice_room.bussness.login.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.live.data.bean.EventBusVo;
import com.live.voice_room.bussness.login.activity.LoginMainActivity;
import com.lxj.xpopup.core.CenterPopupView;

import app.activity.ActivityStack;
import app.ui.widget.ViewExtensions;

import com.lxj.xpopup.XPopup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ToLoginDialog extends CenterPopupView {
    public static final Launcher Companion = new Launcher(null);
    /**
     * Holds the dialog currently shown, if any. dismiss, onDismiss and destroy all clear it, so
     * show() never keeps a closed dialog as the live one.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static ToLoginDialog loginDialog;
    /**
     * True lets the user close the dialog and shows the close icon. show() copies its canBack here
     * before the popup is built, because onCreate reads this value.
     */
    private boolean isCanBack = true;

    public static final class Launcher  {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Applies the default canBack = true when bit 2 of the mask is set
        public static void showDefault(Launcher launcher, Context context, boolean canBack, int mask, Object unused) {
            if ((mask & 2) != 0) {
                canBack = true;
            }
            launcher.show(context, canBack);
        }

        /**
         * At most one dialog exists at a time. An existing one is dismissed and replaced, except
         * when canBack is true and it already belongs to the top activity.
         */
        public final void show(  Context  context, boolean canBack) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (loginDialog != null) {
                if (canBack) {
                    ToLoginDialog current = loginDialog;
                    Intrinsics.checkNotNull(current);
                    // Keep the dialog already shown over the current activity
                    if (Intrinsics.areEqual(current.getContext(), ActivityStack.getInstance().getTopActivity())) {
                        return;
                    }
                }
                ToLoginDialog current = loginDialog;
                if (current != null) {
                    current.dismiss();
                }
                // Cleared here as well, so the slot is empty even when there was no instance to
                // dismiss.
                loginDialog = null;
            }
            ToLoginDialog dialog = new ToLoginDialog(context);
            dialog.isCanBack = canBack;
            loginDialog = dialog;
            new XPopup.Builder(context)
                    .dismissOnTouchOutside(canBack).dismissOnBackPressed(canBack)
                    .asCustom(loginDialog).show();
        }
    }

    public ToLoginDialog(  Context  context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void busDismissDialog( EventBusVo  eventBusVo) {

        // A null event leaves type null and is ignored. Only DISMISS_LOGIN_DIALOG closes the dialog.
        Integer type = null;
        if (eventBusVo != null) {
            type = eventBusVo.getType();
        }
        if (type != null && type.intValue() == EventBusVo.DISMISS_LOGIN_DIALOG) {
            dismiss();
        }
    }

    /** Empties the static slot only while it still holds this dialog, not a newer one. */
    private void clearSlot() {
        if (loginDialog == this) {
            loginDialog = null;
        }
    }

    @Override // com.lxj.xpopup.core.BasePopupView
    public void destroy() {
        super.destroy();
        clearSlot();
        EventBus.getDefault().unregister(this);
    }

    @Override // com.lxj.xpopup.core.BasePopupView
    public void dismiss() {
        super.dismiss();
        clearSlot();
    }

    @Override // com.lxj.xpopup.core.CenterPopupView
    public int getImplLayoutId() {
        return R.layout.dialog_live_to_login;
    }

    /**
     * The close icon is visible when isCanBack is true and gone otherwise. Both the login
     * button and the close icon dismiss the dialog.
     */
    @Override // com.lxj.xpopup.core.BasePopupView
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        ((ImageView) findViewById(R.id.iv_close)).setVisibility(this.isCanBack ? View.VISIBLE : View.GONE);
        HTextView toLoginBtn = findViewById(R.id.toLoginBtn);
        Intrinsics.checkNotNullExpressionValue(toLoginBtn, "toLoginBtn");
        ViewExtensions.setDebouncedClickListener(toLoginBtn, view -> {
            LoginMainActivity.Companion companion = LoginMainActivity.Companion;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // isCanBack is passed to the login screen. The dialog is dismissed after the screen
            // starts, which also clears the static slot.
            LoginMainActivity.Companion.start$default(companion, context, false, this.isCanBack, 2, null);
            dismiss();
        });
        ImageView iv_close = findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(iv_close, "iv_close");
        ViewExtensions.setDebouncedClickListener(iv_close, view -> dismiss());
    }

    @Override // com.lxj.xpopup.core.BasePopupView
    public void onDismiss() {
        super.onDismiss();
        clearSlot();
    }
}
