package app.ui.loading;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.activity.ActivityStack;

import com.privador.library.ui.dialog.loading.LoadingDialog;

import d.n.a.f_2;

public class LoadingHelper {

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
            f_2 fragmentManager = ((AppCompatActivity) act).K0();
            if (loadingDialog == null && !fragmentManager.j()) {
                loadingDialog = (LoadingDialog) fragmentManager.e(LoadingDialog.class.getCanonicalName());
                if (loadingDialog != null) {
                    fragmentManager.a().p(loadingDialog).i();
                }
            } else if (loadingDialog.Q0() && !fragmentManager.j()) {
                loadingDialog = (LoadingDialog) fragmentManager.e(LoadingDialog.class.getCanonicalName());
                loadingDialog.setMessage(msg);
                loadingDialog.G2(fragmentManager, LoadingDialog.class.getCanonicalName());
                return;
            } else if (loadingDialog.A2() && !fragmentManager.j()) {
                fragmentManager.a().p(loadingDialog).i();
            } else {
                return;
            }
            loadingDialog = LoadingDialog.showDialog(fragmentManager, msg, isCancelable, listener);
            loadingDialog.setMessage(msg);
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
            if (loadingDialog != null && loadingDialog.O0()) {
                loadingDialog.x2();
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
