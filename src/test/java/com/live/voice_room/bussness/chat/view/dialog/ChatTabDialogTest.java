package com.live.voice_room.bussness.chat.view.dialog;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.chat.Peer;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import org.junit.Test;

public class ChatTabDialogTest extends LiveTest {

    /** The window of the room's dialog with this tag, once it shows. */
    private static View dialog(LiveNewActivity live, String tag) throws Exception {
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void theRoomsMessageButtonOpensTheConversationsAndAChatOverTheRoom() throws Exception {
        Peer peer = new Peer(server, "小红");
        JSONObject me = loggedIn();
        server.friend.befriend(me.getLong("id"), peer.user.getLong("id"));
        openRoom("夜聊");
        LiveNewActivity live = enter();
        peer.says(me, "来我房间玩");
        TextView count = live.findViewById(R.id.msgCountView);
        waitFor(() -> count.isShown() && "1".contentEquals(count.getText()));

        tap(live.findViewById(R.id.msgImg));
        View tabs = dialog(live, ChatTabDialog.TAG);
        waitFor(() -> findText(tabs, "来我房间玩") != null);
        tap((View) findText(tabs, "来我房间玩").getParent().getParent());
        View chat = dialog(live, ChatDialog.TAG);
        waitFor(() -> findText(chat, "来我房间玩") != null);
        ((EditText) chat.findViewById(R.id.etInput)).setText("马上来");
        waitFor(() -> chat.findViewById(R.id.tvSend).isShown());
        tap(chat.findViewById(R.id.tvSend));
        waitFor(() -> findText(chat, "马上来") != null);
        // Read in the chat, the conversation's unread count clears, and so does the button's.
        waitFor(() -> findText(tabs, "马上来") != null);
        assertFalse(((View) findText(tabs, "马上来").getParent().getParent()).findViewById(R.id.unreadTv).isShown());
        assertFalse(count.isShown());
    }
}
