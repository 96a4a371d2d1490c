package com.live.voice_room.bussness.square.data.bean;

/**
 * Comment-count row of the dynamic detail list (item type 5).
 */
public class Number extends SquareItem {
    private int number;

    public int getNumber() {
        return this.number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
