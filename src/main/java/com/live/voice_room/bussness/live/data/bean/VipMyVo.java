/*
 * Holds three long values, an expiry time, a record id and a user id, each stored and returned
 * unchanged; all three read 0 until their setters are called.
 */
package com.live.voice_room.bussness.live.data.bean;

public final class VipMyVo {

    private long expireTime;
    private long id;
    private long userId;

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
