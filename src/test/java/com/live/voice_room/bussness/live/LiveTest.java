package com.live.voice_room.bussness.live;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.chat.data.bean.ChatMessage;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.main.view.activity.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import apiserver.ApiServer;
import apiserver.LiveRoutes;

/**
 * A live room of the server that the test's user enters from the main screen, on a phone of
 * today's size, where the public screen has room below the seats.
 */
@Config(qualifiers = "w360dp-h760dp")
public abstract class LiveTest extends AppTest {
    protected JSONObject host;
    protected JSONObject room;
    protected MainActivity main;

    /** Another user's live room, and the main screen that lists it. */
    protected void openRoom(String name) {
        host = server.newUser("主播");
        room = server.newRoom(host, name);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected void tapRoom() {
        LiveStartConfigBuilder builder = new LiveStartConfigBuilder();
        builder.setRoomId(room.getLongValue("id"));
        LiveStartHelperNew.INSTANCE.enterLiveRoom(main, builder);
    }

    /** The room screen, once it shows the room's title. */
    protected LiveNewActivity enter() throws Exception {
        tapRoom();
        LiveNewActivity live = Robolectric.buildActivity(LiveNewActivity.class, nextStarted(LiveNewActivity.class)).setup().visible().get();
        waitFor(() -> live.findViewById(R.id.roomTitleTv) != null
                && room.getString("roomName").equals(((TextView) live.findViewById(R.id.roomTitleTv)).getText().toString()));
        return live;
    }

    /** The user says the words in the room, as its group delivers them; they show on the public screen. */
    protected void says(JSONObject user, String words, LiveNewActivity live) throws InterruptedException {
        ChatMessage message = new ChatMessage();
        message.setUserType(2);
        message.setUserId(room.getString("id"));
        message.setSendUserId(user.getLongValue("id"));
        message.setNickname(user.getString("nickname"));
        message.setMess(words);
        V2TIMManager.getInstance().receiveGroupMessage(user.getString("id"), room.getString("id"),
                V2TIMManager.getMessageManager().createCustomMessage(JSON.toJSONString(message).getBytes(StandardCharsets.UTF_8)));
        waitFor(() -> texts(live.findViewById(R.id.tabMain)).contains(words));
    }

    protected LiveRoutes.RoomState state() {
        return server.live.state(room.getLongValue("id"));
    }

    /** What a user of the room asks of the server's room paths, as that user. */
    protected JSONObject asUser(JSONObject user, String path, String... params) {
        return asUser(server.live, user, path, params);
    }

    /** What a user of the room asks of one area of the server, as that user. */
    protected JSONObject asUser(ApiServer.Routes area, JSONObject user, String path, String... params) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        map.put("roomId", room.getString("id"));
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        return area.route(path, map, user.getLong("id"));
    }
}
