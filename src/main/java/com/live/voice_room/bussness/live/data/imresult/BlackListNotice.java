/*
 * Mutable holder for a blacklist notice about one user in one room: userId and numId, nickname,
 * avatar, wealth and charm levels, and the room id. Strings start empty and numbers start at 0, so
 * fields never set read as empty or zero. Each setter stores whatever it is given, including null,
 * and each getter returns the stored value unchanged.
 */
package com.live.voice_room.bussness.live.data.imresult;

public final class BlackListNotice {

    // 参数： 昵称
    private String nickname = "";

    // 参数： 用户数字id
    private long numId;

    // 参数： id
    private long userId;

    //         参数： 用户的头像
    private String headimgUrl = "";

    // 参数： 房间号
    private long roomId;

    //         参数： 用户的财富等级
    private int wealthLevel;

    // 参数： 魅力等级
    private int charmLevel;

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

    public final long getRoomId() {
        return this.roomId;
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
        this.headimgUrl = headimgUrl;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setNumId(long numId) {
        this.numId = numId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
