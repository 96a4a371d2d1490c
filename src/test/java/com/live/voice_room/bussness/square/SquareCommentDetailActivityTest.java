package com.live.voice_room.bussness.square;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.chat.view.activity.SquareMessageActivity;
import com.live.voice_room.bussness.square.ui.activity.SquareCommentDetailActivity;
import com.live.voice_room.main.view.activity.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class SquareCommentDetailActivityTest extends SquareTest {

    @Test
    public void aCommentsNoticeOpensTheCommentWhereAReplyIsPostedAndListedUnderIt() throws Exception {
        JSONObject me = loggedIn();
        waitFor(() -> me.getString("id").equals(V2TIMManager.getInstance().getLoginUser()));
        JSONObject square = post(me, "周末去爬山");
        JSONObject friend = server.newUser("朋友");
        JSONObject comment = comment(friend, square, null, "带上我");

        // The messages tab's square notice row, its page, and the notice's comment.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        touch(main.findViewById(R.id.messageRadioButton));
        View tab = main.findViewById(R.id.viewPager);
        String notice = main.getString(R.string.square_comment_square, friend.getString("nickname"), 1);
        waitFor(() -> findText(tab, main.getString(R.string.square_comment_chat, friend.getString("nickname"), 1)) != null);
        tap(row(tab, main.getString(R.string.income_message)));
        SquareMessageActivity notices = Robolectric.buildActivity(SquareMessageActivity.class, nextStarted(SquareMessageActivity.class)).setup().visible().get();
        waitFor(() -> findText(notices.getWindow().getDecorView(), notice) != null);
        tap(clickable(findText(notices.getWindow().getDecorView(), notice)));
        Intent intent = nextStarted(SquareCommentDetailActivity.class);
        assertEquals(comment.getLongValue("id"), intent.getLongExtra("parentTextId", 0));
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

    @Test
    public void theMainCommentTappedAfterAReplyGetsTheAnswer() throws Exception {
        JSONObject me = loggedIn();
        JSONObject square = post(me, "周末去爬山");
        JSONObject friend = server.newUser("朋友");
        JSONObject comment = comment(friend, square, null, "带上我");
        comment(server.newUser("路人"), square, comment, "我也去");
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        SquareCommentDetailActivity.Companion.startByTextId(main, square.getLongValue("id"), comment.getLongValue("id"));
        SquareCommentDetailActivity detail = Robolectric.buildActivity(SquareCommentDetailActivity.class, nextStarted(SquareCommentDetailActivity.class)).setup().visible().get();
        waitFor(() -> findText(detail.getWindow().getDecorView(), "我也去") != null);
        // The user picks the reply, changes their mind and answers the main comment.
        tap(findText(detail.getWindow().getDecorView(), "我也去"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(findText(detail.getWindow().getDecorView(), "带上我"));
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.commentEt)).setText("好呀，一起");
        tap(box.findViewById(R.id.sendTv));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "好呀，一起") != null);
        JSONObject reply = server.square.comments.get(server.square.comments.size() - 1);
        assertEquals(2, reply.getIntValue("type"));
        assertEquals(comment.getLongValue("id"), reply.getLongValue("parentCommentId"));
    }

    /** A comment on the dynamic, or with a parent a reply to it, that the user writes through the server. */
    private static JSONObject comment(JSONObject user, JSONObject square, JSONObject parent, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("squareId", square.getString("id"));
        params.put("type", parent == null ? "1" : "2");
        if (parent != null) params.put("parentCommentId", parent.getString("id"));
        params.put("content", content);
        params.put("isPrivate", "2");
        server.square.route("square/addComment", params, user.getLong("id"));
        return server.square.comments.get(server.square.comments.size() - 1);
    }
}
