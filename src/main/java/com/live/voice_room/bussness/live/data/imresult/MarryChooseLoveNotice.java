/*
 * Records two seat-and-user pairs in a room: userId with seatNum, and optUserId with optSeatNum.
 * All five fields are primitives defaulting to 0 with unchecked setters, so any int seat number,
 * including negatives, is stored as given.
 */
package com.live.voice_room.bussness.live.data.imresult;

public final class MarryChooseLoveNotice {
    /**
     * optUserId and optSeatNum are not linked in code; setting one leaves the other unchanged.
     */
    private long optUserId;
    private long roomId;
    private int seatNum;
    private int optSeatNum;
    private long userId;

    public final int getOptSeatNum() {
        return optSeatNum;
    }

    public final void setOptSeatNum(int optSeatNum) {
        this.optSeatNum = optSeatNum;
    }

    public final int getSeatNum() {
        return seatNum;
    }

    public final void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public final long getOptUserId() {
        return optUserId;
    }

    public final void setOptUserId(long optUserId) {
        this.optUserId = optUserId;
    }

    public final long getRoomId() {
        return roomId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final long getUserId() {
        return userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
