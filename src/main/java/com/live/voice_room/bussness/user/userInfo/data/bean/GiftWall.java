/*
 * Groups a gift wall into the received-gift part and the not-received part, each with its own
 * result type.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

public class GiftWall {

    /**
     * Both parts start as null and stay null if not set or not present in the data.
     */
    private NoHaverGiftResultMap noHaverGiftResultMap;
    private HaverGiftResultMap haverGiftResultMap;

    public HaverGiftResultMap getHaverGiftResultMap() {
        return haverGiftResultMap;
    }

    public NoHaverGiftResultMap getNoHaverGiftResultMap() {
        return noHaverGiftResultMap;
    }

    public void setHaverGiftResultMap(HaverGiftResultMap haverGiftResultMap) {
        this.haverGiftResultMap = haverGiftResultMap;
    }

    public void setNoHaverGiftResultMap(NoHaverGiftResultMap noHaverGiftResultMap) {
        this.noHaverGiftResultMap = noHaverGiftResultMap;
    }
}
