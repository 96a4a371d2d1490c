package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.activity.AppInitializer;
import app.config.AppContext;

/**
 * Short toasts with the application context, always shown on the main thread. Empty texts and
 * missing resources show nothing.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastUtils() {
    }

    private static Context context() {
        Context context = AppInitializer.getAppContext();
        return context != null ? context : AppContext.appContext;
    }

    private static String text(int resId) {
        Context context = context();
        if (context == null || resId == 0) {
            return null;
        }
        try {
            return context.getString(resId);
        } catch (Exception e) {
            return null;
        }
    }

    public static void show(CharSequence text) {
        Context context = context();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Runnable r = () -> {
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            current.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void show(int resId) {
        show(text(resId));
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showMessageRes(int resId) {
        show(resId);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showSuccessToast(CharSequence text) {
        show(text);
    }

    public static void showSuccessToast(int resId) {
        show(resId);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showTip(CharSequence text) {
        show(text);
    }

    public static void showTip(int resId) {
        show(resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showError(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showErrorToast(CharSequence text) {
        show(text);
    }

    public static void showNotice(CharSequence text) {
        show(text);
    }

    public static void showResToast(int resId) {
        show(resId);
    }

    public static void showResId(int resId) {
        show(resId);
    }

    /** Writes the text to the log only. */
    public static void log(String text) {
        Log.d("ToastUtils", String.valueOf(text));
    }
}
