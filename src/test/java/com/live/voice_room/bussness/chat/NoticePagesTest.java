package com.live.voice_room.bussness.chat;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.chat.view.activity.NobleMessageActivity;
import com.live.voice_room.bussness.chat.view.activity.SquareMessageActivity;
import com.live.voice_room.bussness.chat.view.activity.VShowMessageActivity;
import com.live.voice_room.main.view.activity.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticePagesTest extends AppTest {

    /** The row of the messages tab with this name, tapped; then the page it opens, once it shows the text. */
    private static <T extends Activity> void open(View tab, String name, Class<T> page, String text) throws Exception {
        waitFor(() -> findText(tab, name) != null);
        tap(row(tab, name));
        T shown = Robolectric.buildActivity(page, nextStarted(page)).setup().visible().get();
        waitFor(() -> texts(shown.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void officialNobleAndSquareNoticesShowOnTheirPagesFromTheMessagesTab() throws Exception {
        JSONObject me = loggedIn();
        long id = me.getLongValue("id");
        waitFor(() -> String.valueOf(id).equals(V2TIMManager.getInstance().getLoginUser()));
        JSONObject noble = new JSONObject();
        noble.put("type", 1);
        noble.put("mess", "你的子爵已开通");
        server.friend.notice("noble_admin", id, noble);
        JSONObject square = new JSONObject();
        square.put("type", 271);
        square.put("nickName", "小明");
        square.put("num", 1200);
        server.friend.notice("money_admin", id, square);
        JSONObject content = new JSONObject();
        content.put("title", "版本更新");
        content.put("content", "新版本已上线");
        JSONObject official = new JSONObject();
        official.put("officialNotive", content);
        server.friend.notice("vshow", id, official);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        touch(main.findViewById(R.id.messageRadioButton));
        View tab = main.findViewById(R.id.viewPager);
        waitFor(() -> findText(tab, "你的子爵已开通") != null && findText(tab, main.getString(R.string.square_reward_chat, "小明", "1200")) != null);
        open(tab, main.getString(R.string.noble_notice), NobleMessageActivity.class, main.getString(R.string.noble_notice_see_format, "你的子爵已开通"));
        open(tab, main.getString(R.string.income_message), SquareMessageActivity.class, "小明打赏了1,200钻石");
        open(tab, main.getString(R.string.v_show_office), VShowMessageActivity.class, "新版本已上线");
    }
}
