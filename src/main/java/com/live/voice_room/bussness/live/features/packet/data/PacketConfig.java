/*
 * Response bean for PacketApi.config, holding the handling fee, the minimum amount to give, an id
 * and a type, as public fields with matching accessors.
 */
package com.live.voice_room.bussness.live.features.packet.data;

public class PacketConfig {
    public double handlingFee;   //红包手续费
    public int minGiveDiaNum;   //红包最低发放
    /**
     * A string here, while the ids in PacketOneResultBean are ints.
     */
    public String id;
    public String type;   //类型

    public double getHandlingFee() {
        return handlingFee;
    }

    public String getId() {
        return id;
    }

    public int getMinGiveDiaNum() {
        return minGiveDiaNum;
    }

    public String getType() {
        return type;
    }

    public void setHandlingFee(double handlingFee) {
        this.handlingFee = handlingFee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMinGiveDiaNum(int minGiveDiaNum) {
        this.minGiveDiaNum = minGiveDiaNum;
    }

    public void setType(String type) {
        this.type = type;
    }
}
