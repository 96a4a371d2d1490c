package com.live.voice_room.bussness.live.features.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.features.packet.dialog.PacketRechargeTipDialog;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

public class RedPacketTest extends LiveTest {
    private LiveNewActivity live;

    /** What a user asks of the server's red packet paths, as that user. */
    private JSONObject packets(JSONObject user, String path, String... params) {
        return asUser(server.joke, user, path, params);
    }

    private static View popup() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The gift panel's red packet page, a diamond packet of 100 for the host, sent. */
    private void sendHostADiamondPacket() {
        tap(live.findViewById(R.id.giftBtn));
        View gifts = popup();
        tap(findText(gifts, live.getString(R.string.red_packet)));
        tap(findText(gifts, live.getString(R.string.diamond_packet)));
        tap(clickable(findText(gifts, "+100")));
        tap(gifts.findViewById(R.id.tv_send));
    }

    @Test
    public void aGuestSendsTheHostADiamondPacketAndGrabsOneTheHostSendsBack() throws Exception {
        JSONObject me = loggedIn();
        me.put("diamondBalance", 1000);
        openRoom("红包房间");
        live = enter();
        sendHostADiamondPacket();
        waitFor(() -> me.getLongValue("diamondBalance") == 895);
        View screen = live.findViewById(R.id.tabMain);
        waitFor(() -> texts(screen).contains(me.getString("nickname") + "给" + host.getString("nickname") + "发了一个钻石红包"));
        packets(host, "redPacket/open/one");
        assertEquals(100, host.getLongValue("diamondBalance"));

        host.put("diamondBalance", 500);
        packets(host, "redPacket/handsel", "receiveUserId", me.getString("id"), "type", "2", "diamondTotal", "200");
        View wheel = live.findViewById(R.id.packetWheelView);
        waitFor(() -> wheel.isShown() && "1".contentEquals(((android.widget.TextView) wheel.findViewById(R.id.packetCountText)).getText()));
        tap(clickable(wheel.findViewById(R.id.img)));
        waitFor(() -> texts(popup()).contains("200"));
        assertTrue(texts(popup()).contains(live.getString(R.string.accept_diamond_packet_tip, host.getString("nickname").substring(0, 4) + "...")));
        assertEquals(1095, me.getLongValue("diamondBalance"));
        tap(popup().findViewById(R.id.acceptOneTv));
        waitFor(() -> !wheel.isShown());
    }

    @Test
    public void aGiftPacketTakesItsGiftsFromThePackageAndGivesThemToTheOneWhoOpensIt() throws Exception {
        JSONObject me = loggedIn();
        me.put("diamondBalance", 100);
        JSONObject candy = new JSONObject(new HashMap<>(Map.of("giftId", 3, "giftName", "棒棒糖", "giftQuantity", 3, "diamondNum", 100)));
        server.gift.packages.put(me.getLong("id"), new java.util.concurrent.CopyOnWriteArrayList<>(java.util.List.of(candy)));
        openRoom("红包房间");
        live = enter();
        tap(live.findViewById(R.id.giftBtn));
        View gifts = popup();
        tap(findText(gifts, live.getString(R.string.red_packet)));
        tap(findText(gifts, live.getString(R.string.gift_packet)));
        waitFor(() -> findText(gifts, "棒棒糖") != null);
        View row = findText(gifts, "棒棒糖");
        while (row.findViewById(R.id.fl_live_gift2) == null) row = (View) row.getParent();
        tap(row.findViewById(R.id.fl_live_gift2));
        tap(gifts.findViewById(R.id.tv_send));
        waitFor(() -> candy.getIntValue("giftQuantity") == 2);
        packets(host, "redPacket/open/one");
        assertEquals(1, server.gift.packages.get(host.getLong("id")).get(0).getIntValue("giftQuantity"));
    }

    @Test
    public void aPacketThatTheBalanceCannotPayWithItsFeeAsksForARecharge() throws Exception {
        JSONObject me = loggedIn();
        me.put("diamondBalance", 102);
        openRoom("红包房间");
        live = enter();
        sendHostADiamondPacket();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_recharge) != null);
        assertEquals(102, me.getLongValue("diamondBalance"));
        assertTrue(server.joke.packets.stream().noneMatch(packet -> packet.getLongValue("giveUserId") == me.getLongValue("id")));
    }
}
