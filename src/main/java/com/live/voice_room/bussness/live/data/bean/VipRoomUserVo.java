/*
 * Describes one user entry with an expiry time, a record id, user and numeric ids, a platform
 * level and two display strings, each returned exactly as last set; numeric fields read 0 until
 * they are assigned.
 */
package com.live.voice_room.bussness.live.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class VipRoomUserVo {

    private long expireTime;
    /**
     * Both string fields start empty, and their setters call the Kotlin runtime null check, which
     * throws on null, so the getters return either the empty default or a string that was set.
     */
    private String headimgUrl = "";
    private long id;
    private String nickname = "";
    private long numId;
    private int platformLevel;
    private long userId;

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final String getHeadimgUrl() {
        return this.headimgUrl;
    }

    public final void setHeadimgUrl(String headimgUrl) {
        Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
        this.headimgUrl = headimgUrl;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final long getNumId() {
        return this.numId;
    }

    public final void setNumId(long numId) {
        this.numId = numId;
    }

    public final int getPlatformLevel() {
        return this.platformLevel;
    }

    public final void setPlatformLevel(int platformLevel) {
        this.platformLevel = platformLevel;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
