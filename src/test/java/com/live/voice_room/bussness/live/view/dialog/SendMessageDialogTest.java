package com.live.voice_room.bussness.live.view.dialog;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SendMessageDialogTest extends LiveTest {

    @Test
    public void aUserMutedInTheRoomIsToldSoAndNothingIsSent() throws Exception {
        JSONObject me = loggedIn();
        openRoom("聊天房间");
        LiveNewActivity live = enter();
        asUser(host, "room/join/mute", "userId", me.getString("id"));
        tap(live.findViewById(R.id.iv_say));
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.messageEt)).setText("大家好");
        tap(input.findViewById(R.id.sendTv));
        waitFor(() -> live.getString(R.string.mute_message).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(live.findViewById(R.id.tabMain)).contains("大家好"));
    }

    @Test
    public void theAtButtonListsTheRoomsPeopleAndThePickedNameGoesOut() throws Exception {
        loggedIn();
        openRoom("聊天房间");
        JSONObject guest = server.newUser("路人");
        asUser(guest, "room/enter");
        asUser(host, "room/enter");
        LiveNewActivity live = enter();
        tap(live.findViewById(R.id.iv_say));
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(input.findViewById(R.id.atIv));
        View people = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> texts(people).contains(guest.getString("nickname")) && texts(people).contains(host.getString("nickname")));
        tap(clickable(findText(people, guest.getString("nickname"))));
        ((EditText) input.findViewById(R.id.messageEt)).append("你好");
        tap(input.findViewById(R.id.sendTv));
        waitFor(() -> texts(live.findViewById(R.id.tabMain)).contains("@" + guest.getString("nickname")));
    }
}
