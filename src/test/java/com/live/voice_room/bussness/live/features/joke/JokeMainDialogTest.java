package com.live.voice_room.bussness.live.features.joke;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo;
import com.live.voice_room.common.widget.Mp4AlphaPlayView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.user.session.UserSession;

public class JokeMainDialogTest extends LiveTest {

    /** What a user asks of the server's joke paths, as that user. */
    private JSONObject joke(JSONObject user, String path, String... params) {
        return asUser(server.joke, user, path, params);
    }

    private static View panel() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The joke's effect was put on the screen to play. */
    private static boolean effect(View view) {
        if (view instanceof Mp4AlphaPlayView) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (effect(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void aSeatedGuildMemberSendsTheHostsJokeAndWritesOneOfTheirOwn() throws Exception {
        JSONObject me = loggedIn();
        me.put("isGuildPerson", 1);
        me.put("userVerifiedStatus", 2);
        me.put("diamondBalance", 1000);
        UserSession.INSTANCE.onLoginSuccess(me.toJavaObject(UserInfo.class));
        openRoom("整蛊房间");
        asUser(host, "lianmai/apply", "lianmaiUserId", me.getString("id"), "seatNum", "1");
        joke(host, "prank/add", "giftId", "301", "themeContent", "深蹲十次", "giftQuantity", "10");
        LiveNewActivity live = enter();

        // The host puts their jokes on the public screen; "整蛊TA" there opens the joke panel.
        joke(host, "prank/sendPrank", "userId", host.getString("id"));
        View screen = live.findViewById(R.id.tabMain);
        waitFor(() -> findText(screen, live.getString(R.string.joke_ta)) != null);
        tap(findText(screen, live.getString(R.string.joke_ta)));
        View jokes = panel();
        waitFor(() -> texts(jokes).contains("深蹲十次"));
        tap(jokes.findViewById(R.id.userSendTv));
        waitFor(() -> me.getLongValue("diamondBalance") == 900);
        waitFor(() -> texts(screen).contains("臭鸡蛋"));
        waitFor(() -> effect(live.getWindow().getDecorView()));

        // The bottom bar's joke button, then the panel's edit button, lead to one's own jokes.
        tap(live.findViewById(R.id.jokeBtn));
        View mine = panel();
        waitFor(() -> mine.findViewById(R.id.editMenuBtn).isShown());
        tap(mine.findViewById(R.id.editMenuBtn));
        ActivityController<JokeAnchorListActivity> list = Robolectric.buildActivity(JokeAnchorListActivity.class,
                nextStarted(JokeAnchorListActivity.class)).setup().visible();
        tap(list.get().findViewById(R.id.addJokeBtn));
        JokeEditActivity edit = Robolectric.buildActivity(JokeEditActivity.class, nextStarted(JokeEditActivity.class)).setup().visible().get();
        waitFor(() -> texts(edit.findViewById(R.id.giftRecycler)).contains("臭鸡蛋"));
        ((EditText) edit.findViewById(R.id.themeEdit)).setText("唱一首歌");
        tap(edit.findViewById(R.id.plusImg));
        tap(edit.findViewById(R.id.plusImg));
        tap(edit.findViewById(R.id.rightImg));
        waitFor(edit::isFinishing);
        JSONObject joke = server.joke.pranks.get(server.joke.pranks.size() - 1);
        assertEquals("唱一首歌", joke.getString("themeContent"));
        assertEquals(30, joke.getLongValue("diamondNum"));
        list.pause().resume();
        waitFor(() -> texts(list.get().findViewById(R.id.recyclerView)).contains("唱一首歌"));
    }

    @Test
    public void aRescueGiftNeedsTheDiamondsItCosts() throws Exception {
        JSONObject me = loggedIn();
        me.put("diamondBalance", 40);
        openRoom("整蛊房间");
        LiveNewActivity live = enter();
        tap(live.findViewById(R.id.jokeBtn));
        tap(panel().findViewById(R.id.saveBtn));
        View rescue = panel().findViewById(R.id.saveView);
        waitFor(() -> texts(rescue).contains("救生圈"));
        tap(rescue.findViewById(R.id.userRecyclerView).findViewById(R.id.rootView));
        tap(rescue.findViewById(R.id.giftRecyclerView).findViewById(R.id.sendTv));
        assertEquals(live.getString(R.string.diamond_not_enough), ShadowToast.getTextOfLatestToast());
        assertEquals(40, me.getLongValue("diamondBalance"));
    }
}
