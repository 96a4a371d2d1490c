package com.live.voice_room.bussness.live.data.bean;

/**
 * 加入守护的结果: the diamond balance left after joining.
 */
public class JoinGuard {
    public String diamondAalance;

    public String getDiamondAalance() {
        return diamondAalance;
    }

    public void setDiamondAalance(String diamondAalance) {
        this.diamondAalance = diamondAalance;
    }
}
