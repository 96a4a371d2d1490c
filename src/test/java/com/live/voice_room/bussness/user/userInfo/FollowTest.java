package com.live.voice_room.bussness.user.userInfo;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.bussness.user.userInfo.activity.FansRankListActivity;
import com.live.voice_room.bussness.user.userInfo.activity.UserAttentionListActivity;
import com.live.voice_room.bussness.user.userInfo.activity.UserFanListActivity;
import com.live.voice_room.bussness.user.userInfo.dialog.UserMenuDialog;
import com.live.voice_room.main.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Set;

public class FollowTest extends LiveTest {
    private LiveNewActivity live;

    /** A guest of the room who says something on its public screen. */
    private JSONObject guestWhoSpeaks() throws Exception {
        JSONObject guest = server.newUser("访客");
        state().online.add(guest.getLong("id"));
        says(guest, "大家好", live);
        return guest;
    }

    /** The card that a tap on the avatar beside the guest's words opens. */
    private View cardOfGuest() {
        View row = findText(live.findViewById(R.id.tabMain), text -> text.contains("大家好"));
        while (row.findViewById(R.id.userImg) == null) row = (View) row.getParent();
        tap(row.findViewById(R.id.userImg));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aGuestFollowsUnfollowsAndReportsFromTheCard() throws Exception {
        JSONObject me = loggedIn();
        openRoom("关注的房间");
        live = enter();
        JSONObject guest = guestWhoSpeaks();
        long id = guest.getLongValue("id");
        View card = cardOfGuest();
        waitFor(() -> texts(card).contains(guest.getString("nickname")));
        tap(card.findViewById(R.id.attentionTv));
        waitFor(() -> server.follows.getOrDefault(me.getLong("id"), Set.of()).contains(id)
                && live.getString(R.string.attention_success).equals(ShadowToast.getTextOfLatestToast()));
        tap(card.findViewById(R.id.attentionTv));
        waitFor(() -> !server.follows.get(me.getLong("id")).contains(id) && card.findViewById(R.id.attentionTv).isSelected());
        tap(card.findViewById(R.id.tv_report2));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), live.getString(R.string.report_4)));
        waitFor(() -> server.user.reports.stream().anyMatch(r -> r.getLongValue("reportedUserId") == id && r.getIntValue("reportType") == 4));

        // The host's follow button in the title: the room is told, and the button turns to the guard one.
        View follow = live.findViewById(R.id.anchor_follow_status_view);
        tap(follow.findViewById(R.id.attentionTv));
        waitFor(() -> server.follows.get(me.getLong("id")).contains(host.getLong("id")));
        waitFor(() -> texts(live.findViewById(R.id.tabMain)).contains(me.getString("nickname") + "  " + live.getString(R.string.attention_anchor)));
        waitFor(() -> !follow.findViewById(R.id.attentionTv).isShown());

        // The user page's menu (its title bar stops at a hidden colour first, so it is opened as that page does).
        UserMenuDialog.show(live, host.getLongValue("id"), true, () -> {});
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), live.getString(R.string.attention_cancel)));
        waitFor(() -> !server.follows.get(me.getLong("id")).contains(host.getLong("id")));
        waitFor(() -> texts(follow).contains(live.getString(R.string.attention)));
    }

    @Test
    public void theListsAndTheFansRankShowTheServersFollowsAndSpending() throws Exception {
        JSONObject me = loggedIn();
        openRoom("主播的房间");
        JSONObject fan = server.newUser("粉丝");
        server.user.route("attention/create", Map.of("followUserId", host.getString("id")), me.getLong("id"));
        server.user.route("attention/create", Map.of("followUserId", me.getString("id")), fan.getLong("id"));
        server.box.contribute(room.getLongValue("id"), fan.getLongValue("id"), 300);

        UserAttentionListActivity.start(main);
        UserAttentionListActivity follows = Robolectric.buildActivity(UserAttentionListActivity.class, nextStarted(UserAttentionListActivity.class)).setup().visible().get();
        waitFor(() -> texts(follows.getWindow().getDecorView()).contains(host.getString("nickname")));
        assertTrue(follows.findViewById(R.id.liveTypeIv).isShown());

        UserFanListActivity.start(main);
        UserFanListActivity fans = Robolectric.buildActivity(UserFanListActivity.class, nextStarted(UserFanListActivity.class)).setup().visible().get();
        waitFor(() -> texts(fans.getWindow().getDecorView()).contains(fan.getString("nickname")));

        FansRankListActivity.Launcher.start(main, host.getLongValue("id"));
        FansRankListActivity rank = Robolectric.buildActivity(FansRankListActivity.class, nextStarted(FansRankListActivity.class)).setup().visible().get();
        waitFor(() -> texts(rank.getWindow().getDecorView()).contains("1\n" + fan.getString("nickname") + "\n300"));
    }

    @Test
    public void withNoFollowsTheListShowsItsEmptyStateThatLeadsHome() throws Exception {
        loggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserAttentionListActivity.start(main);
        UserAttentionListActivity follows = Robolectric.buildActivity(UserAttentionListActivity.class, nextStarted(UserAttentionListActivity.class)).setup().visible().get();
        waitFor(() -> follows.findViewById(R.id.toVoiceHallBtn) != null && follows.findViewById(R.id.toVoiceHallBtn).isShown());
        tap(follows.findViewById(R.id.toVoiceHallBtn));
        nextStarted(MainActivity.class);
    }
}
