/*
 * Grants or revokes room control for a user in the live room that LiveRoomManager reports as
 * current. Both methods get a request Observable from LiveApi, bind it to a lifecycle with
 * autoDispose and subscribe a callback that turns the HTTP outcome into RequestCallback onSuccess
 * or onError.
 */
package app.live.control;

import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.rtc.events.RequestCallback;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Observable;

public final class RoomControl {
    public static final RoomControl instance = new RoomControl();

    private RoomControl() {
    }

    /**
     * The room id is read when the method is called, so changing rooms between calls changes which
     * room a later request targets.
     */
    public final void addControl(long uid, RequestCallback listener) {
        Observable observable = LiveApi.Companion.getInstance().controlAdd(LiveRoomManager.Companion.getInstance().getRoomId(), uid);
        // When the API returns no Observable, or the converter returns no proxy, nothing is sent
        // and the listener is never called back.
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                ResultObserver.ResultObserverOptions options = new ResultObserver.ResultObserverOptions();
                ControlAddCallback callback = new ControlAddCallback(listener, options);
                // The subscription can be disposed with its lifecycle scope before a response
                // arrives, in which case the listener gets no result.
                proxy.subscribe(callback);
            }
        }

    }

    /**
     * Same flow as addControl, but calls controlRemove and reports through ControlRemoveCallback.
     */
    public final void removeControl(long uid, RequestCallback listener) {
        Observable observable = LiveApi.Companion.getInstance().controlRemove(LiveRoomManager.Companion.getInstance().getRoomId(), uid);
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                ResultObserver.ResultObserverOptions options = new ResultObserver.ResultObserverOptions();
                ControlRemoveCallback callback = new ControlRemoveCallback(listener, options);
                proxy.subscribe(callback);
            }
        }

    }
}
