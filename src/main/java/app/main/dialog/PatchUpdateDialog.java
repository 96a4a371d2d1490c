/*
 * Shows a modal dialog that neither the back key nor an outside touch can dismiss. Its confirm
 * button closes the dialog and restarts the app through KeyboardUtils.restartApp.
 */
package app.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.device.KeyboardUtils;

import com.ganyu.jp.haihai.shg.R;

/**
 * 热更后重启Activity
 */
public final class PatchUpdateDialog extends AlertDialog {

    /**
     * Set in onCreate, so it stays null until the dialog has been shown once.
     */
    public TextView confirmTv;

    public PatchUpdateDialog(Context context) {
        super(context, R.style.TransparentDialog);
    }

    public final void showDialog() {
        // Skips show while the dialog is already visible, so repeated calls do nothing while it is
        // up.
        if (!this.isShowing()) {
            this.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_patch_update);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        View confirmView = this.findViewById(R.id.confirm_tv);
        confirmTv = (TextView) confirmView;
        confirmTv.setOnClickListener(view -> onConfirmClick(this, view));

    }

    public static final void onConfirmClick(PatchUpdateDialog dialog, View view) {
        dialog.dismiss();
        KeyboardUtils.restartApp(dialog.getContext());
    }
}
