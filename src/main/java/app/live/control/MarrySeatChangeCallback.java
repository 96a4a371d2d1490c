/*
 * Adapts the marryReplaceSeat result to a RequestCallback. On success the MarrySeatChangerNotice
 * value is handed to the listener exactly as received. Errors are flattened to the
 * HttpErrorException's code and message for onError. The constructor passes the options up to
 * ResultObserver before it stores the listener.
 */
package app.live.control;

import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.live.data.imresult.MarrySeatChangerNotice;

import app.network.http.ResultObserver;
import app.network.http.ResultObserver.ResultObserverOptions;
import app.rtc.events.RequestCallback;
import kotlin.jvm.internal.Intrinsics;

public final class MarrySeatChangeCallback extends ResultObserver<MarrySeatChangerNotice> {
    public final RequestCallback listener;

    @Override
    public void onSuccess(MarrySeatChangerNotice t) {
        this.listener.onSuccess(t);
    }

    @Override
    public void onError(HttpErrorException e) {
        Intrinsics.checkNotNullParameter(e, "e");
        this.listener.onError(e.getCode(), e.getMessage());
    }

    public MarrySeatChangeCallback(RequestCallback listener, ResultObserverOptions options) {
        super(options);
        this.listener = listener;
    }
}
