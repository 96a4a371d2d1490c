/*
 * Adapts the marryReplaceProcess result to a RequestCallback. A successful
 * MarryProcessChangerNotice goes to the listener's onSuccess as it arrives. An HttpErrorException
 * becomes an onError call carrying only its code and message. The options given to the constructor
 * are passed up to ResultObserver, and the listener is kept in a final field.
 */
package app.live.control;

import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.live.data.imresult.MarryProcessChangerNotice;

import app.network.http.ResultObserver;
import app.network.http.ResultObserver.ResultObserverOptions;
import app.rtc.events.RequestCallback;
import kotlin.jvm.internal.Intrinsics;

public final class MarryProcessChangeCallback extends ResultObserver<MarryProcessChangerNotice> {
    public final RequestCallback listener;

    @Override
    public void onSuccess(MarryProcessChangerNotice t) {
        this.listener.onSuccess(t);
    }

    @Override
    public void onError(HttpErrorException e) {
        Intrinsics.checkNotNullParameter(e, "e");
        this.listener.onError(e.getCode(), e.getMessage());
    }

    public MarryProcessChangeCallback(RequestCallback listener, ResultObserverOptions options) {
        super(options);
        this.listener = listener;
    }
}
