/*
 * Serializable record of one item in a user's list: ids, a gift reference, a quantity, a diamond
 * amount, a status and a theme text, each with a plain getter and setter. Nothing here validates
 * values or links the fields to one another.
 */
package com.live.voice_room.bussness.live.features.joke.data.bean;

import java.io.Serializable;

public final class JokeItemBean implements Serializable {

    private long id;
    /**
     * A long here, while JokeGiftBean holds its diamond amount as an int.
     */
    private long diamondNum;
    private int giftId;
    private int giftQuantity;
    private long userId;
    private String giftName = "";
    private String iconUrl = "";
    /**
     * Status starts at 1 rather than 0, so an item whose status is never set reads as 1.
     */
    private int status = 1;

    public final long getDiamondNum() {
        return diamondNum;
    }

    public final int getGiftId() {
        return giftId;
    }

    public final String getGiftName() {
        return giftName;
    }

    public final int getGiftQuantity() {
        return giftQuantity;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final long getId() {
        return id;
    }

    public final int getStatus() {
        return status;
    }

    public final String getThemeContent() {
        return themeContent;
    }

    public final long getUserId() {
        return userId;
    }

    public final void setDiamondNum(long diamondNum) {
        this.diamondNum = diamondNum;
    }

    public final void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public final void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public final void setGiftQuantity(int giftQuantity) {
        this.giftQuantity = giftQuantity;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setThemeContent(String themeContent) {
        this.themeContent = themeContent;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Declared last, but every field initializer runs before any constructor body, so
     * getThemeContent() returns an empty string on a fresh object, never null.
     */
    private String themeContent = "";
}
