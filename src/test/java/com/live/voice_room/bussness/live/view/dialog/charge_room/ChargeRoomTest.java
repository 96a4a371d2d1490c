package com.live.voice_room.bussness.live.view.dialog.charge_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ChargeRoomTest extends LiveTest {

    /** What the host asks of the paid room paths. */
    private JSONObject asHost(String path, String... params) {
        return asUser(server.love, host, path, params);
    }

    @Test
    public void aUserBuysTheTicketOfATicketRoomToEnter() throws Exception {
        JSONObject me = loggedIn();
        me.put("diamondBalance", 50);
        openRoom("付费房间");
        asHost("room/convert/room", "roomMode", "1", "paymentMode", "1", "ticketPrice", "30");

        tapRoom();
        payToEnter(chargeDialog("ChargeTicketsDialog"), me);
        assertEquals(20, me.getLongValue("diamondBalance"));
        assertEquals(30, room.getLongValue("income"));
    }

    @Test
    public void aUserPaysTheTimeChargeFromTheirDiamondsToEnter() throws Exception {
        JSONObject me = loggedIn();
        me.put("diamondBalance", 10);
        openRoom("付费房间");
        asHost("room/convert/room", "roomMode", "1", "paymentMode", "2", "ticketPrice", "20", "deductTime", "30");

        tapRoom();
        DialogFragment charge = chargeDialog("ChargeTimeDialog");
        assertTrue(texts(charge.requireView()).contains("/" + main.getString(R.string.str_num_time, "30")));
        tap(charge.requireView().findViewById(R.id.tv_charge));
        waitFor(() -> main.getString(R.string.money_enough_not_watch).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(state().online.contains(me.getLong("id")));

        me.put("diamondBalance", 100);
        tapRoom();
        payToEnter(chargeDialog("ChargeTimeDialog"), me);
        assertEquals(80, me.getLongValue("diamondBalance"));
        assertEquals(20, room.getLongValue("income"));
    }

    @Test
    public void aFreeFriendOfTheHostEntersWithoutATicket() throws Exception {
        JSONObject me = loggedIn();
        openRoom("付费房间");
        asHost("room/convert/room", "roomMode", "1", "paymentMode", "1", "ticketPrice", "30");
        server.love.route("room/inviteFreeUser", Map.of("userIds", me.getString("id")), host.getLong("id"));
        enter();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ChargeTicketsDialog"));
        assertEquals(0, me.getLongValue("diamondBalance"));
    }

    /** The user pays in the room's charge dialog, and the room screen opens for them. */
    private void payToEnter(DialogFragment charge, JSONObject me) throws InterruptedException {
        tap(charge.requireView().findViewById(R.id.tv_charge));
        LiveNewActivity live = Robolectric.buildActivity(LiveNewActivity.class, nextStarted(LiveNewActivity.class)).setup().visible().get();
        waitFor(() -> state().online.contains(me.getLong("id")) && live.findViewById(R.id.roomTitleTv) != null);
    }

    private DialogFragment chargeDialog(String tag) throws InterruptedException {
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor(() -> (dialog[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && dialog[0].getView() != null);
        return dialog[0];
    }
}
