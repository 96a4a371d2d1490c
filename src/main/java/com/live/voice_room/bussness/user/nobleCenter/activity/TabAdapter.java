/*
 * Supplies the tab strip for NobleNewActivity's CommonNavigator: one colored title per entry in
 * titles, plus a fixed-width underline indicator. Tapping a title moves the activity's ViewPager2
 * to that index, and the indicator follows through the binding made in setupTabs.
 */
package com.live.voice_room.bussness.user.nobleCenter.activity;

import com.ganyu.jp.haihai.shg.R;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.viewpager2.widget.ViewPager2;

import app.device.DensityUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public final class TabAdapter extends CommonNavigatorAdapter {
    public final ArrayList<String> titles;
    public final NobleNewActivity activity;

    @Override
    public int getCount() {
        // The tab count follows titles, which setupTabs fills with five names to match the five
        // fragments.
        return this.titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(Color.parseColor("#FFFFE199"));
        indicator.setLineHeight(DensityUtil.dp2px(2.0F));
        // MODE_EXACTLY below makes the line a fixed 56 dp wide instead of matching the title
        // width, and it sits 8 dp up from the bottom edge.
        indicator.setLineWidth(DensityUtil.dp2px(56.0F));
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setYOffset(DensityUtil.dp2px(8.0F));
        return (IPagerIndicator)indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        Intrinsics.checkNotNullParameter(context, "context");
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        // Unselected titles use partly transparent white and blend toward the gold selected color
        // during paging.
        titleView.setNormalColor(Color.parseColor("#66FFFFFF"));
        titleView.setSelectedColor(Color.parseColor("#FFFFE199"));
        // The titles scale with the user's font setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        titleView.setText((CharSequence)this.titles.get(index));
        // Each title captures its own index, so tapping it selects the page at the same position.
        titleView.setOnClickListener((view)-> {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ((ViewPager2)activity.findViewById(R.id.viewpager)).setCurrentItem(index);
        });
        return titleView;
    }

    public TabAdapter(ArrayList<String> titles, NobleNewActivity activity) {
        this.titles = titles;
        this.activity = activity;
    }
}
