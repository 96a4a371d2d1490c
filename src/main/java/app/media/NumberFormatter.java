/*
 * Turns numeric strings into short display text with localized unit strings, dividing by
 * 100,000,000 or 10,000 and keeping at most three fraction digits.
 */
package app.media;

import com.ganyu.jp.haihai.shg.R;

import app.device.TopActivityResources;
import app.user.session.FormatUtils;

import kotlin.jvm.internal.Intrinsics;

import java.text.NumberFormat;

public final class NumberFormatter {
    public static final NumberFormatter INSTANCE = new NumberFormatter();

    /**
     * Values of 10,000 or more use the ten-thousand unit: 123456 becomes 12.346 in that string.
     * Smaller values return the input unchanged, and non-numeric input makes Long.parseLong throw.
     */
    public final String formatShortNumber(String numStr) {
        Intrinsics.checkNotNullParameter(numStr, "numStr");
        long value = Long.parseLong(numStr);
        NumberFormat instance = NumberFormat.getInstance();
        instance.setMaximumFractionDigits(3);
        if (value >= 100000000L) {
            return TopActivityResources.INSTANCE
                    .getFormattedString(R.string.billion_format, instance.format(Float.valueOf((float) value / (float) 100000000)));
        }
        return value >= 10000L ? TopActivityResources.INSTANCE
                .getFormattedString(R.string.ten_thousand2, instance.format(Float.valueOf((float) value / (float) 10000))) : numStr;
    }

    /**
     * Like formatShortNumber, but the ten-thousand unit starts at 1,000,000; smaller values, such
     * as 500000, are shown whole with thousands separators.
     */
    public final String formatDisplayNumber(String numStr) {
        Intrinsics.checkNotNullParameter(numStr, "numStr");
        long value = Long.parseLong(numStr);
        NumberFormat instance = NumberFormat.getInstance();
        instance.setMaximumFractionDigits(3);
        if (value >= 100000000L) {
            return TopActivityResources.INSTANCE.getFormattedString(R.string.billion_format, instance.format(Float.valueOf((float) value / (float) 100000000)));
        }
        return value >= 1000000L ? TopActivityResources.INSTANCE
                .getFormattedString(R.string.ten_thousand2, instance.format(Float.valueOf((float) value / (float) 10000))) : FormatUtils.addThousandsSeparators(numStr);
    }
}
