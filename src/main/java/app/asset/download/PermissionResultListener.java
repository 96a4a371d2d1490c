/*
 * Turns the outcome of one permission request into an EventBus response event. The event carries a
 * granted flag and the original request's reqCode so the requester can match the answer. A
 * permanent denial also shows a tips dialog offering to open the app settings.
 */
package app.asset.download;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.dialog.tips.TipsDialog;
import com.live.voice_room.event.LivePremissionReqBus;
import com.live.voice_room.event.LivePremissionResBus;

import app.device.SettingsJumper;

import org.greenrobot.eventbus.EventBus;

public final class PermissionResultListener implements HActivity.ActivityPermissionListener {
    /**
     * The request event that started this request; only its reqCode is read, and it is echoed in
     * every response.
     */
    private final LivePremissionReqBus bus;
    /**
     * Used for the dialog's strings, for showing the dialog, and for opening the settings.
     */
    private final HActivity<?> activity;

    public PermissionResultListener(LivePremissionReqBus bus, HActivity<?> activity) {
        this.bus = bus;
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The requestCode argument is ignored. The reqCode from the request event identifies the
        // answer.
        EventBus.getDefault().post(new LivePremissionResBus(true, bus.getReqCode()));
    }

    @Override
    public void onPermissionDenied(int requestCode, boolean permanentlyDenied) {
        // Every denial posts a failure. Only a permanent denial also shows a dialog offering the
        // app settings.
        EventBus.getDefault().post(new LivePremissionResBus(false, bus.getReqCode()));
        if (!permanentlyDenied) {
            return;
        }
        new TipsDialog.Builder()
                .setContent(activity.getString(R.string.request_permission_fail))
                .addButton(activity.getString(R.string.cancel))
                .addButton(activity.getString(R.string.to_setting))
                .show(activity)
                .setCallback(result -> onSettingsDialogResult(activity, result));
    }

    private static void onSettingsDialogResult(HActivity<?> activity, int result) {
        // Any result other than 0 opens the app settings. The failure was already posted.
        if (result != 0) {
            SettingsJumper.openAppSettings(activity);
        }
    }
}
