/*
 * Holds a user id and a diamond balance as public mutable fields with matching accessors.
 */
package com.live.voice_room.main.data.bean;

public class GooglePlayBean {

    /**
     * The balance is an int, while the user id is a long.
     */
    public int diamondBalance;
    public long userId;

    public int getDiamondBalance() {
        return diamondBalance;
    }

    public long getUserId() {
        return userId;
    }

    public void setDiamondBalance(int diamondBalance) {
        this.diamondBalance = diamondBalance;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
