/*
 * Shows a bottom popup built from the goddess certification layout, where the close icon and the
 * confirm button both just dismiss it. Callers open it through the static Companion launcher,
 * which wraps a new dialog in the popup builder and shows it.
 */
package com.live.voice_room.bussness.square.ui.dialog;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.lxj.xpopup.core.BottomPopupView;

import app.ui.popup.ImagePreviewDialogBuilder;

public final class GoddessCertificationDialog extends BottomPopupView {
    public static final Launcher Companion = new Launcher();

    public GoddessCertificationDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.square_dialog_goddess_certification;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((ImageView) findViewById(R.id.certificationCloseIv)).setOnClickListener(v -> dismiss());
        ((HTextView) findViewById(R.id.confirmBtn)).setOnClickListener(v -> dismiss());
    }

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Builds a new dialog on each call, so every show starts with fresh views; withFlag(true)
         * is passed to the builder before the custom view is attached.
         */
        public final void show(@NonNull Context context) {
            GoddessCertificationDialog dialog = new GoddessCertificationDialog(context);
            new ImagePreviewDialogBuilder.PopupBuilder(context)
                    .withFlag(true)
                    .asCustom(dialog)
                    .show();
        }
    }
}
