package com.live.voice_room.main.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.main.view.fragment.MainRankFragment;
import com.live.voice_room.main.view.fragment.MainRankMainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainRankNewActivityTest extends AppTest {

    private static JSONObject ranked(String nickname, int type, long amount, long time) {
        JSONObject user = server.newUser(nickname);
        JSONObject record = new JSONObject();
        record.put("userId", user.get("id"));
        record.put("type", type);
        record.put("amount", amount);
        record.put("time", time);
        server.main.rankRecords.add(record);
        return user;
    }

    private static String slot(MainRankFragment board, int id) {
        return board.getView() == null ? "" : ((TextView) board.requireView().findViewById(id)).getText().toString();
    }

    private static MainRankMainFragment page(MainRankNewActivity board, String tag) {
        return (MainRankMainFragment) board.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void homeBoardOpensTheRankBoardWhichSwitchesKindsAndPeriods() throws Exception {
        loggedIn();
        long now = System.currentTimeMillis();
        JSONObject first = ranked("今日第一", 1, 800, now);
        JSONObject second = ranked("今日第二", 1, 300, now);
        JSONObject yesterday = ranked("昨日第一", 1, 900, now - 86_400_000L);
        JSONObject proud = ranked("豪气第一", 2, 700, now);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View[] card = new View[1];
        waitFor(() -> (card[0] = findText(main.findViewById(R.id.rankView), main.getString(R.string.popularity_rank))) != null);
        tap((View) card[0].getParent());
        Intent opened = nextStarted(MainRankNewActivity.class);
        assertEquals(1, opened.getIntExtra("pageType", 0));

        MainRankNewActivity board = Robolectric.buildActivity(MainRankNewActivity.class, opened).setup().visible().get();
        MainRankMainFragment popularity = page(board, "f0");
        waitFor(() -> first.getString("nickname").equals(slot(popularity.dayFragment, R.id.nameTv1)));
        assertEquals("800", slot(popularity.dayFragment, R.id.numberTv1));
        assertEquals(second.getString("nickname"), slot(popularity.dayFragment, R.id.nameTv2));

        tap(popularity.requireView().findViewById(R.id.filterLL));
        tap(popularity.popupWindow.getContentView().findViewById(R.id.last_date));
        waitFor(() -> yesterday.getString("nickname").equals(slot(popularity.dayFragment, R.id.nameTv1)));
        assertEquals(board.getString(R.string.yesterday),
                ((TextView) popularity.requireView().findViewById(R.id.dateTv)).getText().toString());

        tap(board.findViewById(R.id.richRankTv));
        waitFor(() -> page(board, "f1") != null && page(board, "f1").dayFragment != null
                && proud.getString("nickname").equals(slot(page(board, "f1").dayFragment, R.id.nameTv1)));
    }
}
