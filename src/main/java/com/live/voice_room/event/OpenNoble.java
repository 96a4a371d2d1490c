package com.live.voice_room.event;

/**
 * Event posted when a noble membership is opened, carrying its new expiry time.
 */
public class OpenNoble {

    public long expireTime;

    public OpenNoble(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
