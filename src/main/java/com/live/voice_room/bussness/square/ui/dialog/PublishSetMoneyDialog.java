/*
 * Shows a bottom popup where the user types a pay amount, and reports the outcome to a
 * PayMoneyListener when the popup closes. Confirm accepts only amounts from 10 to 100000 and marks
 * the dialog as accepted before dismissing; every other way of closing reports 0. The Companion
 * launcher must set the listener before showing, because dismiss calls it without a check.
 */
package com.live.voice_room.bussness.square.ui.dialog;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HEditText;
import com.lxj.xpopup.core.BottomPopupView;

import app.device.KeyboardUtils;
import app.device.ToastUtils;
import app.ui.popup.ImagePreviewDialogBuilder;

public final class PublishSetMoneyDialog extends BottomPopupView {
    public static final Launcher Companion = new Launcher();

    /**
     * Set only by a confirm that passes the range check; dismiss reads it to choose between the
     * typed amount and 0.
     */
    private boolean isOk;
    private PayMoneyListener listener;

    public PublishSetMoneyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.square_dialog_publish_set_money;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((HEditText) findViewById(R.id.moneyRangeInputView)).postDelayed(() -> {
            if (!isDismiss()) {
                KeyboardUtils.showSoftInput(getContext(), (HEditText) findViewById(R.id.moneyRangeInputView));
            }
        }, 200);
        ((ImageView) findViewById(R.id.closeIv)).setOnClickListener(v -> dismiss());
        ((ImageView) findViewById(R.id.confirmIv)).setOnClickListener(v -> {
            int pay = getPayMoney();
            // For example, 5 shows the range toast and keeps the popup open, while 50 sets isOk,
            // so dismiss then reports 50.
            if (pay >= 10 && pay <= 100000) {
                isOk = true;
                dismiss();
            } else {
                ToastUtils.show(getContext().getString(R.string.pay_range));
            }
        });
    }

    @Override
    public void dismiss() {
        if (isOk) {
            listener.onMoneySet(getPayMoney());
        } else {
            listener.onMoneySet(0);
        }
        super.dismiss();
    }

    private int getPayMoney() {
        // An empty field counts as 0, which the confirm check rejects because it is below 10.
        if (((HEditText) findViewById(R.id.moneyRangeInputView)).getText().length() == 0) {
            return 0;
        } else {
            return Integer.parseInt(((HEditText) findViewById(R.id.moneyRangeInputView)).getText().toString());
        }
    }

    public interface PayMoneyListener {
        void onMoneySet(int money);
    }

    public static final class Launcher {
        public Launcher() {
        }

        public final void show(@NonNull Context context, @NonNull PayMoneyListener listener) {
            PublishSetMoneyDialog dialog = new PublishSetMoneyDialog(context);
            dialog.listener = listener;

            new ImagePreviewDialogBuilder.PopupBuilder(context)
                    .asCustom(dialog)
                    .show();
        }
    }
}
