/*
 * Picks one of five tiers from selectGiftType and draws a gift badge from image resources.
 * renderGiftBadge sets a tier background on bgView and a tier level image on levelLevel, then, if
 * asked, fills normalNbLin with a tier prefix image followed by one image per decimal digit of
 * selectGiftNumber. renderNumberBadge repeats only the digit step for any LinearLayout with the
 * same thresholds, so changing a tier bound or image means changing both methods to keep them
 * matching. Both methods build new ImageViews on every call and keep no state between calls.
 */
package app.gift.display;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ganyu.jp.haihai.shg.R;

/**
 * 礼物徽章渲染器
 */
public class GiftBadgeRenderer {
    /**
     * 渲染礼物徽章和层级
     */
    public static void renderGiftBadge(Context context, View bgView, ImageView levelLevel, LinearLayout normalNbLin, 
                                      int selectGiftType, int selectGiftNumber, boolean showGiftNumber) {
        // Starts at 0, but every branch below sets 1 to 5, so by the digit step nbType is one of
        // those five and exactly one digit block runs.
        int nbType = 0;
        
        // The thresholds are inclusive upper bounds checked in rising order: up to 96 gives tier
        // 1, 97 to 500 tier 2, 501 to 999 tier 3, 1000 to 5000 tier 4, and anything above 5000
        // tier 5. Zero and negative values land in tier 1.
        if (selectGiftType <= 96) {
            nbType = 1;
            // The lowest tier has no level image, so levelLevel is cleared along with setting
            // the background.
            bgView.setBackgroundResource(R.drawable.gift_send_bg0);
            levelLevel.setImageDrawable(null);
        } else if (selectGiftType <= 500) {
            // Example: selectGiftType 300 fails the 96 check and passes the 500 check, so it gets
            // gift_send_bg1 and lg_50_99 here, and the lx prefix with the l0 to l9 digit images
            // below.
            nbType = 2;
            bgView.setBackgroundResource(R.drawable.gift_send_bg1);
            levelLevel.setImageResource(R.mipmap.lg_50_99);
        } else if (selectGiftType <= 999) {
            // Tier 3 covers 501 to 999; 999 itself stays here because the check is inclusive,
            // while 1000 moves on to tier 4.
            nbType = 3;
            bgView.setBackgroundResource(R.drawable.gift_send_bg2);
            levelLevel.setImageResource(R.mipmap.lg_100_499);
        } else if (selectGiftType <= 5000) {
            nbType = 4;
            bgView.setBackgroundResource(R.drawable.gift_send_bg3);
            levelLevel.setImageResource(R.mipmap.lg_500_999);
        } else {
            // The final else catches every value above 5000, up to Integer.MAX_VALUE, so no
            // selectGiftType leaves bgView or levelLevel unset.
            nbType = 5;
            bgView.setBackgroundResource(R.drawable.gift_send_bg4);
            levelLevel.setImageResource(R.mipmap.lg_1000);
        }
        
        // Returning here skips removeAllViews, so when showGiftNumber is false the digit views
        // from an earlier call stay in normalNbLin, while the background and level image above are
        // still updated.
        if (!showGiftNumber) return;
        
        // 清除之前的视图
        normalNbLin.removeAllViews();
        
        // 根据类型显示对应数字图标
        if (nbType == 1) {
            // The first child in each block is the tier's prefix image (bx, lx, zx, hx or cx), so
            // it comes before the digits in the layout's child order.
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.mipmap.bx);
            normalNbLin.addView(iv);
            // String.valueOf gives plain decimal digits with no grouping: 1314 becomes "1314" and
            // adds b1, b3, b1, b4 after the prefix, five children in all. Zero becomes "0" and
            // adds one digit view.
            String numberStr = String.valueOf(selectGiftNumber);
            for (int n = 0; n < numberStr.length(); ++n) {
                char c = numberStr.charAt(n);
                ImageView numberIv = new ImageView(context);
                // Only the ten ASCII digits are matched. For a negative number the leading '-'
                // matches none, and its ImageView is still added below with no image set.
                if (c == '0') numberIv.setImageResource(R.mipmap.b0);
                else if (c == '1') numberIv.setImageResource(R.mipmap.b1);
                else if (c == '2') numberIv.setImageResource(R.mipmap.b2);
                else if (c == '3') numberIv.setImageResource(R.mipmap.b3);
                else if (c == '4') numberIv.setImageResource(R.mipmap.b4);
                else if (c == '5') numberIv.setImageResource(R.mipmap.b5);
                else if (c == '6') numberIv.setImageResource(R.mipmap.b6);
                else if (c == '7') numberIv.setImageResource(R.mipmap.b7);
                else if (c == '8') numberIv.setImageResource(R.mipmap.b8);
                else if (c == '9') numberIv.setImageResource(R.mipmap.b9);
                // Each digit view is added in string order, so the most significant digit sits
                // next to the prefix image and the last digit ends the row.
                normalNbLin.addView(numberIv);
            }
        } else if (nbType == 2) {
            // Same steps as tier 1, with the lx prefix and the l0 to l9 digit images; the five
            // blocks differ only in these resource names.
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.mipmap.lx);
            normalNbLin.addView(iv);
            // A two-digit number such as 52 gives "52", so l5 and l2 follow the lx prefix, three
            // children in all.
            String numberStr = String.valueOf(selectGiftNumber);
            for (int n = 0; n < numberStr.length(); ++n) {
                char c = numberStr.charAt(n);
                ImageView numberIv = new ImageView(context);
                if (c == '0') numberIv.setImageResource(R.mipmap.l0);
                else if (c == '1') numberIv.setImageResource(R.mipmap.l1);
                else if (c == '2') numberIv.setImageResource(R.mipmap.l2);
                else if (c == '3') numberIv.setImageResource(R.mipmap.l3);
                else if (c == '4') numberIv.setImageResource(R.mipmap.l4);
                else if (c == '5') numberIv.setImageResource(R.mipmap.l5);
                else if (c == '6') numberIv.setImageResource(R.mipmap.l6);
                else if (c == '7') numberIv.setImageResource(R.mipmap.l7);
                else if (c == '8') numberIv.setImageResource(R.mipmap.l8);
                else if (c == '9') numberIv.setImageResource(R.mipmap.l9);
                normalNbLin.addView(numberIv);
            }
        } else if (nbType == 3) {
            // Tier 3 block, with the zx prefix and the z0 to z9 digit images.
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.mipmap.zx);
            normalNbLin.addView(iv);
            String numberStr = String.valueOf(selectGiftNumber);
            for (int n = 0; n < numberStr.length(); ++n) {
                char c = numberStr.charAt(n);
                ImageView numberIv = new ImageView(context);
                if (c == '0') numberIv.setImageResource(R.mipmap.z0);
                else if (c == '1') numberIv.setImageResource(R.mipmap.z1);
                else if (c == '2') numberIv.setImageResource(R.mipmap.z2);
                else if (c == '3') numberIv.setImageResource(R.mipmap.z3);
                else if (c == '4') numberIv.setImageResource(R.mipmap.z4);
                else if (c == '5') numberIv.setImageResource(R.mipmap.z5);
                else if (c == '6') numberIv.setImageResource(R.mipmap.z6);
                else if (c == '7') numberIv.setImageResource(R.mipmap.z7);
                else if (c == '8') numberIv.setImageResource(R.mipmap.z8);
                else if (c == '9') numberIv.setImageResource(R.mipmap.z9);
                normalNbLin.addView(numberIv);
            }
        } else if (nbType == 4) {
            // Tier 4 block, with the hx prefix and the h0 to h9 digit images.
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.mipmap.hx);
            normalNbLin.addView(iv);
            String numberStr = String.valueOf(selectGiftNumber);
            for (int n = 0; n < numberStr.length(); ++n) {
                char c = numberStr.charAt(n);
                ImageView numberIv = new ImageView(context);
                if (c == '0') numberIv.setImageResource(R.mipmap.h0);
                else if (c == '1') numberIv.setImageResource(R.mipmap.h1);
                else if (c == '2') numberIv.setImageResource(R.mipmap.h2);
                else if (c == '3') numberIv.setImageResource(R.mipmap.h3);
                else if (c == '4') numberIv.setImageResource(R.mipmap.h4);
                else if (c == '5') numberIv.setImageResource(R.mipmap.h5);
                else if (c == '6') numberIv.setImageResource(R.mipmap.h6);
                else if (c == '7') numberIv.setImageResource(R.mipmap.h7);
                else if (c == '8') numberIv.setImageResource(R.mipmap.h8);
                else if (c == '9') numberIv.setImageResource(R.mipmap.h9);
                normalNbLin.addView(numberIv);
            }
        } else if (nbType == 5) {
            // Tier 5 block, with the cx prefix and the c0 to c9 digit images. Because nbType is
            // never 0 here, one of the five blocks always fills the layout.
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.mipmap.cx);
            normalNbLin.addView(iv);
            String numberStr = String.valueOf(selectGiftNumber);
            for (int n = 0; n < numberStr.length(); ++n) {
                char c = numberStr.charAt(n);
                ImageView numberIv = new ImageView(context);
                if (c == '0') numberIv.setImageResource(R.mipmap.c0);
                else if (c == '1') numberIv.setImageResource(R.mipmap.c1);
                else if (c == '2') numberIv.setImageResource(R.mipmap.c2);
                else if (c == '3') numberIv.setImageResource(R.mipmap.c3);
                else if (c == '4') numberIv.setImageResource(R.mipmap.c4);
                else if (c == '5') numberIv.setImageResource(R.mipmap.c5);
                else if (c == '6') numberIv.setImageResource(R.mipmap.c6);
                else if (c == '7') numberIv.setImageResource(R.mipmap.c7);
                else if (c == '8') numberIv.setImageResource(R.mipmap.c8);
                else if (c == '9') numberIv.setImageResource(R.mipmap.c9);
                // The row grows by one view per digit, so Integer.MAX_VALUE gives ten digit views
                // plus the prefix.
                normalNbLin.addView(numberIv);
            }
        }
    }
    
    /**
     * 渲染礼物数量徽章（不设置背景和层级图标）
     */
    public static void renderNumberBadge(Context context, LinearLayout layout, int selectGiftType, int selectGiftNumber) {
        // Only layout is checked for null; context goes straight into each new ImageView.
        if (layout == null) return;
        
        // Same tier bounds as in renderGiftBadge, but only nbType is set here; no background or
        // level image is touched, so this suits a layout that shows only the count.
        int nbType = 0;
        
        // Example: 5000 passes the 5000 check and gets tier 4, while 5001 falls through to tier 5.
        if (selectGiftType <= 96) {
            nbType = 1;
        } else if (selectGiftType <= 500) {
            nbType = 2;
        } else if (selectGiftType <= 999) {
            nbType = 3;
        } else if (selectGiftType <= 5000) {
            nbType = 4;
        } else {
            nbType = 5;
        }
        
        // 清除之前的视图
        layout.removeAllViews();
        
        // 根据类型显示对应数字图标
        if (nbType == 1) {
            // There is no showGiftNumber flag here: the layout is always cleared and then refilled
            // with the prefix and digits.
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.mipmap.bx);
            layout.addView(iv);
            // The number becomes its decimal string as in renderGiftBadge, so 10 adds b1 and b0
            // after bx.
            String numberStr = String.valueOf(selectGiftNumber);
            for (int n = 0; n < numberStr.length(); ++n) {
                char c = numberStr.charAt(n);
                ImageView numberIv = new ImageView(context);
                if (c == '0') numberIv.setImageResource(R.mipmap.b0);
                else if (c == '1') numberIv.setImageResource(R.mipmap.b1);
                else if (c == '2') numberIv.setImageResource(R.mipmap.b2);
                else if (c == '3') numberIv.setImageResource(R.mipmap.b3);
                else if (c == '4') numberIv.setImageResource(R.mipmap.b4);
                else if (c == '5') numberIv.setImageResource(R.mipmap.b5);
                else if (c == '6') numberIv.setImageResource(R.mipmap.b6);
                else if (c == '7') numberIv.setImageResource(R.mipmap.b7);
                else if (c == '8') numberIv.setImageResource(R.mipmap.b8);
                else if (c == '9') numberIv.setImageResource(R.mipmap.b9);
                layout.addView(numberIv);
            }
        } else if (nbType == 2) {
            // Tier 2 digits, lx prefix with l0 to l9.
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.mipmap.lx);
            layout.addView(iv);
            String numberStr = String.valueOf(selectGiftNumber);
            for (int n = 0; n < numberStr.length(); ++n) {
                char c = numberStr.charAt(n);
                ImageView numberIv = new ImageView(context);
                if (c == '0') numberIv.setImageResource(R.mipmap.l0);
                else if (c == '1') numberIv.setImageResource(R.mipmap.l1);
                else if (c == '2') numberIv.setImageResource(R.mipmap.l2);
                else if (c == '3') numberIv.setImageResource(R.mipmap.l3);
                else if (c == '4') numberIv.setImageResource(R.mipmap.l4);
                else if (c == '5') numberIv.setImageResource(R.mipmap.l5);
                else if (c == '6') numberIv.setImageResource(R.mipmap.l6);
                else if (c == '7') numberIv.setImageResource(R.mipmap.l7);
                else if (c == '8') numberIv.setImageResource(R.mipmap.l8);
                else if (c == '9') numberIv.setImageResource(R.mipmap.l9);
                layout.addView(numberIv);
            }
        } else if (nbType == 3) {
            // Tier 3 digits, zx prefix with z0 to z9.
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.mipmap.zx);
            layout.addView(iv);
            String numberStr = String.valueOf(selectGiftNumber);
            for (int n = 0; n < numberStr.length(); ++n) {
                char c = numberStr.charAt(n);
                ImageView numberIv = new ImageView(context);
                if (c == '0') numberIv.setImageResource(R.mipmap.z0);
                else if (c == '1') numberIv.setImageResource(R.mipmap.z1);
                else if (c == '2') numberIv.setImageResource(R.mipmap.z2);
                else if (c == '3') numberIv.setImageResource(R.mipmap.z3);
                else if (c == '4') numberIv.setImageResource(R.mipmap.z4);
                else if (c == '5') numberIv.setImageResource(R.mipmap.z5);
                else if (c == '6') numberIv.setImageResource(R.mipmap.z6);
                else if (c == '7') numberIv.setImageResource(R.mipmap.z7);
                else if (c == '8') numberIv.setImageResource(R.mipmap.z8);
                else if (c == '9') numberIv.setImageResource(R.mipmap.z9);
                layout.addView(numberIv);
            }
        } else if (nbType == 4) {
            // Tier 4 digits, hx prefix with h0 to h9.
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.mipmap.hx);
            layout.addView(iv);
            String numberStr = String.valueOf(selectGiftNumber);
            for (int n = 0; n < numberStr.length(); ++n) {
                char c = numberStr.charAt(n);
                ImageView numberIv = new ImageView(context);
                if (c == '0') numberIv.setImageResource(R.mipmap.h0);
                else if (c == '1') numberIv.setImageResource(R.mipmap.h1);
                else if (c == '2') numberIv.setImageResource(R.mipmap.h2);
                else if (c == '3') numberIv.setImageResource(R.mipmap.h3);
                else if (c == '4') numberIv.setImageResource(R.mipmap.h4);
                else if (c == '5') numberIv.setImageResource(R.mipmap.h5);
                else if (c == '6') numberIv.setImageResource(R.mipmap.h6);
                else if (c == '7') numberIv.setImageResource(R.mipmap.h7);
                else if (c == '8') numberIv.setImageResource(R.mipmap.h8);
                else if (c == '9') numberIv.setImageResource(R.mipmap.h9);
                layout.addView(numberIv);
            }
        } else if (nbType == 5) {
            // Tier 5 digits, cx prefix with c0 to c9; this is the catch-all tier, so every value
            // above 5000 is drawn here.
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.mipmap.cx);
            layout.addView(iv);
            String numberStr = String.valueOf(selectGiftNumber);
            for (int n = 0; n < numberStr.length(); ++n) {
                char c = numberStr.charAt(n);
                ImageView numberIv = new ImageView(context);
                if (c == '0') numberIv.setImageResource(R.mipmap.c0);
                else if (c == '1') numberIv.setImageResource(R.mipmap.c1);
                else if (c == '2') numberIv.setImageResource(R.mipmap.c2);
                else if (c == '3') numberIv.setImageResource(R.mipmap.c3);
                else if (c == '4') numberIv.setImageResource(R.mipmap.c4);
                else if (c == '5') numberIv.setImageResource(R.mipmap.c5);
                else if (c == '6') numberIv.setImageResource(R.mipmap.c6);
                else if (c == '7') numberIv.setImageResource(R.mipmap.c7);
                else if (c == '8') numberIv.setImageResource(R.mipmap.c8);
                else if (c == '9') numberIv.setImageResource(R.mipmap.c9);
                // When the loop ends the layout holds exactly one prefix plus one view per
                // character of the number string.
                layout.addView(numberIv);
            }
        }
    }
}
