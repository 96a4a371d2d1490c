/*
 * Carries one gift record between two users as plain mutable fields, each with a getter and a
 * setter. It holds the gift's id, name, image and count, several numeric totals, and the nickname,
 * sex, id and head image of the giving and receiving users. No method checks or derives anything:
 * values go out exactly as they came in.
 */
package com.live.voice_room.bussness.square.data.bean;

public class Gift {
    /**
     * Every numeric field is a boxed Integer or Long, so a field that was never set reads back as
     * null. Unboxing such a field into an int or long throws NullPointerException.
     */
    private Integer anchorIncome;
    private Integer charmNum;
    private Integer diamondTotal;
    /**
     * giftId is an Integer, while the two user ids below are Long, so comparisons across them need
     * an explicit widening.
     */
    private Integer giftId;
    private String giftImg;
    private String giftName;
    private Long giveUserId;
    private String giveUserNickName;
    /**
     * Sex is stored as free text; nothing in this class maps it to the integer gender constants in
     * SquareItem.
     */
    private String giveUserSex;
    /**
     * isSync is an Integer rather than a boolean, so callers compare it against a number, and null
     * means it was never set.
     */
    private Integer isSync;
    private Integer num;
    private String receiveUserHeadImg;
    private Long receiveUserId;
    private String receiveUserNickName;
    private String receiveUserSex;
    private String userHeadImg;
    private Integer wealthNum;

    /**
     * Getters return the stored value as is, with no defaulting, so null passes through to the
     * caller.
     */
    public Integer getAnchorIncome() {
        return this.anchorIncome;
    }

    public Integer getCharmNum() {
        return this.charmNum;
    }

    public Integer getDiamondTotal() {
        return this.diamondTotal;
    }

    public Integer getGiftId() {
        return this.giftId;
    }

    public String getGiftImg() {
        return this.giftImg;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public Long getGiveUserId() {
        return this.giveUserId;
    }

    public String getGiveUserNickName() {
        return this.giveUserNickName;
    }

    public String getGiveUserSex() {
        return this.giveUserSex;
    }

    public Integer getIsSync() {
        return this.isSync;
    }

    public Integer getNum() {
        return this.num;
    }

    public String getReceiveUserHeadImg() {
        return this.receiveUserHeadImg;
    }

    public Long getReceiveUserId() {
        return this.receiveUserId;
    }

    public String getReceiveUserNickName() {
        return this.receiveUserNickName;
    }

    public String getReceiveUserSex() {
        return this.receiveUserSex;
    }

    public String getUserHeadImg() {
        return this.userHeadImg;
    }

    public Integer getWealthNum() {
        return this.wealthNum;
    }

    /**
     * Setters store whatever they receive, with no null or range checks, so a negative count or a
     * null name is kept unchanged.
     */
    public void setAnchorIncome(Integer anchorIncome) {
        this.anchorIncome = anchorIncome;
    }

    public void setCharmNum(Integer charmNum) {
        this.charmNum = charmNum;
    }

    public void setDiamondTotal(Integer diamondTotal) {
        this.diamondTotal = diamondTotal;
    }

    public void setGiftId(Integer giftId) {
        this.giftId = giftId;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiveUserId(Long giveUserId) {
        this.giveUserId = giveUserId;
    }

    public void setGiveUserNickName(String giveUserNickName) {
        this.giveUserNickName = giveUserNickName;
    }

    public void setGiveUserSex(String giveUserSex) {
        this.giveUserSex = giveUserSex;
    }

    public void setIsSync(Integer isSync) {
        this.isSync = isSync;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setReceiveUserHeadImg(String receiveUserHeadImg) {
        this.receiveUserHeadImg = receiveUserHeadImg;
    }

    public void setReceiveUserId(Long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public void setReceiveUserNickName(String receiveUserNickName) {
        this.receiveUserNickName = receiveUserNickName;
    }

    public void setReceiveUserSex(String receiveUserSex) {
        this.receiveUserSex = receiveUserSex;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public void setWealthNum(Integer wealthNum) {
        this.wealthNum = wealthNum;
    }
}
