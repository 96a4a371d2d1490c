package com.privador.library.ui.base;

import android.view.View;
import android.widget.RadioGroup;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.mvp.HMvpPresenter;

import java.util.ArrayList;
import java.util.List;

import app.ui.pager.FragmentListAdapter;

/**
 * Activity holding tabs. With a container id the tabs are shown one at a time in that container
 * (showTab); without one they are the pages of the layout's ViewPager2 (id viewpager or
 * viewPager), set up as soon as the layout is set.
 */
public abstract class HTabActivity extends HActivity<HMvpPresenter<?>> {

    private List<Fragment> fragments;
    private int currentTab = -1;

    /** The tabs, in tab order. By default the pages of getPages(). */
    public List<Fragment> createFragments() {
        List<Fragment> pages = getPages();
        return pages == null ? new ArrayList<>() : new ArrayList<>(pages);
    }

    public List<Fragment> getPages() {
        return null;
    }

    public List<Fragment> getFragments() {
        if (fragments == null) {
            fragments = createFragments();
        }
        return fragments;
    }

    /** Container the tabs are shown in; 0 when they are ViewPager2 pages. */
    public int getContainerId() {
        return 0;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (getContainerId() == 0) {
            View pager = findViewById(R.id.viewpager);
            if (!(pager instanceof ViewPager2)) {
                pager = findViewById(R.id.viewPager);
            }
            if (pager instanceof ViewPager2) {
                ((ViewPager2) pager).setAdapter(new FragmentListAdapter(getFragments(), this));
            }
        }
    }

    @Override
    public void initViews() {
        initView();
        setupViews();
    }

    public void initView() {
    }

    public void setupViews() {
    }

    /**
     * Shows tab index in the container and hides the others.
     */
    public void showTab(int index) {
        if (TabPages.show(getSupportFragmentManager(), getContainerId(), getFragments(), currentTab, index)) {
            currentTab = index;
        }
    }

    /**
     * Puts the navigator into the indicator and the tabs into viewPager (unless already there);
     * page events move the indicator.
     */
    public void bindIndicator(final MagicIndicator indicator, CommonNavigator navigator, ViewPager2 viewPager) {
        if (indicator != null) {
            indicator.setNavigator(navigator);
        }
        if (viewPager == null) {
            return;
        }
        setupViewPager(viewPager);
        viewPager.registerOnPageChangeCallback(TabPages.follow(indicator, position -> currentTab = position, null));
    }

    /** Puts the tabs in viewPager, unless setContentView already did. */
    public void setupViewPager(ViewPager2 viewPager) {
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new FragmentListAdapter(getFragments(), this));
        }
    }

    /** Checking a button of the group shows the tab of the same position. */
    public void bindRadioGroup(RadioGroup group) {
        group.setOnCheckedChangeListener((g, checkedId) -> showTab(g.indexOfChild(g.findViewById(checkedId))));
    }

    public void setCurrentTab(int index) {
        showTab(index);
    }
}
