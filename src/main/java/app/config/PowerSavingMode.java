/*
 * Persists the power-saving switch as a boolean in PrefsStore under one key. Reading it before any
 * write yields false.
 */
package app.config;

import app.device.PrefsStore;

public final class PowerSavingMode {
   public static final PowerSavingMode instance = new PowerSavingMode();

   public final boolean isPowerSavingMode() {
      return PrefsStore.getInstance().getBoolean("SavingPowerModeNew", false);
   }

   public final void setPowerSavingMode(boolean value) {
      PrefsStore.getInstance().putBoolean("SavingPowerModeNew", value);
   }
}
