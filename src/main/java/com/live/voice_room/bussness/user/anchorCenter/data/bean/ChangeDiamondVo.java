/*
 * Holds the result of changeDiamond in CenterApi: user id, diamond balance and
 * withdrawableOverDiamond. withdrawableOverDiamond starts as the string "0" and the longs start at
 * 0, so an unset object reads as zero rather than null.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

public final class ChangeDiamondVo {
    private long userId;
    private String withdrawableOverDiamond = "0";
    private long diamondBalance;

    public final long getDiamondBalance() {
        return diamondBalance;
    }

    public final long getUserId() {
        return userId;
    }

    public final String getWithdrawableOverDiamond() {
        return withdrawableOverDiamond;
    }

    public final void setDiamondBalance(long diamondBalance) {
        this.diamondBalance = diamondBalance;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setWithdrawableOverDiamond(String withdrawableOverDiamond) {
        this.withdrawableOverDiamond = withdrawableOverDiamond;
    }
}
