/*
 * Shows and dismisses a single loading dialog fragment on the top activity taken from
 * ActivityStack. The current dialog is kept in an instance field of a lazily created singleton.
 * showOn uses that field and the fragment manager's state to decide whether to reuse, replace or
 * skip a dialog, and dismissOn clears the field so the next show builds a fresh dialog.
 */
package app.ui.loading;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.activity.ActivityStack;

import com.privador.library.ui.dialog.loading.LoadingDialog;

import androidx.fragment.app.FragmentManager;

public class LoadingHelper {

    /**
     * Null when no dialog is held; set by showOn and cleared by dismissOn.
     */
    public LoadingDialog loadingDialog;

    public LoadingHelper() {
    }

    public static LoadingHelper getInstance() {
        return LoadingHolder.getInstance();
    }

    /**
     * 显示加载对话框
     *
     */
    public void showLoading() {
        showWithListener("", true, null);
    }

    /**
     * 显示加载对话框，可取消
     *
     */
    public void showWithListener(String msg, boolean isCancelable, final DialogInterface.OnDismissListener listener) {
        showOn(ActivityStack.getInstance().getTopActivity(), msg, isCancelable, listener);
    }

    /**
     * 显示加载对话框
     *
     */
    public void showOn(Activity act, String msg, boolean isCancelable, DialogInterface.OnDismissListener listener) {
        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
            // Precondition: the activity must be an AppCompatActivity, or this cast throws
            // ClassCastException.
            FragmentManager fragmentManager = ((AppCompatActivity) act).getSupportFragmentManager();
            // No dialog held: any fragment still registered under the dialog's tag is removed, so
            // the new dialog does not sit beside it.
            if (loadingDialog == null && !fragmentManager.isStateSaved()) {
                loadingDialog = (LoadingDialog) fragmentManager.findFragmentByTag(LoadingDialog.class.getCanonicalName());
                if (loadingDialog != null) {
                    fragmentManager.beginTransaction().remove(loadingDialog).commitAllowingStateLoss();
                }
            } else if (loadingDialog != null && loadingDialog.isHidden() && !fragmentManager.isStateSaved()) {
                loadingDialog = (LoadingDialog) fragmentManager.findFragmentByTag(LoadingDialog.class.getCanonicalName());
                loadingDialog.setTips(msg);
                loadingDialog.show(fragmentManager, LoadingDialog.class.getCanonicalName());
                return;
            } else if (loadingDialog != null && loadingDialog.getShowsDialog() && !fragmentManager.isStateSaved()) {
                fragmentManager.beginTransaction().remove(loadingDialog).commitAllowingStateLoss();
            } else {
                // Reached when the fragment manager has saved its state, or when the held dialog
                // is neither hidden nor showing as a dialog; nothing changes then.
                return;
            }
            loadingDialog = LoadingDialog.newInstance(fragmentManager, msg, isCancelable, listener);
            loadingDialog.setTips(msg);
        }
    }

    /**
     * 关闭加载对话框
     *
     */
    public void dismissLoading() {
        dismissOn(ActivityStack.getInstance().getTopActivity());
    }

    /**
     * 关闭加载对话框
     *
     */
    public void dismissOn(Activity act) {
        if (act != null && act instanceof FragmentActivity) {
            // A held dialog that is not added is left in the field untouched.
            if (loadingDialog != null && loadingDialog.isAdded()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    public static class LoadingHolder {
        public static final LoadingHelper instance = new LoadingHelper();

        public static LoadingHelper getInstance() {
            return instance;
        }
    }
}
