/*
 * Mutable holder for one user's and one room's fields, with Kotlin null checks on its string
 * setters. The three strings start differently: headimgUrl and nickname begin as empty strings,
 * while roomName begins null and is guarded when it is read instead.
 */
package com.live.voice_room.bussness.live.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class PkAcceptResult {
    private int charmLevel;
    private String headimgUrl = "";
    private String nickname = "";
    private long numId;
    private int platformLevel;
    private long roomId;
    /**
     * roomName is public and starts null, and writing it directly skips the null check that
     * setRoomName applies.
     */
    public String roomName;
    private long roomNum;
    private int roomType;
    private long userId;
    private int wealthLevel;

    public final int getCharmLevel() {
        return this.charmLevel;
    }

    public final String getHeadimgUrl() {
        return this.headimgUrl;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final long getNumId() {
        return this.numId;
    }

    public final int getPlatformLevel() {
        return this.platformLevel;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    /**
     * Throws UninitializedPropertyAccessException while roomName is still null, so it must be set
     * before it is read; the trailing throw null is never reached because the call before it
     * always throws.
     */
    public final String getRoomName() {
        String roomName = this.roomName;
        if (roomName != null) {
            return roomName;
        }
        Intrinsics.throwUninitializedPropertyAccessException("roomName");
        throw null;
    }

    public final long getRoomNum() {
        return this.roomNum;
    }

    public final int getRoomType() {
        return this.roomType;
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

    public final void setHeadimgUrl(String headimgUrl) {
        // Throws on a null argument, so headimgUrl and nickname cannot become null through their
        // setters.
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

    public final void setPlatformLevel(int platformLevel) {
        this.platformLevel = platformLevel;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Rejects null, but a null written straight into the public field gets past this check.
     */
    public final void setRoomName(String roomName) {
        Intrinsics.checkNotNullParameter(roomName, "<set-?>");
        this.roomName = roomName;
    }

    public final void setRoomNum(long roomNum) {
        this.roomNum = roomNum;
    }

    public final void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
