package com.live.voice_room.bussness.pay.data.bean;

/**
 * One pay channel of the recharge screen.
 */
public final class RechargeChannelBean {
    // 渠道id，下单时作为支付类型
    private int id;
    // 渠道名称
    private String name = "";
    // 渠道图标
    private String payLogo = "";
    // 是否选中（本地状态）
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayLogo() {
        return payLogo;
    }

    public void setPayLogo(String payLogo) {
        this.payLogo = payLogo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
