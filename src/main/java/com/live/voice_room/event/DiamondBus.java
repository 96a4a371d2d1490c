/*
 * Wraps a diamond amount, kept as a String, in a mutable event object whose public field can also
 * be read or replaced directly.
 */
package com.live.voice_room.event;

public class DiamondBus {

    public String diamond;

    public DiamondBus(String num) {
        this.diamond = num;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }
}
