/*
 * Stores counts, a duration, a local time value, a status code and a name for a free gift as plain
 * fields with getters and setters, and computes nothing itself.
 */
package com.live.voice_room.bussness.live.data.bean;

public final class FreeGiftInfoVo {

    private int canGet;
    private int canGetNum;
    /**
     * duration and oldLocalTime are longs holding whatever the caller sets; no method here
     * combines them, so any arithmetic on them happens in callers.
     */
    private long duration;
    private long oldLocalTime;
    private int status;
    private int userFreeGiftNum;
    /**
     * name starts as "" and the numeric fields as 0; maxNum, canGetNum and userFreeGiftNum are not
     * checked against each other.
     */
    private String name = "";
    private int maxNum;

    public final int getCanGet() {
        return canGet;
    }

    public final int getCanGetNum() {
        return canGetNum;
    }

    public final long getDuration() {
        return duration;
    }

    public final int getMaxNum() {
        return maxNum;
    }

    public final String getName() {
        return name;
    }

    public final long getOldLocalTime() {
        return oldLocalTime;
    }

    public final int getStatus() {
        return status;
    }

    public final int getUserFreeGiftNum() {
        return userFreeGiftNum;
    }

    public final void setCanGet(int canGet) {
        this.canGet = canGet;
    }

    public final void setCanGetNum(int canGetNum) {
        this.canGetNum = canGetNum;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOldLocalTime(long oldLocalTime) {
        this.oldLocalTime = oldLocalTime;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUserFreeGiftNum(int userFreeGiftNum) {
        this.userFreeGiftNum = userFreeGiftNum;
    }
}
