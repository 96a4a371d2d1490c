package com.seldalia.module_common_business.pay.data.bean;

/**
 * A created payment order: transferType 1 opens sdkLink in the web page, 2 opens it as a link; sdkLink may also carry the payment SDK's JSON payload.
 */
public class OrderInfo {
    private String orderId;
    private int transferType;
    private String sdkLink;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public String getSdkLink() {
        return sdkLink;
    }

    public void setSdkLink(String sdkLink) {
        this.sdkLink = sdkLink;
    }

}
