/*
 * Holds values with plain getters and setters, and uses one static nested UserInfoBean shape
 * twice: once for the giving user and once for the receiving user. Both references start as null
 * and are set separately, so either one can be missing. The string fields start empty and their
 * setters refuse null, and the counts start at 0.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

public final class PacketNotice {
    private String copywriting = "";
    /**
     * The two packet counts are independent ints. No code here sums, bounds or checks them, so
     * negative values are stored unchanged.
     */
    private int diamondRedPacketNum;
    private int giftRedPacketNum;
    /**
     * giveUserInfo and receiveUserInfo are separate references. Passing the same bean to both
     * setters makes them share one object, so a change made through one getter shows through the
     * other.
     */
    private UserInfoBean giveUserInfo;
    private UserInfoBean receiveUserInfo;
    private String redIcon = "";
    private long roomId;

    /**
     * One shape serves both users of the packet. The three level ints start at 0, and nickname and
     * headimgUrl start as empty strings.
     */
    public static final class UserInfoBean {
        private int charmLevel;
        private long numId;
        private int platformLevel;
        private long userId;
        private int wealthLevel;
        private String nickname = "";
        private String headimgUrl = "";

        public final int getCharmLevel() {
            return this.charmLevel;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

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

        public final void setHeadimgUrl(String headimgUrl) {
            // Throws on null before assigning, so a failed call leaves the previous URL in place.
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final void setNickname(String nickname) {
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

    public final String getCopywriting() {
        return this.copywriting;
    }

    public final int getDiamondRedPacketNum() {
        return this.diamondRedPacketNum;
    }

    public final int getGiftRedPacketNum() {
        return this.giftRedPacketNum;
    }

    public final UserInfoBean getGiveUserInfo() {
        return this.giveUserInfo;
    }

    public final UserInfoBean getReceiveUserInfo() {
        return this.receiveUserInfo;
    }

    public final String getRedIcon() {
        return this.redIcon;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setCopywriting(String copywriting) {
        // Rejects null before assigning. With the empty-string default, getCopywriting returns a
        // non-null value unless something sets the field without going through this setter.
        Intrinsics.checkNotNullParameter(copywriting, "<set-?>");
        this.copywriting = copywriting;
    }

    public final void setDiamondRedPacketNum(int diamondRedPacketNum) {
        this.diamondRedPacketNum = diamondRedPacketNum;
    }

    public final void setGiftRedPacketNum(int giftRedPacketNum) {
        this.giftRedPacketNum = giftRedPacketNum;
    }

    public final void setGiveUserInfo(UserInfoBean giveUserInfo) {
        this.giveUserInfo = giveUserInfo;
    }

    public final void setReceiveUserInfo(UserInfoBean receiveUserInfo) {
        this.receiveUserInfo = receiveUserInfo;
    }

    public final void setRedIcon(String redIcon) {
        Intrinsics.checkNotNullParameter(redIcon, "<set-?>");
        this.redIcon = redIcon;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
