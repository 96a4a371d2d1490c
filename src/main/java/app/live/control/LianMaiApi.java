/*
 * Sends the LianMai requests of the current room to the server and reports each outcome to a
 * RequestCallback. Every method reads the room id from LiveRoomManager at call time and asks
 * LiveApi for a request Observable. It binds that Observable through
 * RxLifecycleUtils.autoDispose() and subscribes one of the LianMai*Callback observers, which turn
 * the result into onSuccess or onError on the listener. If LiveApi or the conversion returns null,
 * nothing is subscribed and the listener is never called.
 */
package app.live.control;

import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.network.http.ResultObserver.ResultObserverOptions;
import app.rtc.events.RequestCallback;
import app.lifecycle.RxLifecycleUtils;
import io.reactivex.Observable;
import kotlin.jvm.internal.Intrinsics;

public final class LianMaiApi {
    /**
     * Shared instance created by the static initializer; the class keeps no other state.
     */
    public static final LianMaiApi instance;

    static {
        LianMaiApi api = new LianMaiApi();
        instance = api;
    }

    /**
     * Passes lianmaiUserId, seat and type unchanged to voiceShangMaiApply. A null user id or
     * listener throws before any request is built.
     */
    public final void applyLianMai(String lianmaiUserId, int seat, int type, RequestCallback listener) {
        Intrinsics.checkNotNullParameter(lianmaiUserId, "lianmaiUserId");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // String.valueOf turns a room id of 1024 into the text "1024" that goes with the request.
        Observable observable = LiveApi.Companion.getInstance().voiceShangMaiApply(String.valueOf(LiveRoomManager.Companion.getInstance().getRoomId()), lianmaiUserId, seat, type);
        if (observable != null) {
            // The autoDispose binding lets the scope that RxLifecycleUtils supplies dispose the
            // subscription, after which the callback gets no result.
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                // Fresh default options are built for each request, so no options are shared
                // between calls.
                ResultObserverOptions options = new ResultObserverOptions();
                LianMaiApplyCallback callback = new LianMaiApplyCallback(listener, options);
                proxy.subscribe(callback);
            }
        }

    }

    /**
     * Sends lianmaiUserId and seat to voiceLianMai and reports through LianMaiJoinCallback.
     */
    public final void joinLianMai(String lianmaiUserId, int seat, RequestCallback listener) {
        Intrinsics.checkNotNullParameter(lianmaiUserId, "lianmaiUserId");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Observable observable = LiveApi.Companion.getInstance().voiceLianMai(String.valueOf(LiveRoomManager.Companion.getInstance().getRoomId()), lianmaiUserId, seat);
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                ResultObserverOptions options = new ResultObserverOptions();
                LianMaiJoinCallback callback = new LianMaiJoinCallback(listener, options);
                proxy.subscribe(callback);
            }
        }

    }

    /**
     * The listener is not null-checked here. LianMaiLeaveCallback tests it before each call, so
     * with a null listener the result is simply dropped.
     */
    public final void leaveLianMai(String lianmaiUserId, RequestCallback listener) {
        Intrinsics.checkNotNullParameter(lianmaiUserId, "lianmaiUserId");
        Observable observable = LiveApi.Companion.getInstance().voiceLianMaiDown(String.valueOf(LiveRoomManager.Companion.getInstance().getRoomId()), lianmaiUserId);
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                ResultObserverOptions options = new ResultObserverOptions();
                LianMaiLeaveCallback callback = new LianMaiLeaveCallback(listener, options);
                proxy.subscribe(callback);
            }
        }

    }

    public final void cancelApplyLianMai(String lianmaiUserId, RequestCallback listener) {
        Intrinsics.checkNotNullParameter(lianmaiUserId, "lianmaiUserId");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Observable observable = LiveApi.Companion.getInstance().voiceShangMaiCancel(String.valueOf(LiveRoomManager.Companion.getInstance().getRoomId()), lianmaiUserId);
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                ResultObserverOptions options = new ResultObserverOptions();
                LianMaiCancelCallback callback = new LianMaiCancelCallback(listener, options);
                proxy.subscribe(callback);
            }
        }

    }

    /**
     * Sends only the room id to voiceShangMaiClear, so no user id is taken and only the listener
     * is checked.
     */
    public final void clearApplyLianMai(RequestCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Observable observable = LiveApi.Companion.getInstance().voiceShangMaiClear(String.valueOf(LiveRoomManager.Companion.getInstance().getRoomId()));
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                ResultObserverOptions options = new ResultObserverOptions();
                LianMaiClearCallback callback = new LianMaiClearCallback(listener, options);
                proxy.subscribe(callback);
            }
        }

    }
}
