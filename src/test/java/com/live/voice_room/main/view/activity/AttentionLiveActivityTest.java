package com.live.voice_room.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

public class AttentionLiveActivityTest extends AppTest {

    @Test
    public void followedRoomsAreListedAndAClosedOneOpensItsHost() throws Exception {
        JSONObject me = loggedIn();
        JSONObject live = server.newUser("在播主播");
        JSONObject away = server.newUser("下播主播");
        server.newRoom(live, "正在直播");
        JSONObject closed = server.newRoom(away, "已经下播");
        closed.put("status", 0);
        server.newRoom(server.newUser("陌生主播"), "未关注");
        Set<Long> followed = new HashSet<>(Set.of(live.getLong("id"), away.getLong("id")));
        server.follows.put(me.getLong("id"), followed);

        AttentionLiveActivity page = Robolectric.buildActivity(AttentionLiveActivity.class).setup().visible().get();
        HRefreshRecyclerLayout list = page.findViewById(R.id.refreshLayout);
        waitFor(() -> list.getRecyclerView().getChildCount() == 2);
        View first = list.getRecyclerView().getChildAt(0);
        View second = list.getRecyclerView().getChildAt(1);
        assertEquals("正在直播", ((TextView) first.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals(page.getString(R.string.living), ((TextView) first.findViewById(R.id.liveStateTv)).getText().toString());
        assertEquals(page.getString(R.string.not_living), ((TextView) second.findViewById(R.id.liveStateTv)).getText().toString());
        tap(second);
        assertEquals(away.getLongValue("id"), nextStarted(UserMainActivity.class).getLongExtra("", 0));
    }

    @Test
    public void followingNoOneShowsTheEmptyState() throws Exception {
        loggedIn();
        AttentionLiveActivity page = Robolectric.buildActivity(AttentionLiveActivity.class).setup().visible().get();
        waitFor(() -> page.findViewById(R.id.viewState).isShown());
        assertTrue(texts(page.findViewById(R.id.viewState)).contains(page.getString(R.string.empty_list)));
    }
}
