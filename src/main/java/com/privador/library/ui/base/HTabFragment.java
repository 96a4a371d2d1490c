package com.privador.library.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.privador.library.ui.base.mvp.HMvpPresenter;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.List;

import app.ui.pager.FragmentListAdapter;

/**
 * Fragment holding child tabs made by createFragments(). With a container id the tabs are shown
 * one at a time in that container (selectTab); otherwise bindIndicator puts them in a ViewPager2
 * driven together with a MagicIndicator.
 */
public abstract class HTabFragment extends HFragment<HMvpPresenter<?>> {

    private List<Fragment> fragments;
    private int currentTab = -1;

    public abstract List<Fragment> createFragments();

    /**
     * Container the tabs are shown in by selectTab; 0 when the tabs live in a ViewPager2.
     */
    public int getContainerId() {
        return 0;
    }

    public List<Fragment> getFragments() {
        if (fragments == null) {
            fragments = createFragments();
        }
        return fragments;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void initViews(View view) {
        initView(view);
    }

    /** Builds the views; called once the view exists. */
    public void initView(View view) {
    }

    @Override
    public void loadData() {
        onLazyLoad();
        initData();
    }

    /** First-time loading, when the fragment is first resumed. */
    public void onLazyLoad() {
    }

    public void initData() {
    }

    /** Reloads what the tabs show. */
    public void refresh() {
    }

    /**
     * Shows tab index in the container and hides the others.
     */
    public void selectTab(int index) {
        if (TabPages.show(getChildFragmentManager(), getContainerId(), getFragments(), currentTab, index)) {
            currentTab = index;
        }
    }

    public void switchTab(int index) {
        selectTab(index);
    }

    /** Checking a button of the group shows the tab of the same position. */
    public void bindRadioGroup(android.widget.RadioGroup group) {
        group.setOnCheckedChangeListener((g, checkedId) -> selectTab(g.indexOfChild(g.findViewById(checkedId))));
    }

    /**
     * Puts the tabs in viewPager and ties the indicator to it: page events move the indicator and
     * are passed on to callback (if any).
     */
    public void bindIndicator(final MagicIndicator indicator, CommonNavigator navigator, ViewPager2 viewPager,
                              final ViewPager2.OnPageChangeCallback callback) {
        if (indicator != null) {
            indicator.setNavigator(navigator);
        }
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(new FragmentListAdapter(getFragments(), this));
        viewPager.registerOnPageChangeCallback(TabPages.follow(indicator, position -> currentTab = position, callback));
    }

    // Default-argument variant: bit 8 of mask leaves out the callback.
    public static void bindIndicator$default(HTabFragment fragment, MagicIndicator indicator, CommonNavigator navigator,
                                             ViewPager2 viewPager, ViewPager2.OnPageChangeCallback callback, int mask, Object unused) {
        if ((mask & 8) != 0) {
            callback = null;
        }
        fragment.bindIndicator(indicator, navigator, viewPager, callback);
    }
}
