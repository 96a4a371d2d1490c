/*
 * Records one gift transfer: the gift, its count and amounts, and who gave it to whom, with names,
 * sexes and avatars. Every numeric field is a boxed Integer or Long, so it can be null, which
 * separates an unset value from zero. Unboxing a null into int or long throws
 * NullPointerException, so callers must check before doing arithmetic.
 */
package com.live.voice_room.main.data.bean;

public class Gift {

    /**
     * The amount fields (anchorIncome, charmNum, diamondTotal, wealthNum and num) are stored
     * separately; nothing here derives one from another, so diamondTotal is not computed from num.
     */
    private Integer anchorIncome;
    private Integer charmNum;
    private Integer diamondTotal;
    private Integer giftId;
    private String giftImg;
    private String giftName;
    /**
     * Giver and receiver each have an id, nickname and sex. The receiver also has
     * receiveUserHeadImg, while userHeadImg has no giver or receiver prefix.
     */
    private Long giveUserId;
    private String giveUserNickName;
    private String giveUserSex;
    /**
     * isSync is an Integer code, not a Boolean, and this class assigns no meaning to its values.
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
     * Getters return the boxed value, which may be null.
     */
    public Integer getAnchorIncome() {
        return anchorIncome;
    }

    public Integer getCharmNum() {
        return charmNum;
    }

    public Integer getDiamondTotal() {
        return diamondTotal;
    }

    public Integer getGiftId() {
        return giftId;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public Long getGiveUserId() {
        return giveUserId;
    }

    public String getGiveUserNickName() {
        return giveUserNickName;
    }

    public String getGiveUserSex() {
        return giveUserSex;
    }

    public Integer getIsSync() {
        return isSync;
    }

    public Integer getNum() {
        return num;
    }

    public String getReceiveUserHeadImg() {
        return receiveUserHeadImg;
    }

    public Long getReceiveUserId() {
        return receiveUserId;
    }

    public String getReceiveUserNickName() {
        return receiveUserNickName;
    }

    public String getReceiveUserSex() {
        return receiveUserSex;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public Integer getWealthNum() {
        return wealthNum;
    }

    /**
     * Setters accept null, which returns a field to the unset state.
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
