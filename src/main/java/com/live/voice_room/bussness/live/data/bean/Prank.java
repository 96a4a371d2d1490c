/*
 * Mutable bean of eighteen fields describing one gift-like item: ids, names, a label and its id,
 * icon and animation references, a scale rate, price and level numbers, a validity window and
 * several int type codes. Every setter stores its argument as given. No string field has a default
 * or a null check, so any String getter may return null.
 */
package com.live.voice_room.bussness.live.data.bean;

/**
 * Not final, unlike several neighbouring beans, so subclasses may add fields.
 */
public class Prank {
    /**
     * Defaults to 0.0 and is not range-checked, so a scale of zero or below can be stored.
     */
    private double animScaleRate;
    private int animationBase;
    private String animationCode;
    private String animationUrl;
    private int batterEffect;
    private int diamondNum;
    private int giftId;
    /**
     * giftLable and giftLableId are set separately, so nothing keeps the label text and its id
     * consistent with each other.
     */
    private String giftLable;
    private int giftLableId;
    private String giftName;
    /**
     * giftType, isvip, prankType and showArea are raw int codes; no constants or checks here limit
     * their values.
     */
    private int giftType;
    private String iconUrl;
    private int isvip;
    private int prankType;
    private int showArea;
    /**
     * validStartTime and validEndTime are longs that default to 0, and nothing checks that the
     * start comes before the end; an unset instance reports a window with both ends at 0.
     */
    private long validEndTime;
    private long validStartTime;
    private int wealthLevel;

    public double getAnimScaleRate() {
        return this.animScaleRate;
    }

    public int getAnimationBase() {
        return this.animationBase;
    }

    public String getAnimationCode() {
        return this.animationCode;
    }

    public String getAnimationUrl() {
        return this.animationUrl;
    }

    public int getBatterEffect() {
        return this.batterEffect;
    }

    public int getDiamondNum() {
        return this.diamondNum;
    }

    public int getGiftId() {
        return this.giftId;
    }

    public String getGiftLable() {
        return this.giftLable;
    }

    public int getGiftLableId() {
        return this.giftLableId;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public int getGiftType() {
        return this.giftType;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getIsvip() {
        return this.isvip;
    }

    public int getPrankType() {
        return this.prankType;
    }

    public int getShowArea() {
        return this.showArea;
    }

    public long getValidEndTime() {
        return this.validEndTime;
    }

    public long getValidStartTime() {
        return this.validStartTime;
    }

    public int getWealthLevel() {
        return this.wealthLevel;
    }

    public void setAnimScaleRate(double animScaleRate) {
        this.animScaleRate = animScaleRate;
    }

    public void setAnimationBase(int animationBase) {
        this.animationBase = animationBase;
    }

    public void setAnimationCode(String animationCode) {
        this.animationCode = animationCode;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setBatterEffect(int batterEffect) {
        this.batterEffect = batterEffect;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftLable(String giftLable) {
        this.giftLable = giftLable;
    }

    public void setGiftLableId(int giftLableId) {
        this.giftLableId = giftLableId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setPrankType(int prankType) {
        this.prankType = prankType;
    }

    public void setShowArea(int showArea) {
        this.showArea = showArea;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
