/*
 * Carries one notice for a room: the room id, the applying user's profile in the nested
 * UserInfoBean, a VoiceLianmaiBean for the seat, and two seat counters. The outer class and
 * UserInfoBean are plain mutable holders, filled through setters and read through getters. No
 * method checks one field against another, so nothing ties seatNum to maixuPersonNum or to the
 * bean's contents.
 */
package com.live.voice_room.bussness.live.data.imresult;

import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean;

import kotlin.jvm.internal.Intrinsics;

/**
 * 连麦申请——收到通知
 */

public final class VoiceLianMaiNotice {
    /**
     * Zero until setRoomId is called, and setRoomId accepts any long.
     */
    private long roomId;
    /**
     * 申请的用户
     */
    private UserInfoBean userInfo;

    /**
     * 申请的麦位信息
     */
    private VoiceLianmaiBean voiceLianmaiSimple;

    /**
     * 麦位的人数
     */
    private int maixuPersonNum;

    /**
     * 麦位的麦位数
     */
    private int seatNum;

    public final long getRoomId() {
        return this.roomId;
    }

    /**
     * Returns null until setUserInfo has stored a profile, because the field has no initial value.
     */
    public final UserInfoBean getUserInfo() {
        return this.userInfo;
    }

    /**
     * Returns null until setVoiceLianmaiSimple has stored a bean; that setter also accepts null.
     */
    public final VoiceLianmaiBean getVoiceLianmaiSimple() {
        return this.voiceLianmaiSimple;
    }

    public final int getMaixuPersonNum() {
        return this.maixuPersonNum;
    }

    public final int getSeatNum() {
        return this.seatNum;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public final void setVoiceLianmaiSimple(VoiceLianmaiBean voiceLianmaiSimple) {
        this.voiceLianmaiSimple = voiceLianmaiSimple;
    }

    public final void setMaixuPersonNum(int maixuPersonNum) {
        this.maixuPersonNum = maixuPersonNum;
    }

    public final void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    /**
     * Holds the applying user's profile. The ids and the three level fields start at zero, and the
     * two strings start empty.
     */
    public static final class UserInfoBean {
        private long userId;
        /**
         * Starts as an empty string rather than null, and setNickname rejects null. Reads through
         * the getter therefore see a non-null string as long as every write goes through the
         * setter.
         */
        private String nickname = "";
        private String headimgUrl = "" ;
        private long numId;
        private int wealthLevel;
        private int charmLevel;
        private int platformLevel;

        public final long getUserId() {
            return this.userId;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final int getWealthLevel() {
            return this.wealthLevel;
        }

        public final int getCharmLevel() {
            return this.charmLevel;
        }

        public final int getPlatformLevel() {
            return this.platformLevel;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }

        public final void setNickname(String nickname) {
            // Throws when given null, which leaves the previous nickname in place.
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            // Follows the same null rule as setNickname, so headimgUrl also stays non-null.
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }

        public final void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public final void setPlatformLevel(int platformLevel) {
            this.platformLevel = platformLevel;
        }
    }
}
