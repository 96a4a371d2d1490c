/*
 * Carries one room chat message as a flat record: room id, sender user id and numId, wealth level,
 * nickname and text content. The nickname and content start as empty strings. The numeric fields
 * start at 0, so an unset room or user reads as 0.
 */
package com.live.voice_room.bussness.chat.data.bean;

public final class ThousandMsgVo {
    private long numId;
    private long roomId;
    private long userId;
    private int wealthLevel;
    private String nickname = "";
    private String content = "";

    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final long getNumId() {
        return this.numId;
    }

    public final void setNumId(long numId) {
        this.numId = numId;
    }

    public final int getWealthLevel() {
        return this.wealthLevel;
    }

    public final void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public final String getContent() {
        return this.content;
    }

    /**
     * Stores any string given, null included, so the empty-string default holds only until a
     * setter changes it.
     */
    public final void setContent(String content) {
        this.content = content;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
