/*
 * Carries a room id with an int duration and an int status for that room; each setter stores its
 * value with no range check, so 0 is both the default and a valid stored value.
 */
package com.live.voice_room.bussness.live.data.bean;

public final class LiveLianMaiManager {

    private int lianmaiDuration;
    private int lianmaiStatus;
    private long roomId;

    public final int getLianmaiDuration() {
        return this.lianmaiDuration;
    }

    public final int getLianmaiStatus() {
        return this.lianmaiStatus;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setLianmaiDuration(int lianmaiDuration) {
        this.lianmaiDuration = lianmaiDuration;
    }

    public final void setLianmaiStatus(int lianmaiStatus) {
        this.lianmaiStatus = lianmaiStatus;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
