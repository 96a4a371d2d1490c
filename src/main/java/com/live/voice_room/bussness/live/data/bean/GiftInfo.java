/*
 * Describes one gift with ids, prices, type codes, animation settings, label text, a validity
 * window and free-gift counters. Apart from the constructor, every member is a direct getter or
 * setter, so values pass through unchanged and no field is computed from another. The class is not
 * final, so subclasses can extend it. String fields default to null here, not "", so callers must
 * handle null for names, URLs and labels until they are set.
 */
package com.live.voice_room.bussness.live.data.bean;

public class GiftInfo {

    /**
     * syncStatus is public as well as having accessors, so writes can bypass setSyncStatus; both
     * routes change the same field.
     */
    public int syncStatus;
    /**
     * A double with no bounds check; 0.0 until set.
     */
    private double animScaleRate;
    private int animationBase;
    private int batterEffect;
    private int diamondNum;
    private int freeGiftNum;
    private int giftId;
    /**
     * giftType, isvip, prankType, showArea and batterEffect are plain int codes defaulting to 0;
     * this class attaches no meaning or range to them.
     */
    private int giftType;
    private int isvip;
    private int prankType;
    private int showArea;
    private int wealthLevel;
    /**
     * freeCountDownTime, validStartTime and validEndTime are longs with no unit fixed here;
     * nothing checks that validStartTime is not after validEndTime.
     */
    private long freeCountDownTime;
    private long validEndTime;
    private long validStartTime;
    private String animationCode;
    private String animationUrl;
    private String giftLable;
    /**
     * giftLableId is held as a String, while giftId is an int.
     */
    private String giftLableId;
    private String giftName;
    private String iconUrl;

    /**
     * Setting freeGiftNum and freeCountDownTime to 0 matches Java's own defaults for int and long,
     * so a new GiftInfo has both at zero either way, like its other numeric fields.
     */
    public GiftInfo() {
        freeGiftNum = 0;
        freeCountDownTime = 0;
    }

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

    public long getFreeCountDownTime() {
        return this.freeCountDownTime;
    }

    public int getFreeGiftNum() {
        return this.freeGiftNum;
    }

    public int getGiftId() {
        return this.giftId;
    }

    public String getGiftLable() {
        return this.giftLable;
    }

    public String getGiftLableId() {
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

    public int getSyncStatus() {
        return this.syncStatus;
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

    public void setFreeCountDownTime(long freeCountDownTime) {
        this.freeCountDownTime = freeCountDownTime;
    }

    public void setFreeGiftNum(int freeGiftNum) {
        this.freeGiftNum = freeGiftNum;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftLable(String giftLable) {
        this.giftLable = giftLable;
    }

    public void setGiftLableId(String giftLableId) {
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

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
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
