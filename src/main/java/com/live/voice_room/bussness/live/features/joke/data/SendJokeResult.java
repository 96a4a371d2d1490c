/*
 * Mutable holder of seven numeric values: activity, charm and wealth counts and levels, a platform
 * level and a diamond balance. Each field has a plain getter and setter with no checks, so any
 * value, including negatives, is kept exactly as set, and unset fields read as zero.
 */
package com.live.voice_room.bussness.live.features.joke.data;

public final class SendJokeResult {

    private int activeNum;
    private int charmLevel;
    private int charmNum;
    /**
     * Held as a long, unlike the int fields, so a balance above 2,147,483,647 fits; the getter and
     * setter keep this spelling of the name.
     */
    private long diamondAalance;
    private int platformLevel;
    private int wealthLevel;
    private int wealthNum;

    public final int getActiveNum() {
        return activeNum;
    }

    public final void setActiveNum(int activeNum) {
        this.activeNum = activeNum;
    }

    public final int getCharmLevel() {
        return charmLevel;
    }

    public final void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public final int getCharmNum() {
        return charmNum;
    }

    public final void setCharmNum(int charmNum) {
        this.charmNum = charmNum;
    }

    public final long getDiamondAalance() {
        return diamondAalance;
    }

    public final void setDiamondAalance(long diamondAalance) {
        this.diamondAalance = diamondAalance;
    }

    public final int getPlatformLevel() {
        return platformLevel;
    }

    public final void setPlatformLevel(int platformLevel) {
        this.platformLevel = platformLevel;
    }

    public final int getWealthLevel() {
        return wealthLevel;
    }

    public final void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public final int getWealthNum() {
        return wealthNum;
    }

    public final void setWealthNum(int wealthNum) {
        this.wealthNum = wealthNum;
    }
}
