package com.live.voice_room.bussness.pay.data.bean;

/**
 * Status of one pay order: 1 paid, 2 failed, 0 still processing.
 */
public final class OrderResult {
    private String orderId = "";
    private int orderStatus;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
