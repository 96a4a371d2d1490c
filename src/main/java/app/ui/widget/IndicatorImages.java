package app.ui.widget;

import com.ganyu.jp.haihai.shg.R;

/**
 * Images drawn by the pager indicators.
 */
public final class IndicatorImages {

    private IndicatorImages() {
    }

    public static final int DEFAULT = R.mipmap.ic_indicator_default;
}
