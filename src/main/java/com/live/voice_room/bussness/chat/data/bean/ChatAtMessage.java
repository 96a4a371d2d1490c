/*
 * Carries one chat message that mentions other users. It holds the sender's profile fields, the
 * text in mess, noble, medal, head image and bubble objects, and room-role flags kept as strings.
 * The mentioned users are kept as ReceiverUser entries. fastjson binds the isRoomGuardian and
 * isManager keys onto roomGuardian and roomManager, and leaves the derived isSend and isRedName
 * flags out of serialized output. isSend compares the sender with the logged-in user held by
 * UserSession.
 */
package com.live.voice_room.bussness.chat.data.bean;

import com.live.voice_room.bussness.live.data.imresult.NobleConfig;
import com.live.voice_room.bussness.user.userInfo.data.bean.BubbleInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo;
import com.live.voice_room.bussness.user.userInfo.data.bean.Medal;

import com.alibaba.fastjson.annotation.JSONField;
import app.user.session.UserSession;

import java.util.List;

public final class ChatAtMessage {
    /**
     * isSend compares this field with UserSession.getUserId(). The separate userId field below
     * plays no part in that check.
     */
    private long sendUserId;
    private int nobleType;
    /**
     * nobleConfig, userMedal, headimgInfo and bubbleInfo have no default and stay null until JSON
     * or a setter supplies them, so readers must handle null.
     */
    private NobleConfig nobleConfig;
    private Medal userMedal;
    private int userType;

    /**
     * nickname, headimgUrl and mess start empty, so they are non-null unless JSON or a setter
     * supplies null.
     */
    private String nickname = "";

    private int platformLevel;
    private long numId;
    private int sex;
    private long userId;
    private int charmLevel;
    private int wealthLevel;
    private HeadimgInfo headimgInfo;
    private BubbleInfo bubbleInfo;

    private String headimgUrl = "";

    private String mess = "";

    /**
     * The name mapping lets the JSON key isRoomGuardian bind here. The value is text, so callers
     * compare strings such as "0" rather than a boolean.
     */
    @JSONField(name = "isRoomGuardian")
    private String roomGuardian = "0";

    /**
     * The JSON key isManager binds here and, like the guardian flag, is kept as a string that
     * defaults to "0".
     */
    @JSONField(name = "isManager")
    private String roomManager = "0";

    //红名：为空则不是，非空则是
    private String redNameIcon = "";

    //被@的数据
    private List<ReceiverUser> atUserList;

    /**
     * serialize = false keeps this computed flag out of JSON built from the object. It is true
     * only when sendUserId equals the session id, for example 1001 against 1001.
     */
    @JSONField(serialize = false)
    public final boolean isSend() {
        return sendUserId == UserSession.getUserId();
    }

    /**
     * This returns the stored list itself, so a caller's edits change this message. It is null
     * when neither JSON nor a setter supplied a list.
     */
    public final List<ReceiverUser> getAtUserList() {
        return atUserList;
    }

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

    public final long getUserId() {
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
     * Null and "" both give false, and any non-empty value gives true, even a single space.
     */
    @JSONField(serialize = false)
    public final boolean isRedName() {
        return !(this.redNameIcon == null || this.redNameIcon.isEmpty());
    }

    public final void setAtUserList(List<ReceiverUser> atUserList) {
        this.atUserList = atUserList;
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

    public final void setUserId(long userId) {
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

    /**
     * One mentioned user: an id, a display name and a red-name flag. The flag is a plain boolean
     * here, while the outer class derives its flag from an icon string. ChatPublicAtMessage reuses
     * this type for its own mention list.
     */
    public static final class ReceiverUser {
        private long atUserID;

        /**
         * The name defaults to empty; the id and the flag default to 0 and false.
         */
        private String atUserName = "";
        private boolean isRedName;

        public final long getAtUserID() {
            return atUserID;
        }

        public final String getAtUserName() {
            return atUserName;
        }

        public final boolean isRedName() {
            return isRedName;
        }

        public final void setAtUserID(long atUserID) {
            this.atUserID = atUserID;
        }

        public final void setAtUserName(String atUserName) {
            this.atUserName = atUserName;
        }

        public final void setRedName(boolean isRedName) {
            this.isRedName = isRedName;
        }
    }
}
