package com.live.voice_room.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.Switch;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.live.manager.LiveSettingManager;
import com.live.voice_room.main.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.config.modes.ModeValues;
import app.config.modes.prefs.DebugTypeStore;
import app.device.DateUtil;
import app.device.FileUtils;
import app.user.session.UserSession;

/**
 * Nothing in the app leads to the debug screen (the settings screen hides its debug button before
 * setting its click), so the tests start it by its Intent.
 */
public class DebugActivityTest extends AppTest {

    /** The CDN setting's switch, as the debug settings show it. */
    private static Switch cdnSwitch() throws Exception {
        DebugSettingActivity settings = Robolectric.buildActivity(DebugSettingActivity.class, nextStarted(DebugSettingActivity.class)).setup().visible().get();
        return ((View) findText(settings.getWindow().getDecorView(), "使用CDN推拉流").getParent()).findViewById(R.id.switchView);
    }

    @Test
    public void theOnlineEnvironmentAndTheSettingsAreKeptForTheNextStart() throws Exception {
        loggedIn();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().visible().get();
        assertTrue(texts(debug.findViewById(R.id.ipEditBar)).contains(debug.getString(R.string.debug_ip)));
        // The dev environment is the one in use until another is chosen.
        assertFalse(debug.findViewById(R.id.devEnvButton).isEnabled());
        tap(debug.findViewById(R.id.onlineEnvButton));
        assertEquals("正在切换线上环境，稍后将重启应用！", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        // A second later the choice is kept and the app starts again from its launcher, in a new process.
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(ModeValues.SECONDARY_MODE, DebugTypeStore.INSTANCE.getDebugType());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());

        DebugActivity next = Robolectric.buildActivity(DebugActivity.class).setup().visible().get();
        assertTrue(next.findViewById(R.id.devEnvButton).isEnabled());
        assertFalse(next.findViewById(R.id.onlineEnvButton).isEnabled());
        tap(next.findViewById(R.id.debugBar));
        tap(cdnSwitch());
        assertTrue(LiveSettingManager.getInstance().isLiveCdnEnable());
        tap(next.findViewById(R.id.debugBar));
        assertTrue(cdnSwitch().isChecked());
    }

    @Test
    public void todaysLogIsSharedAsAContentAddressWithReadPermission() throws Exception {
        // This process's own files folder, not one that an earlier test left in the static.
        FileUtils.cacheBasePath = "";
        UserSession.INSTANCE.setDeviceId(null);
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().visible().get();
        File log = new File(FileUtils.getStorageRootPath() + "/vLog/Sys/androidsyslog"
                + DateUtil.getYMD(System.currentTimeMillis()).replace("-", "") + UserSession.INSTANCE.getDeviceId() + ".log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), new byte[16]);
        tap(debug.findViewById(R.id.shareLogBar));
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(log.getName(), stream.getLastPathSegment());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theBusinessTestsAskAVisitorToLogIn() throws Exception {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().visible().get();
        tap(debug.findViewById(R.id.businessDebugBar));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录"));
        assertNull(shadowOf(debug).getNextStartedActivity());
    }
}
