/*
 * Serializable gift record that JokeGiftAdapter binds into one grid cell: numeric and string
 * attributes with plain accessors, two derived checks on prankType, and two fields that exist only
 * on the client. The fastjson @JSONField(serialize = false) marks keep the selection flag, the
 * quantity and both derived checks out of serialized output, so writing a bean back to JSON sends
 * only the data fields. prankType decides how the adapter styles an item: 1 and 2 each map to one
 * kind, and any other value maps to neither.
 */
package com.live.voice_room.bussness.live.features.joke.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public final class JokeGiftBean implements Serializable {

    /**
     * Primitive fields read as zero or 0f until set; a zero prankType therefore counts as neither
     * gift kind.
     */
    private float animScaleRate;
    private int animationBase;
    private int batterEffect;
    private int diamondNum;
    private int giftId;
    private int giftLableId;
    private int giftType;
    private int isvip;
    private int prankType;
    private int showArea;
    /**
     * The start and end of the validity window are stored as given; nothing in this class compares
     * them with each other or with the current time.
     */
    private long validEndTime;
    private long validStartTime;
    private int wealthLevel;

    /**
     * String fields start as empty strings, so a fresh bean never returns null from these getters;
     * a setter given null still stores null.
     */
    private String giftName = "";
    private String animationUrl = "";
    private String giftLable = "";
    private String iconUrl = "";
    private String animationCode = "";
    /**
     * Selection state belongs to the UI only; it starts false and is left out of serialization.
     */
    @JSONField(serialize = false)
    private boolean isSelect;
    /**
     * The quantity defaults to 1 rather than 0 and is also left out of serialization, so a
     * serialized bean never carries a quantity.
     */
    @JSONField(serialize = false)
    private int giftNumber = 1;

    public final float getAnimScaleRate() {
        return animScaleRate;
    }

    public final int getAnimationBase() {
        return animationBase;
    }

    public final String getAnimationCode() {
        return animationCode;
    }

    public final String getAnimationUrl() {
        return animationUrl;
    }

    public final int getBatterEffect() {
        return batterEffect;
    }

    public final int getDiamondNum() {
        return diamondNum;
    }

    public final int getGiftId() {
        return giftId;
    }

    public final String getGiftLable() {
        return giftLable;
    }

    public final int getGiftLableId() {
        return giftLableId;
    }

    public final String getGiftName() {
        return giftName;
    }

    public final int getGiftNumber() {
        return giftNumber;
    }

    public final int getGiftType() {
        return giftType;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final int getIsvip() {
        return isvip;
    }

    public final int getPrankType() {
        return prankType;
    }

    public final int getShowArea() {
        return showArea;
    }

    public final long getValidEndTime() {
        return validEndTime;
    }

    public final long getValidStartTime() {
        return validStartTime;
    }

    public final int getWealthLevel() {
        return wealthLevel;
    }

    /**
     * True only when prankType is exactly 1; it is marked so fastjson does not emit it as a
     * property.
     */
    @JSONField(serialize = false)
    public final boolean isJokeGift() {
        return prankType == 1;
    }

    /**
     * True only when prankType is exactly 2, so at most one of the two checks holds for any bean.
     */
    @JSONField(serialize = false)
    public final boolean isSaveGift() {
        return prankType == 2;
    }

    public final boolean isSelect() {
        return isSelect;
    }

    public final void setAnimScaleRate(float animScaleRate) {
        this.animScaleRate = animScaleRate;
    }

    public final void setAnimationBase(int animationBase) {
        this.animationBase = animationBase;
    }

    public final void setAnimationCode(String animationCode) {
        this.animationCode = animationCode;
    }

    public final void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public final void setBatterEffect(int batterEffect) {
        this.batterEffect = batterEffect;
    }

    public final void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public final void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public final void setGiftLable(String giftLable) {
        this.giftLable = giftLable;
    }

    public final void setGiftLableId(int giftLableId) {
        this.giftLableId = giftLableId;
    }

    public final void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public final void setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
    }

    public final void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public final void setPrankType(int prankType) {
        this.prankType = prankType;
    }

    /**
     * Pairs with isSelect() to read and write the same flag.
     */
    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public final void setShowArea(int showArea) {
        this.showArea = showArea;
    }

    public final void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public final void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public final void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }
}
