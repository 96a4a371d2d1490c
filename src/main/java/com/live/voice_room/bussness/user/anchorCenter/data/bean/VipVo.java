/*
 * Holds one option as a Serializable bean: a duration count, an int hotMark, an id, and a total
 * amount with its currency string. The constructor sets moneyCurrency to an empty string, and
 * setMoneyCurrency refuses null. The numeric fields start at 0 and their setters accept any value.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class VipVo implements Serializable {
   private long durationNum;
   private int hotMark;
   private long id;
   private String moneyCurrency;
   /**
    * moneyTotal is a double, so an amount such as 0.1 is kept only approximately, and code that
    * displays it sees that binary approximation unless it rounds first.
    */
   private double moneyTotal;
   public VipVo() {
      this.moneyCurrency = "";
   }

   public final long getDurationNum() {
      return this.durationNum;
   }

   public final int getHotMark() {
      return this.hotMark;
   }

   public final long getId() {
      return this.id;
   }

   public final String getMoneyCurrency() {
      return this.moneyCurrency;
   }

   public final double getMoneyTotal() {
      return this.moneyTotal;
   }

   public final void setDurationNum(long durationNum) {
      this.durationNum = durationNum;
   }

   public final void setHotMark(int hotMark) {
      this.hotMark = hotMark;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final void setMoneyCurrency(String moneyCurrency) {
      Intrinsics.checkNotNullParameter(moneyCurrency, "<set-?>");
      this.moneyCurrency = moneyCurrency;
   }

   public final void setMoneyTotal(double moneyTotal) {
      this.moneyTotal = moneyTotal;
   }
}
