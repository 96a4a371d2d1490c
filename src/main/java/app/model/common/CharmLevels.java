/*
 * Builds a fixed, ordered table of charm levels once, when the class is first loaded, and serves
 * entries by list position. Each entry bundles four Android resource ids: a name string, an icon,
 * a background drawable and an icon background. Entries are grouped under five name strings. The
 * first group has six entries and the others five each, so there are 26 in all. After filling the
 * list, the static block stamps each entry with its one-based position so callers can read it
 * without searching.
 */
package app.model.common;

import com.ganyu.jp.haihai.shg.R;

import java.util.ArrayList;

public class CharmLevels {
    /**
     * Public and mutable, and filled only by the static block below; adding or removing entries
     * after class load shifts positions without renumbering order.
     */
    public static ArrayList<CharmLevel> LEVELS = new ArrayList<>();

    static {
        // lv.1
        LEVELS.add(new CharmLevel(R.string.charm_level1, R.mipmap.mls1, R.drawable.charm_bg0, R.mipmap.ic_charm_0_bg));
        // All six lv.1 entries share the same name string, but the entry above uses different icon
        // and background resources from the five that follow it.
        LEVELS.add(new CharmLevel(R.string.charm_level1, R.mipmap.zb_dj_1, R.drawable.charm_bg1, R.mipmap.ic_charm_1_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level1, R.mipmap.zb_dj_2, R.drawable.charm_bg1, R.mipmap.ic_charm_1_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level1, R.mipmap.zb_dj_3, R.drawable.charm_bg1, R.mipmap.ic_charm_1_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level1, R.mipmap.zb_dj_4, R.drawable.charm_bg1, R.mipmap.ic_charm_1_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level1, R.mipmap.zb_dj_5, R.drawable.charm_bg1, R.mipmap.ic_charm_1_bg));

        // lv.2
        LEVELS.add(new CharmLevel(R.string.charm_level2, R.mipmap.zb_dj_6, R.drawable.charm_bg2, R.mipmap.ic_charm_2_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level2, R.mipmap.zb_dj_7, R.drawable.charm_bg2, R.mipmap.ic_charm_2_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level2, R.mipmap.zb_dj_8, R.drawable.charm_bg2, R.mipmap.ic_charm_2_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level2, R.mipmap.zb_dj_9, R.drawable.charm_bg2, R.mipmap.ic_charm_2_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level2, R.mipmap.zb_dj_10, R.drawable.charm_bg2, R.mipmap.ic_charm_2_bg));


        // lv.3
        LEVELS.add(new CharmLevel(R.string.charm_level3, R.mipmap.zb_dj_11, R.drawable.charm_bg3, R.mipmap.ic_charm_3_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level3, R.mipmap.zb_dj_12, R.drawable.charm_bg3, R.mipmap.ic_charm_3_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level3, R.mipmap.zb_dj_13, R.drawable.charm_bg3, R.mipmap.ic_charm_3_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level3, R.mipmap.zb_dj_14, R.drawable.charm_bg3, R.mipmap.ic_charm_3_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level3, R.mipmap.zb_dj_15, R.drawable.charm_bg3, R.mipmap.ic_charm_3_bg));

        // lv.4
        LEVELS.add(new CharmLevel(R.string.charm_level4, R.mipmap.zb_dj_16, R.drawable.charm_bg4, R.mipmap.ic_charm_4_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level4, R.mipmap.zb_dj_17, R.drawable.charm_bg4, R.mipmap.ic_charm_4_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level4, R.mipmap.zb_dj_18, R.drawable.charm_bg4, R.mipmap.ic_charm_4_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level4, R.mipmap.zb_dj_19, R.drawable.charm_bg4, R.mipmap.ic_charm_4_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level4, R.mipmap.zb_dj_20, R.drawable.charm_bg4, R.mipmap.ic_charm_4_bg));

        // lv.5
        LEVELS.add(new CharmLevel(R.string.charm_level5, R.mipmap.zb_dj_21, R.drawable.charm_bg5, R.mipmap.ic_charm_5_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level5, R.mipmap.zb_dj_22, R.drawable.charm_bg5, R.mipmap.ic_charm_5_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level5, R.mipmap.zb_dj_23, R.drawable.charm_bg5, R.mipmap.ic_charm_5_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level5, R.mipmap.zb_dj_24, R.drawable.charm_bg5, R.mipmap.ic_charm_5_bg));
        LEVELS.add(new CharmLevel(R.string.charm_level5, R.mipmap.zb_dj_25, R.drawable.charm_bg5, R.mipmap.ic_charm_5_bg));


        // indexOf finds each entry through equals, which CharmLevel does not override, so it
        // returns the entry's own position: the first entry gets order 1 and the last gets 26.
        for (CharmLevel l : LEVELS) {
            l.order = LEVELS.indexOf(l) + 1;
        }
    }

    /**
     * level is a zero-based list index, not the order value: getCharmLevel(0) returns the entry
     * whose order is 1. Any value outside 0 to 25 throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    public static CharmLevel getCharmLevel(int level) {
        return LEVELS.get(level);
    }


    public static class CharmLevel {
        /**
         * One-based position in LEVELS, set by the static block after all entries are added; it is
         * zero until then.
         */
        public int order;

        public int nameRes;
        public int iconRes;
        public int backgroundRes;
        public int iconBackgroundRes;

        public CharmLevel(int nameRes, int iconRes, int backgroundRes, int iconBackgroundRes) {
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.backgroundRes = backgroundRes;
            this.iconBackgroundRes = iconBackgroundRes;
        }
    }
}
