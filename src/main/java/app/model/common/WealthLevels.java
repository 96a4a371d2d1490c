/*
 * Builds a fixed, ordered table of 140 wealth-level entries once, when the class is first loaded,
 * and hands them out by a 1-based number. A static initializer appends one WealthLevel for each
 * tier-and-step pair to the shared LEVELS list. Each entry is created through the constructor and
 * tagged with its step through withSubLevel, and the block then walks the list to stamp every
 * entry with its 1-based place. getLevel reads that list and clamps the requested number into
 * range before indexing, so a caller gets an entry as long as the list holds one. The list and its
 * entries are public and mutable, so any change to them is seen by every later lookup.
 */
package app.model.common;

import com.ganyu.jp.haihai.shg.R;

import java.util.ArrayList;

/**
 * Holds no instance state; its data lives in the static LEVELS list, which Java fills by running
 * the static block during class initialization, before any member of the class can be used.
 */
public class WealthLevels {
    /**
     * Shared across the whole process and filled only by the static block below. List index i
     * holds the entry whose rank is i + 1, so index 0 is rank 1 and index 139 is rank 140. The
     * field is neither final nor wrapped. Reassigning it, or adding, removing or reordering
     * entries, changes what getLevel returns and leaves rank values that no longer match positions
     * in the list.
     */
    public static ArrayList<WealthLevel> LEVELS = new ArrayList<>();
    static {
        // Tier 01, ranks 1 to 5, is the first of three tiers (ranks 1 to 15) sharing the
        // ic_wealth_1 icon, the wealth_bg01 drawable and the ic_wealth_1_bg badge. Each add builds
        // a new object, so the chained withSubLevel call touches only that entry. The first
        // constructor argument lands in position, which the numbering loop below overwrites.
        LEVELS.add(new WealthLevel(R.string.wealth_level01, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level01, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level01, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level01, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level01, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(5));

        // Tier 02 occupies list indices 5 to 9 (ranks 6 to 10). So getLevel(6) returns the
        // subLevel 1 entry here, because 6 - 1 = 5 is the first index after tier 01's five
        // entries.
        LEVELS.add(new WealthLevel(R.string.wealth_level02, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level02, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level02, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level02, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level02, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(5));

        // Tier 03, ranks 11 to 15, closes the ic_wealth_1 group. Tiers 01 to 14 all have five
        // steps, which puts tier k at ranks 5k - 4 to 5k, for example 11 to 15 for k = 3.
        LEVELS.add(new WealthLevel(R.string.wealth_level03, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level03, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level03, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level03, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level03, R.mipmap.ic_wealth_1, R.drawable.wealth_bg01, R.drawable.wealth_bg01, R.mipmap.ic_wealth_1_bg).withSubLevel(5));

        // Tier 04 starts the second artwork group (ranks 16 to 30). The icon, both drawables and
        // the badge all move to the _2 / bg02 set together. As in every entry of the table, the
        // same drawable is passed as both banner and background.
        LEVELS.add(new WealthLevel(R.string.wealth_level04, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level04, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level04, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level04, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level04, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(5));

        // Tier 05, ranks 21 to 25, uses the same artwork as tier 04, so only the string resource,
        // subLevel and rank tell these entries apart from their neighbours.
        LEVELS.add(new WealthLevel(R.string.wealth_level05, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level05, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level05, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level05, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level05, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(5));

        // Tier 06, ranks 26 to 30, is the last tier of the ic_wealth_2 group.
        LEVELS.add(new WealthLevel(R.string.wealth_level06, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level06, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level06, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level06, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level06, R.mipmap.ic_wealth_2, R.drawable.wealth_bg02, R.drawable.wealth_bg02, R.mipmap.ic_wealth_2_bg).withSubLevel(5));

        // Tier 07 opens the third group, ranks 31 to 45, using ic_wealth_3, wealth_bg03 and
        // ic_wealth_3_bg.
        LEVELS.add(new WealthLevel(R.string.wealth_level07, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level07, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level07, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level07, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level07, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(5));

        // Tier 08, ranks 36 to 40, sits in the middle of the ic_wealth_3 group.
        LEVELS.add(new WealthLevel(R.string.wealth_level08, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level08, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level08, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level08, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level08, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(5));

        // Tier 09, ranks 41 to 45, closes the ic_wealth_3 group.
        LEVELS.add(new WealthLevel(R.string.wealth_level09, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level09, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level09, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level09, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level09, R.mipmap.ic_wealth_3, R.drawable.wealth_bg03, R.drawable.wealth_bg03, R.mipmap.ic_wealth_3_bg).withSubLevel(5));

        // Tier 10 opens the fourth group, ranks 46 to 60, with the _4 / bg04 artwork.
        LEVELS.add(new WealthLevel(R.string.wealth_level10, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level10, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level10, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level10, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level10, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(5));

        // Tier 11, ranks 51 to 55, sits in the middle of the ic_wealth_4 group.
        LEVELS.add(new WealthLevel(R.string.wealth_level11, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level11, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level11, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level11, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level11, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(5));

        // Tier 12, ranks 56 to 60, closes the ic_wealth_4 group.
        LEVELS.add(new WealthLevel(R.string.wealth_level12, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level12, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level12, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level12, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level12, R.mipmap.ic_wealth_4, R.drawable.wealth_bg04, R.drawable.wealth_bg04, R.mipmap.ic_wealth_4_bg).withSubLevel(5));

        // Tier 13 opens the fifth group, which spans tiers 13 to 15 and covers ranks 61 to 80.
        // That is wider than the earlier groups because tier 15 has ten steps.
        LEVELS.add(new WealthLevel(R.string.wealth_level13, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level13, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level13, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level13, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level13, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(5));

        // Tier 14, ranks 66 to 70, is the last five-step tier. Rank 70 is the highest rank the 5k
        // formula reaches.
        LEVELS.add(new WealthLevel(R.string.wealth_level14, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level14, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level14, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level14, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level14, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(5));

        // Tier 15 is the first ten-step tier, ranks 71 to 80. From here on, tier k sits at ranks
        // 70 + 10(k - 15) + 1 to 70 + 10(k - 14), for example 71 to 80 for k = 15 and 131 to 140
        // for k = 21.
        LEVELS.add(new WealthLevel(R.string.wealth_level15, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level15, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level15, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level15, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level15, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(5));
        // SubLevel values 6 to 10 occur only in tiers 15 to 21. So the range of subLevel depends
        // on the tier: 1 to 5 before tier 15, and 1 to 10 from tier 15 on.
        LEVELS.add(new WealthLevel(R.string.wealth_level15, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(6));
        LEVELS.add(new WealthLevel(R.string.wealth_level15, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(7));
        LEVELS.add(new WealthLevel(R.string.wealth_level15, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(8));
        LEVELS.add(new WealthLevel(R.string.wealth_level15, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(9));
        LEVELS.add(new WealthLevel(R.string.wealth_level15, R.mipmap.ic_wealth_5, R.drawable.wealth_bg05, R.drawable.wealth_bg05, R.mipmap.ic_wealth_5_bg).withSubLevel(10));

        // Tier 16 opens the sixth artwork group, which is the widest at three ten-step tiers,
        // ranks 81 to 110.
        LEVELS.add(new WealthLevel(R.string.wealth_level16, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level16, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level16, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level16, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level16, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(5));
        LEVELS.add(new WealthLevel(R.string.wealth_level16, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(6));
        LEVELS.add(new WealthLevel(R.string.wealth_level16, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(7));
        LEVELS.add(new WealthLevel(R.string.wealth_level16, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(8));
        LEVELS.add(new WealthLevel(R.string.wealth_level16, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(9));
        LEVELS.add(new WealthLevel(R.string.wealth_level16, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(10));

        // Tier 17, ranks 91 to 100, sits in the middle of the ic_wealth_6 group.
        LEVELS.add(new WealthLevel(R.string.wealth_level17, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level17, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level17, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level17, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level17, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(5));
        LEVELS.add(new WealthLevel(R.string.wealth_level17, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(6));
        LEVELS.add(new WealthLevel(R.string.wealth_level17, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(7));
        LEVELS.add(new WealthLevel(R.string.wealth_level17, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(8));
        LEVELS.add(new WealthLevel(R.string.wealth_level17, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(9));
        LEVELS.add(new WealthLevel(R.string.wealth_level17, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(10));

        // Tier 18, ranks 101 to 110, closes the ic_wealth_6 group.
        LEVELS.add(new WealthLevel(R.string.wealth_level18, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level18, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level18, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level18, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level18, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(5));
        LEVELS.add(new WealthLevel(R.string.wealth_level18, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(6));
        LEVELS.add(new WealthLevel(R.string.wealth_level18, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(7));
        LEVELS.add(new WealthLevel(R.string.wealth_level18, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(8));
        LEVELS.add(new WealthLevel(R.string.wealth_level18, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(9));
        LEVELS.add(new WealthLevel(R.string.wealth_level18, R.mipmap.ic_wealth_6, R.drawable.wealth_bg06, R.drawable.wealth_bg06, R.mipmap.ic_wealth_6_bg).withSubLevel(10));

        // Tier 19 opens the seventh group, which covers only tiers 19 and 20 (ranks 111 to 130)
        // rather than three tiers.
        LEVELS.add(new WealthLevel(R.string.wealth_level19, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level19, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level19, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level19, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level19, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(5));
        LEVELS.add(new WealthLevel(R.string.wealth_level19, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(6));
        LEVELS.add(new WealthLevel(R.string.wealth_level19, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(7));
        LEVELS.add(new WealthLevel(R.string.wealth_level19, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(8));
        LEVELS.add(new WealthLevel(R.string.wealth_level19, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(9));
        LEVELS.add(new WealthLevel(R.string.wealth_level19, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(10));

        // Tier 20, ranks 121 to 130, closes the ic_wealth_7 group.
        LEVELS.add(new WealthLevel(R.string.wealth_level20, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level20, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level20, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level20, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level20, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(5));
        LEVELS.add(new WealthLevel(R.string.wealth_level20, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(6));
        LEVELS.add(new WealthLevel(R.string.wealth_level20, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(7));
        LEVELS.add(new WealthLevel(R.string.wealth_level20, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(8));
        LEVELS.add(new WealthLevel(R.string.wealth_level20, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(9));
        LEVELS.add(new WealthLevel(R.string.wealth_level20, R.mipmap.ic_wealth_7, R.drawable.wealth_bg07, R.drawable.wealth_bg07, R.mipmap.ic_wealth_7_bg).withSubLevel(10));

        // Tier 21, ranks 131 to 140, is the top of the table and the only tier using the _8 / bg08
        // artwork.
        LEVELS.add(new WealthLevel(R.string.wealth_level21, R.mipmap.ic_wealth_8, R.drawable.wealth_bg08, R.drawable.wealth_bg08, R.mipmap.ic_wealth_8_bg).withSubLevel(1));
        LEVELS.add(new WealthLevel(R.string.wealth_level21, R.mipmap.ic_wealth_8, R.drawable.wealth_bg08, R.drawable.wealth_bg08, R.mipmap.ic_wealth_8_bg).withSubLevel(2));
        LEVELS.add(new WealthLevel(R.string.wealth_level21, R.mipmap.ic_wealth_8, R.drawable.wealth_bg08, R.drawable.wealth_bg08, R.mipmap.ic_wealth_8_bg).withSubLevel(3));
        LEVELS.add(new WealthLevel(R.string.wealth_level21, R.mipmap.ic_wealth_8, R.drawable.wealth_bg08, R.drawable.wealth_bg08, R.mipmap.ic_wealth_8_bg).withSubLevel(4));
        LEVELS.add(new WealthLevel(R.string.wealth_level21, R.mipmap.ic_wealth_8, R.drawable.wealth_bg08, R.drawable.wealth_bg08, R.mipmap.ic_wealth_8_bg).withSubLevel(5));
        LEVELS.add(new WealthLevel(R.string.wealth_level21, R.mipmap.ic_wealth_8, R.drawable.wealth_bg08, R.drawable.wealth_bg08, R.mipmap.ic_wealth_8_bg).withSubLevel(6));
        LEVELS.add(new WealthLevel(R.string.wealth_level21, R.mipmap.ic_wealth_8, R.drawable.wealth_bg08, R.drawable.wealth_bg08, R.mipmap.ic_wealth_8_bg).withSubLevel(7));
        LEVELS.add(new WealthLevel(R.string.wealth_level21, R.mipmap.ic_wealth_8, R.drawable.wealth_bg08, R.drawable.wealth_bg08, R.mipmap.ic_wealth_8_bg).withSubLevel(8));
        LEVELS.add(new WealthLevel(R.string.wealth_level21, R.mipmap.ic_wealth_8, R.drawable.wealth_bg08, R.drawable.wealth_bg08, R.mipmap.ic_wealth_8_bg).withSubLevel(9));
        // The last entry ends up with rank 140, and getLevel maps every request above 140 to it.
        LEVELS.add(new WealthLevel(R.string.wealth_level21, R.mipmap.ic_wealth_8, R.drawable.wealth_bg08, R.drawable.wealth_bg08, R.mipmap.ic_wealth_8_bg).withSubLevel(10));
        // Number every entry from 1 in list order
        int index = 0;
        // This loop runs after all the adds, so the count follows the final list order. If the
        // loop ran earlier, or entries were appended after it, those entries would keep rank at 0
        // and position holding the constructor's first argument.
        for (WealthLevel level : LEVELS) {
            // Incrementing before the assignment makes the first entry 1 rather than 0, which
            // matches the level - 1 indexing in getLevel.
            ++index;
            level.rank = index;
            // Overwrites the value the constructor stored in position, so after this loop position
            // equals rank for every entry in the list.
            level.position = index;
        }
    }

    // Clamps the level into 1..LEVELS.size()
    public static WealthLevel getLevel(int level) {
        // Zero and negative inputs both fall to the lowest entry: getLevel(0) and getLevel(-3)
        // return rank 1, tier 01 subLevel 1.
        if (level < 1) {
            level = 1;
        } else if (level > LEVELS.size()) {
            // The upper clamp reads size() at call time, so it follows the list if its length
            // changes. With 140 entries, getLevel(500) becomes 140 and returns index 139, the tier
            // 21 subLevel 10 entry.
            level = LEVELS.size();
        }
        // Converts the 1-based level to a 0-based index. After the clamp, the index stays within
        // 0..size()-1 while the list is not empty. On an empty list, level is forced to 1 and
        // get(0) throws IndexOutOfBoundsException.
        return LEVELS.get(level-1);
    }

    /**
     * One row of the table, bundling its step within a tier, its 1-based place and four Android
     * resource ids for its artwork. getLevel hands out the stored instances themselves, so
     * changing a field on a returned entry changes it for every later lookup of that rank.
     */
    public static class WealthLevel {
        /**
         * The static block in WealthLevels sets rank and position to the entry's 1-based place in
         * the list. subLevel is the step within the tier, 1 to 5 or 1 to 10 in the table, and
         * stays 0 unless withSubLevel is called.
         */
        public int rank, subLevel, position;
        /**
         * These are resource ids from the generated R class. In the table, iconRes and badgeBgRes
         * are mipmaps, while bannerRes and backgroundRes are drawables and always receive the same
         * one.
         */
        public int iconRes, bannerRes, backgroundRes, badgeBgRes;

        /**
         * Sets neither rank nor subLevel, so callers must chain withSubLevel and rely on the
         * numbering loop to fill them. The first parameter is stored in position unchanged.
         */
        public WealthLevel(int position, int iconRes, int bannerRes, int backgroundRes, int badgeBgRes) {
            this.position = position;
            this.iconRes = iconRes;
            this.bannerRes = bannerRes;
            this.backgroundRes = backgroundRes;
            this.badgeBgRes = badgeBgRes;
        }
        /**
         * Sets the step in place and returns the same object rather than a new one, which lets the
         * table build each entry in a single add(...) expression.
         */
        public WealthLevel withSubLevel(int subLevel) {
            this.subLevel = subLevel;
            return this;
        }
    }
}
