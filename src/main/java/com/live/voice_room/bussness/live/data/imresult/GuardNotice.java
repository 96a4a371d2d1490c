/*
 * Data carried by a room guard notice: the guard's profile in a nested UserInfo, the anchor and
 * room ids, icon, manager flag and expiry time, and anchor figures such as heart rate, charm
 * number and a countdown. The outer object holds references to UserInfo, HeartbeatProcessInfo and
 * NobleConfig but never creates them, so each stays null until its setter runs. Every number
 * starts at 0 except medalAnimScaleRate, which starts at 1.79, and icon starts null.
 */
package com.live.voice_room.bussness.live.data.imresult;

import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;

public final class GuardNotice {

    // 守护者对象
    private UserInfo userInfo;

    // 主播号
    private long anchorUserId;

    // 购买守护者的id，数字系统id
    private long userId;

    // 守护者标识
    private String icon;

    // 是否为管理员
    private int isManager;

    // 守护者的到期时间
    private long expireTime;

    // 动画缩放倍率
    private float  medalAnimScaleRate = 1.79f;

    // 房间号
    private long roomId;

    /**
     * Defaults to 0. It is stored separately from nobleConfig, and nothing here checks that the
     * two agree.
     */
    private int nobleType;

    // 主播的心愿值
    private int anchorHeartRate;

    // 主播的魅力值
    private int anchorCharmNum;

    //倒计时时间
    private int deadlineDuration;

    /**
     * The setter assigns the given reference and the getter returns that same object. Changes made
     * to it elsewhere are therefore visible through this notice.
     */
    private LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo;

    private NobleConfig nobleConfig;

    public final long getAnchorUserId() {
        return this.anchorUserId;
    }

    public final int getAnchorHeartRate() {
        return  this.anchorHeartRate;
    }

    public final int getAnchorCharmNum() {
        return this.anchorCharmNum;
    }


    /**
     * Returns the countdown value as stored, with no unit conversion or clamping.
     */
    public final int getDeadlineDuration() {
        return this.deadlineDuration;
    }

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final String getIcon() {
        return this.icon;
    }

    /**
     * Returns 1.79 unless setMedalAnimScaleRate has been called, unlike the other numeric fields,
     * which default to 0.
     */
    public final float getMedalAnimScaleRate() {
        return this.medalAnimScaleRate;
    }

    public final int getNobleType() {
        return this.nobleType;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final UserInfo getUserInfo() {
        return this.userInfo;
    }

    public final long getUserId() {
        return this.userId;
    }

    /**
     * Named like a boolean check but returns the raw int flag, so callers must interpret the int
     * themselves.
     */
    public final int isManager() {
        return this.isManager;
    }

    public final void setAnchorUserId(long anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public final void setAnchorHeartRate(int anchorHeartRate) {
        this.anchorHeartRate = anchorHeartRate;
    }

    public final void setAnchorCharmNum(int anchorCharmNum) {
        this.anchorCharmNum = anchorCharmNum;
    }

    public final void setDeadlineDuration(int deadlineDuration) {
        this.deadlineDuration = deadlineDuration;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Paired with isManager() and stores the int flag as given, with no range check.
     */
    public final void setManager(int isManager) {
        this.isManager = isManager;
    }

    public final void setMedalAnimScaleRate(float medalAnimScaleRate) {
        this.medalAnimScaleRate = medalAnimScaleRate;
    }

    public final void setNobleType(int nobleType) {
        this.nobleType = nobleType;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Stores the reference passed in, so a null config stays null and getNobleConfig then returns
     * null.
     */
    public final void setNobleConfig(NobleConfig nobleConfig) {
        this.nobleConfig = nobleConfig;
    }

    public final void setHeartbeatProcessInfo(LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo) {
        this.heartbeatProcessInfo =  heartbeatProcessInfo;
    }

    public final LiveRoomInfo.HeartbeatProcessInfo getHeartbeatProcessInfo() {
        return this.heartbeatProcessInfo;
    }

    public final NobleConfig getNobleConfig() {
        return this.nobleConfig;
    }

    /**
     * Guard profile with the same identity and level fields as AttentionAnchorNotice.UserInfo, but
     * without its medal or isRedName check. Strings start empty and numbers start at 0.
     */
    public static final class UserInfo {
        private int charmLevel;

        private String headimgUrl = "";

        private String nickname = "";

        private long numId;

        private int platformLevel;

        private long userId;

        private int wealthLevel;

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
            this.headimgUrl = headimgUrl;
        }

        public final void setNickname(String nickname) {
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
}
