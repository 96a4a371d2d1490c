/*
 * Holds values with plain getters and setters, plus a static nested UserInfoBean for user details.
 * The outer object refers to that bean and to a NobleConfig only by reference. Nothing is
 * computed: numeric fields start at 0, and nobleConfig and userInfo start as null until their
 * setters run.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

public final class OpenNobleNotice {
    private long expireTime;
    /**
     * Null until setNobleConfig stores one, and that setter also accepts null.
     */
    private NobleConfig nobleConfig;
    private long nobleOpenType;
    private int nobleType;
    private long roomId;
    private long userId;
    /**
     * Null until setUserInfo runs, so callers of getUserInfo must expect null before a bean is
     * attached.
     */
    private UserInfoBean userInfo;

    /**
     * Static, so it can be created without an outer OpenNobleNotice. Its two string fields start
     * as empty strings and their setters reject null, so a value set through these setters is
     * never null. The long fields start at 0.
     */
    public static final class UserInfoBean {
        private long diamondAalance;
        private long numId;
        private long userId;
        private String nickname = "";
        private String headimgUrl = "";

        public final long getDiamondAalance() {
            return this.diamondAalance;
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

        public final long getUserId() {
            return this.userId;
        }

        public final void setDiamondAalance(long diamondAalance) {
            this.diamondAalance = diamondAalance;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            // Intrinsics.checkNotNullParameter throws if headimgUrl is null before the field is
            // touched, so a failed call keeps the old value.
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

        public final void setUserId(long userId) {
            this.userId = userId;
        }
    }

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final NobleConfig getNobleConfig() {
        return this.nobleConfig;
    }

    public final long getNobleOpenType() {
        return this.nobleOpenType;
    }

    public final int getNobleType() {
        return this.nobleType;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final UserInfoBean getUserInfo() {
        return this.userInfo;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final void setNobleConfig(NobleConfig nobleConfig) {
        this.nobleConfig = nobleConfig;
    }

    public final void setNobleOpenType(long nobleOpenType) {
        this.nobleOpenType = nobleOpenType;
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

    public final void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
