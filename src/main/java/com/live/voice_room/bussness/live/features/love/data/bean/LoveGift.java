/*
 * Holds one gift entry from the list that ActivityLoveApi.loveGiftList returns; the main view
 * passes such lists to the gift-detail panel. It is a plain mutable bean. A freshly built object
 * has 0 in every number and empty strings for the name and icon URL, though the setters accept
 * null.
 */
package com.live.voice_room.bussness.live.features.love.data.bean;

public final class LoveGift {
    /**
     * chanceRate is the only fractional field; everything else numeric is int.
     */
    private double chanceRate;
    private int everyUseDia;
    /**
     * fullCourage and cumulationCourage also appear in LoveLottery under the same names and types.
     */
    private int fullCourage;
    private int giftDiamondNum;
    private int giftId;
    private int status;
    /**
     * The same id is sent as the activityConfigId parameter of ActivityLoveApi.loveLottery.
     */
    private int activityConfigId;
    private int cumulationCourage;
    private int showType;
    /**
     * The empty-string initialisers keep getGiftName and getGiftIconUrl from returning null until
     * a setter stores null.
     */
    private String giftName = "";
    private String giftIconUrl = "";

    public final int getActivityConfigId() {
        return this.activityConfigId;
    }
    public final double getChanceRate() {
        return this.chanceRate;
    }
    public final int getCumulationCourage() {
        return this.cumulationCourage;
    }
    public final int getEveryUseDia() {
        return this.everyUseDia;
    }
    public final int getFullCourage() {
        return this.fullCourage;
    }
    public final int getGiftDiamondNum() {
        return this.giftDiamondNum;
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
    public final int getShowType() {
        return this.showType;
    }
    public final int getStatus() {
        return this.status;
    }
    public final void setActivityConfigId(int activityConfigId) {
        this.activityConfigId = activityConfigId;
    }
    public final void setChanceRate(double chanceRate) {
        this.chanceRate = chanceRate;
    }
    public final void setCumulationCourage(int cumulationCourage) {
        this.cumulationCourage = cumulationCourage;
    }
    public final void setEveryUseDia(int everyUseDia) {
        this.everyUseDia = everyUseDia;
    }
    public final void setFullCourage(int fullCourage) {
        this.fullCourage = fullCourage;
    }
    public final void setGiftDiamondNum(int giftDiamondNum) {
        this.giftDiamondNum = giftDiamondNum;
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
    public final void setShowType(int showType) {
        this.showType = showType;
    }
    public final void setStatus(int status) {
        this.status = status;
    }
}
