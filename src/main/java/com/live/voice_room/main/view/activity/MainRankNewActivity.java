/*
 * Hosts a two-tab ranking screen whose labels, fragments, starting tab and right-button link all
 * depend on the pageType extra. pageType 1 or 2 builds rank fragments 1 and 2, and pageType 3 or 4
 * builds fragments 3 and 4. pageType 2 or 4 opens on the second tab. Tapping a label and swiping
 * the pager both end in selectHotRank or selectRichRank, which restyle both labels and set the
 * pager item. pageType is read before super.onCreate runs.
 */
package com.live.voice_room.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HTabActivity;
import com.privador.library.ui.common.H5Activity;
import com.privador.library.widget.TitleBar;
import com.live.voice_room.main.view.fragment.MainRankMainFragment;

import app.device.DensityUtil;
import app.config.UrlConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜 人气排行 超跑排行
 */
public final class MainRankNewActivity extends HTabActivity {
    public static final Launcher Companion = new Launcher(null);

    public static void start(Context context, int pageType) {
        Companion.start(context, pageType);
    }

    /**
     * Set from the intent in onCreate; it defaults to 3 when the extra is missing.
     */
    public int pageType;

    public static final class Launcher {
        public Launcher() {

        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context, int pageType) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The extra key must match the one read in onCreate.
            context.startActivity(new Intent(context, MainRankNewActivity.class).putExtra("pageType", pageType));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swipe-back is turned off here, before the base onCreate runs.
        setSwipeBackEnable(false);
        // With no extra, 3 is used: hot and rich labels, fragments 3 and 4, first tab.
        pageType = getIntent().getIntExtra("pageType", 3);
        super.onCreate(savedInstanceState);
        View rightLinearLayout = getTitleBar().findViewById(R.id.rightLinearLayout);
        if (rightLinearLayout != null){
            // Adds 10dp of right padding, only if the title bar has that layout.
            rightLinearLayout.setPadding(0, 0, DensityUtil.dp2px(10.0F), 0);
        }
    }

    @Override
    public void initView() {
        // Values outside 1 to 4 leave both labels as the layout sets them.
        if (pageType == 1 || pageType == 2) {
            ((TextView) findViewById(R.id.hotRankTv)).setText(getString(R.string.popularity_rank));
            ((TextView) findViewById(R.id.richRankTv)).setText(getString(R.string.roller_rank));
        } else if (pageType == 3 || pageType == 4) {
            ((TextView) findViewById(R.id.hotRankTv)).setText(getString(R.string.hot_rank));
            ((TextView) findViewById(R.id.richRankTv)).setText(getString(R.string.rich_rank));
        }
        getTitleBar().setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onClickRight(View view, int position) {
                Intrinsics.checkNotNullParameter(view, "v");
                // Appends 1 to the rank URL for types 1 and 2, and 2 for any other type, including
                // values outside 1 to 4.
                String url = Intrinsics.stringPlus(UrlConfig.instance.getRankUrl(),
                        pageType == 2 || pageType == 1 ? 1 : 2);
                H5Activity.launcher.start(MainRankNewActivity.this, url);
            }
        });
        ((TextView) findViewById(R.id.hotRankTv)).setOnClickListener(this::onHotRankClick);
        ((TextView) findViewById(R.id.richRankTv)).setOnClickListener(this::onRichRankClick);

        ViewPager2 viewPager = findViewById(R.id.viewpager);
        Intrinsics.checkNotNullExpressionValue(viewPager, "viewpager");
        setupViewPager(viewPager);
        ((ViewPager2) findViewById(R.id.viewpager)).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 is the first-label tab and position 1 the second. The select methods
                // set the same item again, so a swipe and a tap end in the same state.
                if (position == 0) {
                    selectHotRank();
                } else if (position == 1) {
                    selectRichRank();
                }
            }
        });
        // Types 2 and 4 jump to the second tab with no scroll animation; every other type starts
        // on the first.
        if (pageType == 4 || pageType == 2){
            ((ViewPager2) findViewById(R.id.viewpager)).setCurrentItem(1, false);
        }else{
            ((ViewPager2) findViewById(R.id.viewpager)).setCurrentItem(0);
        }
    }

    private final void onHotRankClick(View view) {
        selectHotRank();
    }

    private final void onRichRankClick(View view) {
        selectRichRank();
    }

    /**
     * The chosen label gets 18sp in solid black and the other 16sp in the faded color; then the
     * pager moves to the first tab.
     */
    public final void selectHotRank() {
        ((TextView) findViewById(R.id.hotRankTv)).setTextSize(18.0f);
        ((TextView) findViewById(R.id.hotRankTv)).setTextColor(ContextCompat.getColor(this, R.color.color_text_black));
        ((TextView) findViewById(R.id.richRankTv)).setTextSize(16.0f);
        ((TextView) findViewById(R.id.richRankTv)).setTextColor(ContextCompat.getColor(this, R.color.color_text_black_trans_20));
        ((ViewPager2) findViewById(R.id.viewpager)).setCurrentItem(0);
    }

    /**
     * Mirror of selectHotRank for the second tab.
     */
    public final void selectRichRank() {
        ((TextView) findViewById(R.id.richRankTv)).setTextSize(18.0f);
        ((TextView) findViewById(R.id.richRankTv)).setTextColor(ContextCompat.getColor(this, R.color.color_text_black));
        ((TextView) findViewById(R.id.hotRankTv)).setTextSize(16.0f);
        ((TextView) findViewById(R.id.hotRankTv)).setTextColor(ContextCompat.getColor(this, R.color.color_text_black_trans_20));
        ((ViewPager2) findViewById(R.id.viewpager)).setCurrentItem(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity_rank_new;
    }

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> arrayList = new ArrayList<>();
        // List order sets the tab positions: index 0 holds rank 1 or 3, and index 1 holds rank 2
        // or 4. Any other pageType returns an empty list.
        if (pageType == 1 || pageType == 2) {
            arrayList.add(MainRankMainFragment.companion.newInstance(1));
            arrayList.add(MainRankMainFragment.companion.newInstance(2));
        } else if (pageType == 3 || pageType == 4) {
            arrayList.add(MainRankMainFragment.companion.newInstance(3));
            arrayList.add(MainRankMainFragment.companion.newInstance(4));
        }
        return arrayList;
    }
}
