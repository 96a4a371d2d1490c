/*
 * Pager callback that relays each of the three ViewPager2 page events to the stored indicator
 * first and then to an optional second callback. The indicator is called on every event; the
 * second callback only when it is non-null.
 */
package app.imagepicker;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class PageChangeForwarder extends ViewPager2.OnPageChangeCallback {
    public final MagicIndicator indicator;
    /**
     * May be null, in which case only the indicator receives events.
     */
    public final ViewPager2.OnPageChangeCallback callback;

    public PageChangeForwarder(MagicIndicator indicator, ViewPager2.OnPageChangeCallback callback) {
        this.indicator = indicator;
        this.callback = callback;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // The indicator sees the new state before the caller's callback does.
        indicator.onPageScrollStateChanged(state);
        // The field is read into a local once, so the null check and the call use the same
        // reference.
        ViewPager2.OnPageChangeCallback forwarded = callback;
        if (forwarded != null) {
            forwarded.onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        ViewPager2.OnPageChangeCallback forwarded = callback;
        if (forwarded != null) {
            forwarded.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        indicator.onPageSelected(position);
        ViewPager2.OnPageChangeCallback forwarded = callback;
        if (forwarded != null) {
            forwarded.onPageSelected(position);
        }

    }
}
