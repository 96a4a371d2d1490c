package com.live.voice_room.bussness.pay.data.bean;

/**
 * One recharge option: the price and the diamonds it gives (base plus bonus).
 */
public final class RechargeBean {
    // 价格
    private double moneyTotal;
    // 钻石基数
    private int diamondsBaseNum;
    // 赠送钻石
    private int diamondsGiveNum;

    public double getMoneyTotal() {
        return moneyTotal;
    }

    public void setMoneyTotal(double moneyTotal) {
        this.moneyTotal = moneyTotal;
    }

    public int getDiamondsBaseNum() {
        return diamondsBaseNum;
    }

    public void setDiamondsBaseNum(int diamondsBaseNum) {
        this.diamondsBaseNum = diamondsBaseNum;
    }

    public int getDiamondsGiveNum() {
        return diamondsGiveNum;
    }

    public void setDiamondsGiveNum(int diamondsGiveNum) {
        this.diamondsGiveNum = diamondsGiveNum;
    }
}
