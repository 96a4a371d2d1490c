/*
 * Extends GiftInfo with five more fields, read and written through plain accessors; each setter
 * stores its argument unchanged, with no range or null checks.
 */
package com.live.voice_room.bussness.live.data.bean;

public class PackageInfo extends GiftInfo {
    private int actionType;
    private String giftDescribe;
    /**
     * giftQuantity and sendQuantity are public, so callers can write them directly and skip the
     * setters; both start at 0.
     */
    public int giftQuantity;
    public int sendQuantity;
    private int validDay;

    public int getActionType() {
        return this.actionType;
    }

    public String getGiftDescribe() {
        return this.giftDescribe;
    }

    public int getGiftQuantity() {
        return this.giftQuantity;
    }

    public int getSendQuantity() {
        return this.sendQuantity;
    }

    public int getValidDay() {
        return this.validDay;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setGiftDescribe(String giftDescribe) {
        this.giftDescribe = giftDescribe;
    }

    public void setGiftQuantity(int giftQuantity) {
        this.giftQuantity = giftQuantity;
    }

    public void setSendQuantity(int sendQuantity) {
        this.sendQuantity = sendQuantity;
    }

    public void setValidDay(int validDay) {
        this.validDay = validDay;
    }
}
