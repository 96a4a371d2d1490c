package com.live.voice_room.bussness.chat.view.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.chat.Peer;
import com.live.voice_room.bussness.chat.view.activity.ChatNewActivity;
import com.live.voice_room.main.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatTabFragmentTest extends AppTest {

    @Test
    public void messagesTabListsAConversationAndReadingItClearsItsUnreadCount() throws Exception {
        Peer peer = new Peer(server, "小红");
        JSONObject me = loggedIn();
        server.friend.befriend(me.getLong("id"), peer.user.getLong("id"));
        peer.says(me, "你好");
        peer.says(me, "在吗");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        touch(main.findViewById(R.id.messageRadioButton));
        View window = main.getWindow().getDecorView();
        waitFor(() -> findText(window, "在吗") != null);
        // The row of the conversation: name, last message and unread count.
        View row = (View) findText(window, "在吗").getParent().getParent();
        assertEquals(peer.name(), ((TextView) row.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.unreadTv)).getText().toString());

        tap(row);
        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, nextStarted(ChatNewActivity.class)).setup().visible().get();
        assertEquals(peer.id(), chat.getChatId());
        waitFor(() -> findText(chat.getWindow().getDecorView(), "你好") != null && findText(chat.getWindow().getDecorView(), "在吗") != null);
        waitFor(() -> !((View) findText(window, "在吗").getParent().getParent()).findViewById(R.id.unreadTv).isShown());
    }
}
