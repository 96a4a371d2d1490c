/*
 * Carries one flat set of values: two AgoraToken references, a nowTime, two int durations named
 * pkTime and penaltyTime, and a group of fields prefixed other for a second user and room. Only
 * the two string setters check their input. Every other setter stores whatever it is given, so
 * both token fields can hold null, and null is also their starting value.
 */
package com.live.voice_room.bussness.live.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class PkBaseInfo {
    /**
     * descToken and srcToken start null and their setters accept null, so callers must check them
     * before use.
     */
    private AgoraToken descToken;
    /**
     * nowTime is a long while pkTime and penaltyTime are ints; this class fixes no unit for any of
     * them, so code that combines them must agree on one.
     */
    private long nowTime;
    private int otherCharmLevel;
    /**
     * otherHeadimgUrl and otherNickname start as empty strings and their setters reject null, so
     * reads of these two do not return null.
     */
    private String otherHeadimgUrl = "";
    private String otherNickname = "";
    private long otherNumId;
    private int otherPlatformLevel;
    private long otherRoomId;
    private long otherUserId;
    private int otherWealthLevel;
    private int penaltyTime;
    private int pkTime;
    private AgoraToken srcToken;

    public final AgoraToken getDescToken() {
        return this.descToken;
    }

    public final long getNowTime() {
        return this.nowTime;
    }

    public final int getOtherCharmLevel() {
        return this.otherCharmLevel;
    }

    public final String getOtherHeadimgUrl() {
        return this.otherHeadimgUrl;
    }

    public final String getOtherNickname() {
        return this.otherNickname;
    }

    public final long getOtherNumId() {
        return this.otherNumId;
    }

    public final int getOtherPlatformLevel() {
        return this.otherPlatformLevel;
    }

    public final long getOtherRoomId() {
        return this.otherRoomId;
    }

    public final long getOtherUserId() {
        return this.otherUserId;
    }

    public final int getOtherWealthLevel() {
        return this.otherWealthLevel;
    }

    public final int getPenaltyTime() {
        return this.penaltyTime;
    }

    public final int getPkTime() {
        return this.pkTime;
    }

    public final AgoraToken getSrcToken() {
        return this.srcToken;
    }

    public final void setDescToken(AgoraToken descToken) {
        this.descToken = descToken;
    }

    public final void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public final void setOtherCharmLevel(int otherCharmLevel) {
        this.otherCharmLevel = otherCharmLevel;
    }

    public final void setOtherHeadimgUrl(String otherHeadimgUrl) {
        // Throws on a null argument before the field is touched, which leaves the old value in
        // place.
        Intrinsics.checkNotNullParameter(otherHeadimgUrl, "<set-?>");
        this.otherHeadimgUrl = otherHeadimgUrl;
    }

    public final void setOtherNickname(String otherNickname) {
        Intrinsics.checkNotNullParameter(otherNickname, "<set-?>");
        this.otherNickname = otherNickname;
    }

    public final void setOtherNumId(long otherNumId) {
        this.otherNumId = otherNumId;
    }

    public final void setOtherPlatformLevel(int otherPlatformLevel) {
        this.otherPlatformLevel = otherPlatformLevel;
    }

    public final void setOtherRoomId(long otherRoomId) {
        this.otherRoomId = otherRoomId;
    }

    public final void setOtherUserId(long otherUserId) {
        this.otherUserId = otherUserId;
    }

    public final void setOtherWealthLevel(int otherWealthLevel) {
        this.otherWealthLevel = otherWealthLevel;
    }

    public final void setPenaltyTime(int penaltyTime) {
        this.penaltyTime = penaltyTime;
    }

    public final void setPkTime(int pkTime) {
        this.pkTime = pkTime;
    }

    public final void setSrcToken(AgoraToken srcToken) {
        this.srcToken = srcToken;
    }
}
