package com.live.voice_room.bussness.chat.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.chat.Peer;
import com.live.voice_room.bussness.chat.presenter.ChatConversationPresenter;
import com.live.voice_room.bussness.chat.view.activity.ChatNewActivity;
import com.live.voice_room.main.view.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.chat.helper.ConversationMessageManager;

public class ChatTabFragmentTest extends AppTest {

    /** A friend of the logged-in user, who has said the words to them. */
    private static Peer friendSaying(String... words) {
        Peer peer = new Peer(server, "小红");
        JSONObject me = loggedIn();
        server.friend.befriend(me.getLong("id"), peer.user.getLong("id"));
        for (String said : words) peer.says(me, said);
        return peer;
    }

    /** The main screen, on its messages tab. */
    private static ActivityController<MainActivity> messagesTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        touch(main.get().findViewById(R.id.messageRadioButton));
        return main;
    }

    @Test
    public void messagesTabListsAConversationAndReadingItClearsItsUnreadCount() throws Exception {
        Peer peer = friendSaying("你好", "在吗");
        MainActivity main = messagesTab().get();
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

    @Test
    public void aClosedMessagesTabNoLongerTakesConversationChanges() throws Exception {
        friendSaying("你好");
        List<?> listeners = ConversationMessageManager.Companion.getManager().listeners;
        int before = listeners.size();
        ActivityController<MainActivity> main = messagesTab();
        waitFor(() -> findText(main.get().getWindow().getDecorView(), "你好") != null);
        ChatTabFragment tab = (ChatTabFragment) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ChatTabFragment).findFirst().get();
        ChatConversationPresenter presenter = ((ChatConversationFragment) tab.getFragments().get(0)).getPresenter();
        assertTrue(EventBus.getDefault().isRegistered(presenter));
        assertEquals(before + 1, listeners.size());

        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(presenter));
        assertEquals(before, listeners.size());
    }
}
