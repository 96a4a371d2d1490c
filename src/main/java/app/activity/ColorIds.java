package app.activity;

import com.ganyu.jp.haihai.shg.R;

/**
 * Default colours of the shared library widgets.
 */
public final class ColorIds {

    private ColorIds() {
    }

    public static final int rightTextDefault = R.color.bar_right_text_default;
    public static final int tagBackground = R.color.tag_background;
    public static final int defaultEmptyColor = R.color.view_state_empty_color;
}
