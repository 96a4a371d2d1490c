/*
 * Holds a flat set of values, with a getter and a setter for each field and no other logic.
 * Nothing is checked or derived, so every field keeps whatever a setter last stored. Numeric
 * fields start at 0 and the heartbeat object starts as null.
 */
package com.live.voice_room.bussness.live.data.imresult;

import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;

public final class OpenNobleMarryNotice {
    private long expireTime;
    private int heartRate;
    private long heartRateLastUpdateTime;
    /**
     * This is the only reference-typed field here. It stays null until setHeartbeatProcessInfo is
     * called, so readers of getHeartbeatProcessInfo must handle null.
     */
    private LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo;
    private long incomeUserId;
    private int nobleType;
    private long roomId;
    private long userId;

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final int getHeartRate() {
        return this.heartRate;
    }

    public final long getHeartRateLastUpdateTime() {
        return this.heartRateLastUpdateTime;
    }

    public final LiveRoomInfo.HeartbeatProcessInfo getHeartbeatProcessInfo() {
        return this.heartbeatProcessInfo;
    }

    public final long getIncomeUserId() {
        return this.incomeUserId;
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

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public final void setHeartRateLastUpdateTime(long heartRateLastUpdateTime) {
        this.heartRateLastUpdateTime = heartRateLastUpdateTime;
    }

    /**
     * Stores the given object reference as it is, null included, because no null check is made
     * here.
     */
    public final void setHeartbeatProcessInfo(LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo) {
        this.heartbeatProcessInfo = heartbeatProcessInfo;
    }

    public final void setIncomeUserId(long incomeUserId) {
        this.incomeUserId = incomeUserId;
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
}
