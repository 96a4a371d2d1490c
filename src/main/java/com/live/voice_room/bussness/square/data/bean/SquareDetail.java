/*
 * A wrapper whose userSquareInfo field carries the details of one Square post.
 */
package com.live.voice_room.bussness.square.data.bean;

public class SquareDetail {
    public Square userSquareInfo;

    public Square getUserSquareInfo() {
        return userSquareInfo;
    }

    public void setUserSquareInfo(Square userSquareInfo) {
        this.userSquareInfo = userSquareInfo;
    }
}
