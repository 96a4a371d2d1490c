/*
 * Describes one exchangeable prop as a plain mutable holder: four strings, a double discount, int
 * counters and two long ids. The strings start empty and their setters reject null, so their
 * getters return non-null values as long as every write goes through the setters. The numbers
 * start at zero, and their setters accept any value. goodsFlag has the same name and type as the
 * argument of ActivityKoiApi.propExchange. giveGiftId and giveGiftNum have the same names and
 * types as the fields of PropExchangeVo.GoodsGiveRespVo.
 */
package com.live.voice_room.bussness.live.features.box.data.bean;

import kotlin.jvm.internal.Intrinsics;

/**
 * 兑换的道具
 */
public final class PropVo {

        private String goodsFlag = "";
        private int sortNum;
        private  String goodsName = "";
        private int diamond;
        private  String iconFile = "";
        private  String animationFile = "";
        private int validDay;
        private int surplusNum;
        /**
         * A double, unlike the int price fields. Nothing in this class derives it from diamond or
         * orgDiamond or checks it against them.
         */
        private double discount;
        private int orgDiamond;
        private int stockNum;
        private long id;
        private long giveGiftId;
        private int giveGiftNum;

    public final String getGoodsFlag() {
        return goodsFlag;
    }

    public final void setGoodsFlag(String goodsFlag) {
        // Throws on null before the assignment, so the previous flag stays in place.
        Intrinsics.checkNotNullParameter(goodsFlag, "<set-?>");
        this.goodsFlag = goodsFlag;
    }

    public final int getSortNum() {
        return sortNum;
    }

    public final void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public final String getGoodsName() {
        return goodsName;
    }

    public final void setGoodsName(String goodsName) {
        Intrinsics.checkNotNullParameter(goodsName, "<set-?>");
        this.goodsName = goodsName;
    }

    public final int getDiamond() {
        return diamond;
    }

    public final void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public final String getIconFile() {
        return iconFile;
    }

    public final void setIconFile(String iconFile) {
        Intrinsics.checkNotNullParameter(iconFile, "<set-?>");
        this.iconFile = iconFile;
    }

    public final String getAnimationFile() {
        return animationFile;
    }

    public final void setAnimationFile(String animationFile) {
        Intrinsics.checkNotNullParameter(animationFile, "<set-?>");
        this.animationFile = animationFile;
    }

    public final int getValidDay() {
        return validDay;
    }

    public final void setValidDay(int validDay) {
        this.validDay = validDay;
    }

    public final int getSurplusNum() {
        return surplusNum;
    }

    public final void setSurplusNum(int surplusNum) {
        this.surplusNum = surplusNum;
    }

    /**
     * Returns the stored double unchanged, with no rounding.
     */
    public final double getDiscount() {
        return discount;
    }

    public final void setDiscount(double discount) {
        this.discount = discount;
    }

    public final int getOrgDiamond() {
        return orgDiamond;
    }

    public final void setOrgDiamond(int orgDiamond) {
        this.orgDiamond = orgDiamond;
    }

    public final int getStockNum() {
        return stockNum;
    }

    public final void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public final long getId() {
        return id;
    }

    /**
     * Accepts any long, including zero and negatives; this class does not check for duplicate ids.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final long getGiveGiftId() {
        return giveGiftId;
    }

    public final void setGiveGiftId(long giveGiftId) {
        this.giveGiftId = giveGiftId;
    }

    public final int getGiveGiftNum() {
        return giveGiftNum;
    }

    public final void setGiveGiftNum(int giveGiftNum) {
        this.giveGiftNum = giveGiftNum;
    }


}
