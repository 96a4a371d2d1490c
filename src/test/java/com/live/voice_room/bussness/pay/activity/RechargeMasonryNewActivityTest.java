package com.live.voice_room.bussness.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeMasonryNewActivityTest extends LiveTest {
    private JSONObject me;

    /** The recharge screen that the gift panel's 充值 opens in a room, once its packages show. */
    private ActivityController<RechargeMasonryNewActivity> recharge() throws Exception {
        me = loggedIn();
        me.put("diamondBalance", 50);
        openRoom("充值房间");
        LiveNewActivity live = enter();
        tap(live.findViewById(R.id.giftBtn));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvRecharge) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvRecharge));
        ActivityController<RechargeMasonryNewActivity> controller =
                Robolectric.buildActivity(RechargeMasonryNewActivity.class, nextStarted(RechargeMasonryNewActivity.class)).setup().visible();
        waitFor(() -> texts(controller.get().findViewById(R.id.recycler_view)).contains("310"));
        return controller;
    }

    /** The pay screen that the recharge screen started, once the server's pay types show. */
    private RechargeChannelActivity channels() throws Exception {
        RechargeChannelActivity pay = Robolectric.buildActivity(RechargeChannelActivity.class, nextStarted(RechargeChannelActivity.class)).setup().visible().get();
        waitFor(() -> texts(pay.findViewById(R.id.rcChannel)).contains("微信支付"));
        return pay;
    }

    @Test
    public void aPackagePaidWithAlipayMakesAnUnpaidOrderAndLeavesTheBalance() throws Exception {
        RechargeMasonryNewActivity screen = recharge().get();
        assertEquals("50", ((TextView) screen.findViewById(R.id.tv_diamond_num)).getText().toString());
        assertTrue(texts(screen.findViewById(R.id.cardview_custom_pay)).contains("最少10"));
        tap(row(screen.findViewById(R.id.recycler_view), "310"));

        RechargeChannelActivity pay = channels();
        assertEquals("¥30", ((TextView) pay.findViewById(R.id.moneyTxt)).getText().toString());
        assertEquals("310", ((TextView) pay.findViewById(R.id.diamondsTxt)).getText().toString());
        tap(pay.findViewById(R.id.payTxt));
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject order = server.pay.orders.values().stream().filter(o -> o.getLong("userId") == me.getLongValue("id")).findFirst().get();
        assertEquals(1, order.getIntValue("type"));
        assertEquals(30.0, order.getDoubleValue("RMBNum"), 0);
        assertEquals(0, order.getIntValue("orderStatus"));
        assertEquals(50, me.getIntValue("diamondBalance"));
        assertEquals("50", ((TextView) screen.findViewById(R.id.tv_diamond_num)).getText().toString());
    }

    @Test
    public void aCustomAmountTurnsZeroIntoOneAndWeChatPayWithoutWeChatMakesNoOrder() throws Exception {
        RechargeMasonryNewActivity screen = recharge().get();
        tap(screen.findViewById(R.id.cardview_custom_pay));
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PayCustomMoneyDialog");
        View keys = dialog.getView();
        tap(keys.findViewById(R.id.tv_sure));
        assertTrue(dialog.isAdded());
        tap(keys.findViewById(R.id.tv_0));
        assertEquals("1", ((TextView) keys.findViewById(R.id.et_input)).getText().toString());
        assertTrue(!keys.findViewById(R.id.tv_sure).isEnabled());
        tap(keys.findViewById(R.id.tv_0));
        assertEquals("100钻石", ((TextView) keys.findViewById(R.id.tv_diamonds)).getText().toString());
        tap(keys.findViewById(R.id.tv_sure));

        RechargeChannelActivity pay = channels();
        assertEquals("¥10", ((TextView) pay.findViewById(R.id.moneyTxt)).getText().toString());
        tap(row(pay.findViewById(R.id.rcChannel), "微信支付").findViewById(R.id.payItemLL));
        tap(pay.findViewById(R.id.payTxt));
        waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.pay.orders.values().stream().noneMatch(o -> o.getLong("userId") == me.getLongValue("id")));
    }
}
