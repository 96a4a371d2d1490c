/*
 * Mutable holder for USDT payment settings, set and read through plain accessors that check
 * nothing.
 */
package com.live.voice_room.bussness.pay.data.bean;

public final class UsdtInfoVo {
    // 钻石基数
    private int diamondsBaseNum;
    // 最大返利
    private double maxRebate;
    // 最小支付金额
    private double minPayAmount;
    // USDT支付渠道id
    private int payTypeId;
    // 交易号链接
    private String tradeIdLink = "";

    /**
     * Numeric fields stay 0 or 0.0 until their setters run.
     */
    public final int getDiamondsBaseNum() {
        return this.diamondsBaseNum;
    }

    public final double getMaxRebate() {
        return this.maxRebate;
    }

    public final double getMinPayAmount() {
        return this.minPayAmount;
    }

    public final int getPayTypeId() {
        return this.payTypeId;
    }

    /**
     * Gives the empty string if never set, or null if the setter was passed null.
     */
    public final String getTradeIdLink() {
        return this.tradeIdLink;
    }

    public final void setDiamondsBaseNum(int diamondsBaseNum) {
        this.diamondsBaseNum = diamondsBaseNum;
    }

    public final void setMaxRebate(double maxRebate) {
        this.maxRebate = maxRebate;
    }

    /**
     * Stores the value as given, with no check against maxRebate and no rejection of negatives.
     */
    public final void setMinPayAmount(double minPayAmount) {
        this.minPayAmount = minPayAmount;
    }

    public final void setPayTypeId(int payTypeId) {
        this.payTypeId = payTypeId;
    }

    /**
     * Overwrites the empty-string default and accepts null.
     */
    public final void setTradeIdLink(String tradeIdLink) {
        this.tradeIdLink = tradeIdLink;
    }
}
