/*
 * Holds counts and levels as public ints plus a String diamondAalance, with accessors only for
 * diamondAalance and the private mysteryFlag.
 */
package com.live.voice_room.bussness.live.data.bean;

public class SendGiftInfo {
    public int activeNum;
    public int charmLevel;
    public int charmNum;
    public String diamondAalance;
    /**
     * mysteryFlag is the only private field, so it is the only one that must be accessed through
     * its getter and setter.
     */
    private int mysteryFlag;
    public int platformLevel;
    public int wealthLevel;
    public int wealthNum;

    public String getDiamondAalance() {
        return this.diamondAalance;
    }

    public int getMysteryFlag() {
        return this.mysteryFlag;
    }

    public void setDiamondAalance(String diamondAalance) {
        this.diamondAalance = diamondAalance;
    }

    public void setMysteryFlag(int mysteryFlag) {
        this.mysteryFlag = mysteryFlag;
    }
}
