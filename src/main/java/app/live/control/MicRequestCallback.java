/*
 * Adapts an HTTP ResultObserver for a mic request to a RequestCallback: a failure forwards the
 * HttpErrorException's code and message, and success reports an empty string instead of the
 * response data.
 */
package app.live.control;

import com.privador.library.util.http.HttpErrorException;

import app.network.http.ResultObserver;
import app.rtc.events.RequestCallback;

public final class MicRequestCallback extends ResultObserver<Object> {
    private final RequestCallback callback;

    public MicRequestCallback(RequestCallback callback, ResultObserver.ResultObserverOptions option) {
        super(option);
        this.callback = callback;
    }

    @Override
    public void onError(HttpErrorException e) {
        callback.onError(e.getCode(), e.getMessage());
    }

    @Override
    public void onSuccess(Object data) {
        callback.onSuccess("");
    }
}
