/*
 * Mutable holder for a lottery win notice that pairs scalar outcome fields with two nested
 * holders, WinGift for the awarded gift and UserInfo for the winner. The outer references to both
 * nested holders are nullable and start as null, so readers must check them. Inside the nested
 * holders every String starts as an empty string and its setter rejects null, so text read from
 * them is never null. Numeric fields default to zero.
 */
package com.live.voice_room.bussness.live.features.box.data.im;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 抽奖开奖通知
 *
 */
public final class KoiWinNotice {
    /**
     * bigGift, largeIs and lotteryType are plain ints with no constants or checks here; their
     * meaning comes entirely from whoever fills the object.
     */
    private int bigGift;
    /**
     * Null until setGiftInfo is called, so getGiftInfo may return null and callers must check it
     * before reading any gift fields.
     */
    @Nullable
    private WinGift giftInfo;
    private int largeIs;
    private int lotteryType;
    private int multiplier;
    private long roomId;
    private int scene;
    /**
     * Nullable like giftInfo and also null until set, so a notice can carry a gift with no winner
     * data, or the reverse.
     */
    @Nullable
    private UserInfo userInfo;

    /**
     * Static nested, so it can be built without an outer notice and attached later through
     * setGiftInfo.
     */
    public static final class WinGift {
        private int diamondNum;
        @NotNull
        private String giftIcon = "";
        private int giftId;
        @NotNull
        private String giftName = "";
        private int giftNum;

        public final int getDiamondNum() {
            return this.diamondNum;
        }

        @NotNull
        public final String getGiftIcon() {
            return this.giftIcon;
        }

        public final int getGiftId() {
            return this.giftId;
        }

        @NotNull
        public final String getGiftName() {
            return this.giftName;
        }

        public final int getGiftNum() {
            return this.giftNum;
        }

        public final void setDiamondNum(int diamondNum) {
            this.diamondNum = diamondNum;
        }

        public final void setGiftIcon(@NotNull String giftIcon) {
            // Intrinsics.checkNotNullParameter throws at once on a null argument, so a null icon
            // is rejected at the call rather than stored; the same check guards every String
            // setter in both nested classes.
            Intrinsics.checkNotNullParameter(giftIcon, "<set-?>");
            this.giftIcon = giftIcon;
        }

        public final void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public final void setGiftName(@NotNull String giftName) {
            Intrinsics.checkNotNullParameter(giftName, "<set-?>");
            this.giftName = giftName;
        }

        public final void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }
    }

    /**
     * Static nested holder for the winner; numId and userId are separate longs, and neither is
     * derived from the other.
     */
    public static final class UserInfo {
        private int charmLevel;
        @NotNull
        private String headimgUrl = "";
        @NotNull
        private String nickname = "";
        private long numId;
        private int platformLevel;
        private long userId;
        private int wealthLevel;

        public final int getCharmLevel() {
            return this.charmLevel;
        }

        @NotNull
        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        @NotNull
        public final String getNickname() {
            return this.nickname;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final int getPlatformLevel() {
            return this.platformLevel;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final int getWealthLevel() {
            return this.wealthLevel;
        }

        public final void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public final void setHeadimgUrl(@NotNull String headimgUrl) {
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final void setNickname(@NotNull String nickname) {
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final void setPlatformLevel(int platformLevel) {
            this.platformLevel = platformLevel;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }
    }

    public final int getBigGift() {
        return this.bigGift;
    }

    @Nullable
    public final WinGift getGiftInfo() {
        return this.giftInfo;
    }

    public final int getLargeIs() {
        return this.largeIs;
    }

    public final int getLotteryType() {
        return this.lotteryType;
    }

    public final int getMultiplier() {
        return this.multiplier;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final int getScene() {
        return this.scene;
    }

    @Nullable
    public final UserInfo getUserInfo() {
        return this.userInfo;
    }

    public final void setBigGift(int bigGift) {
        this.bigGift = bigGift;
    }

    /**
     * Accepts null, which clears the gift; unlike the nested String setters, there is no null
     * check here.
     */
    public final void setGiftInfo(@Nullable WinGift winGift) {
        this.giftInfo = winGift;
    }

    public final void setLargeIs(int largeIs) {
        this.largeIs = largeIs;
    }

    public final void setLotteryType(int lotteryType) {
        this.lotteryType = lotteryType;
    }

    public final void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setScene(int scene) {
        this.scene = scene;
    }

    public final void setUserInfo(@Nullable UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
