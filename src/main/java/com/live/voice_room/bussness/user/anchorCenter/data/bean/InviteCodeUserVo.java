/*
 * Holds one user's data: userId, numId, nickname, sex, age, avatar URL and registration time. Each
 * field is private and reached through final getters and setters.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

public final class InviteCodeUserVo {
    private long userId;
    /**
     * nickname and headimgUrl start as empty strings, so their getters return "" rather than null
     * until set. The numeric fields start at 0.
     */
    private String nickname = "";
    private int sex;
    private int age;
    private String headimgUrl = "";
    private long numId;
    /**
     * registerTime is a raw long with no conversion here.
     */
    private long registerTime;

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final int getSex() {
        return this.sex;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final int getAge() {
        return this.age;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final String getHeadimgUrl() {
        return this.headimgUrl;
    }

    public final void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public final long getNumId() {
        return this.numId;
    }

    public final void setNumId(long numId) {
        this.numId = numId;
    }

    public final long getRegisterTime() {
        return this.registerTime;
    }

    public final void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }
}
