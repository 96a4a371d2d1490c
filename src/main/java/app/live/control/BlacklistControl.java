/*
 * Adds users to or removes them from the blacklist of the live room that LiveRoomManager reports
 * as current. Each method asks LiveApi for a request Observable with that room id and the uid. It
 * ties the Observable to a lifecycle through autoDispose, then subscribes a callback that turns
 * the HTTP result into RequestCallback onSuccess or onError calls.
 */
package app.live.control;

import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.rtc.events.RequestCallback;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Observable;

public final class BlacklistControl {
    /**
     * Stateless singleton; the room id is read anew on each call, so requests always target
     * whichever room is current at that moment.
     */
    public static final BlacklistControl instance = new BlacklistControl();

    private BlacklistControl() {
    }

    public final void addToBlacklist(long uid, RequestCallback listener) {
        Observable observable = LiveApi.Companion.getInstance().blackListAdd(LiveRoomManager.Companion.getInstance().getRoomId(), uid);
        // If the API returns no Observable, or the converter returns no proxy, the method returns
        // without calling the listener, so callers get no error in that case.
        if (observable != null) {
            // The AutoDispose converter can dispose the subscription when its scope ends, and then
            // the listener receives no result at all.
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                ResultObserver.ResultObserverOptions options = new ResultObserver.ResultObserverOptions();
                BlacklistAddCallback callback = new BlacklistAddCallback(listener, options);
                proxy.subscribe(callback);
            }
        }

    }

    /**
     * Mirrors addToBlacklist but calls blackListRemove and reports through
     * BlacklistRemoveCallback, with the same silent return when the Observable or proxy is null.
     */
    public final void removeFromBlacklist(long uid, RequestCallback listener) {
        Observable observable = LiveApi.Companion.getInstance().blackListRemove(LiveRoomManager.Companion.getInstance().getRoomId(), uid);
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                ResultObserver.ResultObserverOptions options = new ResultObserver.ResultObserverOptions();
                BlacklistRemoveCallback callback = new BlacklistRemoveCallback(listener, options);
                proxy.subscribe(callback);
            }
        }

    }
}
