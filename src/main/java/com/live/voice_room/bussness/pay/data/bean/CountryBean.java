package com.live.voice_room.bussness.pay.data.bean;

import java.util.List;

/**
 * A pay country and, once loaded, its pay channels.
 */
public final class CountryBean {
    // 支付国家
    private String payCountry = "";
    // 是否选中
    private boolean select;
    // 该国家的支付渠道，未加载时为 null
    private List<RechargeChannelBean> payChannelList;

    public CountryBean() {
    }

    public CountryBean(String payCountry) {
        this.payCountry = payCountry;
    }

    public String getPayCountry() {
        return payCountry;
    }

    public void setPayCountry(String payCountry) {
        this.payCountry = payCountry;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<RechargeChannelBean> getPayChannelList() {
        return payChannelList;
    }

    public void setPayChannelList(List<RechargeChannelBean> payChannelList) {
        this.payChannelList = payChannelList;
    }
}
