/*
 * Holds one priced option: an id, a deadlineDuration, a base diamondNum, a discount double and a
 * discountDiamondNum, all through plain accessors.
 */
package com.live.voice_room.bussness.live.data.bean;

public class PriceGuard {
    /**
     * This class does not fix a unit for deadlineDuration.
     */
    private int deadlineDuration;
    private int diamondNum;
    private int id;
    /**
     * discount and discountDiamondNum are stored independently, and nothing here derives one from
     * the other or from diamondNum, so they can disagree.
     */
    private double discount;
    private int discountDiamondNum;

    public int getDeadlineDuration() {
        return this.deadlineDuration;
    }

    public int getDiamondNum() {
        return this.diamondNum;
    }

    public double getDiscount() {
        return this.discount;
    }

    public int getDiscountDiamondNum() {
        return this.discountDiamondNum;
    }

    public int getId() {
        return this.id;
    }

    public void setDeadlineDuration(int deadlineDuration) {
        this.deadlineDuration = deadlineDuration;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountDiamondNum(int discountDiamondNum) {
        this.discountDiamondNum = discountDiamondNum;
    }

    public void setId(int id) {
        this.id = id;
    }
}
