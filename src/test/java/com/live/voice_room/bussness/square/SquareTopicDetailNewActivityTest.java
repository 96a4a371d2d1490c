package com.live.voice_room.bussness.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.square.ui.activity.SquareTopicDetailNewActivity;
import com.live.voice_room.main.view.fragment.SquareNewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SquareTopicDetailNewActivityTest extends SquareTest {

    @Test
    public void aTopicOfTheHotPageListsItsOwnDynamics() throws Exception {
        JSONObject author = server.newUser("作者");
        JSONObject topic = server.square.label("夏日", 1);
        post(author, "西瓜真甜", "labelId", topic.getString("id"));
        post(author, "下雨了");
        SquareNewFragment square = openSquare();
        View hot = page(square, 1);
        waitFor(() -> findText(hot, "#夏日") != null && item(hot, "西瓜真甜") != null);
        tap(findText(hot, "#夏日"));
        Intent intent = nextStarted(SquareTopicDetailNewActivity.class);
        SquareTopicDetailNewActivity detail = Robolectric.buildActivity(SquareTopicDetailNewActivity.class, intent).setup().visible().get();
        waitFor(() -> detail.getString(R.string.square_num, 1).equals(((TextView) detail.findViewById(R.id.tv_square_num)).getText().toString()));
        assertEquals("# 夏日", ((TextView) detail.findViewById(R.id.tv_label_name)).getText().toString());
        View list = detail.childFragment.mSquareView.getRootView();
        waitFor(() -> item(list, "西瓜真甜") != null);
        assertNull(item(list, "下雨了"));
    }
}
