/*
 * Holds a heart-rate update for a room through plain getters and setters with no logic. The user
 * ids come as a list rather than as a single value.
 */
package com.live.voice_room.bussness.live.data.imresult;

import java.util.List;

public final class UpdateHeartRateNotify {
    private int charmNum;
    private int heartRate;
    private long heartRateLastUpdateTime;
    private long roomId;
    /**
     * Null until setUserId runs. The setter keeps the caller's list itself, so the list may be
     * empty or hold null elements, and nothing here checks either case.
     */
    private List<Long> userId;

    public final int getCharmNum() {
        return this.charmNum;
    }

    public final int getHeartRate() {
        return this.heartRate;
    }

    public final long getHeartRateLastUpdateTime() {
        return this.heartRateLastUpdateTime;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final List<Long> getUserId() {
        return this.userId;
    }

    public final void setCharmNum(int charmNum) {
        this.charmNum = charmNum;
    }

    public final void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public final void setHeartRateLastUpdateTime(long heartRateLastUpdateTime) {
        this.heartRateLastUpdateTime = heartRateLastUpdateTime;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setUserId(List<Long> userId) {
        this.userId = userId;
    }
}
