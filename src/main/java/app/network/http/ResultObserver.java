/*
 * Base RxJava observer for HTTP calls. It shows an optional loading dialog on subscribe and hides
 * it on error or completion, and it turns every failure into an HttpErrorException with an app
 * code and a localized message. Subclasses implement onSuccess and the typed onError, and each
 * emitted value goes straight to onSuccess. Network failures become -111, JSON failures -113 and
 * anything else -112, while an HttpErrorException keeps its code, message and object.
 */
package app.network.http;

import com.privador.library.util.http.HttpErrorException;

import app.activity.StringRes;
import app.device.TopActivityResources;
import app.device.Logger;
import app.device.ToastUtils;
import app.ui.loading.LoadingHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public abstract class ResultObserver<T> implements Observer<T> {
    /**
     * Copied from the options. With the no-argument constructor all flags stay false and the tip
     * null, so no dialog and no toast are shown.
     */
    public boolean isCancelable;
    public boolean isShowDialog;
    public boolean isShowError;
    public String showTip;

    /**
     * Builder-style options. The defaults show the dialog and errors and allow cancelling with an
     * empty tip.
     */
    public static class ResultObserverOptions {
        public boolean cancelable;
        public String showTip;
        public boolean showDialog;
        public boolean showError;

        public ResultObserverOptions() {
            this.showTip = "";
            this.cancelable = true;
            this.showDialog = true;
            this.showError = true;
        }

        /**
         * The tip is set after the defaults, so a null argument leaves showTip null.
         */
        public ResultObserverOptions(String showTip) {
            this.showTip = "";
            this.cancelable = true;
            this.showTip = showTip;
            this.showDialog = true;
            this.showError = true;
        }

        public ResultObserverOptions setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
            return this;
        }

        public ResultObserverOptions setShowError(boolean showError) {
            this.showError = showError;
            return this;
        }
    }

    public abstract void onError(HttpErrorException exception);


    public abstract void onSuccess(T value);

    public ResultObserver() {
    }

    /**
     * A null options leaves every field at its Java default, the same as the no-argument
     * constructor.
     */
    public ResultObserver(ResultObserverOptions options) {
        if (options != null) {
            this.isShowDialog = options.showDialog;
            this.showTip = options.showTip;
            this.isShowError = options.showError;
            this.isCancelable = options.cancelable;
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        if (this.isShowDialog) {
            // Cancelling the dialog disposes the subscription. The isDisposed check stops it from
            // being disposed a second time.
            LoadingHelper.getInstance().showWithListener(this.showTip, this.isCancelable, dialog -> {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            });
        }
    }

    @Override
    public void onNext(T value) {
        onSuccess(value);
    }

    @Override
    public void onError(Throwable throwable) {
        String message;
        HttpErrorException httpOtherThrowable;
        if ((throwable instanceof SocketTimeoutException) || (throwable instanceof TimeoutException) || (throwable instanceof ConnectException) || (throwable instanceof UnknownHostException)) {

            Logger.log("httpTag httpOtherThrowable", "InternetException：" + throwable);
            httpOtherThrowable = new HttpErrorException(-111, TopActivityResources.INSTANCE.getString(StringRes.networkError));

        } else if (throwable instanceof HttpErrorException) {

            HttpErrorException exception = (HttpErrorException) throwable;
            httpOtherThrowable = new HttpErrorException(exception.getCode(), throwable.getMessage(), exception.object);
            // The sub-code is set from the copied code, so both fields hold the same value on the
            // new exception.
            httpOtherThrowable.setSubCode(httpOtherThrowable.getCode());
        } else if ((throwable instanceof JSONException)) {

            Logger.log("httpTag httpOtherThrowable", "JSONException：" + throwable);
            httpOtherThrowable = new HttpErrorException(-113, TopActivityResources.INSTANCE.getString(StringRes.requestError));
        } else if (throwable != null) {

            Logger.log("httpTag httpOtherThrowable", "OtherException：" + throwable);
            httpOtherThrowable = new HttpErrorException(-112, TopActivityResources.INSTANCE.getString(StringRes.requestError));
        } else {

            httpOtherThrowable = new HttpErrorException(-112, TopActivityResources.INSTANCE.getString(StringRes.requestError));
        }

        // The dialog is hidden before any branch below, so it closes whether the call then ends in
        // onSuccess(null), a toast or onError.
        if (this.isShowDialog) {
            LoadingHelper.getInstance().dismissLoading();
        }
        // -9997: the request succeeded but carried no data
        if (httpOtherThrowable.getCode() == -9997) {
            onSuccess(null);
            return;
        }
        // No toast is shown when errors are muted, when the message is null, or when it equals the
        // literal compared here.
        if (this.isShowError && (message = httpOtherThrowable.getMessage()) != null && !message.equals("成功")) {
            ToastUtils.show(message);
        }
        onError(httpOtherThrowable);
    }

    @Override
    public void onComplete() {
        // RxJava delivers either onError or onComplete, never both, so each one dismisses the
        // dialog itself.
        if (this.isShowDialog) {
            LoadingHelper.getInstance().dismissLoading();
        }
    }
}
