package com.live.voice_room.bussness.pay.data.bean;

import java.util.List;

/**
 * Recharge options of the recharge screen; customInfo is null when a typed-in amount is not offered.
 */
public final class RechargeUsdtVo {
    private List<RechargeBean> rateList;
    private CustomInfoVo customInfo;

    public List<RechargeBean> getRateList() {
        return rateList;
    }

    public void setRateList(List<RechargeBean> rateList) {
        this.rateList = rateList;
    }

    public CustomInfoVo getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(CustomInfoVo customInfo) {
        this.customInfo = customInfo;
    }
}
