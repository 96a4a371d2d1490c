/*
 * Adapts an HTTP ResultObserver for the audience-down request to a RequestCallback: a failure
 * forwards the HttpErrorException's code and message, and success reports an empty string instead
 * of the response data.
 */
package app.live.control;

import com.privador.library.util.http.HttpErrorException;

import app.network.http.ResultObserver;
import app.rtc.events.RequestCallback;

public final class AudienceDownCallback extends ResultObserver<Object> {
    private final RequestCallback callback;

    public AudienceDownCallback(RequestCallback callback, ResultObserver.ResultObserverOptions option) {
        super(option);
        this.callback = callback;
    }

        @Override
        public void onError(HttpErrorException e) {
            // The callback may be null because audienceDown accepts a nullable one; in that case
            // results are dropped.
            if (callback != null) {
                callback.onError(e.getCode(), e.getMessage());
            }
        }

    @Override
    public void onSuccess(Object data) {
        if (callback != null) {
            callback.onSuccess("");
        }
    }
}
