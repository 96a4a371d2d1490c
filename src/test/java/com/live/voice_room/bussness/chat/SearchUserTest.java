package com.live.voice_room.bussness.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.chat.view.activity.SearchUserActivity;
import com.live.voice_room.bussness.chat.view.activity.SearchUserListActivity;
import com.live.voice_room.main.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class SearchUserTest extends AppTest {

    /** Typed into the search field and sent with the keyboard's search key. */
    static void search(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The two users become friends: one applies and the other accepts, as each of them. */
    static void befriend(JSONObject user, JSONObject other) {
        server.friend.route("buddy/add", Map.of("buddyUserId", other.getString("id")), user.getLong("id"));
        server.friend.route("buddy/accept", Map.of("buddyUserId", user.getString("id")), other.getLong("id"));
    }

    @Test
    public void usersAreFoundByNameOrIdAndFriendsByName() throws Exception {
        JSONObject me = loggedIn();
        JSONObject star = server.newUser("搜索星");
        JSONObject friend = server.newUser("老友");
        befriend(me, friend);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        touch(main.findViewById(R.id.messageRadioButton));

        tap(main.findViewById(R.id.searchImage));
        SearchUserListActivity users = Robolectric.buildActivity(SearchUserListActivity.class,
                nextStarted(SearchUserListActivity.class)).setup().visible().get();
        View list = users.findViewById(R.id.friendListRefreshRV);
        search(users.findViewById(R.id.searchUserEt), "搜索星");
        waitFor(() -> texts(list).contains(star.getString("nickname")));
        search(users.findViewById(R.id.searchUserEt), friend.getString("id"));
        waitFor(() -> texts(list).contains(friend.getString("nickname")));
        assertFalse(texts(list).contains(star.getString("nickname")));
        search(users.findViewById(R.id.searchUserEt), "没有这个人");
        waitFor(() -> users.findViewById(R.id.friendPageViewState).isShown());
        assertEquals(users.getString(R.string.default_main_search_empty), texts(users.findViewById(R.id.friendPageViewState)).trim());

        tap(findText(main.findViewById(R.id.magicIndicator), main.getString(R.string.friend)));
        waitFor(() -> findText(main.findViewById(R.id.viewPager), friend.getString("nickname")) != null);
        tap(main.findViewById(R.id.searchLayout));
        SearchUserActivity friends = Robolectric.buildActivity(SearchUserActivity.class,
                nextStarted(SearchUserActivity.class)).setup().visible().get();
        search(friends.findViewById(R.id.searchEt), "老友");
        waitFor(() -> texts(friends.findViewById(R.id.recyclerView)).contains(friend.getString("nickname")));
        search(friends.findViewById(R.id.searchEt), "搜索星");
        waitFor(() -> friends.findViewById(R.id.viewState).isShown());
        assertEquals(friends.getString(R.string.search_result_empty, "搜索星"), texts(friends.findViewById(R.id.viewState)).trim());
    }
}
