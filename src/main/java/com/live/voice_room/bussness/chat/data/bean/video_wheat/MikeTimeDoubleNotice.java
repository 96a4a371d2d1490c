/*
 * Holds a notice about one user in one room, with durationOver, durationTotal and the operating
 * user's id, nickname and avatar URL. The two operator strings start empty and their setters throw
 * NullPointerException on null. The ints and longs have no checks and default to 0.
 */
package com.live.voice_room.bussness.chat.data.bean.video_wheat;

import kotlin.jvm.internal.Intrinsics;

public final class MikeTimeDoubleNotice {
    /**
     * Nothing ties this value to durationTotal. The class does not enforce durationOver ≤
     * durationTotal or non-negative values, so callers that compare them must handle any order.
     */
    private int durationOver;
    private int durationTotal;
    /**
     * Kept apart from userId, so the operator and the affected user can be different accounts,
     * each stored on its own.
     */
    private long operateUserId;
    private long roomId;
    private long userId;
    private String operateNickname = "";
    private String operateHeadimgUrl = "";


    public final int getDurationOver() {
        return this.durationOver;
    }

    public final int getDurationTotal() {
        return this.durationTotal;
    }

    public final String getOperateHeadimgUrl() {
        return this.operateHeadimgUrl;
    }

    public final String getOperateNickname() {
        return this.operateNickname;
    }

    public final long getOperateUserId() {
        return this.operateUserId;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setDurationOver(int durationOver) {
        this.durationOver = durationOver;
    }

    public final void setDurationTotal(int durationTotal) {
        this.durationTotal = durationTotal;
    }

    public final void setOperateHeadimgUrl(String operateHeadimgUrl) {
        Intrinsics.checkNotNullParameter(operateHeadimgUrl, "<set-?>");
        this.operateHeadimgUrl = operateHeadimgUrl;
    }

    public final void setOperateNickname(String operateNickname) {
        Intrinsics.checkNotNullParameter(operateNickname, "<set-?>");
        this.operateNickname = operateNickname;
    }

    public final void setOperateUserId(long operateUserId) {
        this.operateUserId = operateUserId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
