package com.live.voice_room.bussness.square;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.square.ui.activity.SquareCommentDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class SquareCommentDetailActivityTest extends SquareTest {

    @Test
    public void aReplyToACommentIsPostedAndListedUnderIt() throws Exception {
        JSONObject author = server.newUser("作者");
        JSONObject square = post(author, "周末去爬山");
        JSONObject friend = server.newUser("朋友");
        Map<String, String> params = new HashMap<>();
        params.put("squareId", square.getString("id"));
        params.put("type", "1");
        params.put("content", "带上我");
        params.put("isPrivate", "2");
        server.square.route("square/addComment", params, friend.getLong("id"));
        JSONObject comment = server.square.comments.get(server.square.comments.size() - 1);
        JSONObject me = loggedIn();
        main = Robolectric.buildActivity(com.live.voice_room.main.view.activity.MainActivity.class).setup().get();

        SquareCommentDetailActivity.Companion.startByTextId(main, square.getLongValue("id"), comment.getLongValue("id"));
        Intent intent = nextStarted(SquareCommentDetailActivity.class);
        SquareCommentDetailActivity detail = Robolectric.buildActivity(SquareCommentDetailActivity.class, intent).setup().visible().get();
        waitFor(() -> findText(detail.getWindow().getDecorView(), "带上我") != null);
        tap(findText(detail.getWindow().getDecorView(), "带上我"));
        Dialog box = ShadowDialog.getLatestDialog();
        tap(box.findViewById(R.id.sendTv));
        assertEquals(detail.getString(R.string.cannot_send_empty_message), ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.commentEt)).setText("好呀，一起");
        tap(box.findViewById(R.id.sendTv));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "好呀，一起") != null);
        assertEquals(detail.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        JSONObject reply = server.square.comments.get(server.square.comments.size() - 1);
        assertEquals(me.getLongValue("id"), reply.getLongValue("userId"));
        assertEquals(comment.getLongValue("id"), reply.getLongValue("superParentCommentId"));
        assertEquals(detail.getString(R.string.all_reply_format, "1"),
                ((android.widget.TextView) detail.findViewById(R.id.replyCountTv)).getText().toString());
    }
}
