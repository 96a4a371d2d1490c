/*
 * Maps gender code 1 to the man string resource and 2 to the lady one. isMale is true only for 1,
 * so unmapped codes count as not male.
 */
package app.config;

import com.ganyu.jp.haihai.shg.R;

import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.Pair;

public final class GenderOptions {
   public static final GenderOptions instance = new GenderOptions();
   public static final Map<Integer, Integer> options =
           MapsKt.mapOf(new Pair(Integer.valueOf(1), R.string.man), new Pair(Integer.valueOf(2), R.string.lady));

   public final Map<Integer, Integer> getOptions() {
      return options;
   }

   public final boolean isMale(int gender) {
      return gender == 1;
   }
}
