/*
 * Shows a paged ranking of reward entries for one id passed in the launching intent, with an
 * avatar, name, formatted amount and rank on each row. initViews reads the id, installs the row
 * binder and refresh listeners, then starts an automatic refresh. Pull-to-refresh calls
 * loadRewards(true) and reaching the end calls loadRewards(false). On success, loadRewards
 * replaces or appends rows, advances the shared page counter and turns load-more on or off by
 * comparing pageNo with totalPage. On error it shows the empty state or stops load-more, depending
 * on the error code; Launcher opens the screen with the id extra.
 */
package com.live.voice_room.bussness.square.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshLayout;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.square.data.SquareApi;
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity;
import com.live.voice_room.bussness.user.userInfo.data.bean.RankRewardList;
import com.live.voice_room.bussness.user.userInfo.data.bean.RankRewards;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.device.DensityUtil;
import app.image.transform.ImageLoader2;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.ui.widget.ViewExtensions;
import app.media.NumberFormatter;
import app.user.session.UserSession;

import io.reactivex.Observable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Description     : 奖励排行
 */
public final class SquareCouponsNewActivity extends HActivity<HMvpPresenter<?>> {

    /**
     * Static launcher; Companion.start(context, id) is how callers open this screen with the
     * required "id" extra.
     */
    public static final Launcher Companion = new Launcher(null);
    /**
     * Read from the "id" extra in initViews, falling back to 0 when absent, and sent with every
     * list request.
     */
    public int couponId;

    /**
     * Next page to fetch on load-more; a successful refresh resets it to 1 and every success then
     * increments it, so after the first refresh it is 2.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.square_activity_coupons_new;
    }

    @Override
    public void initViews() {
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        // The swipe-back layout may be null, so the edge size is only set when it exists.
        if (null!=mSwipeBackLayout) {
            // 屏幕宽度的1/8
            mSwipeBackLayout.setEdgeSize(DensityUtil.getScreenWidth() / 8);
        }

        couponId = getIntent().getIntExtra("id",0);

        ((HRefreshRecyclerLayout)findViewById(R.id.refresh_layout)).setTDataManager(new HRefreshRecyclerLayout.DataManager<RankRewards>() {
            @Override
            public int getLayoutId() {
                return R.layout.square_item_rewards;
            }

            @Override
            public void convert(BaseViewHolder baseViewHolder, RankRewards item) {
                ImageView iv_head = baseViewHolder.getView(R.id.iv_head);
                ImageLoader2.loadImage(SquareCouponsNewActivity.this, iv_head, item.getUserHeadImg());
                // Tapping an avatar opens that user's profile only when someone is logged in and
                // the row is not their own; otherwise the tap does nothing.
                ViewExtensions.setDebouncedClickListener(iv_head, view -> {
                    if (UserSession.INSTANCE.isLoggedIn()) {
                        if (item.getUserId() != UserSession.getUserId()) {
                            UserMainActivity.Companion.start(SquareCouponsNewActivity.this, item.getUserId());
                        }
                    }
                });
                baseViewHolder.setText(R.id.tv_name,item.getNickname());
                baseViewHolder.setText(R.id.tv_d,NumberFormatter.INSTANCE.formatDisplayNumber(String.valueOf(item.getMoney())));
                // Rank is the item's position in the adapter data plus one, so the third row shows
                // 3; it is recomputed on every bind.
                baseViewHolder.setText(R.id.tv_rank,String.valueOf(getAdapter2().getData().indexOf(item) + 1));

            }
        });

        ((HRefreshRecyclerLayout)findViewById(R.id.refresh_layout)).setOnRefreshListener(new HRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                loadRewards(true);
            }

            @Override
            public void onLoadMore() {
                loadRewards(false);
            }
        });
        ((HRefreshRecyclerLayout)findViewById(R.id.refresh_layout)).autoRefreshLayout();
    }

    /**
     * true puts the state view into state 3, used for error code 2; false hides the state view
     * entirely.
     */
    public final void showEmptyState(boolean canPublish) {
        if (canPublish) {
            ((ViewState)findViewById(R.id.view_state)).setState(3);
        } else {
            ((ViewState)findViewById(R.id.view_state)).setVisibility(View.GONE);
        }
    }

    public final void loadRewards(final boolean refresh){
        // Shadows the field: a refresh always requests page 1, while load-more requests the stored
        // counter.
        int page = refresh?1:this.page;
        Observable observable = SquareApi.Companion.getInstance().square_rewardList(couponId,page);
        if (null != observable) {
            // Wraps the stream with the AutoDispose scope from RxLifecycleUtils, so the
            // subscription is disposed when that scope ends.
            ObservableSubscribeProxy as = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (null!=as) {
                as.subscribe(new ResultObserver<RankRewardList>() {
                    @Override
                    public void onSuccess(RankRewardList coupons) {
                        ((HRefreshRecyclerLayout)findViewById(R.id.refresh_layout)).finishRefreshLayout();
                        // The title shows the server's total count, not the number of rows loaded
                        // so far.
                        getTitleBar().setTitle2(getString(R.string.square_rewards,coupons.getTotalCount()));
                        List<RankRewards> rankRewards = coupons.getResult();

                        // A refresh hides the state view, clears the adapter, then fills it only
                        // if the new page has rows, leaving an empty list otherwise.
                        if (refresh) {
                            SquareCouponsNewActivity.this.page = 1;
                            showEmptyState(false);
                            ((HRefreshRecyclerLayout)findViewById(R.id.refresh_layout)).getAdapter().setList(null);
                            if (rankRewards.size()>0) {
                                ((HRefreshRecyclerLayout)findViewById(R.id.refresh_layout)).replaceData(rankRewards);
                            }
                        }else {
                            ((HRefreshRecyclerLayout)findViewById(R.id.refresh_layout)).addData(rankRewards);
                        }

                        // Runs after both paths: a refresh leaves page at 2, and a load-more of
                        // page 2 leaves it at 3. The next line keeps load-more on only while
                        // pageNo < totalPage, so page 3 of 3 turns it off.
                        SquareCouponsNewActivity.this.page++;
                        ((HRefreshRecyclerLayout)findViewById(R.id.refresh_layout)).enableLoadMore(coupons.getPageNo()>=coupons.getTotalPage()?false:true);
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        ((HRefreshRecyclerLayout)findViewById(R.id.refresh_layout)).finishRefreshLayout();

                        // Error code 2 shows the empty state and code 3 disables further
                        // load-more; for any other code only the refresh indicator stops.
                        if (e.getCode() == 2) {
                            showEmptyState(true);
                        } else if (e.getCode() == 3) {
                            ((HRefreshRecyclerLayout)findViewById(R.id.refresh_layout)).enableLoadMore(false);
                        }
                    }
                });
            }
        }
    }

    public static final class Launcher {

        public Launcher() {
        }

        /**
         * Marker-taking overload used only to create the Companion instance; it delegates to the
         * no-arg constructor.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts the id under the "id" extra, which initViews reads back.
         */
        public final void start(Context context,int id) {
            context.startActivity((new Intent(context, SquareCouponsNewActivity.class).putExtra("id",id)));
        }
    }
}
