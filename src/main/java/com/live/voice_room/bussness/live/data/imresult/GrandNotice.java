/*
 * Mutable holder for a notice tied to one user and room. It carries the user's nickname, a jump
 * link and a levelMark value, each passed through its getter and setter unchanged.
 */
package com.live.voice_room.bussness.live.data.imresult;

public final class GrandNotice {

    // 参数： 用户的昵称
    private String nickName = "";

    /**
     * Starts empty rather than null, so reading it before setJumpLink never yields null.
     */
    private String jumpLink = "";

    private long roomId;

    // 参数： id
    private long userId;

    /**
     * Defaults to 0. The class gives no meaning to particular values and leaves that to its
     * readers.
     */
    private int levelMark;

    public final String getJumpLink() {
        return this.jumpLink;
    }

    public final int getLevelMark() {
        return this.levelMark;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public final void setLevelMark(int levelMark) {
        this.levelMark = levelMark;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
