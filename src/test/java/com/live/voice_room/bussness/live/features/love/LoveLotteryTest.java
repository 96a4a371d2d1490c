package com.live.voice_room.bussness.live.features.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import apiserver.BoxRoutes;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class LoveLotteryTest extends LiveTest {

    @After
    public void takeTheBannerDown() {
        server.main.banners.clear();
    }

    /** The first view under the root that takes taps. */
    @Test
    public void theRoomsBannerOpensTheLotteryWhereTenConfessionsWinTheGift() throws Exception {
        JSONObject me = loggedIn();
        server.box.setCoins(me.getLong("id"), BoxRoutes.LOVE_CARDS, 24);
        JSONObject banner = new JSONObject();
        banner.put("coverUrl", "");
        banner.put("linkUrl", "hihi:adLove");
        banner.put("transferType", 3);
        server.main.banners.put(8, List.of(banner));
        openRoom("告白房间");
        LiveNewActivity live = enter();
        View[] item = new View[1];
        waitFor(() -> (item[0] = clickableIn(live.findViewById(R.id.banner))) != null && item[0].isShown());
        tap(item[0]);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.loveMainView) != null);
        View lottery = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> texts(lottery).contains(live.getString(R.string.curr_love_coin, "24")) && texts(lottery).contains("玫瑰花束"));

        tap(lottery.findViewById(R.id.btnGiftList));
        assertTrue(texts(lottery.findViewById(R.id.lovePlayDetailView)).contains("10%"));
        tap(lottery.findViewById(R.id.playCloseImg));
        tap(lottery.findViewById(R.id.count10Btn));
        tap(lottery.findViewById(R.id.iv_first_send));
        waitFor(() -> ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.resultTv) != null);
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> texts(result).contains("恭喜获得玫瑰花束×1，价值520钻石"));
        assertEquals(4, server.box.coins(me.getLong("id"), BoxRoutes.LOVE_CARDS));
        assertEquals("玫瑰花束", server.gift.packages.get(me.getLong("id")).get(0).getString("giftName"));
        String line = live.getString(R.string.common_love_win_format, me.getString("nickname"), "玫瑰花束", 1);
        waitFor(() -> texts(live.findViewById(R.id.tabMain)).contains(line));

        tap(result.findViewById(R.id.closeImg));
        tap(lottery.findViewById(R.id.btnRules));
        waitFor(() -> texts(lottery.findViewById(R.id.loveWinRecordView)).contains("玫瑰花束"));

        tap(lottery.findViewById(R.id.iv_first_send));
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(live.getString(R.string.str_love_card_not_hint)));
        assertEquals(4, server.box.coins(me.getLong("id"), BoxRoutes.LOVE_CARDS));
    }
}
