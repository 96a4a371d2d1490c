/*
 * Exposes a single feature flag whose check always returns false.
 */
package app.config;

public final class FeatureFlags {

   public final boolean isEnabled() {
      return false;
   }

   public static final FeatureFlags instance = new FeatureFlags();
}
