package com.live.voice_room.bussness.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.square.ui.activity.SquareCouponsNewActivity;
import com.live.voice_room.main.view.fragment.SquareNewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SquareCouponsNewActivityTest extends SquareTest {

    @Test
    public void aPaidDynamicIsUnlockedWithDiamondsAndThePayerIsOnItsRewardList() throws Exception {
        JSONObject author = server.newUser("作者");
        JSONObject paid = post(author, "独家照片", "type", "1", "url", server.baseUrl() + "uploads/a.png", "money", "10");
        JSONObject me = loggedIn();
        server.users.get(me.getLong("id")).put("diamondBalance", 25);
        SquareNewFragment square = openSquare();
        View newest = page(square, 2);
        waitFor(() -> item(newest, "独家照片") != null);
        View lock = item(newest, "独家照片").findViewById(R.id.squareRewardView);
        assertTrue(lock.isShown());
        assertNotNull(findText(lock, "10钻石解锁"));
        assertFalse(item(newest, "独家照片").findViewById(R.id.squareImgView).isShown());

        tap(findText(lock, main.getString(R.string.square_reward)));
        waitFor(() -> item(newest, "独家照片").findViewById(R.id.squareImgView).isShown());
        assertEquals(15, server.users.get(me.getLong("id")).getIntValue("diamondBalance"));
        TextView rewards = item(newest, "独家照片").findViewById(R.id.squareRewardTv);
        assertEquals(main.getString(R.string.square_rewards, "1"), rewards.getText().toString());

        tap(rewards);
        Intent intent = nextStarted(SquareCouponsNewActivity.class);
        assertEquals(paid.getIntValue("id"), intent.getIntExtra("id", 0));
        SquareCouponsNewActivity list = Robolectric.buildActivity(SquareCouponsNewActivity.class, intent).setup().visible().get();
        waitFor(() -> findText(list.getWindow().getDecorView(), me.getString("nickname")) != null);
        assertNotNull(findText(list.getWindow().getDecorView(), "10"));
        assertNotNull(findText(list.getTitleBar(), main.getString(R.string.square_rewards, 1)));
    }

    @Test
    public void tooFewDiamondsLeaveTheDynamicLocked() throws Exception {
        post(server.newUser("作者"), "独家视频", "type", "3", "url", server.baseUrl() + "uploads/a.mp4", "money", "10");
        JSONObject me = loggedIn();
        server.users.get(me.getLong("id")).put("diamondBalance", 5);
        View newest = page(openSquare(), 2);
        waitFor(() -> item(newest, "独家视频") != null);
        tap(findText(item(newest, "独家视频"), main.getString(R.string.square_reward)));
        waitFor(() -> "余额不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(5, server.users.get(me.getLong("id")).getIntValue("diamondBalance"));
        assertTrue(item(newest, "独家视频").findViewById(R.id.squareRewardView).isShown());
    }
}
