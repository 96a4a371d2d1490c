/*
 * Small fixed-size popup offering two actions on a message: copy its text or mention its sender.
 * initView sizes the window to 104 by 36 dp and wires both labels. Copy puts copyText on the
 * clipboard, shows a toast and dismisses the popup. The @ action dismisses first and then runs the
 * optional callback.
 */
package app.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;

import app.device.DensityUtil;
import app.device.KeyboardUtils;
import app.device.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CopyPopup extends PopupWindow {
    /**
     * Required non-null by the constructor; it is the text that the copy action puts on the
     * clipboard.
     */
    public String copyText;
    /**
     * Optional; when null, tapping @ only closes the popup.
     */
    public Function0<Unit> atCallback;

    public CopyPopup(Context context, String copyTxt, Function0<Unit> atCallback) {
        super(context);
        Intrinsics.checkNotNullParameter(copyTxt, "copyTxt");
        this.copyText = copyTxt;
        this.atCallback = atCallback;
        initView(context);
    }

    /**
     * Uses the context captured in initView, both for the clipboard and for the toast string.
     */
    public static void onCopyClick(Context context, final CopyPopup popup, View v) {
        Intrinsics.checkNotNullParameter(popup, "this$0");
        KeyboardUtils.copyToClipboard(context, popup.copyText);
        ToastUtils.showToast(context == null ? null : context.getString(R.string.copied));
        popup.dismiss();
    }

    public static void onAtClick(final CopyPopup popup, View v) {
        Intrinsics.checkNotNullParameter(popup, "this$0");
        // Dismissing before the callback runs lets the callback open other UI without this popup
        // still showing.
        popup.dismiss();
        Function0<Unit> callback = popup.atCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    public final void initView(Context context) {
        setOutsideTouchable(true);
        // The size is set explicitly in dp, converted through DensityUtil.
        setWidth(DensityUtil.dp2px(104.0F));
        setHeight(DensityUtil.dp2px(36.0F));
        setBackgroundDrawable(null);
        View view = View.inflate(context, R.layout.dialog_live_screen_message_click, null);
        view.findViewById(R.id.copyTv).setOnClickListener(v -> onCopyClick(context, this, v));
        TextView atTv = view.findViewById(R.id.atTv);
        // The label is "@" followed by the localized at_ta string.
        atTv.setText(Intrinsics.stringPlus("@", context == null ? null : context.getString(R.string.at_ta)));
        atTv.setOnClickListener(v -> onAtClick(this, v));
        setContentView(view);
    }

}
