/*
 * Holds the fields of one connection notice in a room: the room's id, name and type; id, number,
 * nickname and head-image fields for parties labelled active, accept, apply and refuse; and a
 * general user id, number, nickname and mic status. Every field is a mutable property with its own
 * getter and setter and no cross-field checks, so callers may fill them in any order. Three
 * boolean helpers each read one int: isVideoLianMai and isAudienceApply compare against 1, and
 * isCloseMicro compares against 0. Every String field starts as an empty string and its setter
 * refuses null, so text getters never return null.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

public final class LianMaiNotice {
    /**
     * String fields start as "" rather than null, so a getter called before any setter still
     * returns a usable, empty value.
     */
    private String acceptHeadimgUrl = "";
    private String acceptNickname = "";
    private int acceptNumId;
    private long acceptUserId;
    private String activeHeadimgUrl = "";
    private String activeNickname = "";
    private int activeNumId;
    private long activeUserId;
    private String applyHeadimgUrl = "";
    private String applyNickname = "";
    private int applyUserId;
    private int lianmaiDuration;
    /**
     * Defaults to 1, so a new instance reports isAudienceApply() as true until a different mode is
     * set.
     */
    private int lianmaiMode = 1;
    private long lianmaiUserId;
    /**
     * Defaults to 1, so isVideoLianMai() is true on a fresh object; after setLianmaiType(2), for
     * example, it becomes false.
     */
    private int lianmaiType = 1;
    /**
     * Starts at 0 by Java's default, which isCloseMicro() reads as true, so an object whose status
     * was never set reports the mic as closed.
     */
    private int mikeStatus;
    private String nickname = "";
    private int numId;
    private String refuseHeadimgUrl = "";
    private String refuseNickname = "";
    private long refuseUserId;
    private long roomId;
    private String roomName = "";
    private String roomType = "";
    private long userId;

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final String getRoomType() {
        return this.roomType;
    }

    public final void setRoomType(String roomType) {
        // Throws an exception if roomType is null, before assigning, so the previous value stays
        // in place; the same guard precedes the assignment in every String setter of this class.
        Intrinsics.checkNotNullParameter(roomType, "<set-?>");
        this.roomType = roomType;
    }

    public final String getRoomName() {
        return this.roomName;
    }

    public final void setRoomName(String roomName) {
        Intrinsics.checkNotNullParameter(roomName, "<set-?>");
        this.roomName = roomName;
    }

    /**
     * True only for lianmaiType exactly 1; any other value, including 0 or a negative number,
     * gives false.
     */
    public final boolean isVideoLianMai() {
        return this.lianmaiType == 1;
    }

    public final int getLianmaiType() {
        return this.lianmaiType;
    }

    public final void setLianmaiType(int lianmaiType) {
        this.lianmaiType = lianmaiType;
    }

    public final int getLianmaiMode() {
        return this.lianmaiMode;
    }

    public final void setLianmaiMode(int lianmaiMode) {
        this.lianmaiMode = lianmaiMode;
    }

    /**
     * Reads the same field getLianmaiMode returns, so setLianmaiMode(2) turns this to false and
     * setLianmaiMode(1) turns it back to true.
     */
    public final boolean isAudienceApply() {
        return this.lianmaiMode == 1;
    }

    public final long getActiveUserId() {
        return this.activeUserId;
    }

    public final void setActiveUserId(long activeUserId) {
        this.activeUserId = activeUserId;
    }

    public final int getActiveNumId() {
        return this.activeNumId;
    }

    public final void setActiveNumId(int activeNumId) {
        this.activeNumId = activeNumId;
    }

    public final String getActiveNickname() {
        return this.activeNickname;
    }

    public final void setActiveNickname(String activeNickname) {
        Intrinsics.checkNotNullParameter(activeNickname, "<set-?>");
        this.activeNickname = activeNickname;
    }

    public final String getActiveHeadimgUrl() {
        return this.activeHeadimgUrl;
    }

    public final void setActiveHeadimgUrl(String activeHeadimgUrl) {
        Intrinsics.checkNotNullParameter(activeHeadimgUrl, "<set-?>");
        this.activeHeadimgUrl = activeHeadimgUrl;
    }

    public final long getAcceptUserId() {
        return this.acceptUserId;
    }

    public final void setAcceptUserId(long acceptUserId) {
        this.acceptUserId = acceptUserId;
    }

    public final int getAcceptNumId() {
        return this.acceptNumId;
    }

    public final void setAcceptNumId(int acceptNumId) {
        this.acceptNumId = acceptNumId;
    }

    public final String getAcceptNickname() {
        return this.acceptNickname;
    }

    public final void setAcceptNickname(String acceptNickname) {
        Intrinsics.checkNotNullParameter(acceptNickname, "<set-?>");
        this.acceptNickname = acceptNickname;
    }

    public final String getAcceptHeadimgUrl() {
        return this.acceptHeadimgUrl;
    }

    public final void setAcceptHeadimgUrl(String acceptHeadimgUrl) {
        Intrinsics.checkNotNullParameter(acceptHeadimgUrl, "<set-?>");
        this.acceptHeadimgUrl = acceptHeadimgUrl;
    }

    public final int getApplyUserId() {
        return this.applyUserId;
    }

    /**
     * Takes and stores an int, while the active, accept and refuse user ids here are long; a
     * caller holding a long id must cast it, and values above Integer.MAX_VALUE do not fit.
     */
    public final void setApplyUserId(int applyUserId) {
        this.applyUserId = applyUserId;
    }

    public final String getApplyNickname() {
        return this.applyNickname;
    }

    public final void setApplyNickname(String applyNickname) {
        Intrinsics.checkNotNullParameter(applyNickname, "<set-?>");
        this.applyNickname = applyNickname;
    }

    public final String getApplyHeadimgUrl() {
        return this.applyHeadimgUrl;
    }

    public final void setApplyHeadimgUrl(String applyHeadimgUrl) {
        Intrinsics.checkNotNullParameter(applyHeadimgUrl, "<set-?>");
        this.applyHeadimgUrl = applyHeadimgUrl;
    }

    public final long getRefuseUserId() {
        return this.refuseUserId;
    }

    public final void setRefuseUserId(long refuseUserId) {
        this.refuseUserId = refuseUserId;
    }

    public final String getRefuseNickname() {
        return this.refuseNickname;
    }

    public final void setRefuseNickname(String refuseNickname) {
        Intrinsics.checkNotNullParameter(refuseNickname, "<set-?>");
        this.refuseNickname = refuseNickname;
    }

    public final String getRefuseHeadimgUrl() {
        return this.refuseHeadimgUrl;
    }

    public final void setRefuseHeadimgUrl(String refuseHeadimgUrl) {
        Intrinsics.checkNotNullParameter(refuseHeadimgUrl, "<set-?>");
        this.refuseHeadimgUrl = refuseHeadimgUrl;
    }

    public final long getLianmaiUserId() {
        return this.lianmaiUserId;
    }

    public final void setLianmaiUserId(long lianmaiUserId) {
        this.lianmaiUserId = lianmaiUserId;
    }

    public final int getLianmaiDuration() {
        return this.lianmaiDuration;
    }

    /**
     * No range check, so zero or negative durations are stored as given.
     */
    public final void setLianmaiDuration(int lianmaiDuration) {
        this.lianmaiDuration = lianmaiDuration;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final int getNumId() {
        return this.numId;
    }

    public final void setNumId(int numId) {
        this.numId = numId;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final int getMikeStatus() {
        return this.mikeStatus;
    }

    public final void setMikeStatus(int mikeStatus) {
        this.mikeStatus = mikeStatus;
    }

    /**
     * True only when mikeStatus is exactly 0; any nonzero status, such as 1 or -1, reads as not
     * closed.
     */
    public final boolean isCloseMicro() {
        return this.mikeStatus == 0;
    }
}
