/*
 * Connects a MagicIndicator to a ViewPager2 by registering a PageChangeForwarder on the pager, so
 * page scroll, selection and state events reach the indicator and, when one is given, a caller's
 * own callback.
 */
package app.imagepicker;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class IndicatorBinder {
    public static final IndicatorBinder instance;
    static {
        instance = new IndicatorBinder();
    }

    public final void bind(MagicIndicator indicator, ViewPager2 viewPager, ViewPager2.OnPageChangeCallback callback) {
        Intrinsics.checkNotNullParameter(indicator, "magicIndicator");
        Intrinsics.checkNotNullParameter(viewPager, "viewPager");
        // A new forwarder is registered on each call, so binding the same pager twice delivers
        // every event twice.
        viewPager.registerOnPageChangeCallback(new PageChangeForwarder(indicator, callback));
    }

    /** Binds without a page callback of the caller. */
    public static void bind(MagicIndicator indicator, ViewPager2 viewPager) {
        instance.bind(indicator, viewPager, null);
    }

    // Default-argument variant: bit 4 of mask replaces the callback with null.
    public static void bindDefault(IndicatorBinder binder, MagicIndicator indicator, ViewPager2 viewPager, ViewPager2.OnPageChangeCallback callback, int mask, Object unused) {
        // Example: mask 4 drops any passed callback, so only the indicator is driven.
        if ((mask & 4) != 0) {
            callback = null;
        }

        binder.bind(indicator, viewPager, callback);
    }
}
