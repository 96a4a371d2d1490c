/*
 * Holds one entry of a friend list: ids, age, sex, follow tag, the room it entered and display
 * strings. The nickname, headimgUrl and pinyins strings start as empty strings rather than null.
 * The isShare flag is kept out of fastjson serialization, so it exists only on this side.
 * FriendListResult holds these entries in pages.
 */
package com.live.voice_room.bussness.chat.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

public final class FriendBean {
    private int age;
    private long enterRoomId;
    private boolean isHide;
    /**
     * With serialize = false, fastjson leaves isShare out when it writes this bean as JSON. The
     * flag can still be set locally through setShare.
     */
    @JSONField(serialize = false)
    private boolean isShare;
    private long numId;
    private int sex;
    private long userFollowTag;
    private long userId;
    private String nickname = "";
    private String headimgUrl = "";
    /**
     * Defaults to an empty string, so readers that compare or sort on it get no null until
     * setPinyins is passed one.
     */
    private String pinyins = "";

    /**
     * The accessors are named isHide/setHide and isShare/setShare, so any property name worked out
     * from them drops the "is" prefix.
     */
    public final boolean isHide() {
        return this.isHide;
    }

    public final void setHide(boolean isHide) {
        this.isHide = isHide;
    }

    public final boolean isShare() {
        return this.isShare;
    }

    public final void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    public final int getAge() {
        return this.age;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final long getEnterRoomId() {
        return this.enterRoomId;
    }

    public final void setEnterRoomId(long enterRoomId) {
        this.enterRoomId = enterRoomId;
    }

    public final String getHeadimgUrl() {
        return this.headimgUrl;
    }

    public final void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final long getNumId() {
        return this.numId;
    }

    public final void setNumId(long numId) {
        this.numId = numId;
    }

    public final String getPinyins() {
        return this.pinyins;
    }

    public final void setPinyins(String pinyins) {
        this.pinyins = pinyins;
    }

    public final int getSex() {
        return this.sex;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final long getUserFollowTag() {
        return this.userFollowTag;
    }

    public final void setUserFollowTag(long userFollowTag) {
        this.userFollowTag = userFollowTag;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
