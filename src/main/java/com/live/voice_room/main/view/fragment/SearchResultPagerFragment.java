/*
 * Shows search results as two pages, users then rooms, in a ViewPager2 with a MagicIndicator tab
 * strip driven by SearchResultPagerAdapter. updateKeyword stores the keyword and runs the search
 * only in the fragment of the current page. The page-change callback sends the stored keyword
 * again to whichever page becomes selected, so a page searches when it is shown. The title order
 * in initViews must match the fragment order in createFragments.
 */
package com.live.voice_room.main.view.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;


import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.HTabFragment;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public final class SearchResultPagerFragment extends HTabFragment {

    public SearchResultUserFragment userFragment;
    public SearchResultRoomFragment roomFragment;
    /**
     * Last keyword passed to updateKeyword; null until the first call.
     */
    public String keyword;

    public SearchResultPagerFragment() {
        super();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.main_fragment_search_result_pager;
    }

    @Override
    public void initViews(View view) {
        // Titles user then room, matching the fragment order in createFragments.
        List<String> titles = CollectionsKt.listOf(new String[]{getHostContext().getString(R.string.user),
                getHostContext().getString(R.string.live_room_s)
        });
        CommonNavigator mCommonNavigator = new CommonNavigator(getHostContext());
        SearchResultPagerAdapter mNavigatorAdapter = new SearchResultPagerAdapter(titles, this);
        mCommonNavigator.setAdapter(mNavigatorAdapter);
        mCommonNavigator.setAdjustMode(true);
        View viewRoot = getView();
        ViewPager2 viewPager2 = (ViewPager2) (viewRoot==null?null:viewRoot.findViewById(R.id.searchViewPager2));
        // Re-running the stored keyword on each page change makes the newly shown page search with
        // the latest keyword.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateKeyword(keyword);
            }
        });
        viewRoot = getView();
        ((ViewPager2) (viewRoot==null?null:viewRoot.findViewById(R.id.searchViewPager2))).setOffscreenPageLimit(2);

        viewRoot = getView();
        View tabIndicator = viewRoot==null?null:viewRoot.findViewById(R.id.indicator);
        Intrinsics.checkNotNullExpressionValue(tabIndicator, "indicator");
        MagicIndicator tabBind = (MagicIndicator) tabIndicator;
        viewRoot = getView();
        viewPager2 = (ViewPager2) (viewRoot==null?null:viewRoot.findViewById(R.id.searchViewPager2));
        bindIndicator$default(this,tabBind,mCommonNavigator,viewPager2,null,8,null);
    }

    @Override
    public void loadData() {
    }

    @Override
    public List<Fragment> createFragments() {
        userFragment = new SearchResultUserFragment();
        roomFragment = new SearchResultRoomFragment();
        // Index 0 is the user page and index 1 the room page, the mapping updateKeyword relies on.
        return CollectionsKt.<Fragment>mutableListOf(new HFragment[]{userFragment, roomFragment});
    }

    /**
     * Page 0 goes to the user fragment and any other page to the room fragment; a fragment not yet
     * created is skipped.
     */
    public final void updateKeyword(String keyword) {
        this.keyword = keyword;
        View view = getView();

        ViewPager2 viewPager2 = (ViewPager2) (view==null?null:view.findViewById(R.id.searchViewPager2));
        if (viewPager2.getCurrentItem() == 0) {
            if (userFragment != null) {
                userFragment.searchKeyword(keyword);
            }
        } else {
            if (roomFragment != null) {
                roomFragment.searchKeyword(keyword);
            }
        }
    }
}
