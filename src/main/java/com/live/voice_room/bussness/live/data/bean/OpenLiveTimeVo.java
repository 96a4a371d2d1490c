/*
 * Holds two long values, a room id and a last start time, as a mutable bean whose setters store
 * any value without checks.
 */
package com.live.voice_room.bussness.live.data.bean;

public final class OpenLiveTimeVo {
    private long lastStartTime;
    private long roomId;

    public final long getLastStartTime() {
        return this.lastStartTime;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
