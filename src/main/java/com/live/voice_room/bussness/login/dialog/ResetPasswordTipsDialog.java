/*
 * Centered confirmation popup whose only result is a null callback once it closes. Callers open it
 * through Companion.show, which requires a non-null context and listener, builds the popup with
 * XPopup and lets a touch outside close it. After creation the confirm button calls dismiss(), and
 * dismiss() hands control back by calling the listener with null, so the caller cannot tell how
 * the popup closed.
 */
package com.live.voice_room.bussness.login.dialog;

import android.content.Context;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.lxj.xpopup.core.CenterPopupView;

import app.update.callback.ArgsCallback;

import com.lxj.xpopup.XPopup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ResetPasswordTipsDialog extends CenterPopupView {
    /**
     * Single shared launcher, used as ResetPasswordTipsDialog.Companion.show(...).
     */
    public static final Launcher Companion = new Launcher(null);
    private final ArgsCallback onClickListener;

    public static final class Launcher  {
        public Launcher() {
        }

        /**
         * Ignores its marker argument and delegates to the no-argument constructor.
         */
        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Each call creates and shows a new dialog, and earlier ones are neither tracked nor
         * closed.
         */
        public final void show(  Context  context,  ArgsCallback onClickConfirmListener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(onClickConfirmListener, "onClickConfirmListener");
            new XPopup.Builder(context).dismissOnTouchOutside(Boolean.TRUE)
                    .asCustom( new   ResetPasswordTipsDialog(context, onClickConfirmListener)).show();
        }
    }

    public ResetPasswordTipsDialog(  Context  context,  ArgsCallback onClickListener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        this.onClickListener = onClickListener;
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override // com.lxj.xpopup.core.BasePopupView
    public void dismiss() {
        // The listener runs after super.dismiss() returns, so the close has already started when
        // the caller reacts.
        super.dismiss();
        // Every dismissal is reported to the listener
        this.onClickListener.call(null);
    }

    @Override // com.lxj.xpopup.core.CenterPopupView
    public int getImplLayoutId() {
        return R.layout.login_dialog_reset_passwore_tips;
    }

    @Override // com.lxj.xpopup.core.BasePopupView
    public void onCreate() {
        super.onCreate();
        ((HTextView) findViewById(R.id.confirmBtn)).setOnClickListener(view -> dismiss());
    }
}
