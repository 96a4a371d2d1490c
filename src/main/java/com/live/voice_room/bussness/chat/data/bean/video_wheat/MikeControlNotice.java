/*
 * Plain holder for two int fields, controlPaimai and durationOver, plus a room id and a user id.
 * None of the setters validate input, so every field reads 0 until set.
 */
package com.live.voice_room.bussness.chat.data.bean.video_wheat;

public final class MikeControlNotice {
    /**
     * Stored as an int with no checks; its meaning is left to the code that reads it.
     */
    private int controlPaimai;
    private int durationOver;
    private long roomId;
    private long userId;
    

    public final int getControlPaimai() {
        return this.controlPaimai;
    }

    public final int getDurationOver() {
        return this.durationOver;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setControlPaimai(int controlPaimai) {
        this.controlPaimai = controlPaimai;
    }

    public final void setDurationOver(int durationOver) {
        this.durationOver = durationOver;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
