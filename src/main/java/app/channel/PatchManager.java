/*
 * Asks the Sophix manager to query for and load a new patch, and records certain load results. The
 * status stub is set before queryAndLoadNewPatch so that the status callbacks reach
 * onPatchLoadStatus.
 */
package app.channel;

import android.content.Context;
import android.util.Log;

import app.config.AppContext;
import app.device.Logger;

import com.live.voice_room.main.data.bean.BuglyEntity;
import com.taobao.sophix.SophixManager;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class PatchManager {
    public static final PatchManager INSTANCE = new PatchManager();

    public final void loadPatch() {
        SophixManager.getInstance().setPatchLoadStatusStub(
                (mode, code, info, handlePatchVersion) -> PatchManager.onPatchLoadStatus(mode, code, info, handlePatchVersion)
        ).queryAndLoadNewPatch();
    }

    public static final void onPatchLoadStatus(int mode, int code, String info, int handlePatchVersion) {
        Logger.logTagged("Sophix", Intrinsics.stringPlus("code 2:", code));
        Log.i("Sophix", Intrinsics.stringPlus("code2:", Integer.valueOf(code)));
        // Only codes 9 and 12 are saved, under "patchCode" in the "update_patch" preferences. Each
        // save overwrites the previous code, and apply writes asynchronously. Any other code is
        // only logged.
        if (code == 9 || code == 12) {
            AppContext.Companion.getContext().getSharedPreferences("update_patch", Context.MODE_PRIVATE).edit().putInt("patchCode", code).apply();
        }
        // Code 12 additionally posts a BuglyEntity of type 2 on the default EventBus.
        if (code == 12) {
            EventBus.getDefault().post(new BuglyEntity(2, ""));
        }
    }
}
