/*
 * Data holder for the result of NobleCenterApi.noble_my_record. It implements Serializable so that
 * it can go where Java serialization is required. The nested PayTypeInfo is Serializable too,
 * which a record that holds one needs in order to serialize.
 */
package com.live.voice_room.bussness.user.nobleCenter.data.bean;

import java.io.Serializable;

public class NobleRecord implements Serializable {

    public long expireTime;
    public long id;
    public int nobleOpenType;
    public int nobleType;
    public PayTypeInfo payTypeInfo;
    public int payTypeStatus;
    public long userId;

    public long getExpireTime() {
        return expireTime;
    }

    public long getId() {
        return id;
    }

    public int getNobleOpenType() {
        return nobleOpenType;
    }

    public int getNobleType() {
        return nobleType;
    }

    public PayTypeInfo getPayTypeInfo() {
        return payTypeInfo;
    }

    public int getPayTypeStatus() {
        return payTypeStatus;
    }

    public long getUserId() {
        return userId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNobleOpenType(int nobleOpenType) {
        this.nobleOpenType = nobleOpenType;
    }

    public void setNobleType(int nobleType) {
        this.nobleType = nobleType;
    }

    public void setPayTypeInfo(PayTypeInfo payTypeInfo) {
        this.payTypeInfo = payTypeInfo;
    }

    public void setPayTypeStatus(int payTypeStatus) {
        this.payTypeStatus = payTypeStatus;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Static nested, so it keeps no reference to an outer NobleRecord and serializes on its own.
     */
    public static class PayTypeInfo implements Serializable {

        /**
         * Boxed Doubles, so either bound can be null when absent, unlike the primitive fields of
         * the outer class, which default to zero.
         */
        public Double maxPayAmount;
        public Double minPayAmount;

    }
}
