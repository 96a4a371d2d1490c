package app.activity;

import com.ganyu.jp.haihai.shg.R;

/**
 * Colours of the app theme.
 */
public final class ThemeColorResIds {

    private ThemeColorResIds() {
    }

    /** The theme's colorPrimary (see styles.xml). */
    public static final int colorPrimary = R.color.color_main_1;
}
