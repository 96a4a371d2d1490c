/*
 * Pairs an int user id with an int duration; both start at 0, and the setters store any int
 * unchecked, including negatives.
 */
package com.live.voice_room.bussness.live.data.bean;

public final class LiveLianMaiTimeDouble {
    private int lianmaiDuration;
    private int userId;

    public final int getLianmaiDuration() {
        return this.lianmaiDuration;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final void setLianmaiDuration(int lianmaiDuration) {
        this.lianmaiDuration = lianmaiDuration;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }
}
