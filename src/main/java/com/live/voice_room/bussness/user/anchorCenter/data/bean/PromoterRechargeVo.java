/*
 * Holds one record as a mutable bean. Its String fields start as empty strings and their setters
 * refuse null, so a String getter can return null only if something other than these setters
 * writes the field. The numeric fields start at 0. The int, long and double setters assign their
 * argument with no checks.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class PromoterRechargeVo {
   private int age;
   private String createTimeYM = "";
   private String headimgUrl = "";
   private String moneyCurrency = "";
   private String nickname = "";
   private long numId;
   /**
    * payMoney is a double kept alongside the moneyCurrency string. Nothing here converts, rounds
    * or validates the amount, so a negative or fractional value is stored as given.
    */
   private double payMoney;
   /**
    * payTime is a long stored as given; this class does not check its sign or interpret its unit.
    */
   private long payTime;
   private int sex;
   /**
    * numId and userId are separate longs, and nothing here relates one to the other.
    */
   private long userId;
   public final int getAge() {
      return this.age;
   }

   public final String getCreateTimeYM() {
      return this.createTimeYM;
   }

   public final String getHeadimgUrl() {
      return this.headimgUrl;
   }

   public final String getMoneyCurrency() {
      return this.moneyCurrency;
   }

   public final String getNickname() {
      return this.nickname;
   }

   public final long getNumId() {
      return this.numId;
   }

   public final double getPayMoney() {
      return this.payMoney;
   }

   public final long getPayTime() {
      return this.payTime;
   }

   public final int getSex() {
      return this.sex;
   }

   public final long getUserId() {
      return this.userId;
   }

   /**
    * setAge and setSex accept any int, including negatives.
    */
   public final void setAge(int age) {
      this.age = age;
   }

   public final void setCreateTimeYM(String createTimeYM) {
      // Each String setter hands its argument to Intrinsics.checkNotNullParameter before assigning. If that call
      // throws, the field keeps its old value.
      Intrinsics.checkNotNullParameter(createTimeYM, "<set-?>");
      this.createTimeYM = createTimeYM;
   }

   public final void setHeadimgUrl(String headimgUrl) {
      Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
      this.headimgUrl = headimgUrl;
   }

   public final void setMoneyCurrency(String moneyCurrency) {
      Intrinsics.checkNotNullParameter(moneyCurrency, "<set-?>");
      this.moneyCurrency = moneyCurrency;
   }

   public final void setNickname(String nickname) {
      Intrinsics.checkNotNullParameter(nickname, "<set-?>");
      this.nickname = nickname;
   }

   public final void setNumId(long numId) {
      this.numId = numId;
   }

   public final void setPayMoney(double payMoney) {
      this.payMoney = payMoney;
   }

   public final void setPayTime(long payTime) {
      this.payTime = payTime;
   }

   public final void setSex(int sex) {
      this.sex = sex;
   }

   public final void setUserId(long userId) {
      this.userId = userId;
   }
}
