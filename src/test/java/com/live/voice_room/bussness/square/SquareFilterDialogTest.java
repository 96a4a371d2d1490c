package com.live.voice_room.bussness.square;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.main.view.fragment.SquareNewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SquareFilterDialogTest extends SquareTest {

    @Test
    public void theFilterKeepsOnlyTheChosenKindOfDynamics() throws Exception {
        JSONObject author = server.newUser("作者");
        post(author, "一张照片", "type", "1", "url", server.baseUrl() + "uploads/b.png");
        post(author, "一段文字");
        SquareNewFragment square = openSquare();
        View newest = page(square, 2);
        waitFor(() -> item(newest, "一段文字") != null && item(newest, "一张照片") != null);
        tap(square.getView().findViewById(R.id.filterIv));
        Dialog filter = ShadowDialog.getLatestDialog();
        tap(filter.findViewById(R.id.squareFilterImgTv));
        tap(filter.findViewById(R.id.squareFilterConfirmTv));
        waitFor(() -> item(newest, "一段文字") == null && item(newest, "一张照片") != null && item(page(square, 1), "一段文字") == null);
    }
}
