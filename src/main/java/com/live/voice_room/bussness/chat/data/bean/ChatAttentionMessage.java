/*
 * Flat record of a chat message's sender profile and text: ids, user type, nickname, the message
 * in mess, charm, platform and wealth levels, sex and head image URL. It has only getter and
 * setter pairs, with no JSON annotations, derived flags or decoration objects, unlike the other
 * message holders.
 */
package com.live.voice_room.bussness.chat.data.bean;

public final class ChatAttentionMessage {
    /**
     * userId and sendUserId are both long and stored separately; nothing in this class links or
     * compares them.
     */
    private long userId;
    private int userType;

    /**
     * nickname, mess and headimgUrl start empty rather than null.
     */
    private String nickname = "";

    private String mess = "";

    /**
     * Levels, sex and the ids default to 0 when never set, and a reader cannot tell that from a
     * real zero.
     */
    private int charmLevel;
    private int platformLevel;
    private int wealthLevel;
    private int sex;
    private long numId;
    private long sendUserId;

    private String headimgUrl = "";

    public final int getCharmLevel() {
        return this.charmLevel;
    }

    public final String getHeadimgUrl() {
        return this.headimgUrl;
    }

    public final String getMess() {
        return this.mess;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final long getNumId() {
        return this.numId;
    }

    public final int getPlatformLevel() {
        return this.platformLevel;
    }

    public final long getSendUserId() {
        return this.sendUserId;
    }

    public final int getSex() {
        return this.sex;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final int getUserType() {
        return this.userType;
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

    public final void setMess(String mess) {
        this.mess = mess;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setNumId(long numId) {
        this.numId = numId;
    }

    public final void setPlatformLevel(int platformLevel) {
        this.platformLevel = platformLevel;
    }

    public final void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setUserType(int userType) {
        this.userType = userType;
    }

    public final void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
