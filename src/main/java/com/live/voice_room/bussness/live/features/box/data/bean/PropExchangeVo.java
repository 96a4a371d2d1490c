/*
 * Holds the result of an exchange call, as typed by ActivityKoiApi.propExchange: three int
 * counters, a long diamondBalance and an optional nested GoodsGiveRespVo. Both classes are plain
 * holders filled through setters. The nested class keeps its three strings non-null by starting
 * them empty and rejecting null in their setters.
 */
package com.live.voice_room.bussness.live.features.box.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class PropExchangeVo {

    private int surplusNum;

    private int totalGiveNum;

    private int personDecorationType;

    private long diamondBalance;

    /**
     * Null until setGoodsGiveResp is called, and that setter accepts null. Readers of
     * getGoodsGiveResp must check for null before reading its fields.
     */
    private PropExchangeVo.GoodsGiveRespVo goodsGiveResp;

    public final int getSurplusNum() {
        return this.surplusNum;
    }

    public final void setSurplusNum(int surplusNum) {
        this.surplusNum = surplusNum;
    }

    public final int getTotalGiveNum() {
        return this.totalGiveNum;
    }

    public final void setTotalGiveNum(int totalGiveNum) {
        this.totalGiveNum = totalGiveNum;
    }

    public final int getPersonDecorationType() {
        return this.personDecorationType;
    }

    public final void setPersonDecorationType(int personDecorationType) {
        this.personDecorationType = personDecorationType;
    }

    public final long getDiamondBalance() {
        return this.diamondBalance;
    }

    public final void setDiamondBalance(long diamondBalance) {
        this.diamondBalance = diamondBalance;
    }

    public final GoodsGiveRespVo getGoodsGiveResp() {
        return this.goodsGiveResp;
    }

    public final void setGoodsGiveResp(GoodsGiveRespVo goodsGiveResp) {
        this.goodsGiveResp = goodsGiveResp;
    }

    /**
     * Gift details within the exchange response. The strings start empty and the numbers start at
     * zero; giveGiftId is a long while giveGiftNum is an int.
     */
    public static final class GoodsGiveRespVo {
        private String giveGiftFile = "";
        private String giveGiftAnimationFile = "";
        private long giveGiftId;
        private String giveGiftName =  "";
        private int giveGiftNum;

        public final String getGiveGiftFile() {
            return this.giveGiftFile;
        }

        public final void setGiveGiftFile(String giveGiftFile) {
            // Throws on null and leaves the old value in place, which keeps getGiveGiftFile
            // non-null.
            Intrinsics.checkNotNullParameter(giveGiftFile, "<set-?>");
            this.giveGiftFile = giveGiftFile;
        }

        public final String getGiveGiftAnimationFile() {
            return this.giveGiftAnimationFile;
        }

        public final void setGiveGiftAnimationFile(String giveGiftAnimationFile) {
            // Follows the same null rule as setGiveGiftFile.
            Intrinsics.checkNotNullParameter(giveGiftAnimationFile, "<set-?>");
            this.giveGiftAnimationFile = giveGiftAnimationFile;
        }

        public final long getGiveGiftId() {
            return this.giveGiftId;
        }

        public final void setGiveGiftId(long giveGiftId) {
            this.giveGiftId = giveGiftId;
        }

        public final String getGiveGiftName() {
            return this.giveGiftName;
        }

        public final void setGiveGiftName(String giveGiftName) {
            Intrinsics.checkNotNullParameter(giveGiftName, "<set-?>");
            this.giveGiftName = giveGiftName;
        }

        public final int getGiveGiftNum() {
            return this.giveGiftNum;
        }

        public final void setGiveGiftNum(int giveGiftNum) {
            this.giveGiftNum = giveGiftNum;
        }
    }
}
