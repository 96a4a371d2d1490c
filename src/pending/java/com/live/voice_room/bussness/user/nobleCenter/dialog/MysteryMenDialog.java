package com.live.voice_room.bussness.user.nobleCenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.BaseDialogFragment;

import app.device.DensityUtil;

import j.r.c.f_2;
import j.r.c.h_2;

/**
 * 神秘人弹窗
 */
public final class MysteryMenDialog extends BaseDialogFragment {

    public final static Companion Companion = new Companion(null);

    @Override
    public int getLayoutId() {
        return R.layout.user_dialog_mystery_men;
    }

    @Override
    public void C1(View view, Bundle savedInstanceState) {
        // Pins the sheet to the bottom of the screen. z2() and its window may be null, so each
        // step is skipped rather than failing.
        h_2.e(view, "view");
        super.C1(view, savedInstanceState);
        Dialog dialog = z2();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
        Dialog animatedDialog = z2();
        WindowManager.LayoutParams attributes = null;
        if (animatedDialog != null) {
            Window window = animatedDialog.getWindow();
            if (window != null) {
                attributes = window.getAttributes();
            }
        }
        // The rising animation is set through the window attributes. It is skipped when there is
        // no dialog or no window.
        if (attributes != null) {
            attributes.windowAnimations = R.style.Animation_Bottom_Rising;
        }
    }

    @Override
    public void applyWindowLayout() {
        Dialog dialog = z2();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(346f));
            }
        }
    }

    public final static class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the no-argument one.
         */
        public Companion(f_2 marker) {
            this();
        }

        /**
         * A null context shows nothing. The class simple name is the tag passed to
         * showIfAvailable.
         */
        public final void show(Context context) {
            if (context != null) {
                MysteryMenDialog mysteryMenDialog = new MysteryMenDialog();
                Class<MysteryMenDialog> simpleName = MysteryMenDialog.class;
                mysteryMenDialog.showIfAvailable(context, simpleName.getSimpleName());
            }
        }
    }
}
