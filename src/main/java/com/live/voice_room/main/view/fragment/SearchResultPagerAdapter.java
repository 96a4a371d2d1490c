/*
 * Feeds a MagicIndicator CommonNavigator with one title view per entry in titles and a single line
 * indicator under the selected one. Title text fades between a grey normal color and the main
 * color when selected. Tapping a title moves the search ViewPager2 inside pagerFragment to that
 * position, so the indicator and the pager stay linked through the owning fragment's view.
 */
package com.live.voice_room.main.view.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.device.DensityUtil;

import com.ganyu.jp.haihai.shg.R;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public  final class SearchResultPagerAdapter extends CommonNavigatorAdapter {
    /**
     * Fixes the tab count and order; index i here is page i of the pager.
     */
    public final List<String> titles;
    /**
     * Used only to find the pager when a title is tapped.
     */
    public final SearchResultPagerFragment pagerFragment;

    public SearchResultPagerAdapter(List<String> titles, SearchResultPagerFragment pagerFragment) {
        super();
        this.titles = titles;
        this.pagerFragment = pagerFragment;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }


    @Override
    public IPagerIndicator getIndicator(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Keeps the line at the fixed width set below instead of sizing it to the title.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // Line is 4dp tall; a radius of half the height gives fully rounded ends.
        float lineHeight = UIUtil.dip2px(context, (double) 4.0F);
        indicator.setLineHeight(lineHeight);
        // Fixed 16dp width, which MODE_EXACTLY keeps.
        indicator.setLineWidth((float) DensityUtil.dp(16f));
        indicator.setRoundRadius(lineHeight / (float) 2);
        indicator.setColors(ContextCompat.getColor(context, R.color.color_main_1));
        return indicator;
    }


    @Override
    public IPagerTitleView getTitleView(Context context, int position) {
        Intrinsics.checkNotNullParameter(context, "context");
        ColorTransitionPagerTitleView v = new ColorTransitionPagerTitleView(context);
        // positions outside the title list get an empty title
        v.setText(titles == null ? null
                : (CharSequence) (position >= 0 && position <= CollectionsKt.getLastIndex(titles) ? titles.get(position) : ""));
        v.setNormalColor(ContextCompat.getColor(context, R.color.color_text_black_trans_60));
        v.setSelectedColor(ContextCompat.getColor(context, R.color.color_main_1));
        // The title is 16sp and follows the user's font size.
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        // The pager is looked up at click time, so the fragment's view must exist by then.
        v.setOnClickListener(view -> {
            View root = pagerFragment.getView();
            ((ViewPager2) (root==null?null:root.findViewById(R.id.searchViewPager2)))
                    .setCurrentItem(position);
        });

        return v;
    }

}
