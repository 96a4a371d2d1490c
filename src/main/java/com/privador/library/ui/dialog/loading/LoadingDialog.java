/*
 * Shows a frameless, undimmed loading dialog with an optional tip line, using the
 * LoadingDialogBase dialog that the parent DialogFragment creates. newInstance puts the tip and
 * cancelable flag in the arguments, keeps the dismiss listener in a field and adds the fragment
 * itself. The fragment manager then drives onCreate (style), onCreateView (dialog flags and tip
 * view) and onStart (window dimming). The dialog reference captured in onStart is the one
 * onDestroy dismisses.
 */
package com.privador.library.ui.dialog.loading;

import com.ganyu.jp.haihai.shg.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privador.library.ui.dialog.loading.leakcanary.DialogFragment;

import androidx.fragment.app.FragmentManager;

import app.activity.LayoutIds;

public class LoadingDialog extends DialogFragment {
    public Dialog dialog;
    public TextView tipsView;

    public static LoadingDialog newInstance(FragmentManager manager, String tips, boolean isCancelable, DialogInterface.OnDismissListener dismissListener) {
        LoadingDialog instance = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString("tips", tips);
        args.putBoolean("isCancelable", isCancelable);
        instance.setArguments(args);
        instance.mOnDismissListener = dismissListener;
        // Adding the fragment is what shows it, so callers do not call show();
        // commitAllowingStateLoss does not throw if the host has already saved its state.
        manager.beginTransaction().add(instance, LoadingDialog.class.getCanonicalName()).commitAllowingStateLoss();
        return instance;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_DIM_BEHIND stays set but with a dimAmount of 0, so the window behind is not
        // darkened.
        params.dimAmount = 0;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    public final void initViews(View view) {
        tipsView = view.findViewById(R.id.tips);
        setTips(getArguments().getString("tips"));

    }

    public void setTips(String tips) {
        // Calls made before initViews has run are ignored; a null or empty tip hides the view
        // instead of leaving a blank line.
        if(tipsView == null) return;
        if (TextUtils.isEmpty(tips)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setText(tips);
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before DialogFragment creates its dialog, for the frameless
        // theme to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LoadingDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // not canceled by touching outside
        getDialog().setCanceledOnTouchOutside(false);
        // The dialog already exists at this point because DialogFragment builds it before the
        // fragment's view.
        getDialog().setCancelable(getArguments().getBoolean("isCancelable"));
        if (mOnDismissListener != null){
            getDialog().setOnDismissListener(mOnDismissListener);
        }
        View view = inflater.inflate(LayoutIds.loadingDialog, container, false);

        // The tip from the arguments can only be applied once the layout is inflated and R.id.tips
        // can be found.
        initViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    public DialogInterface.OnDismissListener mOnDismissListener;
}
