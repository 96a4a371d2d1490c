package com.live.voice_room.bussness.live.features.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean;
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.main.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import apiserver.LoveRoutes;

/** The love game of a marry room: its host leads the stages, the seated guests choose. */
public class LoveGameTest extends LiveTest {
    private JSONObject he;
    private JSONObject she;

    /** A marry room with two guests seated on seats 1 and 2. */
    private void marryRoom(JSONObject first) {
        room.put("roomTag", LoveRoutes.MARRY_TAG);
        he = first;
        she = server.newUser("女嘉宾");
        she.put("sex", 2);
        asUser(host, "lianmai/apply", "lianmaiUserId", he.getString("id"), "seatNum", "1");
        asUser(host, "lianmai/apply", "lianmaiUserId", she.getString("id"), "seatNum", "2");
    }

    /** What a user asks of the love game's paths, as that user. */
    private JSONObject asLover(JSONObject user, String path, String... params) {
        return asUser(server.love, user, path, params);
    }

    private int stage() {
        return server.love.stages.getOrDefault(room.getLongValue("id"), 0);
    }

    private void nextStage(View linker, int stage) throws InterruptedException {
        tap(linker.findViewById(R.id.controlBtn));
        waitFor(() -> stage() == stage);
    }

    @Test
    public void theHostLeadsTheStagesPublishesThePairAndTheResultShows() throws Exception {
        host = loggedIn();
        room = server.newRoom(host, "心动房间");
        marryRoom(server.newUser("男嘉宾"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveNewActivity live = enter();
        View linker = live.findViewById(R.id.linkerView);
        waitFor(() -> texts(linker.findViewById(R.id.seat2ItemView)).contains(she.getString("nickname")));

        nextStage(linker, 1);
        waitFor(() -> texts(linker).contains(live.getString(R.string.activity_process_1)));
        nextStage(linker, 2);
        asLover(he, "lianmai/heartbeat/opt/user", "optUserId", she.getString("id"));
        asLover(she, "lianmai/heartbeat/opt/user", "optUserId", he.getString("id"));
        // The host's screen polls the guests' choices.
        waitFor(() -> texts(linker).contains("1" + live.getString(R.string.selected1) + "2")
                && texts(linker).contains("2" + live.getString(R.string.selected1) + "1"));

        nextStage(linker, 3);
        // The host's screen has taken the new stage once the seats offer publishing.
        waitFor(() -> linker.findViewById(R.id.seat2ItemView).findViewById(R.id.live_voice_linker_item_select_choose).isShown());
        tap(linker.findViewById(R.id.seat1ItemView).findViewById(R.id.live_voice_linker_item_select_choose));
        tap(linker.findViewById(R.id.seat2ItemView).findViewById(R.id.live_voice_linker_item_select_choose));
        // Published on the server, and on the host's screen, which only then moves on.
        waitFor(() -> server.love.pairs.containsKey(room.getLongValue("id"))
                && LiveVoiceMarryManager.getInstance().getAllLinkerAndMvpList().stream().allMatch(VoiceLianmaiBean::isPublish));
        assertEquals(she.getLong("id"), server.love.pairs.get(room.getLongValue("id")).get(0).getLong("puUserId"));

        nextStage(linker, 4);
        View result = linker.findViewById(R.id.marryResultView);
        waitFor(() -> result.isShown() && texts(result.findViewById(R.id.successRv)).contains(he.getString("nickname").substring(0, 2)));
        assertFalse(linker.findViewById(R.id.failureLayout).isShown());

        tap(result.findViewById(R.id.stopBtn));
        waitFor(() -> state().seats.isEmpty() && !result.isShown());
        assertEquals(0, stage());
    }

    @Test
    public void aSeatedGuestMovesToAnEmptySeatBeforeTheGame() throws Exception {
        JSONObject me = loggedIn();
        openRoom("心动房间");
        marryRoom(me);
        LiveNewActivity live = enter();
        View linker = live.findViewById(R.id.linkerView);
        waitFor(() -> texts(linker.findViewById(R.id.seat1ItemView)).contains(me.getString("nickname")));

        tap(linker.findViewById(R.id.seat3ItemView).findViewById(R.id.live_voice_linker_item_none));
        waitFor(() -> texts(linker.findViewById(R.id.seat3ItemView)).contains(me.getString("nickname")));
        assertEquals(me.getLongValue("id"), state().seats.get(3).getLongValue("userId"));
        assertFalse(state().seats.containsKey(1));
    }

    @Test
    public void aGuestChoosesAPartnerWhileChoosingAndMayNotMoveSeats() throws Exception {
        JSONObject me = loggedIn();
        openRoom("心动房间");
        marryRoom(me);
        asLover(host, "lianmai/heartbeat/process/update", "processMark", "1");
        asLover(host, "lianmai/heartbeat/process/update", "processMark", "2");
        LiveNewActivity live = enter();
        View partner = live.findViewById(R.id.linkerView).findViewById(R.id.seat2ItemView);
        waitFor(() -> texts(partner).contains(live.getString(R.string.select_ta)));

        tap(partner.findViewById(R.id.live_voice_linker_item_select_choose));
        waitFor(() -> texts(partner).contains(live.getString(R.string.selected3)));
        assertEquals(2, state().seats.get(1).getIntValue("optSeatNum"));

        tap(live.findViewById(R.id.linkerView).findViewById(R.id.seat3ItemView).findViewById(R.id.live_voice_linker_item_none));
        waitFor(() -> live.getString(R.string.not_replace_seat).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(state().seats.containsKey(1));
    }
}
