package com.privador.library.ui.dialog.loading.leakcanary;

import android.app.Dialog;
import android.os.Bundle;

import app.base.library.ui.dialog.loading.widget.LoadingDialogBase;

/**
 * DialogFragment whose dialog is created as a LoadingDialogBase.
 */
public class DialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Every dialog from this fragment is a LoadingDialogBase, built from requireContext() and getTheme().
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new LoadingDialogBase(requireContext(), getTheme());
    }
}
