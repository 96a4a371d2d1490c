package com.live.voice_room.bussness.user.personalized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.user.CentreTest;
import com.live.voice_room.bussness.user.personalized.activity.PersonalizedDressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PersonalizedDressActivityTest extends CentreTest {

    /** The dress-up page's tab at the position, once its lists have loaded. */
    private static View tab(PersonalizedDressActivity dress, int position, String shown) throws InterruptedException {
        Fragment page = dress.getFragments().get(position);
        waitFor(() -> page.getView() != null && findText(page.requireView(), shown) != null);
        return page.requireView();
    }

    /** Taps the item of the list with the name. */
    private static void tapItem(View page, String name) {
        View view = findText(page, name);
        while (view.getId() != R.id.rootView) view = (View) view.getParent();
        tap(view);
    }

    private static TextView button(View page) {
        return page.findViewById(R.id.actionButton);
    }

    @Test
    public void previewWearAndTakeOffAnAvatarFrame() throws Exception {
        JSONObject me = loggedIn();
        long id = me.getLongValue("id");
        JSONObject gold = server.center.newItem(1, "金色头像框", "", "");
        server.center.newItem(1, "银色头像框", "", "");
        server.center.give(id, gold, 30);
        PersonalizedDressActivity dress = fromSettings(R.id.bv_0, PersonalizedDressActivity.class);
        View frames = tab(dress, 0, "金色头像框");
        waitFor(() -> findText(frames, "银色头像框") != null);
        assertFalse(button(frames).isShown());

        tapItem(frames, "银色头像框");
        assertFalse(button(frames).isShown());
        tapItem(frames, "金色头像框");
        assertEquals(dress.getString(R.string.commit_used), button(frames).getText().toString());
        tap(button(frames));
        waitFor(() -> dress.getString(R.string.remove2).equals(button(frames).getText().toString()));
        assertEquals(List.of(gold.getLongValue("id")), server.center.worn(id, 1));

        tap(button(frames));
        waitFor(() -> !button(frames).isShown());
        assertEquals(List.of(), server.center.worn(id, 1));
    }

    @Test
    public void aUserWhoOwnsNoFrameStillSeesTheOnesToGet() throws Exception {
        loggedIn();
        server.center.newItem(1, "铜色头像框", "", "");
        PersonalizedDressActivity dress = fromSettings(R.id.bv_0, PersonalizedDressActivity.class);
        View frames = tab(dress, 0, "铜色头像框");
        assertTrue(findText(frames, "铜色头像框").isShown());
    }

    /** The tab with the title, chosen as a user does, once it shows the text. */
    private static View chooseTab(PersonalizedDressActivity dress, int title, String shown) throws InterruptedException {
        tap(findText(dress.findViewById(R.id.magicIndicator), dress.getString(title)));
        return tab(dress, ((ViewPager2) dress.findViewById(R.id.viewPager)).getCurrentItem(), shown);
    }

    @Test
    public void threeMedalsAreWornAtMostAndOneIsTakenOffFromTheHeader() throws Exception {
        JSONObject me = loggedIn();
        long id = me.getLongValue("id");
        List<JSONObject> medals = new ArrayList<>();
        for (String name : new String[]{"勋章甲", "勋章乙", "勋章丙", "勋章丁"}) {
            medals.add(server.center.newItem(3, name, "", ""));
            server.center.give(id, medals.get(medals.size() - 1), 30);
        }
        PersonalizedDressActivity dress = fromSettings(R.id.bv_0, PersonalizedDressActivity.class);
        View page = chooseTab(dress, R.string.medal, "勋章丁");
        TextView left = page.findViewById(R.id.tvMedalNum);
        for (int i = 0; i < 4; i++) {
            String shown = dress.getString(R.string.format_medal_num, String.valueOf(Math.max(0, 2 - i)));
            tapItem(page, medals.get(i).getString("name"));
            waitFor(() -> shown.equals(left.getText().toString()));
        }
        assertEquals(dress.getString(R.string.max_personalized_num), ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.center.worn(id, 3).size());

        tap(page.findViewById(R.id.medalImg1));
        waitFor(() -> dress.getString(R.string.format_medal_num, "1").equals(left.getText().toString()));
        assertEquals(List.of(medals.get(1).getLongValue("id"), medals.get(2).getLongValue("id")), server.center.worn(id, 3));
    }

    @Test
    public void aCarAndABubbleAreWornFromTheirTabs() throws Exception {
        JSONObject me = loggedIn();
        long id = me.getLongValue("id");
        JSONObject car = server.center.newItem(2, "跑车", "", "");
        JSONObject bubble = server.center.newItem(4, "爱心气泡", "", "");
        server.center.give(id, car, 7);
        server.center.give(id, bubble, 7);
        PersonalizedDressActivity dress = fromSettings(R.id.bv_0, PersonalizedDressActivity.class);

        View cars = chooseTab(dress, R.string.car_frame, "跑车");
        tapItem(cars, "跑车");
        tap(button(cars));
        waitFor(() -> server.center.worn(id, 2).equals(List.of(car.getLongValue("id"))));
        waitFor(() -> dress.getString(R.string.remove2).equals(button(cars).getText().toString()));

        View bubbles = chooseTab(dress, R.string.bubble, "爱心气泡");
        tapItem(bubbles, "爱心气泡");
        tap(button(bubbles));
        waitFor(() -> server.center.worn(id, 4).equals(List.of(bubble.getLongValue("id"))));
    }
}
