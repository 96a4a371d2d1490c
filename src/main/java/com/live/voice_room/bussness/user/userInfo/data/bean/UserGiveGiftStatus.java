package com.live.voice_room.bussness.user.userInfo.data.bean;

/**
 * Answer of user/getUserGiveGiftStatus: the room where the gift can be given.
 */
public class UserGiveGiftStatus {
    private String roomId;

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
