/*
 * Builds a tab strip from a list of titles. Its own adapter makes one scaling title view per entry
 * and draws no indicator. A title tap goes only to the OnItemSelectedListener with the tapped
 * index, so the caller must move any pager itself. Both constructors store their arguments before
 * init installs the adapter, which reads those fields each time it is queried.
 */
package com.live.voice_room.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.magic_indicator.ScaleTransitionPagerTitleView;

import androidx.core.content.ContextCompat;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

@SuppressLint("ViewConstructor")
public final class CommonNavigatorView extends CommonNavigator {
    /**
     * May be null. The adapter then reports 0 tabs.
     */
    private List<String> titleList;
    private OnItemSelectedListener listener;
    /**
     * 16 applies only through the three-argument constructor. The value is in sp.
     */
    private float textSize = 16;

    /**
     * The textSize given here, in sp, replaces the field default for every title.
     */
    public CommonNavigatorView(Context context, List<String> titleList, float textSize, OnItemSelectedListener listener) {
        super(context);
        this.titleList = titleList;
        this.listener = listener;
        this.textSize = textSize;
        init();
    }

    public CommonNavigatorView(Context context, List<String> titleList, OnItemSelectedListener listener) {
        super(context);
        this.titleList = titleList;
        this.listener = listener;
        init();
    }

    private void init() {
        setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView clipPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // A null list gives null text, and an index outside the list gives an empty
                // string. Example: index 3 with 3 titles shows "".
                clipPagerTitleView.setText(titleList == null ? null : (index < 0 || index > titleList.size() - 1 ? "" :
                        titleList.get(index)));
                clipPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_text_black_trans_60));
                clipPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_text_black));
                clipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                // With no listener set, a tap does nothing.
                clipPagerTitleView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemSelected(index);
                    }
                });
                return clipPagerTitleView;
            }
        });
    }

    /**
     * Gets the zero-based index of the tapped title.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }


}
