/*
 * Groups several int values named for diamonds spent, gift id, win number, win worth, lottery
 * number and show type, plus a gift name, the room id and a nested UserInfo describing one user.
 * The outer object and UserInfo are both plain mutable holders whose getters return exactly what
 * was last set. userInfo has no initial value, so getUserInfo returns null until setUserInfo is
 * called, and setUserInfo itself accepts null. By contrast, every String field in both classes
 * starts empty and its setter rejects null.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

public final class LoveWinNotice {
    private int costDiamondNum;
    private int giftId;
    private String giftName = "";
    private int lotteryNum;
    private long roomId;
    private int showType;
    /**
     * No initializer, so this is null on a new object; callers of getUserInfo must handle null
     * before reading nested fields.
     */
    private UserInfo userInfo;
    private int winDiamondWorth;
    private int winNum;

    /**
     * Static nested class, so it can be created without an outer LoveWinNotice and handed to any
     * notice through setUserInfo.
     */
    public static final class UserInfo {
        /**
         * The three level fields are independent ints with no range check; each defaults to 0.
         */
        private int charmLevel;
        private String headimgUrl = "";
        private String nickname = "";
        private long numId;
        private int platformLevel;
        private long userId;
        private int wealthLevel;

        public final long getUserId() {
            return this.userId;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final void setNickname(String nickname) {
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final int getWealthLevel() {
            return this.wealthLevel;
        }

        public final void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }

        public final int getCharmLevel() {
            return this.charmLevel;
        }

        public final void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public final int getPlatformLevel() {
            return this.platformLevel;
        }

        public final void setPlatformLevel(int platformLevel) {
            this.platformLevel = platformLevel;
        }
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final UserInfo getUserInfo() {
        return this.userInfo;
    }

    public final void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public final int getCostDiamondNum() {
        return this.costDiamondNum;
    }

    public final void setCostDiamondNum(int costDiamondNum) {
        this.costDiamondNum = costDiamondNum;
    }

    public final int getGiftId() {
        return this.giftId;
    }

    public final void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public final String getGiftName() {
        return this.giftName;
    }

    public final void setGiftName(String giftName) {
        // Rejects null before assignment, so a failed call leaves the previous gift name,
        // initially empty, unchanged.
        Intrinsics.checkNotNullParameter(giftName, "<set-?>");
        this.giftName = giftName;
    }

    public final int getWinNum() {
        return this.winNum;
    }

    public final void setWinNum(int winNum) {
        this.winNum = winNum;
    }

    /**
     * Not derived from winNum or costDiamondNum; each of the three is set on its own, so they
     * agree only if the caller keeps them so.
     */
    public final int getWinDiamondWorth() {
        return this.winDiamondWorth;
    }

    public final void setWinDiamondWorth(int winDiamondWorth) {
        this.winDiamondWorth = winDiamondWorth;
    }

    public final int getLotteryNum() {
        return this.lotteryNum;
    }

    public final void setLotteryNum(int lotteryNum) {
        this.lotteryNum = lotteryNum;
    }

    public final int getShowType() {
        return this.showType;
    }

    /**
     * No accepted values are enforced here, so any int is stored; the default is 0.
     */
    public final void setShowType(int showType) {
        this.showType = showType;
    }
}
