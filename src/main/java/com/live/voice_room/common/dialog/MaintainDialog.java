/*
 * Shows a centered XPopup maintenance notice with a message, the device id and one action button.
 * show assigns the message and listener to a new instance before XPopup displays it, so onCreate
 * can read both when it fills the layout. Tapping the device id copies it to the clipboard and
 * shows a toast, and tapping the button dismisses the popup and then calls the listener. Back
 * presses and outside touches are turned off, so inside the popup only the button closes it.
 */
package com.live.voice_room.common.dialog;

import android.content.Context;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.lxj.xpopup.core.CenterPopupView;

import app.config.AppContext;
import app.device.ToastUtils;
import app.user.session.FormatUtils;
import app.user.session.UserSession;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MaintainDialog extends CenterPopupView {
    public static final Companion Companion = new Companion(null);

    /**
     * Must be set before the popup is created, because onCreate copies it into tvMaintainInfo only
     * once.
     */
    private String info = "";
    private OnActionListener onActionListener;

    public MaintainDialog(Context context) {
        super(context);
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.common_dialog_maintain;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tvMaintainInfo)).setText(info);
        ((TextView) findViewById(R.id.tvDeviceId)).setText(getContext().getString(R.string.device_id) + "\n" + UserSession.INSTANCE.getDeviceId());
        ((TextView) findViewById(R.id.tvDeviceId)).setOnClickListener(view -> {
            FormatUtils.copyToClipboard(AppContext.Companion.getContext(), UserSession.INSTANCE.getDeviceId());
            ToastUtils.showToast(getContext().getString(R.string.copied_device_id));
        });
        ((HTextView) findViewById(R.id.tvMaintainAction)).setOnClickListener(view -> {
            // The popup is dismissed whether or not a listener was given, and the listener runs
            // only after dismissal has been requested.
            dismiss();
            if (onActionListener != null) {
                onActionListener.onAction();
            }
        });
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final MaintainDialog show(Context context, String info, OnActionListener onActionListener) {
            MaintainDialog maintainDialog = new MaintainDialog(context);
            maintainDialog.info = info;
            maintainDialog.onActionListener = onActionListener;
            new com.lxj.xpopup.XPopup.Builder(context)
                    .dismissOnBackPressed(Boolean.FALSE)
                    .dismissOnTouchOutside(Boolean.FALSE)
                    .asCustom(maintainDialog)
                    .show();
            return maintainDialog;
        }
    }

    /**
     * Static shortcut that forwards to Companion.show, so Java callers need not go through the
     * Companion field.
     */
    public static MaintainDialog show(Context context, String info, OnActionListener onActionListener) {
        return Companion.show(context, info, onActionListener);
    }

    public interface OnActionListener {
        void onAction();
    }
}
