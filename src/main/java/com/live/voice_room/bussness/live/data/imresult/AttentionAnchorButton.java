/*
 * Mutable holder for the anchor shown on a follow-anchor button. The only constructor sets the
 * anchor id, avatar source and nickname together, while the room id is filled in separately
 * through its setter.
 */
package com.live.voice_room.bussness.live.data.imresult;

public final class AttentionAnchorButton {

    private Long anchorId = 0L;

    private String anchorHeaderSrc = "";

    private String anchorNickname = "";

    /**
     * Not touched by the constructor, so it stays 0 until setRoomId is called.
     */
    private long roomId;

    /**
     * Overwrites the field defaults above, so passing null leaves that field null rather than 0L
     * or an empty string.
     */
    public AttentionAnchorButton(Long anchorId, String anchorHeaderSrc, String anchorNickname) {
        this.anchorId = anchorId;
        this.anchorHeaderSrc = anchorHeaderSrc;
        this.anchorNickname = anchorNickname;
    }

    public final String getAnchorHeaderSrc() {
        return this.anchorHeaderSrc;
    }

    public final Long getAnchorId() {
        return this.anchorId;
    }

    public final String getAnchorNickname() {
        return this.anchorNickname;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setAnchorHeaderSrc(String anchorHeaderSrc) {
        this.anchorHeaderSrc = anchorHeaderSrc;
    }

    public final void setAnchorId(Long anchorId) {
        this.anchorId = anchorId;
    }

    public final void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

}
