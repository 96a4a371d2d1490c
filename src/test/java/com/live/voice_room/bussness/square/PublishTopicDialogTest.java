package com.live.voice_room.bussness.square;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.square.ui.activity.SquarePublishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PublishTopicDialogTest extends SquareTest {

    @Test
    public void aNewTopicTypedInTheTopicDialogIsCreatedWithTheDynamic() throws Exception {
        loggedIn();
        tap(openSquare().getView().findViewById(R.id.iv_post));
        SquarePublishActivity publish = Robolectric.buildActivity(SquarePublishActivity.class, nextStarted(SquarePublishActivity.class)).setup().visible().get();
        tap(publish.findViewById(R.id.addTopicTv));
        Dialog topics = ShadowDialog.getLatestDialog();
        EditText search = topics.findViewById(R.id.searchEd);
        search.setText("露营");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> topics.findViewById(R.id.topicAddTv) != null && topics.findViewById(R.id.topicAddTv).isShown());
        tap(topics.findViewById(R.id.topicAddTv));
        EditText content = publish.findViewById(R.id.contentEt);
        assertEquals("#露营 ", content.getText().toString());
        content.append("星空很美");
        tap(publish.findViewById(R.id.publishIv));
        waitFor(publish::isFinishing);

        JSONObject posted = server.square.squares.get(server.square.squares.size() - 1);
        assertEquals("星空很美", posted.getString("content"));
        JSONObject label = server.square.labels.get(server.square.labels.size() - 1);
        assertEquals("露营", label.getString("labelName"));
        assertEquals(2, label.getIntValue("type"));
        assertEquals(label.getString("id"), posted.getString("labelId"));
    }
}
