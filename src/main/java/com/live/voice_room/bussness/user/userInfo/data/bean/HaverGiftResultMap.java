/*
 * Wraps the received-gift list with a total count.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

import java.util.List;

public class HaverGiftResultMap {

    private List<HaverGiftResult> haverGiftResult;
    /**
     * Stored separately from the list and not checked against its size.
     */
    private int total;

    public List<HaverGiftResult> getHaverGiftResult() {
        return haverGiftResult;
    }

    public int getTotal() {
        return total;
    }

    public void setHaverGiftResult(List<HaverGiftResult> haverGiftResult) {
        this.haverGiftResult = haverGiftResult;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
