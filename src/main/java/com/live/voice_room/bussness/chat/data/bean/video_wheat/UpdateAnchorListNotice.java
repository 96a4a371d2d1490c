/*
 * Holds the data for an anchor list update: room id, user id, numId, nickname, avatar URL, cover
 * image, paimaiDuration and paimaiAnchorCount. The string fields start empty and their setters
 * reject null. The numeric fields have no checks.
 */
package com.live.voice_room.bussness.chat.data.bean.video_wheat;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateAnchorListNotice {
    private long numId;
    /**
     * Defaults to 0 and accepts any int, including negatives, without conversion.
     */
    private int paimaiDuration;
    private long roomId;
    private long userId;
    private String nickname = "";
    private String headimgUrl = "";
    private String coverImg = "";
    /**
     * Starts at -1 rather than 0, so a count that was never set reads -1 and can be told apart
     * from a real count of zero. setPaimaiAnchorCount overwrites it with any int.
     */
    private int paimaiAnchorCount = -1;
    
    
    public final String getCoverImg() {
        return this.coverImg;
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

    public final int getPaimaiAnchorCount() {
        return this.paimaiAnchorCount;
    }

    public final int getPaimaiDuration() {
        return this.paimaiDuration;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setCoverImg(String coverImg) {
        Intrinsics.checkNotNullParameter(coverImg, "<set-?>");
        this.coverImg = coverImg;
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

    public final void setPaimaiAnchorCount(int paimaiAnchorCount) {
        this.paimaiAnchorCount = paimaiAnchorCount;
    }

    public final void setPaimaiDuration(int paimaiDuration) {
        this.paimaiDuration = paimaiDuration;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
