/*
 * Shows a centered popup built from the user_dialog_example_image layout that returns nothing to
 * its caller. The user closes it with the close icon or by touching outside it.
 */
package com.live.voice_room.bussness.user.userInfo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ganyu.jp.haihai.shg.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import app.device.DensityUtil;

public final class ExampleImageDialog extends CenterPopupView {

    public ExampleImageDialog(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_dialog_example_image;
    }

    @Override
    public int getMaxWidth() {
        // Raises the popup's maximum width to the full screen width, so the layout can span the
        // whole screen.
        return DensityUtil.getScreenWidth();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((ImageView) findViewById(R.id.closeIv)).setOnClickListener(v -> {
            onCloseClick(ExampleImageDialog.this, v);
        });
    }

    private static final void onCloseClick(ExampleImageDialog dialog, View view) {
        dialog.dismiss();
    }

    public static final Launcher Companion = new Launcher();

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Each call builds a new dialog; a touch outside dismisses it the same way the close icon
         * does.
         */
        public final void show(Context context) {
            new XPopup.Builder(context)
                    .dismissOnTouchOutside(true)
                    .asCustom(new ExampleImageDialog(context))
                    .show();
        }
    }
}
