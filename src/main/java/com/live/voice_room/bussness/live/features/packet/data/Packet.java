/*
 * Plain mutable holder that pairs a gift id with a gift quantity, reachable both through public
 * fields and through getters and setters.
 */
package com.live.voice_room.bussness.live.features.packet.data;

public class Packet {

    public int giftId;   //礼物id
    public int giftQuantity;   //礼物数量

    public int getGiftId() {
        return giftId;
    }

    public int getGiftQuantity() {
        return giftQuantity;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftQuantity(int giftQuantity) {
        this.giftQuantity = giftQuantity;
    }
}
