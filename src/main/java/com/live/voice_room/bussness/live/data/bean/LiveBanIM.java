/*
 * Holds a room id, a user id and a boxed banned type that starts at 1, with isCountBan testing
 * that type.
 */
package com.live.voice_room.bussness.live.data.bean;

public final class LiveBanIM {

    private Integer bannedType = 1;
    private long roomId;
    private long userId;

    public final Integer getBannedType() {
        return this.bannedType;
    }

    public final void setBannedType(Integer bannedType) {
        this.bannedType = bannedType;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final boolean isCountBan() {
        Integer bannedType = this.bannedType;
        // Null gives false rather than an unboxing error, and only the value 2 gives true; the
        // default 1 gives false.
        return bannedType != null && bannedType.intValue() == 2;
    }
}
