/*
 * One reward-ranking entry: nickname, numId, head image, money and userId, as public fields that
 * are also reachable through accessors.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

public class RankRewards {
    public String nickname;//用户昵称
    public long numId;//用户靓号
    public String userHeadImg;//用户头像
    /**
     * money is an int, so it cannot hold a value above Integer.MAX_VALUE, and it stays 0 when the
     * payload omits it.
     */
    public int money;//礼物流水
    /**
     * userId is separate from numId, and each is a long that defaults to 0.
     */
    public long userId;

    public int getMoney() {
        return money;
    }

    public String getNickname() {
        return nickname;
    }

    public long getNumId() {
        return numId;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public long getUserId() {
        return userId;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumId(long numId) {
        this.numId = numId;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
