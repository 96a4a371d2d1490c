/*
 * Holds one coupon entry, which the code ties to a user by id, nickname and head image URL, plus a
 * rank, a quantity and a difference quantity. Both the fields and their accessors are public, so
 * callers can read and write either way.
 */
package com.live.voice_room.bussness.square.data.bean;

public class MyCoupon {
    /**
     * The fields are public, so any code can bypass the setters. The int and long fields default
     * to 0 and the String fields default to null.
     */
    public int differenceQuantity;
    public String headimgUrl;
    /**
     * id, numId and userId are three separate long values, and nothing in this class links one to
     * another.
     */
    public long id;
    public String nickname;
    public long numId;
    /**
     * quantity and differenceQuantity are plain ints, with no check that keeps either one
     * non-negative.
     */
    public int quantity;
    public int rankNum;
    public int type;
    public long userId;

    public int getDifferenceQuantity() {
        return this.differenceQuantity;
    }

    public String getHeadimgUrl() {
        return this.headimgUrl;
    }

    public long getId() {
        return this.id;
    }

    public String getNickname() {
        return this.nickname;
    }

    public long getNumId() {
        return this.numId;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public int getRankNum() {
        return this.rankNum;
    }

    public int getType() {
        return this.type;
    }

    public long getUserId() {
        return this.userId;
    }

    /**
     * Setters assign directly, with no validation.
     */
    public void setDifferenceQuantity(int differenceQuantity) {
        this.differenceQuantity = differenceQuantity;
    }

    public void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumId(long numId) {
        this.numId = numId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
