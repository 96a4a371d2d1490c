package com.live.voice_room.bussness.chat;

import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import apiserver.ApiServer;

/** Another user of the server, whose app used IM earlier (so IM knows their name). */
public final class Peer {
    public final JSONObject user;

    public Peer(ApiServer server, String name) {
        user = server.newUser(name);
        V2TIMManager im = V2TIMManager.getInstance();
        im.login(id(), user.getString("imPassword"), null);
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(user.getString("nickname"));
        im.setSelfInfo(info, null);
        im.logout(null);
    }

    public String id() {
        return user.getString("id");
    }

    public String name() {
        return user.getString("nickname");
    }

    /** A text that this user sends to the other one. */
    public void says(JSONObject to, String text) {
        V2TIMManager.getInstance().receiveC2CMessage(id(), to.getString("id"), V2TIMManager.getMessageManager().createTextMessage(text));
    }
}
