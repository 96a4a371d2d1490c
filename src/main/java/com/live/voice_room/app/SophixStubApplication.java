/*
 * Sets up the Sophix patch manager as the app process starts. attachBaseContext calls initSophix,
 * which reads the installed version code and configures the shared SophixManager with it, a fixed
 * tag list and a load-status callback, then initializes it. The callback stores some status codes
 * in SharedPreferences for later reads. The nested stub's annotation names MyApplication as the
 * application class for Sophix.
 */
package com.live.voice_room.app;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;

import java.util.ArrayList;
import java.util.List;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "Sophix";

    @Keep
    @SophixEntry(MyApplication.class)
    public static class RealApplicationStub {

    }

    private void initSophix() {
        // This fallback is sent to Sophix when the package lookup below throws.
        String appVersion = "0.0.0";
        try {
            // getLongVersionCode was added in API 28, so older releases read the int versionCode
            // field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                long versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).getLongVersionCode();
                // The version sent is the numeric version code as text, for example 105 becomes
                // "105", not the version name.
                appVersion = String.valueOf(versionCode);
            } else {
                int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                appVersion = String.valueOf(versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final SophixManager instance = SophixManager.getInstance();
        List<String> tagList = new ArrayList<>();
        tagList.add("cellphone");
        tagList.add("market");
        tagList.add("yyb");
        // initialize comes last, so the manager starts with the version, tags and status callback
        // already in place.
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setTags(tagList)
                .setPatchLoadStatusStub((mode, code, info, handlePatchVersion) -> {
                    Log.i(TAG, "code:" + code);
                    // Only codes 9 and 12 are written, and each write replaces the previous value
                    // under patchCode in the update_patch file, so the file holds the latest of
                    // the two.
                    if (code == 9 || code == 12) {
                        // 保存补丁状态码
                        getSharedPreferences("update_patch", Context.MODE_PRIVATE).edit().putInt("patchCode", code).apply();
                    }
                }).initialize();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs after super.attachBaseContext, because getPackageManager and setContext(this)
        // need the base context to be attached.
        initSophix();
    }
}
