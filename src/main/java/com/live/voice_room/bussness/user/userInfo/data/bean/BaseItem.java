package com.live.voice_room.bussness.user.userInfo.data.bean;

/**
 * An item of the photo grid, known by its id.
 */
public class BaseItem {
    private int id;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
