package com.privador.library.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.List;
import java.util.function.IntConsumer;

/** What HTabActivity and HTabFragment share: one tab shown in a container, a pager moving an indicator. */
final class TabPages {

    private TabPages() {
    }

    /** Shows tab index in the container and hides the others; false when there is nothing to do. */
    static boolean show(FragmentManager manager, int containerId, List<Fragment> list, int current, int index) {
        if (containerId == 0 || index < 0 || index >= list.size() || index == current) {
            return false;
        }
        FragmentTransaction ft = manager.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            Fragment fragment = list.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    ft.add(containerId, fragment, "tab" + i);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
        return true;
    }

    /** Page events move the indicator, report the selected page, and go on to callback (if any). */
    static ViewPager2.OnPageChangeCallback follow(final MagicIndicator indicator, final IntConsumer onSelected,
                                                  final ViewPager2.OnPageChangeCallback callback) {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) {
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                if (callback != null) {
                    callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                onSelected.accept(position);
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
                if (callback != null) {
                    callback.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) {
                    indicator.onPageScrollStateChanged(state);
                }
                if (callback != null) {
                    callback.onPageScrollStateChanged(state);
                }
            }
        };
    }
}
