/*
 * Holds a room id, a user id and two seat numbers, seatNum and upSeatNum, as independent
 * primitives. Each defaults to 0 and its setter stores any value unchecked, so 0 also stands for a
 * value never received.
 */
package com.live.voice_room.bussness.live.data.imresult;

public final class MarrySeatChangerNotice {
    private long roomId;
    private int seatNum;
    private int upSeatNum;
    private long userId;

    public final int getUpSeatNum() {
        return this.upSeatNum;
    }

    public final void setUpSeatNum(int upSeatNum) {
        this.upSeatNum = upSeatNum;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final int getSeatNum() {
        return this.seatNum;
    }

    public final void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }
}
