/*
 * Builds a three-tab rank screen. It reads a rank category from its arguments, picks tab titles
 * and matching child LiveRankFragment pages by whether the room is a video live, and links a
 * MagicIndicator tab bar to a ViewPager2. initView sets rankType first; createFragments then reads
 * it, so each child page receives the parent's category along with its own rank type. Titles and
 * pages come from the same isVideoLive check in the same order, so tab i shows page i, and
 * RankTabAdapter switches pages when a tab is tapped.
 */
package com.live.voice_room.bussness.live.features.rank;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.imagepicker.IndicatorBinder;
import app.ui.pager.FragmentListAdapter;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HTabFragment;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public final class LiveRankVpFragment extends HTabFragment {
    /**
     * Rank category from the "rankTypeVp" argument, or 0 when there are no arguments. Value 1
     * swaps in the popularity header image, and every child page receives this value.
     */
    public int rankType;
    public List<? extends Fragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_rank_main;
    }

    @Override
    public void initView(View rootView) {
        Bundle arguments = getArguments();
        rankType = arguments == null ? 0 : arguments.getInt("rankTypeVp", 0);
        if (rankType == 1) {
            // 初始化热力榜
            View topRoot = getView();
            View ivTop = topRoot == null ? null : topRoot.findViewById(R.id.ivTop);
            ((AppCompatImageView) ivTop).setImageResource(R.mipmap.ic_rank_popularity);
        }

        // Video live gives scene, day, week; otherwise day, week, month. This order must stay in
        // step with createFragments.
        List<String> titleList = new ArrayList<>();
        titleList.addAll(LiveRoomManager.Companion.getInstance().isVideoLive()
                ? CollectionsKt.listOf(getHostContext().getString(R.string.scene_rank),
                getHostContext().getString(R.string.day_rank),
                getHostContext().getString(R.string.week_rank))
                : CollectionsKt.listOf(getHostContext().getString(R.string.day_rank),
                        getHostContext().getString(R.string.week_rank),
                        getHostContext().getString(R.string.month_rank)));

        CommonNavigator rankNav = new CommonNavigator(getContext());
        rankNav.setAdapter(new RankTabAdapter(titleList, this));
        rankNav.setAdjustMode(true);
        // Must come after rankType is assigned above, because createRankFragment copies
        // this.rankType into each child's arguments.
        fragments = createFragments();

        View root = getView();
        View viewPager = root == null ? null : root.findViewById(R.id.viewPagerRank);
        ((ViewPager2) viewPager).setAdapter(new FragmentListAdapter(fragments, this));

        root = getView();
        View magicIndicator = root == null ? null : root.findViewById(R.id.magicIndicator);
        ((MagicIndicator) magicIndicator).setNavigator(rankNav);

        root = getView();
        View viewPagerRank = root == null ? null : root.findViewById(R.id.viewPagerRank);
        ((ViewPager2) viewPagerRank).setOffscreenPageLimit(3);

        IndicatorBinder binder = IndicatorBinder.instance;
        root = getView();
        View indicatorView = root == null ? null : root.findViewById(R.id.magicIndicator);
        MagicIndicator indicator = (MagicIndicator) indicatorView;
        root = getView();
        View pagerView = root == null ? null : root.findViewById(R.id.viewPagerRank);
        // Kotlin default-argument call: the third parameter keeps its default value
        IndicatorBinder.bindDefault(binder, indicator, (ViewPager2) pagerView, null, 4, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public List<Fragment> createFragments() {
        // Video live gives rank types 4, 1, 2; otherwise 1, 2, 3. This matches the title order
        // built in initView.
        return LiveRoomManager.Companion.getInstance().isVideoLive()
                ? CollectionsKt.listOf(createRankFragment(4), createRankFragment(1), createRankFragment(2))
                : CollectionsKt.listOf(createRankFragment(1), createRankFragment(2), createRankFragment(3));

    }

    /**
     * Each child gets two ints: "rankType" is its own page type and "rankTypeVp" is the parent's
     * category. The parent's rankType must therefore be set before this runs.
     */
    public final Fragment createRankFragment(int rankType) {
        LiveRankFragment fragment = new LiveRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rankType", rankType);
        bundle.putInt("rankTypeVp", this.rankType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
