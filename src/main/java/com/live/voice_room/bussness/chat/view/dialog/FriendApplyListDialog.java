/*
 * Shows the friend-request list in a dimmed dialog anchored to the bottom of the screen. It places
 * a FriendApplyListFragment in its layout and closes from a close button. The dialog is opened
 * through Companion.show, which picks the activity's or fragment's fragment manager.
 */
package com.live.voice_room.bussness.chat.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.BaseDialogFragment;
import com.live.voice_room.bussness.chat.view.fragment.FriendApplyListFragment;


public final class FriendApplyListDialog extends BaseDialogFragment {
    public static final Companion Companion;

    public static final String TAG;

    @Override
    public int getLayoutId() {
        return R.layout.chat_dialog_friend_apply_list;
    }

    @Override
    public boolean shouldDimBackground() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bottom gravity and the rising animation below give this dialog the same entrance as the
        // chat dialogs.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
        // The dialog and its window are null-checked again, so without them the animation style is
        // simply not set.
        final Dialog animatedDialog = getDialog();
        final WindowManager.LayoutParams lp = animatedDialog != null
            && animatedDialog.getWindow() != null
            ? animatedDialog.getWindow().getAttributes()
            : null;
        if (lp != null) {
            lp.windowAnimations = R.style.Animation_Bottom_Rising;
        }
        // A new list fragment is created on each view creation and replaces whatever already sits
        // in friendApplyDialogLayout. The replace is committed asynchronously through the child
        // fragment manager.
        final Fragment fragment = new FriendApplyListFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.friendApplyDialogLayout, fragment).commit();
        ((ImageView) getView().findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through dismiss() also removes the child list fragment, because it
                // belongs to this dialog's child fragment manager.
                dismiss();
            }
        });
    }

    public static final class Companion {
        public Companion() {
        }

        public final String getTag() {
            return FriendApplyListDialog.TAG;
        }

        /**
         * It shows only for a FragmentActivity or a Fragment, tagged with TAG; any other context
         * leaves the created dialog unused.
         */
        public final void show(Context context) {
            BaseDialogFragment dialog = new FriendApplyListDialog();
            if (context instanceof FragmentActivity) {
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                dialog.show(fm, FriendApplyListDialog.Companion.getTag());
            } else if (((Object) context) instanceof Fragment) {
                FragmentManager fm = ((Fragment) (Object) context).getChildFragmentManager();
                dialog.show(fm, FriendApplyListDialog.Companion.getTag());
            }
        }
    }

    static {
        // Runs once when the class loads, so TAG is ready before show first calls getTag.
        Companion = new FriendApplyListDialog.Companion();
        TAG = FriendApplyListDialog.class.getSimpleName();
    }
}
