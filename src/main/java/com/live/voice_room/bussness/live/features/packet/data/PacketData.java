/*
 * Holds a diamond balance as a string, with a getter and setter named after the field.
 */
package com.live.voice_room.bussness.live.features.packet.data;

public class PacketData {
    public String diamondAalance;

    public String getDiamondAalance() {
        return diamondAalance;
    }

    public void setDiamondAalance(String diamondAalance) {
        this.diamondAalance = diamondAalance;
    }


}
