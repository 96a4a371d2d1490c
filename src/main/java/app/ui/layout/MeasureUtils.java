/*
 * Adjusts a pair of measure specs so a view keeps a width-to-height ratio, filling in whichever
 * dimension its layout params leave automatic.
 */
package app.ui.layout;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class MeasureUtils {
   /**
    * Treats 0 and -2 (ViewGroup.LayoutParams.WRAP_CONTENT) as automatic. Any other value,
    * including MATCH_PARENT (-1), counts as fixed.
    */
   public static boolean isAutoSize(int layoutParamsSize) {
       if (layoutParamsSize != 0) {
           return layoutParamsSize == -2;
       }
       return true;
   }

   // Derives the auto-sized dimension from the other one and the aspect ratio
   public static void applyAspectRatio(SpecPair spec, float aspectRatio, ViewGroup.LayoutParams layoutParams, int widthPadding, int heightPadding) {
      if (aspectRatio <= 0.0f || layoutParams == null) {
         return;
      }
       if (isAutoSize(layoutParams.height)) {
           // For example, a width size of 400, width padding 20, height padding 10 and ratio 2
           // gives 380 / 2 + 10 = 200. resolveSize then lets the parent's height spec limit or
           // override that value. Height wins when both dimensions are automatic.
           int consumed = (int) ((MeasureSpec.getSize(spec.width) - widthPadding) / aspectRatio + heightPadding);
           spec.height = MeasureSpec.makeMeasureSpec(View.resolveSize(consumed, spec.height), MeasureSpec.EXACTLY);
       }
       else if (isAutoSize(layoutParams.width)) {
           int consumed = (int) ((MeasureSpec.getSize(spec.height) - heightPadding) * aspectRatio + widthPadding);
           spec.width = MeasureSpec.makeMeasureSpec(View.resolveSize(consumed, spec.width), MeasureSpec.EXACTLY);
       }
   }

   public static class SpecPair {
      public int height;
      public int width;

       public SpecPair(int width, int height) {
           this.width = width;
           this.height = height;
       }
   }
}
