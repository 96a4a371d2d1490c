/*
 * Issues mic-seat requests through LiveApi for the current room: applying for a seat, requesting a
 * mic, and taking an audience member down. Each method builds an Observable using the room id from
 * LiveRoomManager as a string and binds it with RxLifecycleUtils.autoDispose. It then subscribes a
 * ResultObserver subclass with default options that maps the HTTP result onto the RequestCallback.
 * If LiveApi returns null or the binding yields null, nothing is subscribed and the callback is
 * never called.
 */
package app.live.control;

import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.rtc.events.RequestCallback;
import app.lifecycle.RxLifecycleUtils;
import app.network.http.ResultObserver;
import io.reactivex.Observable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LianMaiRequest {

    private LianMaiRequest() {
    }

    public static final LianMaiRequest INSTANCE = new LianMaiRequest();

    /**
     * type and micIndex go to the API unchanged; userId is sent as a string.
     */
    public final void shangMaiApply(int type, int micIndex, long userId, @NotNull RequestCallback listener) {
        Observable requ = LiveApi.Companion.getInstance().shangMaiApply(type,
                String.valueOf(LiveRoomManager.Companion.getInstance().getRoomId()),
                String.valueOf(userId),
                micIndex);
        if (requ != null){
            // Binds the subscription to the lifecycle scope that RxLifecycleUtils supplies, so
            // AutoDispose disposes it when that scope ends.
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) requ.as(RxLifecycleUtils.autoDispose());
            if (proxy != null){
                ResultObserver.ResultObserverOptions options = new ResultObserver.ResultObserverOptions();
                proxy.subscribe(new ShangMaiApplyCallback(listener, options));
            }
        }
    }

    /**
     * Unlike shangMaiApply, userId is passed here as a long rather than a string.
     */
    public final void requestMic(long userId, int micIndex, @NotNull RequestCallback listener) {
        Observable requ = LiveApi.Companion.getInstance().lianMaiMicro(
                String.valueOf(LiveRoomManager.Companion.getInstance().getRoomId()),
                userId,micIndex);
        if (requ != null){
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) requ.as(RxLifecycleUtils.autoDispose());
            if (proxy != null){
                ResultObserver.ResultObserverOptions options = new ResultObserver.ResultObserverOptions();
                proxy.subscribe(new MicRequestCallback(listener, options));
            }
        }
    }

    /**
     * Only this method accepts a null callback; AudienceDownCallback checks for it before use.
     */
    public final void audienceDown(@NotNull String lianmaiUserId, int micIndex, @Nullable RequestCallback callback) {
        Observable requ = LiveApi.Companion.getInstance().lianMaiAudienceDown(
                String.valueOf(LiveRoomManager.Companion.getInstance().getRoomId()),
                lianmaiUserId, micIndex);
        if (requ != null){
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) requ.as(RxLifecycleUtils.autoDispose());
            if (proxy != null){
                ResultObserver.ResultObserverOptions options = new ResultObserver.ResultObserverOptions();
                proxy.subscribe(new AudienceDownCallback(callback, options));
            }
        }
    }
}
