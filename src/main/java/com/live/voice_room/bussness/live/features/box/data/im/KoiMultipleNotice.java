/*
 * Mutable holder for a multiplier update notice: seven numeric fields, each with a plain getter
 * and setter and no validation or cross-field checks. No field is initialised explicitly, so any
 * value never set reads as zero, and a caller cannot tell a missing value from a real zero.
 */
package com.live.voice_room.bussness.live.features.box.data.im;

/**
 * 倍率更新通知
 *
 */
public final class KoiMultipleNotice {
    private int maxLucky;
    private int minLucky;
    private int multiplier;
    /**
     * multiplierEndTime is a long while overDuration is an int; the class only stores both and
     * never relates or converts one to the other.
     */
    private long multiplierEndTime;
    private int overDuration;
    private long roomId;
    private int scene;

    public final int getMaxLucky() {
        return maxLucky;
    }

    public final int getMinLucky() {
        return minLucky;
    }

    public final int getMultiplier() {
        return multiplier;
    }

    public final long getMultiplierEndTime() {
        return multiplierEndTime;
    }

    public final int getOverDuration() {
        return overDuration;
    }

    public final long getRoomId() {
        return roomId;
    }

    public final int getScene() {
        return scene;
    }

    public final void setMaxLucky(int maxLucky) {
        this.maxLucky = maxLucky;
    }

    public final void setMinLucky(int minLucky) {
        this.minLucky = minLucky;
    }

    public final void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public final void setMultiplierEndTime(long multiplierEndTime) {
        this.multiplierEndTime = multiplierEndTime;
    }

    public final void setOverDuration(int overDuration) {
        this.overDuration = overDuration;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setScene(int scene) {
        this.scene = scene;
    }
}
