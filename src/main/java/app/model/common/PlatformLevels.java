/*
 * Holds a fixed, ordered table of platform level visuals, built once at class load, and looks
 * entries up by a one-based level. The table has six groups of five entries, 30 in all, and each
 * entry holds an icon, a background drawable and an icon background resource id. getPlatform
 * clamps its argument into range before converting it to a list index, so it does not throw for an
 * out-of-range level while the list is non-empty. formatLevel turns a level number into display
 * text on its own and does not read the table.
 */
package app.model.common;

import com.ganyu.jp.haihai.shg.R;

import app.device.FormatUtil;

import java.util.ArrayList;

public class PlatformLevels {
    /**
     * Public and mutable. getPlatform reads its size on every call, so the clamp follows whatever
     * the list currently holds.
     */
    public static ArrayList<Platform> PLATFORMS = new ArrayList<>();

    static {
        // lv.1
        PLATFORMS.add(new Platform(R.mipmap.pt_1, R.drawable.platform_bg1, R.mipmap.ic_platform_1_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_2, R.drawable.platform_bg1, R.mipmap.ic_platform_1_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_3, R.drawable.platform_bg1, R.mipmap.ic_platform_1_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_4, R.drawable.platform_bg1, R.mipmap.ic_platform_1_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_5, R.drawable.platform_bg1, R.mipmap.ic_platform_1_bg));

        // lv.2
        PLATFORMS.add(new Platform(R.mipmap.pt_6, R.drawable.platform_bg2, R.mipmap.ic_platform_2_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_7, R.drawable.platform_bg2, R.mipmap.ic_platform_2_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_8, R.drawable.platform_bg2, R.mipmap.ic_platform_2_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_9, R.drawable.platform_bg2, R.mipmap.ic_platform_2_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_10, R.drawable.platform_bg2, R.mipmap.ic_platform_2_bg));

        // lv.3
        PLATFORMS.add(new Platform(R.mipmap.pt_11, R.drawable.platform_bg3, R.mipmap.ic_platform_3_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_12, R.drawable.platform_bg3, R.mipmap.ic_platform_3_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_13, R.drawable.platform_bg3, R.mipmap.ic_platform_3_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_14, R.drawable.platform_bg3, R.mipmap.ic_platform_3_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_15, R.drawable.platform_bg3, R.mipmap.ic_platform_3_bg));

        // lv.4
        PLATFORMS.add(new Platform(R.mipmap.pt_16, R.drawable.platform_bg4, R.mipmap.ic_platform_4_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_17, R.drawable.platform_bg4, R.mipmap.ic_platform_4_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_18, R.drawable.platform_bg4, R.mipmap.ic_platform_4_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_19, R.drawable.platform_bg4, R.mipmap.ic_platform_4_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_20, R.drawable.platform_bg4, R.mipmap.ic_platform_4_bg));

        // lv.5
        PLATFORMS.add(new Platform(R.mipmap.pt_21, R.drawable.platform_bg5, R.mipmap.ic_platform_5_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_22, R.drawable.platform_bg5, R.mipmap.ic_platform_5_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_23, R.drawable.platform_bg5, R.mipmap.ic_platform_5_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_24, R.drawable.platform_bg5, R.mipmap.ic_platform_5_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_25, R.drawable.platform_bg5, R.mipmap.ic_platform_5_bg));

        // lv.6
        PLATFORMS.add(new Platform(R.mipmap.pt_26, R.drawable.platform_bg6, R.mipmap.ic_platform_6_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_27, R.drawable.platform_bg6, R.mipmap.ic_platform_6_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_28, R.drawable.platform_bg6, R.mipmap.ic_platform_6_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_29, R.drawable.platform_bg6, R.mipmap.ic_platform_6_bg));
        PLATFORMS.add(new Platform(R.mipmap.pt_30, R.drawable.platform_bg6, R.mipmap.ic_platform_6_bg));

        // Stamps each entry with its one-based position. indexOf falls back to identity here
        // because Platform does not override equals, so pt_1 gets 1 and pt_30 gets 30.
        for (Platform p : PLATFORMS) {
            p.index = PLATFORMS.indexOf(p) + 1;
        }
    }

    /**
     * Clamps level to the range 1 to size, then pre-decrements it to a zero-based index. For
     * example, 0 or -3 give pt_1; 7 gives index 6, which is pt_7 in the lv.2 group; and 99 gives
     * pt_30.
     */
    public static Platform getPlatform(int level) {
        if (level < 1) {
            level = 1;
        } else if (level > PLATFORMS.size()) {
            level = PLATFORMS.size();
        }

        return PLATFORMS.get(--level);
    }

    /**
     * When isRtlLocale() reports true, the level is prefixed with LV., so 5 becomes LV.5;
     * otherwise the result is the bare number 5.
     */
    public static String formatLevel(int level) {
        if (FormatUtil.INSTANCE.isRtlLocale()) {
            return "LV." + level;
        } else {
            return String.valueOf(level);
        }
    }

    public static class Platform {
        /**
         * One-based position in PLATFORMS, equal to the level that getPlatform maps to this entry.
         */
        public int index;
        public int iconRes;
        public int backgroundRes;
        public int iconBackgroundRes;

        public Platform(int iconRes, int backgroundRes, int iconBackgroundRes) {
            this.iconRes = iconRes;
            this.backgroundRes = backgroundRes;
            this.iconBackgroundRes = iconBackgroundRes;
        }
    }
}
