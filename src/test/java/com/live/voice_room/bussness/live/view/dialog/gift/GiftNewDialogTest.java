package com.live.voice_room.bussness.live.view.dialog.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import org.junit.Test;

import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GiftNewDialogTest extends LiveTest {

    /** The gift panel that the room's gift button opens. */
    private static View panel(LiveNewActivity live) throws Exception {
        tap(live.findViewById(R.id.giftBtn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("玫瑰"));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void tenGiftsToTheHostAndASeatedUserArePaidAndShowInTheRoom() throws Exception {
        JSONObject me = loggedIn();
        me.put("diamondBalance", 300);
        openRoom("送礼房间");
        JSONObject seated = server.newUser("麦上");
        asUser(host, "lianmai/apply", "lianmaiUserId", seated.getString("id"), "seatNum", "3");
        LiveNewActivity live = enter();
        View panel = panel(live);
        row(panel.findViewById(R.id.rvMicUser), "3").performClick();
        tap(panel.findViewById(R.id.tvGiftNumber));
        row(panel.findViewById(R.id.rvGiftNumber), "10").performClick();
        tap(panel.findViewById(R.id.tvSendGift));

        waitFor(() -> texts(panel.findViewById(R.id.tvDiamond)).contains("100"));
        assertEquals(100, me.getIntValue("diamondBalance"));
        assertEquals(100, seated.getIntValue("charmNum"));
        String screen = texts(live.findViewById(R.id.tabMain));
        assertTrue(screen.contains(host.getString("nickname") + " 玫瑰") && screen.contains(seated.getString("nickname") + " 玫瑰"));
        assertTrue(texts(live.findViewById(R.id.ll_gifts)).contains("送出玫瑰"));
    }

    private static JSONObject item(int giftId, String name, int quantity, int actionType) {
        JSONObject item = new JSONObject();
        item.put("giftId", giftId);
        item.put("giftName", name);
        item.put("giftQuantity", quantity);
        item.put("actionType", actionType);
        return item;
    }

    @Test
    public void thePackageGivesItsGiftsAndUsesItsNobleCard() throws Exception {
        JSONObject me = loggedIn();
        JSONObject card = item(9, "骑士体验卡", 1, 3);
        card.put("nobleType", 2);
        server.gift.packages.put(me.getLong("id"), new java.util.concurrent.CopyOnWriteArrayList<>(List.of(item(3, "棒棒糖", 2, 0), card)));
        openRoom("送礼房间");
        LiveNewActivity live = enter();
        View panel = panel(live);
        tap(findText(panel, live.getString(R.string.package_in_gift)));
        waitFor(() -> texts(panel).contains("棒棒糖"));
        tap(panel.findViewById(R.id.tvSendGift));
        waitFor(() -> texts(live.findViewById(R.id.tabMain)).contains(host.getString("nickname") + " 棒棒糖"));
        assertEquals(1, server.gift.packages.get(me.getLong("id")).get(0).getIntValue("giftQuantity"));

        row(panel, "骑士体验卡").performClick();
        tap(panel.findViewById(R.id.tvSendGift));
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("UseNobleCardDialog") != null);
        assertEquals(2, me.getIntValue("nobleType"));
        assertFalse(texts(panel).contains("骑士体验卡"));
    }

    @Test
    public void aPackageGiftToThreeReceiversTakesOneForEachAsTheServerDoes() throws Exception {
        JSONObject me = loggedIn();
        server.gift.packages.put(me.getLong("id"), new java.util.concurrent.CopyOnWriteArrayList<>(List.of(item(4, "小熊", 5, 0))));
        openRoom("送礼房间");
        for (String seat : new String[] {"3", "5"}) {
            asUser(host, "lianmai/apply", "lianmaiUserId", server.newUser("麦上").getString("id"), "seatNum", seat);
        }
        LiveNewActivity live = enter();
        View panel = panel(live);
        row(panel.findViewById(R.id.rvMicUser), "3").performClick();
        row(panel.findViewById(R.id.rvMicUser), "5").performClick();
        tap(findText(panel, live.getString(R.string.package_in_gift)));
        waitFor(() -> texts(panel).contains("小熊"));
        tap(panel.findViewById(R.id.tvSendGift));
        waitFor(() -> server.gift.packages.get(me.getLong("id")).get(0).getIntValue("giftQuantity") == 2);
        waitFor(() -> "2".contentEquals(((android.widget.TextView) row(panel, "小熊").findViewById(R.id.tv_number_item)).getText()));
    }

    @Test
    public void tooSmallABalanceIsRefused() throws Exception {
        loggedIn();
        openRoom("送礼房间");
        LiveNewActivity live = enter();
        tap(panel(live).findViewById(R.id.tvSendGift));
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.getIntValue("charmNum") == 0);
    }
}
