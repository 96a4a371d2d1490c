package com.live.voice_room.bussness.pay.data.bean;

/**
 * Limits of a recharge with an amount the user types in.
 */
public final class CustomInfoVo {
    // 每元钻石数
    private int diamondsBaseNum;
    // 最小支付金额
    private double minPayAmount;
    // 最大支付金额
    private double maxPayAmount;

    public int getDiamondsBaseNum() {
        return diamondsBaseNum;
    }

    public void setDiamondsBaseNum(int diamondsBaseNum) {
        this.diamondsBaseNum = diamondsBaseNum;
    }

    public double getMinPayAmount() {
        return minPayAmount;
    }

    public void setMinPayAmount(double minPayAmount) {
        this.minPayAmount = minPayAmount;
    }

    public double getMaxPayAmount() {
        return maxPayAmount;
    }

    public void setMaxPayAmount(double maxPayAmount) {
        this.maxPayAmount = maxPayAmount;
    }
}
