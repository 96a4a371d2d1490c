/*
 * Holds four values for a withdrawal configuration: an int cashOpen, a BankCardVo, and two long
 * amounts, each read and written directly with no checks.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

public final class WithdrawConfigVo {
   private int cashOpen;
   /**
    * There is no initializer and setInfo does not reject null, so getInfo returns null until a
    * BankCardVo is set.
    */
   private BankCardVo info;
   /**
    * usdToDIArate is a long, so it can hold only whole numbers and cannot store a fractional rate.
    */
   private long usdToDIArate;
   private long withdrawableOverDiamond;

   public final int getCashOpen() {
      return this.cashOpen;
   }

   public final BankCardVo getInfo() {
      return this.info;
   }

   public final long getUsdToDIArate() {
      return this.usdToDIArate;
   }

   public final long getWithdrawableOverDiamond() {
      return this.withdrawableOverDiamond;
   }

   public final void setCashOpen(int cashOpen) {
      this.cashOpen = cashOpen;
   }

   public final void setInfo(BankCardVo info) {
      this.info = info;
   }

   public final void setUsdToDIArate(long usdToDIArate) {
      this.usdToDIArate = usdToDIArate;
   }

   public final void setWithdrawableOverDiamond(long withdrawableOverDiamond) {
      this.withdrawableOverDiamond = withdrawableOverDiamond;
   }
}
