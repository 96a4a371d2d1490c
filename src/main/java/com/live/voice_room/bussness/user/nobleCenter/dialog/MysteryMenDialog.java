/*
 * Bottom-sheet dialog fragment that shows a fixed layout, with no data or interaction wired up
 * here. Callers use the static show or Companion.show, which builds a new instance and passes the
 * class's simple name as the tag to showIfAvailable from the base class. onViewCreated anchors the
 * window to the bottom of the screen and gives it a rising animation. applyWindowLayout sizes the
 * window to full width and a height of 346 dp.
 */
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 神秘人弹窗
 */
public final class MysteryMenDialog extends BaseDialogFragment {

    /**
     * A single static instance that holds the show helper, so that both Java and Kotlin-style
     * calls reach the same code.
     */
    public final static Companion Companion = new Companion(null);

    /** Kotlin callers write MysteryMenDialog.show(context); same as Companion.show. */
    public static void show(Context context) {
        Companion.show(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_dialog_mystery_men;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Pins the sheet to the bottom of the screen. getDialog() and its window may be null, so each
        // step is skipped rather than failing.
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
        // Fetches the dialog again to set the animation style. windowAnimations is written on the
        // attributes object that the window returns, and no setAttributes call follows.
        Dialog animatedDialog = getDialog();
        WindowManager.LayoutParams attributes = null;
        if (animatedDialog != null) {
            Window window = animatedDialog.getWindow();
            if (window != null) {
                attributes = window.getAttributes();
            }
        }
        if (attributes != null) {
            attributes.windowAnimations = R.style.Animation_Bottom_Rising;
        }
    }

    @Override
    public void applyWindowLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The height is 346 dp converted to pixels by DensityUtil, so the size on screen
                // follows the screen density.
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
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void show(Context context) {
            // A null context is ignored and no dialog is shown.
            if (context != null) {
                MysteryMenDialog mysteryMenDialog = new MysteryMenDialog();
                Class<MysteryMenDialog> simpleName = MysteryMenDialog.class;
                // The simple class name is used as the tag, so every instance of this dialog
                // shares the same tag.
                mysteryMenDialog.showIfAvailable(context, simpleName.getSimpleName());
            }
        }
    }
}
