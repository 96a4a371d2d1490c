/*
 * Turns the result of a blacklist-add HTTP request into RequestCallback calls: errors pass on
 * their code and message, while success drops the response data.
 */
package app.live.control;

import app.network.http.ResultObserver;
import app.rtc.events.RequestCallback;
import com.privador.library.util.http.HttpErrorException;

public final class BlacklistAddCallback extends ResultObserver<Object> {
    public final RequestCallback callback;

    public BlacklistAddCallback(RequestCallback callback, ResultObserverOptions options) {
        super(options);
        this.callback = callback;
    }

    @Override
    public void onError(HttpErrorException e) {
        callback.onError(e.getCode(), e.getMessage());
    }

    @Override
    public void onSuccess(Object data) {
        // The response body is not inspected, so any successful reply reaches the caller as an
        // empty string.
        callback.onSuccess("");
    }
}
