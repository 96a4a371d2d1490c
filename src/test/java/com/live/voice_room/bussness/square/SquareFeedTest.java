package com.live.voice_room.bussness.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.square.ui.activity.SquareDynamicNewActivity;
import com.live.voice_room.main.view.activity.MainActivity;
import com.live.voice_room.main.view.fragment.SquareNewFragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SquareFeedTest extends SquareTest {

    @Test
    public void theNewestShowFirstALikeCountsOnTheServerAndATapOpensTheDetail() throws Exception {
        JSONObject author = server.newUser("作者");
        post(author, "早上好");
        JSONObject evening = post(author, "晚上好");
        JSONObject me = loggedIn();
        SquareNewFragment square = openSquare();
        View newest = page(square, 2);
        waitFor(() -> item(newest, "早上好") != null);
        assertTrue(texts(newest).indexOf("晚上好") < texts(newest).indexOf("早上好"));

        tap(item(newest, "晚上好").findViewById(R.id.squareLikeTv));
        waitFor(() -> "赞 1".equals(((TextView) item(newest, "晚上好").findViewById(R.id.squareLikeTv)).getText().toString()));
        assertEquals(Set.of(me.getLong("id")), server.square.likes.get(evening.getString("id")));
        assertTrue(item(newest, "晚上好").findViewById(R.id.squareLikeTv).isSelected());

        tap(item(newest, "晚上好"));
        Intent intent = nextStarted(SquareDynamicNewActivity.class);
        assertEquals(evening.getLongValue("id"), intent.getLongExtra("key_id", 0));
        SquareDynamicNewActivity detail = Robolectric.buildActivity(SquareDynamicNewActivity.class, intent).setup().visible().get();
        waitFor(() -> detail.square != null);
        assertEquals("晚上好", detail.square.getContent2());
        assertEquals("1", detail.square.getGoodNum());
    }

    @Test
    public void aPullOnADynamicThatItsAuthorDeletedEndsTheRefresh() throws Exception {
        JSONObject author = server.newUser("作者");
        JSONObject evening = post(author, "晚上好");
        loggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        SquareDynamicNewActivity.start(main, evening.getLongValue("id"));
        SquareDynamicNewActivity detail = Robolectric.buildActivity(SquareDynamicNewActivity.class, nextStarted(SquareDynamicNewActivity.class)).setup().visible().get();
        SmartRefreshLayout refresh = detail.findViewById(R.id.refreshLayout);
        waitFor(() -> detail.square != null && !refresh.isRefreshing());
        Map<String, String> delete = new HashMap<>();
        delete.put("id", evening.getString("id"));
        delete.put("updateType", "6");
        server.square.route("square/update", delete, author.getLong("id"));
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
    }
}
