/*
 * Adapts the marryPublishLove result to a RequestCallback. The MarryPairNotice delivered on
 * success is forwarded unchanged to onSuccess. On failure the listener gets the
 * HttpErrorException's code and message through onError. The constructor forwards the options to
 * ResultObserver and keeps the listener in a final field.
 */
package app.live.control;

import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.live.data.imresult.MarryPairNotice;

import app.network.http.ResultObserver;
import app.network.http.ResultObserver.ResultObserverOptions;
import app.rtc.events.RequestCallback;
import kotlin.jvm.internal.Intrinsics;

public final class MarryPublishLoveCallback extends ResultObserver<MarryPairNotice> {
    public final RequestCallback listener;

    @Override
    public void onSuccess(MarryPairNotice t) {
        this.listener.onSuccess(t);
    }

    @Override
    public void onError(HttpErrorException e) {
        Intrinsics.checkNotNullParameter(e, "e");
        this.listener.onError(e.getCode(), e.getMessage());
    }

    public MarryPublishLoveCallback(RequestCallback listener, ResultObserverOptions options) {
        super(options);
        this.listener = listener;
    }
}
