package com.live.voice_room.bussness.live.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveVoicePresenterTest extends LiveTest {

    /** Runs what the server's notices queued, with a few frames; first through the floating notices shown before. */
    private static void arrive(boolean afterTheShownOnes) {
        for (int step = 0; step < (afterTheShownOnes ? 300 : 1); step++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void give(JSONObject from, JSONObject to, long roomId, int giftId, int quantity) {
        from.put("diamondBalance", 10_000);
        server.gift.route("gift/handsel", Map.of("receiveUserIds", to.getString("id"), "giftId", String.valueOf(giftId),
                "quantity", String.valueOf(quantity), "roomId", String.valueOf(roomId), "sameBatterId", "1"), from.getLong("id"));
    }

    @Test
    public void theRoomShowsLevelUpsANobleOpenedAndTheGrandGiftOfAnotherRoom() throws Exception {
        loggedIn();
        openRoom("热闹的房间");
        LiveNewActivity live = enter();
        // Frames come only as the test moves the clock, so a floating notice stays while it is read.
        ShadowChoreographer.setPaused(true);
        View screen = live.findViewById(R.id.tabMain);
        View floating = live.findViewById(R.id.notifyAnimView);

        // A thousand diamonds of roses lift the giver's wealth and the host's charm a level.
        JSONObject fan = server.newUser("粉丝");
        give(fan, host, room.getLongValue("id"), 1, 100);
        arrive(false);
        assertTrue(texts(floating).contains(live.getString(R.string.wealth_upgrade, fan.getString("nickname"))));
        assertTrue(texts(screen).contains(live.getString(R.string.level_wealth_up, fan.getString("nickname"), "Lv.1")));
        assertTrue(texts(screen).contains(live.getString(R.string.level_charm_up, host.getString("nickname"), "Lv.1")));

        // A user in the room opens a noble with a card from the package.
        JSONObject card = new JSONObject(new java.util.HashMap<>(Map.of("giftId", 9, "giftName", "骑士体验卡", "giftQuantity", 1, "actionType", 3, "nobleType", 2)));
        server.gift.packages.put(fan.getLong("id"), new CopyOnWriteArrayList<>(List.of(card)));
        state().online.add(fan.getLong("id"));
        arrive(true);
        server.gift.route("noble/useNobleExperienceCart", Map.of("giftId", "9"), fan.getLong("id"));
        arrive(false);
        assertTrue(texts(floating).contains(fan.getString("nickname")) && texts(floating).contains(live.getString(R.string.open_success)));

        // A car (5000 diamonds) in another room is broadcast here, not put on this room's screen.
        JSONObject other = server.newRoom(server.newUser("别的主播"), "别的房间");
        JSONObject otherHost = server.users.get(other.getLong("userId"));
        arrive(true);
        give(fan, otherHost, other.getLongValue("id"), 2, 1);
        arrive(false);
        assertTrue(texts(floating).contains(live.getString(R.string.notify_gift_format, fan.getString("nickname"), otherHost.getString("nickname"))));
        assertFalse(texts(screen).contains(otherHost.getString("nickname")));
    }

    @Test
    public void myOwnWealthLevelUpOpensItsDialog() throws Exception {
        JSONObject me = loggedIn();
        openRoom("热闹的房间");
        LiveNewActivity live = enter();
        give(me, host, room.getLongValue("id"), 1, 120);
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("LevelUpDialog2") != null);
        View dialog = ((androidx.fragment.app.DialogFragment) live.getSupportFragmentManager().findFragmentByTag("LevelUpDialog2")).requireView();
        waitFor(() -> texts(dialog).contains(live.getString(R.string.level_up_last, "800")));
    }
}
