package com.live.voice_room.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.device.PrefsStore;

public class SearchActivityTest extends AppTest {
    private SearchActivity search;

    private void open() {
        loggedIn();
        search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
    }

    private void searchFor(String keyword) {
        EditText box = search.findViewById(R.id.searchEdit);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private HRefreshRecyclerLayout results(boolean rooms) {
        return (rooms ? search.searchResultPagerFragment.roomFragment : search.searchResultPagerFragment.userFragment)
                .requireView().findViewById(R.id.refreshRecyclerLayout);
    }

    @Test
    public void findsUsersAndRoomsByKeywordAndKeepsTheHistory() throws Exception {
        JSONObject star = server.newUser("星河旅人");
        JSONObject room = server.newRoom(star, "星河电台");
        open();
        searchFor("星河");
        waitFor(() -> search.searchResultPagerFragment.userFragment.getView() != null && results(false).getAdapter().getItemCount() == 1);
        assertEquals(star.getString("nickname"),
                ((TextView) results(false).getRecyclerView().getChildAt(0).findViewById(R.id.nameTv)).getText().toString());

        tap(findText(search.searchResultPagerFragment.requireView(), search.getString(R.string.live_room_s)));
        waitFor(() -> search.searchResultPagerFragment.roomFragment.getView() != null && results(true).getAdapter().getItemCount() == 1);
        View row = results(true).getRecyclerView().getChildAt(0);
        assertEquals(room.getString("roomName"), ((TextView) row.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals(search.getString(R.string.living), ((TextView) row.findViewById(R.id.liveStateTv)).getText().toString());

        tap(search.findViewById(R.id.cancelText));
        assertFalse(search.searchResultPagerFragment.isVisible());
        assertNotNull(findText(search.searchTagFragment.requireView(), "星河"));
        assertTrue(PrefsStore.getInstance().getString("search_data").contains("星河"));
    }

    @Test
    public void aUserFoundOpensTheUserPage() throws Exception {
        JSONObject star = server.newUser("寻人");
        open();
        searchFor(star.getString("nickname"));
        waitFor(() -> search.searchResultPagerFragment.userFragment.getView() != null && results(false).getAdapter().getItemCount() == 1);
        tap(results(false).getRecyclerView().getChildAt(0));
        assertEquals(star.getLongValue("id"), nextStarted(UserMainActivity.class).getLongExtra("", 0));
    }

    @Test
    public void anEmptyKeywordStaysOnTheHistoryAndNoMatchShowsTheEmptyState() throws Exception {
        open();
        searchFor("");
        assertTrue(search.searchTagFragment.isVisible());
        assertNull(search.searchResultPagerFragment.keyword);
        searchFor("无人使用的名字");
        waitFor(() -> search.searchResultPagerFragment.userFragment.getView() != null
                && search.searchResultPagerFragment.userFragment.requireView().findViewById(R.id.viewState).isShown());
        assertTrue(texts(search.searchResultPagerFragment.userFragment.requireView())
                .contains(search.getString(R.string.default_main_search_empty)));
    }
}
