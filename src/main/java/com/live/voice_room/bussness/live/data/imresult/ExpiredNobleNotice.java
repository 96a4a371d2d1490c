/*
 * Mutable message body for a noble expiry notice. It holds the user id, expiry time, nobleType,
 * nobleOpenType and a NobleConfig reference that stays null until set. Every accessor passes its
 * value straight through.
 */
package com.live.voice_room.bussness.live.data.imresult;

/**
 * 贵族到期通知 自定义消息体
 */
public final class ExpiredNobleNotice {

    /**
     * Kept as a raw long with no unit conversion, and 0 when never set.
     */
    private long expireTime;

    private NobleConfig nobleConfig;

    // 到期贵族类型
    private int nobleOpenType;

    /**
     * Stored separately from nobleOpenType. The class never compares the two or derives one from
     * the other.
     */
    private int nobleType;

    private long userId;

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final NobleConfig getNobleConfig() {
        return this.nobleConfig;
    }

    public final int getNobleOpenType() {
        return this.nobleOpenType;
    }

    public final int getNobleType() {
        return this.nobleType;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final void setNobleConfig(NobleConfig nobleConfig) {
        this.nobleConfig = nobleConfig;
    }

    public final void setNobleOpenType(int nobleOpenType) {
        this.nobleOpenType = nobleOpenType;
    }

    public final void setNobleType(int nobleType) {
        this.nobleType = nobleType;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
