/*
 * Hosts three square feed pages in a ViewPager2 with a title strip above it, and keeps one pair of
 * type and sort filters that it pushes into every page. initView subscribes to EventBus, pads the
 * top bar below the status bar, wires the post and filter buttons, binds the strip to the pager
 * and opens on page 2. The filter dialog callback and setSquare both write the filters and then
 * call applyFilterToChildren. setSquare also runs on login events. refresh is rate-limited and
 * resets the visible page through setCurrentIndex(0).
 */
package com.live.voice_room.main.view.fragment;

import android.content.Context;
import android.util.TypedValue;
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
import app.user.session.UserSession;

import androidx.core.content.ContextCompat;

import kotlin.collections.CollectionsKt;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class SquareNewFragment extends HTabFragment implements View.OnClickListener {
    /**
     * Holds the factory that newInstance delegates to.
     */
    public static final Companion Companion = new Companion();

    public static SquareNewFragment newInstance() {
        return Companion.create();
    }
    public static final String TAG = SquareNewFragment.class.getSimpleName();

    /**
     * Both filters start at 0, are changed only by the filter dialog callback, and are reset to 0
     * by setSquare. Each change is copied to every child page.
     */
    public int sortFilter;
    public int typeFilter;
    /**
     * Time in ms of the last refresh that passed all checks. Its initial value of 0 lets the first
     * refresh through.
     */
    public long lastRefreshTime;

    @Override
    public int getLayoutId() {
        return R.layout.square_fragment_new;
    }

    @Override
    public void initView(View view) {
        // Pairs with the unregister in onDestroy. Until this runs, SetSquare and UserLoginBus
        // events do not reach this fragment.
        EventBus.getDefault().register(this);
        // Top padding equal to the status bar height keeps the top bar's content below the status
        // bar.
        View topRoot = getView();
        ((ConstraintLayout) (topRoot == null ? null : topRoot.findViewById(R.id.topLayout)))
                .setPaddingRelative(0, DensityUtil.getStatusBarHeight(getHostContext()), 0, 0);

        bindClicks();

        // Title positions match the page order from createFragments, so tab index n selects page
        // n.
        List<String> titles = CollectionsKt.listOf(new String[]{
                getHostContext().getString(R.string.square_attention),
                getHostContext().getString(R.string.square_hot),
                getHostContext().getString(R.string.square_least)});
        CommonNavigator navigator = new CommonNavigator(getHostContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn. The selected tab shows only through its title styling.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setMinScale(0.83F);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_text_black_trans_20));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_text_black));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                // A tap on a title moves the pager to that title's index.
                titleView.setOnClickListener(v -> {
                    View pagerRoot = SquareNewFragment.this.getView();
                    ((ViewPager2) (pagerRoot == null ? null : pagerRoot.findViewById(R.id.viewpager)))
                            .setCurrentItem(index);
                });
                return titleView;
            }
        });

        View indicatorRoot = getView();
        MagicIndicator indicator = (MagicIndicator) (indicatorRoot == null ? null
                : indicatorRoot.findViewById(R.id.indicator));
        View pagerRoot = getView();
        ViewPager2 viewPager = (ViewPager2) (pagerRoot == null ? null : pagerRoot.findViewById(R.id.viewpager));
        // In Kotlin's default-argument bridge, mask 8 sets bit 3. The fourth argument therefore
        // takes its declared default, and the null passed in that slot is ignored.
        HTabFragment.bindIndicator$default(this, indicator, navigator, viewPager, null, 8, null);

        View limitRoot = getView();
        ((ViewPager2) (limitRoot == null ? null : limitRoot.findViewById(R.id.viewpager))).setOffscreenPageLimit(3);
        View currentRoot = getView();
        ((ViewPager2) (currentRoot == null ? null : currentRoot.findViewById(R.id.viewpager))).setCurrentItem(2, false);
    }

    @Override
    public void loadData() {
        // 此页面无需加载数据
    }

    @Override
    public void refresh() {
        // 连续刷新时，开启倒计时，一定时间内多次刷新不生效
        if (System.currentTimeMillis() - lastRefreshTime < 3000L) return;
        View root = getView();
        if ((root == null ? null : root.findViewById(R.id.viewpager)) == null) return;
        if (getFragments().isEmpty()) return;

        // The timestamp is set only after the pager and page checks pass, so a refresh that was
        // blocked does not start a new 3 s window. Example: with accepted refreshes at 1000 ms, a
        // call at 3500 is ignored and a call at 4200 is accepted.
        lastRefreshTime = System.currentTimeMillis();
        View pagerRoot = getView();
        int currentItem = ((ViewPager2) (pagerRoot == null ? null : pagerRoot.findViewById(R.id.viewpager)))
                .getCurrentItem();
        // Only indexes 0 to 2 reset a page. Any other index returns, and the timestamp is already
        // updated by then.
        switch (currentItem) {
            case 0:
                ((SquareChildFragment) getFragments().get(0)).setCurrentIndex(0);
                break;
            case 1:
                ((SquareChildFragment) getFragments().get(1)).setCurrentIndex(0);
                break;
            case 2:
                ((SquareChildFragment) getFragments().get(2)).setCurrentIndex(0);
                break;
            default:
                return;
        }
    }

    @Override
    public List<Fragment> createFragments() {
        // This order fixes the page indexes that refresh, onHiddenChanged and setSquare rely on.
        SquareChildFragment[] fragments = new SquareChildFragment[3];
        // Mask 62 (binary 111110) uses the defaults for parameters 2 to 6, so only the first
        // argument (2, 1 or 3) counts, and the zeros and false are ignored.
        fragments[0] = SquareChildFragment.Companion.newInstance$default(SquareChildFragment.Companion, 2, 0, 0, 0, 0L, false, 62, null);
        fragments[1] = SquareChildFragment.Companion.newInstance$default(SquareChildFragment.Companion, 1, 0, 0, 0, 0L, false, 62, null);
        fragments[2] = SquareChildFragment.Companion.newInstance$default(SquareChildFragment.Companion, 3, 0, 0, 0, 0L, false, 62, null);
        // refresh casts each entry to SquareChildFragment, so every entry must stay that type.
        return CollectionsKt.<Fragment>mutableListOf(fragments);
    }

    /**
     * Both buttons send debounced clicks to onClick, which tells them apart by view id.
     */
    public final void bindClicks() {
        View postRoot = getView();
        ViewExtensions.setDebouncedClickListener(postRoot == null ? null : postRoot.findViewById(R.id.iv_post), this);
        View filterRoot = getView();
        ViewExtensions.setDebouncedClickListener(filterRoot == null ? null : filterRoot.findViewById(R.id.filterIv), this);
    }

    public final void applyFilterToChildren() {
        // Only SquareChildFragment pages are updated. Mask 12 (binary 1100) uses the defaults for
        // the third and fourth parameters, so only typeFilter and sortFilter are passed through.
        for (Fragment fragment : getFragments()) {
            if (fragment instanceof SquareChildFragment) {
                SquareChildFragment.updateFilter$default((SquareChildFragment) fragment, typeFilter, sortFilter, 0, 0L, 12, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, and then neither branch runs.
        Integer id = v == null ? null : v.getId();
        if (id != null && id == R.id.iv_post) {
            // The publish screen opens only when ensureLoggedInWithDialog returns true.
            if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                SquarePublishActivity.Launcher.start(getHostContext());
            }
        } else if (id != null && id == R.id.filterIv) {
            // The dialog starts from the current filters. Its callback stores the chosen pair
            // before pushing it to the pages, so applyFilterToChildren reads the new values.
            SquareFilterDialog.Companion.show(
                    getHostContext(),
                    typeFilter,
                    sortFilter,
                    (type, sort) -> {
                        typeFilter = type;
                        sortFilter = sort;
                        applyFilterToChildren();
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 将显示/隐藏状态传递给当前页
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        View root = getView();
        // Only the visible page gets the hidden state. The size check stops the pager index from
        // going past the page list.
        int current = ((ViewPager2) (root == null ? null : root.findViewById(R.id.viewpager))).getCurrentItem();
        if (current < getFragments().size()) {
            getFragments().get(current).onHiddenChanged(hidden);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void isLoginState(UserLoginBus userLoginBus) {
        // A login change takes the same path as a SetSquare event: filters go back to 0 and the
        // pager moves to page 2.
        setSquare(new SetSquare());
    }

    /**
     * 重置筛选条件并切换到最新页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void setSquare(SetSquare setSquare) {
        typeFilter = 0;
        sortFilter = 0;
        applyFilterToChildren();
        View root = getView();
        ((ViewPager2) (root == null ? null : root.findViewById(R.id.viewpager))).setCurrentItem(2);
    }

    public static final class Companion {
        public Companion() {
        }

        public final SquareNewFragment create() {
            return new SquareNewFragment();
        }
    }
}
