/*
 * Sends the marry requests to the server and reports each result to a RequestCallback. Each method
 * passes its arguments straight to the matching LiveApi call without reading the current room. It
 * binds the returned Observable through RxLifecycleUtils.autoDispose() and subscribes a
 * Marry*Callback, which hands the server's notice object to the listener on success. If LiveApi or
 * the conversion returns null, nothing is subscribed and the listener is never called.
 */
package app.live.control;

import com.live.voice_room.bussness.live.data.LiveApi;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.network.http.ResultObserver.ResultObserverOptions;
import app.rtc.events.RequestCallback;
import app.lifecycle.RxLifecycleUtils;
import io.reactivex.Observable;
import kotlin.jvm.internal.Intrinsics;

public final class MarryApi {
    /**
     * Shared instance built by the static initializer; the class keeps no other state.
     */
    public static final MarryApi instance;

    static {
        MarryApi api = new MarryApi();
        instance = api;
    }

    /**
     * Sends homeUid and guestUid to marryChooseLove; on success the listener receives a
     * MarryChooseLoveNotice.
     */
    public final void chooseLove(long homeUid, long guestUid, RequestCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Observable observable = LiveApi.Companion.getInstance().marryChooseLove(homeUid, guestUid);
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                ResultObserverOptions options = new ResultObserverOptions();
                MarryChooseLoveCallback callback = new MarryChooseLoveCallback(listener, options);
                proxy.subscribe(callback);
            }
        }

    }

    /**
     * Sends loveId with the homeUid and guestUid pair to marryPublishLove; on success the listener
     * receives a MarryPairNotice.
     */
    public final void publishLove(long loveId, long homeUid, long guestUid, RequestCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Observable observable = LiveApi.Companion.getInstance().marryPublishLove(loveId, homeUid, guestUid);
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                ResultObserverOptions options = new ResultObserverOptions();
                MarryPublishLoveCallback callback = new MarryPublishLoveCallback(listener, options);
                proxy.subscribe(callback);
            }
        }

    }

    /**
     * Sends homeUid and loveType to marryReplaceProcess; on success the listener receives a
     * MarryProcessChangerNotice.
     */
    public final void replaceProcess(long homeUid, int loveType, RequestCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Observable observable = LiveApi.Companion.getInstance().marryReplaceProcess(homeUid, loveType);
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                ResultObserverOptions options = new ResultObserverOptions();
                MarryProcessChangeCallback callback = new MarryProcessChangeCallback(listener, options);
                proxy.subscribe(callback);
            }
        }

    }

    /**
     * Takes the same arguments as replaceProcess but calls marryReplaceSeat and reports a
     * MarrySeatChangerNotice.
     */
    public final void replaceSeat(long homeUid, int loveType, RequestCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Observable observable = LiveApi.Companion.getInstance().marryReplaceSeat(homeUid, loveType);
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                ResultObserverOptions options = new ResultObserverOptions();
                MarrySeatChangeCallback callback = new MarrySeatChangeCallback(listener, options);
                proxy.subscribe(callback);
            }
        }

    }
}
