package com.live.voice_room.main.view.fragment;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HTabFragment;
import com.privador.library.widget.magic_indicator.ScaleTransitionPagerTitleView;
import com.live.voice_room.bussness.square.ui.activity.SquarePublishActivity;
import com.live.voice_room.bussness.square.ui.dialog.SquareFilterDialog;
import com.live.voice_room.bussness.square.ui.fragment.SquareChildFragment;
import com.live.voice_room.event.SetSquare;
import com.live.voice_room.event.UserLoginBus;

import app.device.DensityUtil;
import app.ui.widget.ViewExtensions;
import app.ids.ViewIds;
import app.user.session.UserSession;

import d.i.e.ContextCompat;

import j.m.CollectionsKt;

import java.util.List;

import m.a.a.a.f.c.a.CommonNavigatorAdapter;
import m.a.a.a.f.c.a.IPagerIndicator;
import m.a.a.a.f.c.a.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.ThreadMode;

import p.b.a.EventBus;
import p.b.a.Subscribe;

/**
 * Host for the square tab: three SquareChildFragment pages under a ViewPager2 with a title strip.
 * Keeps one type filter and one sort filter that are pushed to every page.
 */
public final class SquareNewFragment extends HTabFragment implements View.OnClickListener {
    public static final Companion Companion = new Companion();
    public static final String TAG = SquareNewFragment.class.getSimpleName();

    /**
     * Sort and type filters shared by all child pages. 0 for both is the reset state that
     * setSquare restores.
     */
    public int sortFilter;
    public int typeFilter;
    /**
     * Millis of the last accepted refresh. It starts at 0, so the first refresh always passes the
     * 3000 ms window.
     */
    public long lastRefreshTime;

    @Override
    public int getLayoutId() {
        return R.layout.square_fragment_new;
    }

    @Override
    public void initView(View view) {
        EventBus.c().q(this);
        // Top padding equals the status bar height, so the tab bar sits below the status bar.
        View topRoot = K0();
        ((ConstraintLayout) (topRoot == null ? null : topRoot.findViewById(ViewIds.topLayout)))
                .setPaddingRelative(0, DensityUtil.getStatusBarHeight(getHostContext()), 0, 0);

        bindClicks();

        // Title positions match page positions in createFragments: a tap on title i selects page
        // i.
        List<String> titles = CollectionsKt.i(new String[]{
                getHostContext().getString(R.string.square_attention),
                getHostContext().getString(R.string.square_hot),
                getHostContext().getString(R.string.square_least)});
        CommonNavigator navigator = new CommonNavigator(getHostContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int a() {
                return titles.size();
            }

            @Override
            public IPagerIndicator b(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView c(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // Unselected titles scale down to 83% of the selected size.
                titleView.setMinScale(0.83F);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(ContextCompat.b(context, R.color.color_text_black_trans_20));
                titleView.setSelectedColor(ContextCompat.b(context, R.color.color_text_black));
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is 20sp.
                titleView.setTextSize(2, 20.0F);
                titleView.setOnClickListener(v -> {
                    View pagerRoot = SquareNewFragment.this.K0();
                    ((ViewPager2) (pagerRoot == null ? null : pagerRoot.findViewById(ViewIds.viewpager)))
                            .setCurrentItem(index);
                });
                return titleView;
            }
        });

        View indicatorRoot = K0();
        MagicIndicator indicator = (MagicIndicator) (indicatorRoot == null ? null
                : indicatorRoot.findViewById(ViewIds.indicator));
        View pagerRoot = K0();
        ViewPager2 viewPager = (ViewPager2) (pagerRoot == null ? null : pagerRoot.findViewById(ViewIds.viewpager));
        HTabFragment.bindIndicator$default(this, indicator, navigator, viewPager, null, 8, null);

        View limitRoot = K0();
        ((ViewPager2) (limitRoot == null ? null : limitRoot.findViewById(ViewIds.viewpager))).setOffscreenPageLimit(3);
        View currentRoot = K0();
        ((ViewPager2) (currentRoot == null ? null : currentRoot.findViewById(ViewIds.viewpager))).setCurrentItem(2, false);
    }

    @Override
    public void loadData() {
        // 此页面无需加载数据
    }

    @Override
    public void refresh() {
        // 连续刷新时，开启倒计时，一定时间内多次刷新不生效
        if (System.currentTimeMillis() - lastRefreshTime < 3000L) return;
        View root = K0();
        if ((root == null ? null : root.findViewById(ViewIds.viewpager)) == null) return;
        if (getFragments().isEmpty()) return;

        lastRefreshTime = System.currentTimeMillis();
        View pagerRoot = K0();
        int currentItem = ((ViewPager2) (pagerRoot == null ? null : pagerRoot.findViewById(ViewIds.viewpager)))
                .getCurrentItem();
        // Only the visible page gets setIndex(0). Any other index does nothing.
        switch (currentItem) {
            case 0:
                ((SquareChildFragment) getFragments().get(0)).setIndex(0);
                break;
            case 1:
                ((SquareChildFragment) getFragments().get(1)).setIndex(0);
                break;
            case 2:
                ((SquareChildFragment) getFragments().get(2)).setIndex(0);
                break;
            default:
                return;
        }
    }

    @Override
    public List<Fragment> createFragments() {
        // This order fixes the page indexes that refresh, n1 and setSquare rely on.
        SquareChildFragment[] fragments = new SquareChildFragment[3];
        SquareChildFragment.Companion companion = SquareChildFragment.Companion;
        fragments[0] = SquareChildFragment.Companion.create$default(companion, 2, 0, 0, 0, 0L, false, 62, null);
        fragments[1] = SquareChildFragment.Companion.create$default(companion, 1, 0, 0, 0, 0L, false, 62, null);
        fragments[2] = SquareChildFragment.Companion.create$default(companion, 3, 0, 0, 0, 0L, false, 62, null);
        return CollectionsKt.h(fragments);
    }

    /**
     * The post icon and the filter icon both route to onClick.
     */
    public final void bindClicks() {
        View postRoot = K0();
        ViewExtensions.setOnJokeClickListener(postRoot == null ? null : postRoot.findViewById(ViewIds.iv_post), this);
        View filterRoot = K0();
        ViewExtensions.setOnJokeClickListener(filterRoot == null ? null : filterRoot.findViewById(ViewIds.filterIv), this);
    }

    public final void applyFilterToChildren() {
        for (Fragment fragment : getFragments()) {
            if (fragment instanceof SquareChildFragment) {
                // Sends the current filters to every child page, not only the visible one.
                SquareChildFragment.updateParams$default((SquareChildFragment) fragment, typeFilter, sortFilter, 0, 0L, 12, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Integer id = v == null ? null : v.getId();
        if (id != null && id == R.id.iv_post) {
            // The publish screen opens only when the session check returns true.
            if (UserSession.Companion.ensureLoggedInWithDialog()) {
                SquarePublishActivity.Companion.start(getHostContext());
            }
        } else if (id != null && id == R.id.filterIv) {
            SquareFilterDialog.Companion.show(
                    getHostContext(),
                    typeFilter,
                    sortFilter,
                    (type, sort) -> {
                        // The fields are updated before applying, so the next dialog opens with
                        // the values just chosen.
                        typeFilter = type;
                        sortFilter = sort;
                        applyFilterToChildren();
                    });
        }
    }

    @Override
    public void i1() {
        super.i1();
        EventBus.c().t(this);
    }

    /**
     * 将显示/隐藏状态传递给当前页
     */
    @Override
    public void n1(boolean hidden) {
        super.n1(hidden);
        View root = K0();
        int current = ((ViewPager2) (root == null ? null : root.findViewById(ViewIds.viewpager))).getCurrentItem();
        // Skips pages beyond the fragment list, for example when no fragments exist yet.
        if (current < getFragments().size()) {
            ((Fragment) getFragments().get(current)).n1(hidden);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void isLoginState(UserLoginBus userLoginBus) {
        // A login change gets the same handling as a SetSquare event.
        setSquare(new SetSquare());
    }

    /**
     * 重置筛选条件并切换到最新页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void setSquare(SetSquare setSquare) {
        // Order: clear the filters, push them to the children, then move to page 2.
        typeFilter = 0;
        sortFilter = 0;
        applyFilterToChildren();
        View root = K0();
        ((ViewPager2) (root == null ? null : root.findViewById(ViewIds.viewpager))).setCurrentItem(2);
    }

    public static final class Companion {
        public Companion() {
        }

        public final SquareNewFragment create() {
            return new SquareNewFragment();
        }
    }
}
