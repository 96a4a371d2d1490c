/*
 * A BasePage subtype whose result field carries a list of MyCoupon entries; result stays null
 * until it is set or filled.
 */
package com.live.voice_room.bussness.square.data.bean;

import app.model.common.BasePage;

import java.util.List;

public class Coupons extends BasePage {
    public List<MyCoupon> result;

    public List<MyCoupon> getResult() {
        return result;
    }

    public void setResult(List<MyCoupon> result) {
        this.result = result;
    }
}
