package com.live.voice_room.bussness.live.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.widget.voice.LiveVoiceLinkerItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LiveNewActivityTest extends LiveTest {

    private static String seat(View seats, int id) {
        return texts(seats.findViewById(id));
    }

    @Test
    public void enteringShowsTheRoomAndLeavingQuitsIt() throws Exception {
        JSONObject me = loggedIn();
        openRoom("深夜电台");
        JSONObject seated = server.newUser("麦上");
        asUser(host, "lianmai/apply", "lianmaiUserId", seated.getString("id"), "seatNum", "3");
        state().online.add(host.getLong("id"));

        LiveNewActivity live = enter();
        assertEquals("在线2人", ((TextView) live.findViewById(R.id.peopleTotalTv)).getText().toString());
        View seats = live.findViewById(R.id.linkerView);
        assertTrue(seat(seats, R.id.anchorItemView).contains(host.getString("nickname")));
        assertTrue(seat(seats, R.id.seat3ItemView).contains(seated.getString("nickname")));
        assertTrue(seat(seats, R.id.seat1ItemView).contains("1号麦"));
        waitFor(() -> texts(live.findViewById(R.id.tabMain)).contains(live.getString(R.string.welcome_live_voice_room)));

        tap(live.findViewById(R.id.closeBtn));
        // Leaving clears the room session at once; the server hears of it on its way.
        assertNull(LiveRoomManager.getInstance().getRoomInfo());
        assertTrue(live.isFinishing());
        waitFor(() -> !state().online.contains(me.getLong("id")));
    }

    @Test
    public void aSecondEmojiOnASeatStaysForItsOwnTwoSeconds() throws Exception {
        loggedIn();
        openRoom("表情房间");
        LiveVoiceLinkerItemView seat = enter().findViewById(R.id.seat3ItemView);
        View image = seat.findViewById(R.id.animImageView);
        seat.showEmojiPng(server.baseUrl() + "himg/emoji/smile.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        seat.showEmojiPng(server.baseUrl() + "himg/emoji/laugh.png");
        // The first emoji's two seconds are over; the second's are not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, image.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, image.getVisibility());
    }

    @Test
    public void aViewerIsGreetedWithTheHostsWelcomeWords() throws Exception {
        loggedIn();
        openRoom("欢迎房间");
        state().welcomeWords = "欢迎来玩";
        state().welcomeStatus = 1;
        LiveNewActivity live = enter();
        waitFor(() -> texts(live.findViewById(R.id.tabMain)).contains("欢迎来玩"));
    }

    @Test
    public void aPasswordRoomAsksForItAndRefusesAWrongOne() throws Exception {
        loggedIn();
        openRoom("密码房间");
        state().password = "1234";
        tapRoom();
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor(() -> (dialog[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PsdRoomDialog")) != null);
        View card = dialog[0].requireView();
        ((EditText) card.findViewById(R.id.edit_psd)).setText("9999");
        tap(card.findViewById(R.id.tv_sure));
        waitFor(() -> card.findViewById(R.id.tv_error_tip).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ((EditText) card.findViewById(R.id.edit_psd)).setText("1234");
        tap(card.findViewById(R.id.tv_sure));
        nextStarted(LiveNewActivity.class);
        assertEquals(room.getLongValue("id"), LiveRoomManager.getInstance().getRoomId());
        assertFalse(dialog[0].isAdded());
    }

    @Test
    public void thePublicScreenShowsSentMessagesAndOtherUsersMessages() throws Exception {
        loggedIn();
        openRoom("聊天房间");
        LiveNewActivity live = enter();
        tap(live.findViewById(R.id.iv_say));
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.messageEt)).setText("大家好");
        tap(input.findViewById(R.id.sendTv));
        waitFor(() -> texts(live.findViewById(R.id.tabMain)).contains("大家好"));

        JSONObject other = server.newUser("路人");
        says(other, "晚上好", live);

        // A long press on that message starts a reply that mentions its sender.
        findText(live.findViewById(R.id.tabMain), text -> text.contains("晚上好")).performLongClick();
        View reply = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) reply.findViewById(R.id.messageEt)).append("你好");
        tap(reply.findViewById(R.id.sendTv));
        waitFor(() -> texts(live.findViewById(R.id.tabMain)).contains("@" + other.getString("nickname")));
    }
}
