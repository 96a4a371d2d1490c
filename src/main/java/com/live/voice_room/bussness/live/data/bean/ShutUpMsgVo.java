/*
 * Holds a user's identifiers and levels together with a roomId: userId, numId, nickname,
 * charmLevel and wealthLevel. nickname is the only reference type; it starts as an empty string
 * and its setter rejects null, so it cannot become null through the setter. The long and int
 * fields default to 0 and accept any value.
 */
package com.live.voice_room.bussness.live.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class ShutUpMsgVo {
    private int charmLevel;
    private String nickname = "";
    private long numId;
    private long roomId;
    private long userId;
    private int wealthLevel;

    public final int getCharmLevel() {
        return this.charmLevel;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final long getNumId() {
        return this.numId;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final int getWealthLevel() {
        return this.wealthLevel;
    }

    public final void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public final void setNickname(String nickname) {
        // Throws before assigning, so a failed call keeps the earlier nickname.
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final void setNumId(long numId) {
        this.numId = numId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
