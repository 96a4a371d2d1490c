package app.base.library.ui.dialog.loading.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The plain dialog behind the loading dialog fragments, built with the fragment's theme.
 */
public class LoadingDialogBase extends Dialog {

    public LoadingDialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }
}
