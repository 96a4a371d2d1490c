/*
 * Holds a friend-request notice: numId, sender and receiver user ids, the sender's nickname and
 * avatar URL, a status code and an operation time. The strings start empty and reject null. Status
 * and operateTime start at 1 rather than 0, so an object built without setting them reports 1 for
 * both.
 */
package com.live.voice_room.bussness.chat.data.bean.notice;

import kotlin.jvm.internal.Intrinsics;

public final class AddFriendNotice {
    private long numId;
    private long receiveUserId;
    private long userId;
    private String nickname = "";
    private String headimgUrl = "";
    /**
     * Defaults to 1, and setStatus accepts any int without checking it.
     */
    private int status = 1;
    /**
     * A long that starts at 1; setOperateTime stores whatever it is given, including 0 or negative
     * values.
     */
    private long operateTime = 1;
    

    public final String getHeadimgUrl() {
        return this.headimgUrl;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final long getNumId() {
        return this.numId;
    }

    public final long getOperateTime() {
        return this.operateTime;
    }

    public final long getReceiveUserId() {
        return this.receiveUserId;
    }

    public final int getStatus() {
        return this.status;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setHeadimgUrl(String headimgUrl) {
        Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
        this.headimgUrl = headimgUrl;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final void setNumId(long numId) {
        this.numId = numId;
    }

    public final void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public final void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
