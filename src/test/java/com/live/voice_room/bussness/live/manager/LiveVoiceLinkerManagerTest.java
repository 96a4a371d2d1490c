package com.live.voice_room.bussness.live.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveEngine;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.main.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

public class LiveVoiceLinkerManagerTest extends LiveTest {
    private JSONObject me;

    @Before
    public void aUserWhoMaySpeak() {
        me = loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private boolean queued() {
        return state().queue.stream().anyMatch(entry -> entry.getLongValue("userId") == me.getLongValue("id"));
    }

    private JSONObject mySeat() {
        return state().seats.values().stream().filter(seat -> seat.getLongValue("userId") == me.getLongValue("id"))
                .findFirst().orElse(null);
    }

    private static RtcEngine rtc() {
        return LiveEngine.Companion.getInstance().getRtcEngine();
    }

    @Test
    public void aViewerAsksForASeat() throws Exception {
        openRoom("连麦房间");
        LiveNewActivity live = enter();
        tap(live.findViewById(R.id.lianMaiButton));
        // Queued on the server, and waiting on the user's screen once the answer is read.
        waitFor(() -> queued() && LiveVoiceLinkerManager.getInstance().getLinkerState() == 1);
    }

    @Test
    public void anAcceptedUserTakesTheSeatSpeaksMutesAndLeavesIt() throws Exception {
        openRoom("连麦房间");
        asUser(me, "lianmai/voice/apply", "lianmaiUserId", me.getString("id"));
        asUser(host, "lianmai/voice/accept/connect", "lianmaiUserId", me.getString("id"));
        LiveNewActivity live = enter();
        View seat = live.findViewById(R.id.linkerView).findViewById(R.id.seat1ItemView);
        waitFor(() -> LiveVoiceLinkerManager.getInstance().getLinkerState() == 3 && texts(seat).contains(me.getString("nickname")));
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, rtc().getClientRole());

        tap(live.findViewById(R.id.audienceMicroBtn));
        waitFor(() -> mySeat().getIntValue("controlLianmai") == 0 && rtc().isLocalAudioMuted());

        tap(live.findViewById(R.id.lianMaiButton));
        waitFor(() -> mySeat() == null);
    }

    @Test
    public void theHostSeatsOrRemovesFromTheQueueAndMutesAndSendsDownASeatedUser() throws Exception {
        host = me;
        room = server.newRoom(me, "我的房间");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JSONObject first = server.newUser("甲");
        JSONObject second = server.newUser("乙");
        JSONObject seated = server.newUser("丙");
        asUser(first, "lianmai/voice/apply", "lianmaiUserId", first.getString("id"));
        asUser(second, "lianmai/voice/apply", "lianmaiUserId", second.getString("id"));
        asUser(me, "lianmai/apply", "lianmaiUserId", seated.getString("id"), "seatNum", "2");
        LiveNewActivity live = enter();

        tap(live.findViewById(R.id.lianMaiButton));
        View queue = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> texts(queue).contains(first.getString("nickname")) && texts(queue).contains(second.getString("nickname")));
        tap(row(queue, first).findViewById(R.id.rightBtn));
        waitFor(() -> state().seats.values().stream().anyMatch(seat -> seat.getLongValue("userId") == first.getLongValue("id")));
        tap(row(queue, second).findViewById(R.id.leftBtn));
        waitFor(() -> state().queue.isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        View seat = live.findViewById(R.id.linkerView).findViewById(R.id.seat2ItemView);
        tap(seat.findViewById(R.id.userHeaderImg));
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                live.getString(R.string.mute_micro)) != null);
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), live.getString(R.string.mute_micro)));
        waitFor(() -> state().seats.get(2).getIntValue("controlLianmai") == 0);
        tap(seat.findViewById(R.id.userHeaderImg));
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                live.getString(R.string.down_linker)) != null);
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), live.getString(R.string.down_linker)));
        waitFor(() -> !state().seats.containsKey(2));
    }

    /** The queue row that shows the user. */
    private static View row(View queue, JSONObject user) {
        View row = findText(queue, user.getString("nickname"));
        while (row.findViewById(R.id.rightBtn) == null) row = (View) row.getParent();
        return row;
    }
}
