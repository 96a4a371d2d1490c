package com.live.voice_room.bussness.live.features.rank;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import org.junit.Test;

import java.util.Map;

public class LiveRankDialogTest extends LiveTest {

    @Test
    public void theRankShowsWhoSpentInTheRoom() throws Exception {
        loggedIn();
        openRoom("榜单房间");
        JSONObject guest = server.newUser("客人");
        guest.put("diamondBalance", 100);
        long id = guest.getLongValue("id");
        server.box.route("mall/goods/exchange", Map.of("goodsFlag", "koi_bait", "exchangeNum", "1"), id);
        server.box.route("activity/jinli/lottery", Map.of("scene", "1", "lotteryNum", "1", "roomId", room.getString("id")), id);
        LiveNewActivity live = enter();

        tap(live.findViewById(R.id.rankTv));
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor(() -> (dialog[0] = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("LiveRankDialog")) != null
                && dialog[0].getView() != null && texts(dialog[0].requireView()).contains(guest.getString("nickname")));
        // The popularity board of the day: the total, then the second, first and third places.
        assertTrue(texts(dialog[0].requireView()).startsWith(live.getString(R.string.popularity_rank) + "\n"
                + live.getString(R.string.roller_rank) + "\n" + live.getString(R.string.day_rank) + "\n"
                + live.getString(R.string.week_rank) + "\n" + live.getString(R.string.month_rank) + "\n20\n"
                + live.getString(R.string.no_person) + "\n0\n" + guest.getString("nickname") + "\n20\n"));
    }
}
