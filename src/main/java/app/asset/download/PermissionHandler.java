/*
 * Listens on the default EventBus for permission request events. It asks the top activity, when
 * that activity is an HActivity, to request the permissions named in the event.
 * PermissionResultListener turns the outcome into a response event. register checks isRegistered
 * first because EventBus throws when the same subscriber is registered twice.
 */
package app.asset.download;

import android.app.Activity;

import app.activity.ActivityStack;

import com.privador.library.ui.base.HActivity;
import com.live.voice_room.event.LivePremissionReqBus;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class PermissionHandler {
    public static final PermissionHandler INSTANCE = new PermissionHandler();

    public final void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the Android main thread, so the activity's permission
     * request is started from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void reqPermission(LivePremissionReqBus livePermissionReqBus) {
        Intrinsics.checkNotNullParameter(livePermissionReqBus, "livePermissionReqBus");
        Activity topActivity = ActivityStack.Companion.getInstance().getTopActivity();
        HActivity<?> hActivity = topActivity instanceof HActivity ? (HActivity<?>) topActivity : null;
        // When no HActivity is on top, the request is dropped and no response event is posted.
        if (hActivity == null) {
            return;
        }
        // The request code passed here is always 999. The response event carries the request
        // event's own reqCode instead.
        hActivity.requestPermissions(999, livePermissionReqBus.getPermission(), new PermissionResultListener(livePermissionReqBus, hActivity));
    }
}
