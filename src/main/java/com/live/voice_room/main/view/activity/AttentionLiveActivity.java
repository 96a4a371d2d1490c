/*
 * Shows a paged list of followed users' rooms, with each row marked live or not live. Tapping a
 * live row enters that room, and tapping any other row opens the user's profile. initViews gives
 * the refresh layout a row binder and a refresh listener, then starts an automatic refresh.
 * Pull-to-refresh always requests page 1, and load-more requests the page held in the shared field
 * page. requestAttentionList's success handler moves that field forward and uses the response to
 * decide whether the empty state replaces the list and whether load-more stays on.
 */
package com.live.voice_room.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshLayout;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity;
import com.live.voice_room.main.data.bean.Attention;
import com.live.voice_room.main.data.bean.AttentionList;

import app.device.DensityUtil;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.image.transform.ImageLoader2;
import app.main.api.MainApi;
import app.user.session.FormatUtils;
import app.user.session.UserSession;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 关注页面的直播信息
 */
public final class AttentionLiveActivity extends HActivity<HMvpPresenter<?>> {
    /**
     * Static launcher; the static start method just delegates to it.
     */
    public static final Launcher Companion = new Launcher(null);

    public static void start(Context context) {
        Companion.start(context);
    }

    /**
     * Next page to request on load-more: 1 at first, set to 2 after page 1 loads, then raised by
     * one after each later page.
     */
    public int page = 1;

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * The marker argument is ignored, which is why Companion can be built with null.
         */
        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Starts the activity with no extras; the list loads by itself from initViews.
            context.startActivity(new Intent(context, AttentionLiveActivity.class));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_attention;
    }

    @Override
    public void initViews() {
        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).setTDataManager(new HRefreshRecyclerLayout.DataManager<Attention>() {

            @Override
            public int getLayoutId() {
                return R.layout.main_item_attention;
            }

            @Override
            public void convert(BaseViewHolder holder, final Attention t) {
                Intrinsics.checkNotNullParameter(holder, "baseViewHolder");
                Intrinsics.checkNotNullParameter(t, "t");
                ImageView ib_head = (ImageView) holder.getView(R.id.iv_head);
                // Rounded image with 12dp corners, built from FormatUtils.getFirstPart of the head
                // URL; the same default drawable is passed for both fallback arguments.
                ImageLoader2.loadRoundImage(AttentionLiveActivity.this, ib_head, FormatUtils.getFirstPart(t.getHeadimgUrl()),
                        DensityUtil.dp2px(12.0F), R.drawable.img_loading_default_167_208, R.drawable.img_loading_default_167_208);
                holder.setText(R.id.tv_room_name, t.getRoomName());
                holder.setText(R.id.tv_name, t.getNickname());
                // Only status 1 counts as live; every other status takes the not-live branch.
                if (t.getStatus() == 1) {
                    ((TextView) holder.getView(R.id.liveStateTv)).setText(AttentionLiveActivity.this.getString(R.string.living));
                    // The selected flag is false for live rows and true for others, so the state
                    // layout can style the two cases differently.
                    holder.getView(R.id.liveStateLayout).setSelected(false);
                    // A click listener is set in both branches so a recycled holder never keeps
                    // the previous row's action.
                    holder.itemView.setOnClickListener(view -> {
                        LiveStartConfigBuilder builder = new LiveStartConfigBuilder();
                        builder.setRoomId(t.getRoomId());
                        // The room is entered by room id only; no other row data goes into the
                        // builder.
                        LiveStartHelperNew.INSTANCE.enterLiveRoom(AttentionLiveActivity.this, builder);
                    });
                } else {
                    ((TextView) holder.getView(R.id.liveStateTv)).setText(AttentionLiveActivity.this.getString(R.string.not_living));
                    holder.getView(R.id.liveStateLayout).setSelected(true);
                    holder.itemView.setOnClickListener(view -> {
                        // Not-live rows open the profile of the followed user, not the room.
                        UserMainActivity.Companion.start(AttentionLiveActivity.this, t.getFollowUserId());
                    });
                }
            }
        });

        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).setOnRefreshListener(new HRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, which makes the success handler replace
                // the data and reset page.
                requestAttentionList(1);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the page stored in page, which the success handler has
                // already moved forward.
                requestAttentionList(page);
            }
        });
        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).autoRefresh();
    }

    /**
     * Passing true hides the recycler and puts the view state into its empty state; passing false
     * shows the recycler and hides the view state.
     */
    public final void showEmptyView(boolean visible) {
        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).getRecyclerView().setVisibility(visible ? View.GONE : View.VISIBLE);
        if (visible) {
            ((ViewState) findViewById(R.id.viewState)).setState(ViewState.STATE_EMPTY);
        } else {
            ((ViewState) findViewById(R.id.viewState)).setVisibility(View.GONE);
        }
    }

    public final void requestAttentionList(final int pageNo) {
        // Without a login, no request is made and the refresh layout is not touched.
        if (!UserSession.INSTANCE.isLoggedIn()) {
            return;
        }
        // The .as(...) step ties the subscription to this activity's lifecycle.
        MainApi.getInstance().getAttentionList(-1, pageNo, 20)
                .as(RxLifecycleUtils.autoDisposeFor(this))
                .subscribe(new ResultObserver<AttentionList>() {

                    // Load-more stays on only while the response's pageNo is below totalPage. For
                    // example, page 3 of 3 turns it off, and a null response compares 0 >= 0 and
                    // turns it off too.
                    @Override
                    public void onSuccess(AttentionList attentionList) {
                        ((HRefreshRecyclerLayout)findViewById(R.id.refreshLayout)).finishRefreshLayout();
                        if (pageNo == 1) {
                            // True only when the result list exists and is empty. A null response
                            // or null result counts as not empty, so the list stays visible and
                            // replaceData gets null.
                            boolean isResultEmpty = Intrinsics.areEqual(attentionList == null ? null : attentionList.getResult() == null ? null
                                    : attentionList.getResult().isEmpty(), Boolean.TRUE);
                            if (isResultEmpty) {
                                showEmptyView(true);
                            } else {
                                showEmptyView(false);
                            }
                            // After page 1, the next load-more must ask for page 2.
                            page = 2;
                            ((HRefreshRecyclerLayout)findViewById(R.id.refreshLayout)).replaceData(attentionList == null ? null : attentionList.getResult());
                        } else {
                            // Example: after page 2 is appended, page becomes 3.
                            page++;
                            ((HRefreshRecyclerLayout)findViewById(R.id.refreshLayout)).addData(attentionList == null ? null : attentionList.getResult());
                        }
                        ((HRefreshRecyclerLayout)findViewById(R.id.refreshLayout)).setEnableLoadMore(
                                ((attentionList == null ? 0 : attentionList.getPageNo()) >=
                                        (attentionList == null ? 0: attentionList.getTotalPage())) ? false : true);
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        // Every error first stops the indicator, then branches on the error code.
                        Intrinsics.checkNotNullParameter(e, "e");
                        ((HRefreshRecyclerLayout)findViewById(R.id.refreshLayout)).finishRefreshLayout();
                        // Code 2 clears the adapter and shows the empty state; code 3 only turns
                        // off load-more.
                        if (e.getCode() == 2) {
                            ((HRefreshRecyclerLayout)findViewById(R.id.refreshLayout)).getAdapter().setList(null);
                            showEmptyView(true);
                        }
                        //没有更多数据了
                        else if (e.getCode() == 3) {
                            ((HRefreshRecyclerLayout)findViewById(R.id.refreshLayout)).setEnableLoadMore(false);
                        }
                        // Any failed first-page request ends in the empty state, whatever its
                        // code. With code 2 on page 1, showEmptyView(true) therefore runs twice.
                        if (pageNo == 1) {
                            showEmptyView(true);
                        }
                    }
                });
    }

}
