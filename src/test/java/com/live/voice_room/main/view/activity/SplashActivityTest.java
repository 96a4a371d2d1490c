package com.live.voice_room.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.app.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.user.session.UserSession;

public class SplashActivityTest extends AppTest {

    private SplashActivity startSplash() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Agrees to the terms with the storage permission granted, so the login check runs next. */
    private SplashActivity agreeAndStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity activity = startSplash();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        return activity;
    }

    @Test
    public void firstStartShowsPrivacyConsent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        SplashActivity activity = startSplash();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        String text = ((TextView) consent.findViewById(R.id.tv_private_content)).getText().toString();
        assertTrue(text.contains(activity.getString(R.string.str_user_protocol)));
        assertTrue(text.contains(activity.getString(R.string.private_protocol)));
    }

    @Test
    public void refusingConsentShowsExitNoticeAndFinishes() {
        SplashActivity activity = startSplash();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.tv_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(consent.isShowing());
        assertEquals(activity.getString(R.string.must_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newInstallLogsInAsVisitorAndOpensMain() throws Exception {
        agreeAndStart();
        nextStarted(MainActivity.class);
        JSONObject visitor = server.users.get(UserSession.getUserId());
        assertEquals(visitor.getString("imPassword"), UserSession.INSTANCE.getImPassword());
        assertFalse(UserSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void storedSessionPassesTokenCheckAndOpensMain() throws Exception {
        JSONObject user = loggedIn();
        user.put("diamondBalance", 30);
        agreeAndStart();
        nextStarted(MainActivity.class);
        assertTrue(UserSession.INSTANCE.isLoggedIn());
        assertEquals(user.getLongValue("id"), UserSession.getUserId());
        assertEquals(30, UserSession.INSTANCE.getDiamondBalance());
    }

    @Test
    public void sessionUnknownToServerIsClearedAndLogsInAgain() throws Exception {
        JSONObject user = loggedIn();
        server.tokens.values().remove(user.getLongValue("id"));
        agreeAndStart();
        nextStarted(MainActivity.class);
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        assertNotEquals(user.getLongValue("id"), UserSession.getUserId());
        assertTrue(server.users.containsKey(UserSession.getUserId()));
    }

    @Test
    public void bannedAccountIsNoticedAndLoggedOut() throws Exception {
        JSONObject user = loggedIn();
        server.banned.add(user.getLongValue("id"));
        SplashActivity activity = agreeAndStart();
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.str_device_banned)));
        // The session is cleared twice, by the logout and by the failed token check, which logs
        // in again as a visitor; which of the two lands last varies.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        assertNotEquals(user.getLongValue("id"), UserSession.getUserId());
    }

    @Test
    public void deniedPermissionOffersToAskAgain() throws Exception {
        int users = server.users.size();
        SplashActivity activity = startSplash();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        activity.onRequestPermissionsResult(999, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.contains(activity.getString(R.string.request_permission_fail)));
        assertEquals(users, server.users.size());
    }
}
