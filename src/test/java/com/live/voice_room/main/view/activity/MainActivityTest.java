package com.live.voice_room.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.chat.view.fragment.ChatTabFragment;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.main.view.fragment.MainVoiceListFragment;
import com.live.voice_room.main.view.fragment.SquareNewFragment;
import com.privador.library.ui.common.H5Activity;
import com.privador.library.widget.refresh.HRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MainActivityTest extends AppTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    private static Fragment shownTab(MainActivity main) {
        for (Fragment tab : main.getFragments()) {
            if (tab.isVisible()) return tab;
        }
        return null;
    }

    private static RecyclerView roomList(MainActivity main) {
        return main.findViewById(R.id.recyclerView);
    }

    private static JSONObject banner(String linkUrl) {
        JSONObject banner = new JSONObject();
        banner.put("id", 1);
        banner.put("coverUrl", "");
        banner.put("linkUrl", linkUrl);
        banner.put("transferType", 1);
        return banner;
    }

    @Test
    public void tabsSwitchAndAVisitorIsAskedToLogInForMessages() {
        MainActivity main = start();
        assertTrue(shownTab(main) instanceof MainVoiceListFragment);
        tap(main.findViewById(R.id.square));
        assertTrue(shownTab(main) instanceof SquareNewFragment);
        touch(main.findViewById(R.id.messageRadioButton));
        assertTrue(shownTab(main) instanceof SquareNewFragment);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.toLoginBtn).isShown());
    }

    @Test
    public void loggedInUserOpensMessagesAndBackAsksAgainBeforeLeaving() {
        loggedIn();
        MainActivity main = start();
        touch(main.findViewById(R.id.messageRadioButton));
        assertTrue(shownTab(main) instanceof ChatTabFragment);
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeShowsRoomsAndATapOpensTheRoom() throws Exception {
        JSONObject room = server.newRoom(server.newUser("主播"), "深夜电台");
        MainActivity main = start();
        waitFor(() -> roomList(main).getChildCount() == 1);
        View item = roomList(main).getChildAt(0);
        assertEquals("深夜电台", ((TextView) item.findViewById(R.id.titleTv)).getText().toString());
        tap(item);
        Intent live = nextStarted(LiveNewActivity.class);
        assertEquals(room.getLongValue("id"),
                ((LiveStartConfigBuilder) live.getSerializableExtra("liveStartConfigBuilder")).getRoomId());
    }

    @Test
    public void homeRefreshesLoadsTheNextPageAndShowsTheEmptyState() throws Exception {
        JSONObject owner = server.newUser("主播");
        for (int i = 0; i < 31; i++) server.newRoom(owner, "房间" + i);
        MainActivity main = start();
        HRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        waitFor(() -> roomList(main).getAdapter().getItemCount() == 30);
        refresh.autoLoadMore();
        waitFor(() -> roomList(main).getAdapter().getItemCount() == 31);
        server.rooms.clear();
        refresh.autoRefresh();
        waitFor(() -> main.findViewById(R.id.viewState).isShown());
        assertEquals(0, roomList(main).getAdapter().getItemCount());
        assertTrue(texts(main.findViewById(R.id.viewState)).contains(main.getString(R.string.empty_list)));
    }

    @Test
    public void bannersAndTheSignEntryOpenTheirPages() throws Exception {
        JSONObject user = loggedIn();
        server.main.banners.put(2, List.of(banner(server.baseUrl() + "pages/userAgreement/index.html")));
        server.main.banners.put(11, List.of(banner(server.baseUrl() + "pages/privacyAgreement/index.html?userid=*")));
        try {
            MainActivity main = start();
            waitFor(() -> main.findViewById(R.id.signImg).isShown() && main.findViewById(R.id.mainBannerView).isShown());
            tap(main.findViewById(R.id.signImg));
            assertEquals(server.baseUrl() + "pages/privacyAgreement/index.html?userid=" + user.get("id"),
                    nextStarted(H5Activity.class).getStringExtra("url"));
        } finally {
            server.main.banners.clear();
        }
    }
}
