/*
 * Holds the configuration of one scene, as typed by ActivityKoiApi.getConfig: thirteen int
 * settings and a list of Gift entries. Besides server values, Gift carries drawing state: x and y
 * float coordinates and an Android Bitmap, none of which its constructor fills. The class has no
 * logic; every field is read and written through its getter and setter, and the int setters accept
 * any value, including negatives. minLucky, maxLucky, nowLucky, multiplier, luckyMultiplier and
 * activitiyCoin are also field names in KoiLottery.
 */
package com.live.voice_room.bussness.live.features.box.data.bean;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class KoiConfig {

    private int scene;
    private int multiplier;
    private int luckyMultiplier;
    private int minLucky;
    private int maxLucky;
    private int nowLucky;
    private int everyUseDia;
    private int tensUseDia;
    private int activitiyCoin;
    private int id;
    private int lucky;
    private int viewRank;
    private int overDuration;

    /**
     * Null until setGifts is called. setGifts does no null check, unlike the string setters in
     * Gift, so readers must handle a missing list.
     */
    private List<Gift> gifts;


    public final int getScene() {
        return this.scene;
    }

    public final void setScene(int scene) {
        this.scene = scene;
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

    public final int getEveryUseDia() {
        return this.everyUseDia;
    }

    public final void setEveryUseDia(int everyUseDia) {
        this.everyUseDia = everyUseDia;
    }

    public final int getTensUseDia() {
        return this.tensUseDia;
    }

    public final void setTensUseDia(int tensUseDia) {
        this.tensUseDia = tensUseDia;
    }

    public final int getActivitiyCoin() {
        return this.activitiyCoin;
    }

    public final void setActivitiyCoin(int activitiyCoin) {
        this.activitiyCoin = activitiyCoin;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getLucky() {
        return this.lucky;
    }

    public final void setLucky(int lucky) {
        this.lucky = lucky;
    }

    public final int getViewRank() {
        return this.viewRank;
    }

    public final void setViewRank(int viewRank) {
        this.viewRank = viewRank;
    }

    public final int getOverDuration() {
        return this.overDuration;
    }

    public final void setOverDuration(int overDuration) {
        this.overDuration = overDuration;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this config.
     */
    public final List<Gift> getGifts() {
        return this.gifts;
    }
    public final void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    /**
     * One entry in gifts. giftName and giftIcon start as empty strings and their setters reject
     * null, while winProbability, x and y start at 0f.
     */
    public static final class Gift {
        private int giftId;
        private int diamondNum;
        private String giftName;
        private String giftIcon;
        private float winProbability;
        /**
         * A float coordinate stored on the gift; nothing in this class limits x or y to any range.
         */
        private float x;
        private float y;

        /**
         * Null until setBitmap is called. setBitmap also accepts null, so readers of getBitmap
         * must check for it.
         */
        private Bitmap bitmap;

        public Gift() {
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
            // Throws on null and keeps the previous name, so getGiftName stays non-null.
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

        public final float getWinProbability() {
            return this.winProbability;
        }

        public final void setWinProbability(float winProbability) {
            this.winProbability = winProbability;
        }

        public final Bitmap getBitmap() {
            return this.bitmap;
        }

        public final void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public final float getX() {
            return x;
        }

        public final void setX(float x) {
            this.x = x;
        }

        public final float getY() {
            return y;
        }

        public final void setY(float y) {
            this.y = y;
        }
    }
}
