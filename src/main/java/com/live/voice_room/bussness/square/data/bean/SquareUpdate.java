package com.live.voice_room.bussness.square.data.bean;

/**
 * Reply of a square update (like, reward, delete ...): the square as it is after the change.
 */
public class SquareUpdate {
    private Square result;

    public Square getResult() {
        return this.result;
    }

    public void setResult(Square result) {
        this.result = result;
    }
}
