/*
 * Supplies the tab strip for the rank pager, with one color-transition title per entry in titles
 * and a rounded pill as the selection indicator. Tapping a title asks the owning
 * LiveRankVpFragment's ViewPager2 to show the page at that title's position, so titles must be in
 * the same order as the pager's pages.
 */
package com.live.voice_room.bussness.live.features.rank;

import com.ganyu.jp.haihai.shg.R;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.device.FormatUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public final class RankTabAdapter extends CommonNavigatorAdapter {
    public final List<String> titles;
    public final LiveRankVpFragment fragment;

    public RankTabAdapter(List<String> titles, LiveRankVpFragment fragment) {
        super();
        this.titles = titles;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Tab count follows the titles list, which has to match the number of pager pages.
        return this.titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        // A line height of 28dp with a radius of half that, in MODE_MATCH_EDGE, draws a pill
        // behind the selected title spanning its full width instead of a thin underline.
        indicator.setLineHeight(UIUtil.dip2px(context, 28.0D));
        indicator.setRoundRadius(indicator.getLineHeight() / 2);
        indicator.setColors(Color.parseColor("#14FFFFF0"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int pos) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        // RTL locales get 14sp instead of 16sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FormatUtil.instance.isRtlLocale() ? 14.0F : 16.0F);
        titleView.setNormalColor(Color.parseColor("#7AFFFFFF"));
        titleView.setSelectedColor(Color.parseColor("#FFFFFF"));
        titleView.setText(this.titles.get(pos));
        // pos is captured for each title view separately, so each tab scrolls to its own page.
        titleView.setOnClickListener(view -> onTabClick(fragment, pos, view));
        return titleView;
    }

    /**
     * Looks up the pager through the fragment's current view on every click; setCurrentItem with
     * one argument scrolls smoothly to the page.
     */
    public static final void onTabClick(final LiveRankVpFragment this$0, final int pos, final View v) {
        View root = this$0.getView();
        ((ViewPager2) (root == null ? null : root.findViewById(R.id.viewPagerRank))).setCurrentItem(pos);
    }
}
