/*
 * Holds one chat message without mentions. It has the same sender profile, noble, medal, head
 * image, bubble and room-role fields as ChatAtMessage, and fastjson binds the isRoomGuardian and
 * isManager keys onto the role strings. Two things differ: userId is a String that defaults to
 * "0", and there is no isSend flag or mention list. isRedName is its only derived value and is
 * kept out of serialized output.
 */
package com.live.voice_room.bussness.chat.data.bean;

import com.live.voice_room.bussness.live.data.imresult.NobleConfig;
import com.live.voice_room.bussness.user.userInfo.data.bean.BubbleInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.Medal;

import com.alibaba.fastjson.annotation.JSONField;

public final class ChatMessage {
    /**
     * No method here compares sendUserId with the session, so whether the message is the user's
     * own is decided elsewhere.
     */
    private long sendUserId;
    private int nobleType;
    /**
     * These object fields have no default and stay null until JSON or a setter fills them.
     */
    private NobleConfig nobleConfig;
    private Medal userMedal;
    private int userType;

    /**
     * In the mention classes userId is a long, but here it is text, with "0" as its default when
     * unset.
     */
    private String userId = "0";

    private String nickname = "";

    private int platformLevel;
    private long numId;
    private int sex;
    private int charmLevel;
    private int wealthLevel;
    private HeadimgInfo headimgInfo;
    private BubbleInfo bubbleInfo;

    private String headimgUrl = "";

    private String mess = "";

    /**
     * The JSON key isRoomGuardian binds here, and the value stays a string that defaults to "0".
     */
    @JSONField(name = "isRoomGuardian")
    private String roomGuardian = "0";

    /**
     * The JSON key isManager binds here in the same way, also as a string that defaults to "0".
     */
    @JSONField(name = "isManager")
    private String roomManager = "0";

    //红名：为空则不是，非空则是
    private String redNameIcon = "";

    public final BubbleInfo getBubbleInfo() {
        return bubbleInfo;
    }

    public final int getCharmLevel() {
        return charmLevel;
    }

    public final HeadimgInfo getHeadimgInfo() {
        return headimgInfo;
    }

    public final String getHeadimgUrl() {
        return headimgUrl;
    }

    public final String getMess() {
        return mess;
    }

    public final String getNickname() {
        return nickname;
    }

    public final NobleConfig getNobleConfig() {
        return nobleConfig;
    }

    public final int getNobleType() {
        return nobleType;
    }

    public final long getNumId() {
        return numId;
    }

    public final int getPlatformLevel() {
        return platformLevel;
    }

    public final String getRedNameIcon() {
        return redNameIcon;
    }

    public final String getRoomGuardian() {
        return roomGuardian;
    }

    public final String getRoomManager() {
        return roomManager;
    }

    public final long getSendUserId() {
        return sendUserId;
    }

    public final int getSex() {
        return sex;
    }

    /**
     * This returns the text exactly as stored; any numeric use is up to the caller.
     */
    public final String getUserId() {
        return userId;
    }

    public final Medal getUserMedal() {
        return userMedal;
    }

    public final int getUserType() {
        return userType;
    }

    public final int getWealthLevel() {
        return wealthLevel;
    }

    /**
     * serialize = false keeps this flag out of output JSON. It is false for null or "" and true
     * for any other icon value, for example "x".
     */
    @JSONField(serialize = false)
    public final boolean isRedName() {
        return !(this.redNameIcon == null || this.redNameIcon.isEmpty());
    }

    public final void setBubbleInfo(BubbleInfo bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    public final void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public final void setHeadimgInfo(HeadimgInfo headimgInfo) {
        this.headimgInfo = headimgInfo;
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

    public final void setNobleConfig(NobleConfig nobleConfig) {
        this.nobleConfig = nobleConfig;
    }

    public final void setNobleType(int nobleType) {
        this.nobleType = nobleType;
    }

    public final void setNumId(long numId) {
        this.numId = numId;
    }

    public final void setPlatformLevel(int platformLevel) {
        this.platformLevel = platformLevel;
    }

    public final void setRedNameIcon(String redNameIcon) {
        this.redNameIcon = redNameIcon;
    }

    public final void setRoomGuardian(String roomGuardian) {
        this.roomGuardian = roomGuardian;
    }

    public final void setRoomManager(String roomManager) {
        this.roomManager = roomManager;
    }

    public final void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * A null argument is stored as given, replacing the "0" default.
     */
    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setUserMedal(Medal userMedal) {
        this.userMedal = userMedal;
    }

    public final void setUserType(int userType) {
        this.userType = userType;
    }

    public final void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
