/*
 * Data holder for one user in the list that NobleCenterApi.noble_income_list returns for a room.
 * It holds an avatar URL, a nickname and two long identifiers, exposed as public fields and as
 * plain getters and setters.
 */
package com.live.voice_room.bussness.user.nobleCenter.data.bean;

public class NobleIncome {

    public String headimgUrl;
    public String nickname;
    public long numId;
    public long userId;

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public long getNumId() {
        return numId;
    }

    public long getUserId() {
        return userId;
    }

    public void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumId(long numId) {
        this.numId = numId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
