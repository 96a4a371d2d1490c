/*
 * Holds the result of one draw, which ActivityLoveApi.loveLottery returns as an observable. It
 * repeats the request's activityConfigId and lotteryNum next to the cost, win and balance figures
 * and the gift that was drawn. It is a plain mutable bean: every number is an int starting at 0,
 * and the gift name and icon URL start as empty strings.
 */
package com.live.voice_room.bussness.live.features.love.data.bean;

public final class LoveLottery {
    /**
     * The activitiyCoin and diamondAalance spellings carry through to their getters and setters,
     * so callers must use the same spelling.
     */
    private int activitiyCoin;
    private int costDiamondNum;
    /**
     * cumulationCourage and fullCourage match the fields of the same names in LoveGift.
     */
    private int cumulationCourage;
    private int diamondAalance;
    private int fullCourage;
    private int giftId;
    /**
     * lotteryNum matches the lotteryNum parameter sent in the draw request.
     */
    private int lotteryNum;
    private int showType;
    private int winDiamondWorth;

    /**
     * activityConfigId matches the id sent with the draw request and the one in LoveGift.
     */
    private int activityConfigId;
    /**
     * The empty-string defaults keep the gift name and icon URL non-null unless a setter stores
     * null.
     */
    private String giftIconUrl = "";
    private String giftName = "";
    /**
     * winNum also appears in LoveRecord.Record, alongside costDiamondNum, giftId and lotteryNum.
     */
    private int winNum;

    public final int getActivitiyCoin() {
        return this.activitiyCoin;
    }
    public final int getActivityConfigId() {
        return this.activityConfigId;
    }
    public final int getCostDiamondNum() {
        return this.costDiamondNum;
    }
    public final int getCumulationCourage() {
        return this.cumulationCourage;
    }
    public final int getDiamondAalance() {
        return this.diamondAalance;
    }
    public final int getFullCourage() {
        return this.fullCourage;
    }
    public final String getGiftIconUrl() {
        return this.giftIconUrl;
    }
    public final int getGiftId() {
        return this.giftId;
    }
    public final String getGiftName() {
        return this.giftName;
    }
    public final int getLotteryNum() {
        return this.lotteryNum;
    }
    public final int getShowType() {
        return this.showType;
    }
    public final int getWinDiamondWorth() {
        return this.winDiamondWorth;
    }
    public final int getWinNum() {
        return this.winNum;
    }
    public final void setActivitiyCoin(int activitiyCoin) {
        this.activitiyCoin = activitiyCoin;
    }
    public final void setActivityConfigId(int activityConfigId) {
        this.activityConfigId = activityConfigId;
    }
    public final void setCostDiamondNum(int costDiamondNum) {
        this.costDiamondNum = costDiamondNum;
    }
    public final void setCumulationCourage(int cumulationCourage) {
        this.cumulationCourage = cumulationCourage;
    }
    public final void setDiamondAalance(int diamondAalance) {
        this.diamondAalance = diamondAalance;
    }
    public final void setFullCourage(int fullCourage) {
        this.fullCourage = fullCourage;
    }
    public final void setGiftIconUrl(String giftIconUrl) {
        this.giftIconUrl = giftIconUrl;
    }
    public final void setGiftId(int giftId) {
        this.giftId = giftId;
    }
    public final void setGiftName(String giftName) {
        this.giftName = giftName;
    }
    public final void setLotteryNum(int lotteryNum) {
        this.lotteryNum = lotteryNum;
    }
    public final void setShowType(int showType) {
        this.showType = showType;
    }
    public final void setWinDiamondWorth(int winDiamondWorth) {
        this.winDiamondWorth = winDiamondWorth;
    }
    public final void setWinNum(int winNum) {
        this.winNum = winNum;
    }
}
