/*
 * Adapts the voiceLianMaiDown result to a RequestCallback, reporting success as an empty string
 * and errors as a code and message. Every call on the listener sits behind a null check because
 * leaveLianMai accepts a null listener. With a null listener, both results and errors are silently
 * dropped.
 */
package app.live.control;

import com.privador.library.util.http.HttpErrorException;

import app.network.http.ResultObserver;
import app.network.http.ResultObserver.ResultObserverOptions;
import app.rtc.events.RequestCallback;
import kotlin.jvm.internal.Intrinsics;

public final class LianMaiLeaveCallback extends ResultObserver<Object> {
    public final RequestCallback listener;

    @Override
    public void onError(HttpErrorException e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // code 430 is reported as success instead of an error
        if (e.getCode() == 430) {
            RequestCallback callback = this.listener;
            if (callback != null) {
                callback.onSuccess("");
            }
            // Returning here stops the error branch below from also firing for the same failure.
            return;
        }

        RequestCallback callback = this.listener;
        if (callback != null) {
            callback.onError(e.getCode(), e.getMessage());
        }

    }

    @Override
    public void onSuccess(Object t) {
        RequestCallback callback = this.listener;
        if (callback != null) {
            callback.onSuccess("");
        }

    }

    public LianMaiLeaveCallback(RequestCallback listener, ResultObserverOptions options) {
        super(options);
        this.listener = listener;
    }
}
