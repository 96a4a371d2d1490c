/*
 * Holds a record whose fields are all public and all Strings except the int diamondNum, including
 * the ids and giftQuantity. The getters and setters only mirror the public fields. Callers may
 * therefore bypass the accessors, and either way the value is stored without checks.
 */
package com.live.voice_room.bussness.live.data.bean;

public class PrankMy {
    public int diamondNum;
    public String giftId;
    public String giftName;
    /**
     * giftQuantity is a String here, unlike the int giftQuantity in PackageInfo, so any arithmetic
     * first needs Integer.parseInt, which throws NumberFormatException on null or non-numeric
     * text.
     */
    public String giftQuantity;
    public String iconUrl;
    public String id;
    public String themeContent;
    public String userId;

    public int getDiamondNum() {
        return this.diamondNum;
    }

    public String getGiftId() {
        return this.giftId;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public String getGiftQuantity() {
        return this.giftQuantity;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getThemeContent() {
        return this.themeContent;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftQuantity(String giftQuantity) {
        this.giftQuantity = giftQuantity;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThemeContent(String themeContent) {
        this.themeContent = themeContent;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
