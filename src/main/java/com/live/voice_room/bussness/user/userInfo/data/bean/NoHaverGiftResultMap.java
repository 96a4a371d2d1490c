/*
 * Pairs a total count with a list of NoHaverGiftResult entries. total is set on its own and is not
 * derived from the list size, and the list stays null if it is never set.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

import java.util.List;

public class NoHaverGiftResultMap {

    private int total;
    private List<NoHaverGiftResult> noHaverGiftResult;

    public List<NoHaverGiftResult> getNoHaverGiftResult() {
        return noHaverGiftResult;
    }

    public int getTotal() {
        return total;
    }

    public void setNoHaverGiftResult(List<NoHaverGiftResult> noHaverGiftResult) {
        this.noHaverGiftResult = noHaverGiftResult;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
