/*
 * Mutable holder for a level-up notice about one user: nickname and id, current charm, wealth and
 * platform levels, matching charmNum and wealthNum counts, and display data such as levelName and
 * floatingUrl. Every getter and setter passes values straight through with no checks or
 * derivation. As a result, nextLevelNum, activeNum and the two type fields carry only what was set
 * on them. Strings start empty and numbers start at 0.
 */
package com.live.voice_room.bussness.live.data.imresult;

public final class LevelUpNotice {

    private String nickname = "";

    private long userId;

    private int charmLevel;

    private int wealthLevel;

    /**
     * An int code defaulting to 0. This class gives no meaning to its values and keeps it separate
     * from type.
     */
    private int broadcastType;

    private int charmNum;

    private int wealthNum;

    private int platformLevel;

    private String levelName = "";

    /**
     * Starts empty, so getFloatingUrl returns an empty string rather than null until it is set.
     */
    private String floatingUrl = "";

    /**
     * Stored as given. The class does not compute it from the current level or counts.
     */
    private int nextLevelNum;

    /**
     * Defaults to 0 and is not tied to any other field here.
     */
    private int activeNum;

    /**
     * A second int selector alongside broadcastType, also 0 by default. Nothing in this class
     * relates the two.
     */
    private int type;

    public final int getActiveNum() {
        return this.activeNum;
    }

    public final int getBroadcastType() {
        return this.broadcastType;
    }

    public final int getCharmLevel() {
        return this.charmLevel;
    }

    public final int getCharmNum() {
        return this.charmNum;
    }

    public final String getFloatingUrl() {
        return this.floatingUrl;
    }

    public final String getLevelName() {
        return this.levelName;
    }

    public final int getNextLevelNum() {
        return this.nextLevelNum;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final int getPlatformLevel() {
        return this.platformLevel;
    }

    public final int getType() {
        return this.type;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final int getWealthLevel() {
        return this.wealthLevel;
    }

    public final int getWealthNum() {
        return this.wealthNum;
    }

    public final void setActiveNum(int activeNum) {
        this.activeNum = activeNum;
    }

    public final void setBroadcastType(int broadcastType) {
        this.broadcastType = broadcastType;
    }

    public final void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public final void setCharmNum(int charmNum) {
        this.charmNum = charmNum;
    }

    public final void setFloatingUrl(String floatingUrl) {
        this.floatingUrl = floatingUrl;
    }

    public final void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public final void setNextLevelNum(int nextLevelNum) {
        this.nextLevelNum = nextLevelNum;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setPlatformLevel(int platformLevel) {
        this.platformLevel = platformLevel;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public final void setWealthNum(int wealthNum) {
        this.wealthNum = wealthNum;
    }
}
