/*
 * Describes a shared room: ids for the room, its anchor and resUserId, a room type, a share time,
 * and display strings for title, cover, anchor name, anchor image, message and instruction. All
 * six string fields start empty and their setters throw NullPointerException on null, so every
 * string getter returns a non-null value. The long and int fields have no checks and read 0 until
 * set.
 */
package com.live.voice_room.bussness.chat.data.bean.custom;

import kotlin.jvm.internal.Intrinsics;

public final class ShareCustomMessage {
    private long anchorUserId;
    private long resUserId;
    private long roomId;
    /**
     * An int code with no validation, so any value passes through unchanged, including 0 when it
     * was never set.
     */
    private int roomType;
    /**
     * Stored as a raw long with no unit conversion, so getShareTime returns exactly what the
     * sender supplied.
     */
    private long shareTime;
    private String roomTitle = "";
    private String roomCover = "";
    private String anchorName = "";
    private String anchorImg = "";
    private String shareMsg = "";
    private String shareInstruct = "";


    public final String getAnchorImg() {
        return this.anchorImg;
    }

    public final String getAnchorName() {
        return this.anchorName;
    }

    public final long getAnchorUserId() {
        return this.anchorUserId;
    }

    public final long getResUserId() {
        return this.resUserId;
    }

    public final String getRoomCover() {
        return this.roomCover;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final String getRoomTitle() {
        return this.roomTitle;
    }

    public final int getRoomType() {
        return this.roomType;
    }

    public final String getShareInstruct() {
        return this.shareInstruct;
    }

    public final String getShareMsg() {
        return this.shareMsg;
    }

    public final long getShareTime() {
        return this.shareTime;
    }

    /**
     * Like every string setter here, Intrinsics.checkNotNullParameter throws before the
     * assignment, so a null argument leaves the previous value in place.
     */
    public final void setAnchorImg(String anchorImg) {
        Intrinsics.checkNotNullParameter(anchorImg, "<set-?>");
        this.anchorImg = anchorImg;
    }

    public final void setAnchorName(String anchorName) {
        Intrinsics.checkNotNullParameter(anchorName, "<set-?>");
        this.anchorName = anchorName;
    }

    public final void setAnchorUserId(long anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public final void setResUserId(long resUserId) {
        this.resUserId = resUserId;
    }

    public final void setRoomCover(String roomCover) {
        Intrinsics.checkNotNullParameter(roomCover, "<set-?>");
        this.roomCover = roomCover;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setRoomTitle(String roomTitle) {
        Intrinsics.checkNotNullParameter(roomTitle, "<set-?>");
        this.roomTitle = roomTitle;
    }

    public final void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public final void setShareInstruct(String shareInstruct) {
        Intrinsics.checkNotNullParameter(shareInstruct, "<set-?>");
        this.shareInstruct = shareInstruct;
    }

    public final void setShareMsg(String shareMsg) {
        Intrinsics.checkNotNullParameter(shareMsg, "<set-?>");
        this.shareMsg = shareMsg;
    }

    public final void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }
}
