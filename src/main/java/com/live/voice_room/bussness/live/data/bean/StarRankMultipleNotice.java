/*
 * Carries one record tied to a live room and its user: two string values named doubly and
 * multiplier, a display nickname, and two long values, endTime and lastTime. Every field is
 * changed only through its setter. The three strings start empty and their setters reject null
 * through the Kotlin runtime check, so a reader gets either the empty default or a value that was
 * set.
 */
package com.live.voice_room.bussness.live.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class StarRankMultipleNotice {

    private String doubly = "";
    private long endTime;
    private long lastTime;
    private long liveRoomId;
    private long liveUserId;
    /**
     * Kept as a String rather than a number, so any arithmetic on it needs parsing by the caller.
     */
    private String multiplier = "";
    private String nickname = "";

    public final String getDoubly() {
        return this.doubly;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final long getLastTime() {
        return lastTime;
    }

    public final long getLiveRoomId() {
        return liveRoomId;
    }

    public final long getLiveUserId() {
        return liveUserId;
    }

    public final String getMultiplier() {
        return multiplier;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setDoubly(String doubly) {
        Intrinsics.checkNotNullParameter(doubly, "<set-?>");
        this.doubly = doubly;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public final void setLiveRoomId(long liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public final void setLiveUserId(long liveUserId) {
        this.liveUserId = liveUserId;
    }

    public final void setMultiplier(String multiplier) {
        Intrinsics.checkNotNullParameter(multiplier, "<set-?>");
        this.multiplier = multiplier;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }
}
