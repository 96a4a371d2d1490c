/*
 * Holds the result of one lottery call, as typed by ActivityKoiApi.lottery: a long diamondAalance,
 * several int counters and a winRecord list of WinGift entries. It is a plain mutable holder with
 * no logic and no cross-field checks, and each field has one getter and one setter. The lucky,
 * multiplier and activitiyCoin fields share their names with KoiConfig's fields, so a caller
 * holding both objects can read the values side by side.
 */
package com.live.voice_room.bussness.live.features.box.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class KoiLottery {

    /**
     * The only long among the top-level numbers. The other counters are int, so a value above
     * 2147483647 fits here but not in winDiamondWorth.
     */
    private long diamondAalance;

    private int multiplier;

    private int luckyMultiplier;

    private int winDiamondWorth;

    private int minLucky;

    private int maxLucky;

    private int nowLucky;

    private int activitiyCoin;

    /**
     * Null until setWinRecord is called, and that setter accepts null. A reader must therefore
     * tell an absent list apart from an empty one.
     */
    private List<WinGift> winRecord;

    public final long getDiamondAalance() {
        return this.diamondAalance;
    }

    public final void setDiamondAalance(long diamondAalance) {
        this.diamondAalance = diamondAalance;
    }

    public final int getMultiplier() {
        return this.multiplier;
    }

    public final int getLuckyMultiplier() {
        return this.luckyMultiplier;
    }

    public final void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public final void setLuckyMultiplier(int luckyMultiplier) {
        this.luckyMultiplier = luckyMultiplier;
    }

    public final int getWinDiamondWorth() {
        return this.winDiamondWorth;
    }

    public final void setWinDiamondWorth(int winDiamondWorth) {
        this.winDiamondWorth = winDiamondWorth;
    }

    public final int getMinLucky() {
        return this.minLucky;
    }

    public final void setMinLucky(int minLucky) {
        this.minLucky = minLucky;
    }

    public final int getMaxLucky() {
        return this.maxLucky;
    }

    public final void setMaxLucky(int maxLucky) {
        this.maxLucky = maxLucky;
    }

    public final int getNowLucky() {
        return this.nowLucky;
    }

    public final void setNowLucky(int nowLucky) {
        this.nowLucky = nowLucky;
    }

    public final int getActivitiyCoin() {
        return this.activitiyCoin;
    }

    public final void setActivitiyCoin(int activitiyCoin) {
        this.activitiyCoin = activitiyCoin;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public final List<WinGift> getWinRecord() {
        return this.winRecord;
    }

    public final void setWinRecord(List<WinGift> winRecord) {
        this.winRecord = winRecord;
    }

    /**
     * One won gift. giftName and giftIcon start as empty strings and their setters reject null,
     * while giftId, diamondNum, bigGift and giftNum start at zero.
     */
    public static final class WinGift {
        private int giftId;
        private int diamondNum;
        private String giftName;
        private String giftIcon;
        /**
         * An int, not a boolean, so any number can be stored here; this class gives no meaning to
         * particular values.
         */
        private int bigGift;
        private int giftNum;

        public WinGift() {
            this.giftName = "";
            this.giftIcon = "";
        }

        public final int getGiftId() {
            return this.giftId;
        }

        public final void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public final int getDiamondNum() {
            return this.diamondNum;
        }

        public final void setDiamondNum(int diamondNum) {
            this.diamondNum = diamondNum;
        }

        public final String getGiftName() {
            return this.giftName;
        }

        public final void setGiftName(String giftName) {
            // Throws on null before the assignment, so the previous name stays in place.
            Intrinsics.checkNotNullParameter(giftName, "<set-?>");
            this.giftName = giftName;
        }

        public final String getGiftIcon() {
            return this.giftIcon;
        }

        public final void setGiftIcon(String giftIcon) {
            Intrinsics.checkNotNullParameter(giftIcon, "<set-?>");
            this.giftIcon = giftIcon;
        }

        public final int getBigGift() {
            return this.bigGift;
        }

        public final void setBigGift(int bigGift) {
            this.bigGift = bigGift;
        }

        public final int getGiftNum() {
            return this.giftNum;
        }

        public final void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }
    }
}
