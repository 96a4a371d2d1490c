/*
 * Plain holder pairing a room id with a user id; both read as zero until set.
 */
package com.live.voice_room.bussness.live.features.joke.data.bean;

public final class JokeUpdateIM {

    private long roomId;
    private long userId;

    public final long getRoomId() {
        return roomId;
    }

    public final long getUserId() {
        return userId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
