package com.live.voice_room.bussness.user.anchorCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.contrarywind.view.WheelView;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.user.CentreTest;
import com.live.voice_room.bussness.user.anchorCenter.activity.AnchorCenterActivity;
import com.live.voice_room.bussness.user.anchorCenter.activity.CenterRecordActivity;
import com.live.voice_room.bussness.user.anchorCenter.activity.ChangeDiamondActivity;
import com.live.voice_room.bussness.user.anchorCenter.activity.GuildAnchorListActivity;
import com.live.voice_room.bussness.user.anchorCenter.activity.GuildDetailNewActivity;
import com.live.voice_room.bussness.user.anchorCenter.activity.GuildListNewActivity;
import com.live.voice_room.bussness.user.anchorCenter.activity.GuildRankNewActivity;
import com.live.voice_room.bussness.user.anchorCenter.activity.MyGuardNewActivity;
import com.live.voice_room.bussness.user.anchorCenter.activity.RecordFilterActivity;
import com.live.voice_room.common.widget.mypicker.LoopView;
import com.privador.library.widget.BarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

public class AnchorCenterActivityTest extends CentreTest {
    private JSONObject me;
    private JSONObject fan;

    /** The anchor centre of a user whose fan gave a gift today and a guard three months ago. */
    private AnchorCenterActivity center() throws InterruptedException {
        me = loggedIn();
        fan = server.newUser("粉丝");
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -3);
        server.center.income(me.getLongValue("id"), fan.getLongValue("id"), 1, "玫瑰x10", 1000);
        server.center.income(me.getLongValue("id"), fan.getLongValue("id"), 2, "守护", 500, before.getTimeInMillis());
        AnchorCenterActivity center = fromSettings(R.id.bv_1, AnchorCenterActivity.class);
        waitFor(() -> "1,500".equals(text(center, R.id.tv_withdrawable_diamond)));
        return center;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a date on the filter's date picker as a user turns its wheels. */
    private static void pick(int year, int month, int day) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((LoopView) picker.findViewById(R.id.loop_year)).setCurrentItem(year - 1900);
        ((LoopView) picker.findViewById(R.id.loop_month)).setCurrentItem(month - 1);
        ((LoopView) picker.findViewById(R.id.loop_day)).setCurrentItem(day - 1);
        tap(picker.findViewById(R.id.tx_finish));
    }

    private static void confirm(RecordFilterActivity filter) {
        tap(((ViewGroup) filter.findViewById(R.id.rightLinearLayout)).getChildAt(0));
    }

    @Test
    public void incomeRecordsAreFilteredByDatesAndType() throws Exception {
        AnchorCenterActivity center = center();
        assertEquals("1,000", text(center, R.id.tv_this_month_diamond));
        tap(center.findViewById(R.id.bv_income_detail));
        CenterRecordActivity records = open(CenterRecordActivity.class);
        waitFor(() -> findText(records.getWindow().getDecorView(), "收到礼物：玫瑰x10") != null);
        assertEquals("1,000", text(records, R.id.tv_total));

        tap(records.findViewById(R.id.iv_filter));
        RecordFilterActivity filter = open(RecordFilterActivity.class);
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -3);
        tap(filter.findViewById(R.id.barStartDate));
        pick(before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1, 1);
        tap(filter.findViewById(R.id.barEndDate));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish));
        tap(filter.findViewById(R.id.barIncomeType));
        View types = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) types.findViewById(R.id.wheel_view)).setCurrentItem(2);
        tap(types.findViewById(R.id.tv_pick_confirm));
        assertEquals(filter.getString(R.string.in_come_guard), ((BarView) filter.findViewById(R.id.barIncomeType)).getRightText());
        confirm(filter);
        assertTrue(filter.isFinishing());
        waitFor(() -> "500".equals(text(records, R.id.tv_total)));
        assertTrue(findText(records.getWindow().getDecorView(), "收益来源：" + fan.getString("nickname")) != null);
        assertTrue(findText(records.getWindow().getDecorView(), "收到礼物：玫瑰x10") == null);
    }

    @Test
    public void aRangeThatEndsBeforeItStartsIsRefused() throws Exception {
        loggedIn();
        RecordFilterActivity.Companion.start(main(), 0);
        RecordFilterActivity filter = open(RecordFilterActivity.class);
        tap(filter.findViewById(R.id.barStartDate));
        pick(2024, 5, 20);
        tap(filter.findViewById(R.id.barEndDate));
        pick(2024, 5, 10);
        confirm(filter);
        assertEquals(filter.getString(R.string.date_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
    }

    @Test
    public void incomeIsExchangedForDiamondsAndListedAmongExchanges() throws Exception {
        AnchorCenterActivity center = center();
        tap(center.findViewById(R.id.tv_change_diamond));
        ChangeDiamondActivity change = open(ChangeDiamondActivity.class);
        assertEquals("1,500", text(change, R.id.tv_ava));
        EditText amount = change.findViewById(R.id.et_amount);
        amount.setText("600");
        tap(change.findViewById(R.id.tv_sure));
        amount.setText("2000");
        assertEquals(change.getString(R.string.str_change_diamond_tips2), text(change, R.id.tv_tips));
        tap(change.findViewById(R.id.tv_sure));
        assertEquals(0, me.getLongValue("diamondBalance"));
        amount.setText("800");
        tap(change.findViewById(R.id.tv_sure));
        waitFor(change::isFinishing);
        assertEquals(change.getString(R.string.str_change_suc_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(800, me.getLongValue("diamondBalance"));

        tap(center.findViewById(R.id.bv_exchange_record));
        CenterRecordActivity exchanges = open(CenterRecordActivity.class);
        waitFor(() -> "800".equals(text(exchanges, R.id.tv_total)));
        assertTrue(findText(exchanges.getWindow().getDecorView(), exchanges.getString(R.string.square_my_diamond, "800")) != null);
    }

    @Test
    public void aUserWithoutGuildFindsOneAppliesAndSeesItsRankAndAnchors() throws Exception {
        JSONObject chairman = server.newUser("会长");
        JSONObject guild = server.center.newGuild(chairman, "星光公会");
        int guildId = guild.getIntValue("guildId");
        AnchorCenterActivity center = center();
        server.center.income(chairman.getLongValue("id"), fan.getLongValue("id"), 1, "玫瑰x10", 300);
        waitFor(() -> center.guildStatus == 3);
        tap(center.findViewById(R.id.bv_labour_union));
        GuildListNewActivity list = open(GuildListNewActivity.class);
        waitFor(() -> findText(list.getWindow().getDecorView(), "星光公会") != null);
        tap(list.findViewById(R.id.tv_apply));
        GuildDetailNewActivity detail = open(GuildDetailNewActivity.class);
        waitFor(() -> ("ID:" + guildId).equals(text(detail, R.id.tv_guild_id)));
        assertEquals(chairman.getString("nickname"), text(detail, R.id.tv_chairman_name));
        tap(detail.findViewById(R.id.tv_apply));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        waitFor(() -> detail.getString(R.string.guild_review).equals(text(detail, R.id.tv_apply)));
        assertTrue(server.center.applications.get(guildId).contains(me.getLongValue("id")));

        tap(detail.findViewById(R.id.fl_get_more3));
        GuildRankNewActivity rank = open(GuildRankNewActivity.class);
        waitFor(() -> findText(rank.getWindow().getDecorView(), chairman.getString("nickname")) != null);
        assertTrue(findText(rank.getWindow().getDecorView(), "300") != null);
        tap(detail.findViewById(R.id.fl_get_more));
        GuildAnchorListActivity anchors = open(GuildAnchorListActivity.class);
        waitFor(() -> findText(anchors.getWindow().getDecorView(), chairman.getString("nickname")) != null);
    }

    @Test
    public void myGuardsAreTheGuardsOfMyRooms() throws Exception {
        center();
        JSONObject room = server.newRoom(me, "我的房间");
        server.live.state(room.getLongValue("id")).guards.add(fan.getLongValue("id"));
        // The guard page opens for a certified anchor only.
        server.user.route("verified/create", Map.of("name", "张三"), me.getLong("id"));
        server.user.review(me.getLongValue("id"), true, null);
        AnchorCenterActivity center = fromSettings(R.id.bv_1, AnchorCenterActivity.class);
        waitFor(() -> texts(center.findViewById(R.id.bv_true_name_certification)).contains(center.getString(R.string.already_certification)));
        tap(center.findViewById(R.id.bv_my_guard));
        MyGuardNewActivity guards = open(MyGuardNewActivity.class);
        waitFor(() -> findText(guards.getWindow().getDecorView(), fan.getString("nickname")) != null);
        assertFalse(guards.findViewById(R.id.tvEmpty).isShown());
    }
}
