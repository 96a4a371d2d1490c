/*
 * Shows a centered confirmation popup whose confirm button runs a caller-supplied callback.
 * Confirm calls the callback with a null argument and then closes the popup. The dismiss button,
 * or a touch outside the popup, closes it without calling the callback.
 */
package com.live.voice_room.bussness.user.userInfo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import app.update.callback.ArgsCallback;

public final class CancelEditInfoTipsDialog extends CenterPopupView {
    /**
     * Fixed at construction; only the confirm button invokes it.
     */
    private final ArgsCallback onClickListener;

    public CancelEditInfoTipsDialog(Context context, ArgsCallback onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_dialog_cancel_edit_info_tips;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.confirmTv)).setOnClickListener(v -> {
            onConfirmClick(CancelEditInfoTipsDialog.this, v);
        });
        ((TextView) findViewById(R.id.dismissTv)).setOnClickListener(v -> {
            onCloseClick(CancelEditInfoTipsDialog.this, v);
        });
    }

    private static final void onConfirmClick(CancelEditInfoTipsDialog dialog, View view) {
        // The callback runs before dismiss, so it executes while the popup is still showing.
        dialog.onClickListener.call(null);
        dialog.dismiss();
    }

    private static final void onCloseClick(CancelEditInfoTipsDialog dialog, View view) {
        dialog.dismiss();
    }

    public static final Launcher Companion = new Launcher();

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Each call builds a new dialog that holds its own callback.
         */
        public final void show(Context context, ArgsCallback onClickConfirmListener) {
            new XPopup.Builder(context)
                    .dismissOnTouchOutside(true)
                    .asCustom(new CancelEditInfoTipsDialog(context, onClickConfirmListener))
                    .show();
        }
    }
}
