/*
 * Builds the chat screen's tab titles, one bold 24sp title view per string, shown in a translucent
 * text colour and in solid black when selected. Clicking a title moves the host's pager to that
 * title's page.
 */
package com.live.voice_room.bussness.chat.view.fragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.magic_indicator.ScaleTransitionPagerTitleView;

import app.ui.widget.ViewExtensions;

import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatTabTitleAdapter extends CommonNavigatorAdapter {
    public final List<String> titles;
    /**
     * Host fragment; its pager is looked up on each click rather than being held here.
     */
    public final ChatTabFragment fragment;

    public ChatTabTitleAdapter(List<String> titles, ChatTabFragment fragment) {
        super();
        this.titles = titles;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // One tab per string, so the strip has as many tabs as the list handed in by
        // ChatTabFragment.
        return titles.size();
    }

    @NotNull
    @Override
    public IPagerTitleView getTitleView(@NotNull Context context, int index) {
        ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
        scaleTransitionPagerTitleView.setText(titles.get(index));
        ViewExtensions.setBoldTypeface(scaleTransitionPagerTitleView);
        scaleTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_text_black_trans_20));
        scaleTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_text_black));
        scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
        scaleTransitionPagerTitleView.setOnClickListener((View view) -> {
            // index is the title's position, which equals the page position because titles and
            // pages share one order.
            Objects.<ViewPager2>requireNonNull(fragment.getView().findViewById(R.id.viewPager)).setCurrentItem(index);
        });
        return scaleTransitionPagerTitleView;
    }

    @Nullable
    @Override
    public IPagerIndicator getIndicator(@NotNull Context context) {
        // No indicator is supplied, so the selection shows only through the titles' colour and
        // scale.
        return null;
    }
}
