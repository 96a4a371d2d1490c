/*
 * Holds the income summary returned by income_my_count in CenterApi. Each value is a public field
 * that also has a getter and setter reading and writing that same field. Most amounts are strings,
 * while settledDiamonds and exchangeSwitch are longs and cashPwd is an int.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

public class Count {
    /**
     * Starts at 0, so it reads 0 until it is set.
     */
    public long settledDiamonds = 0;
    /**
     * historyIncome : 历史总收益
     * thisMonthIncome : 本月收益
     */
    public String historyIncome;
    /**
     * thisMonthIncome and the other strings up to thisMonthFlow have no initializer and stay null
     * until set.
     */
    public String thisMonthIncome;
    public String historyDiamondTotal;
    public String thisDiamondTotal;
    public String moneyUnit;
    public String withdrawableDiamond;
    public String withdrawableOverAmount;
    public long exchangeSwitch;
    public String thisMonthFlow;

    /**
     * Returns historyTotalDiamond, which is a separate field from historyDiamondTotal; setting one
     * leaves the other unchanged.
     */
    public String getHistoryTotalDiamond() {
        return historyTotalDiamond;
    }

    public void setHistoryTotalDiamond(String historyTotalDiamond) {
        this.historyTotalDiamond = historyTotalDiamond;
    }

    /**
     * Reads thisMonthDiamond, which is separate from thisDiamondTotal.
     */
    public String getThisMonthDiamond() {
        return thisMonthDiamond;
    }

    public void setThisMonthDiamond(String thisMonthDiamond) {
        this.thisMonthDiamond = thisMonthDiamond;
    }

    public String getWithdrawableOverDiamond() {
        return withdrawableOverDiamond;
    }

    public void setWithdrawableOverDiamond(String withdrawableOverDiamond) {
        this.withdrawableOverDiamond = withdrawableOverDiamond;
    }

    /**
     * These three start as empty strings, so their getters return "" rather than null until set.
     */
    public String historyTotalDiamond="";
    public String thisMonthDiamond = "";
    public String withdrawableOverDiamond = "";

    public String getSumExchangeThisMonth() {
        return sumExchangeThisMonth;
    }

    public void setSumExchangeThisMonth(String sumExchangeThisMonth) {
        this.sumExchangeThisMonth = sumExchangeThisMonth;
    }

    /**
     * Also starts as an empty string.
     */
    public String sumExchangeThisMonth = "";


    /**
     * Starts at 0 until set.
     */
    public int cashPwd=0 ;

    public String getMoneyCurrency() {
        return moneyCurrency;
    }

    public void setMoneyCurrency(String moneyCurrency) {
        this.moneyCurrency = moneyCurrency;
    }

    /**
     * No initializer, so it stays null until set; it is separate from moneyUnit.
     */
    public String moneyCurrency;

    public String getThisMonthFlow() {
        return thisMonthFlow;
    }

    public void setThisMonthFlow(String thisMonthFlow) {
        this.thisMonthFlow = thisMonthFlow;
    }

    public long getSettledDiamonds() {
        return settledDiamonds;
    }

    public void setSettledDiamonds(long settledDiamonds) {
        this.settledDiamonds = settledDiamonds;
    }

    /**
     * Returned as a long; any on/off meaning is left to callers, which must compare it as a
     * number.
     */
    public long getExchangeSwitch() {
        return exchangeSwitch;
    }

    public int getCashPwd() {
        return cashPwd;
    }

    public void setCashPwd(int cashPwd) {
        this.cashPwd = cashPwd;
    }

    public void setExchangeSwitch(long exchangeSwitch) {
        this.exchangeSwitch = exchangeSwitch;
    }

    public String getWithdrawableDiamond() {
        return withdrawableDiamond;
    }

    public void setWithdrawableDiamond(String withdrawableDiamond) {
        this.withdrawableDiamond = withdrawableDiamond;
    }

    public String getWithdrawableOverAmount() {
        return withdrawableOverAmount;
    }

    public void setWithdrawableOverAmount(String withdrawableOverAmount) {
        this.withdrawableOverAmount = withdrawableOverAmount;
    }

    public String getMoneyUnit() {
        return moneyUnit;
    }

    public void setMoneyUnit(String moneyUnit) {
        this.moneyUnit = moneyUnit;
    }

    public String getThisDiamondTotal() {
        return thisDiamondTotal;
    }

    public void setThisDiamondTotal(String thisDiamondTotal) {
        this.thisDiamondTotal = thisDiamondTotal;
    }

    public String getHistoryDiamondTotal() {
        return historyDiamondTotal;
    }

    public void setHistoryDiamondTotal(String historyDiamondTotal) {
        this.historyDiamondTotal = historyDiamondTotal;
    }

    public String getHistoryIncome() {
        return historyIncome;
    }

    public void setHistoryIncome(String historyIncome) {
        this.historyIncome = historyIncome;
    }

    public String getThisMonthIncome() {
        return thisMonthIncome;
    }

    public void setThisMonthIncome(String thisMonthIncome) {
        this.thisMonthIncome = thisMonthIncome;
    }
}
