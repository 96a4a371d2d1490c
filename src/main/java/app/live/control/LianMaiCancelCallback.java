/*
 * Adapts the voiceShangMaiCancel result to a RequestCallback. On failure it hands over the
 * HttpErrorException's code and message. On success it ignores the response value and calls
 * onSuccess with an empty string, so callers get no data back from a successful call.
 */
package app.live.control;

import com.privador.library.util.http.HttpErrorException;

import app.network.http.ResultObserver;
import app.network.http.ResultObserver.ResultObserverOptions;
import app.rtc.events.RequestCallback;
import kotlin.jvm.internal.Intrinsics;

public final class LianMaiCancelCallback extends ResultObserver<Object> {
    public final RequestCallback listener;

    @Override
    public void onError(HttpErrorException e) {
        Intrinsics.checkNotNullParameter(e, "e");
        this.listener.onError(e.getCode(), e.getMessage());
    }

    @Override
    public void onSuccess(Object t) {
        this.listener.onSuccess("");
    }

    public LianMaiCancelCallback(RequestCallback listener, ResultObserverOptions options) {
        super(options);
        this.listener = listener;
    }
}
