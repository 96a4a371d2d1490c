/*
 * Carries a payment outcome as three values: payType, payResult and payExtraInfo. equals and
 * hashCode both use all three fields. payExtraInfo is compared null-safely, so two events with
 * equal fields match as map keys or set members.
 */
package app.pay.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * 支付结果
 */
public final class PayResultEvent {
    public int payType;
    public int payResult;
    public String payExtraInfo;

    public PayResultEvent(final int payType,final int payResult,final String payExtraInfo) {

        this.payType = payType;
        this.payResult = payResult;
        this.payExtraInfo = payExtraInfo;
    }

    public final String getPayExtraInfo() {
        return this.payExtraInfo;
    }

    public final int getPayResult() {
        return this.payResult;
    }

    public final int getPayType() {
        return this.payType;
    }
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }

        if(o instanceof PayResultEvent) {
            PayResultEvent other = (PayResultEvent)o;
            if(this.payType != other.payType) {
                return false;
            }

            if(this.payResult != other.payResult) {
                return false;
            }

            if(!Intrinsics.areEqual(this.payExtraInfo, other.payExtraInfo)) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // For example, payType 1, payResult 2 and a null payExtraInfo give (1*31+2)*31 = 1023,
        // because a null payExtraInfo adds 0.
        int result = ((this.payType * 31 + this.payResult) * 31);
        String extraInfo = this.payExtraInfo;
        return result + (extraInfo != null?extraInfo.hashCode():0);
    }

    public String toString() {
        return "PayResultEvent(payType=" + this.payType + ", payResult=" + this.payResult + ", payExtraInfo=" + this.payExtraInfo + ")";
    }
}
