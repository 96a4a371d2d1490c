package com.live.voice_room.bussness.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.main.view.activity.MainActivity;
import com.live.voice_room.main.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class JPushOpenClickActivityTest extends AppTest {

    @Test
    public void openedNotificationLeadsToTheRoomItNames() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), JPushOpenClickActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"7\",\"n_title\":\"开播提醒\",\"n_content\":\"你关注的主播开播了\","
                        + "\"n_extras\":{\"linkUrl\":\"hihi:enterRoom=88\"}}");
        JPushOpenClickActivity opened = Robolectric.buildActivity(JPushOpenClickActivity.class, push).setup().get();
        assertTrue(opened.isFinishing());
        Intent splash = nextStarted(SplashActivity.class);
        assertEquals("88", splash.getStringExtra("jpush_roomId"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        assertEquals("88", nextStarted(MainActivity.class).getStringExtra("jpush_roomId"));
    }

    @Test
    public void aNotificationWithoutExtrasStillOpensTheApp() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), JPushOpenClickActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"8\",\"n_title\":\"系统通知\",\"n_content\":\"欢迎回来\"}");
        JPushOpenClickActivity opened = Robolectric.buildActivity(JPushOpenClickActivity.class, push).setup().get();
        assertTrue(opened.isFinishing());
        assertNull(nextStarted(SplashActivity.class).getStringExtra("jpush_roomId"));
    }
}
