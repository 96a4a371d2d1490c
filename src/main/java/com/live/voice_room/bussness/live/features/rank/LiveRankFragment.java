/*
 * Shows a paged ranking for the current live room: on a refresh, the first three entries fill a
 * header card and the rest fill a list numbered from four. Pull-to-refresh and load-more on the
 * refresh layout both call loadRankList, which requests a page from LiveApi for the room id held
 * by LiveRoomManager and binds the result. Three pieces of state tie this together: pageIndex,
 * diamondTotal and the adapter. A refresh restarts paging at page one and sets diamondTotal before
 * bindTopThree reads it, while load-more appends rows and advances the page. initViews must run
 * before any load, because it creates the adapter and the refresh listeners.
 */
package com.live.voice_room.bussness.live.features.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshLayout;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.LiveRankList;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog;
import com.uber.autodispose.ObservableSubscribeProxy;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.device.ToastUtils;
import app.image.transform.ImageLoader2;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.ui.widget.ViewExtensions;
import app.user.session.FormatUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * Rank list fragment that loads paged top users and optional top-three header cards.
 */
public final class LiveRankFragment extends HFragment<HMvpPresenter<?>> {

    /** Rank type identifier. */
    public int rankType = 1;

    /** Secondary rank type; mystery users are shown as hidden only when it is 0. */
    public int rankTypeVp = 0;

    /** Current page number for load-more requests. */
    public int pageIndex = 1;

    /** Requested page size. */
    public final int pageSize = 15;

    /**
     * Room-wide diamond total shown in the header card; it is updated only by a successful refresh
     * that carries properties, so other paths show the last stored value.
     */
    public int diamondTotal;

    /**
     * List adapter holding ranks from fourth place onward; the top three live in its header view
     * instead of its data.
     */
    public BaseQuickAdapter<LiveRankList.Rank, BaseViewHolder> rankAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_rank;
    }

    @Override
    public void initViews(View rootView) {
        Bundle bundle = getArguments();
        // Missing arguments fall back to rank type 1 and secondary type 0, which also turns
        // mystery masking on.
        rankType = bundle == null ? 1 : bundle.getInt("rankType", 1);
        rankTypeVp = bundle == null ? 0 : bundle.getInt("rankTypeVp", 0);
        // Created with no initial data; rows arrive only through setList or addData in
        // loadRankList.
        rankAdapter = new BaseQuickAdapter<LiveRankList.Rank, BaseViewHolder>(R.layout.item_live_rank_item, null) {
            @Override
            public void convert(BaseViewHolder itemRankHolder, LiveRankList.Rank rankData) {
                TextView positionLabelTv = itemRankHolder.getView(R.id.positionLabelTv);
                TextView currencyTv = itemRankHolder.getView(R.id.currencyTv);

                // Custom fonts need the attached context's assets, so binding assumes the fragment
                // is still attached.
                ViewExtensions.setCustomFont(positionLabelTv,requireContext().getAssets());
                ViewExtensions.setCustomFont(currencyTv,requireContext().getAssets());



                //第四名开始
                positionLabelTv.setText(String.valueOf(rankAdapter.getData().indexOf(rankData) + 4));
                // Diamond counts are grouped for display and shown on every row, including masked
                // ones.
                currencyTv.setText(FormatUtils.formatIntGrouped(rankData.getDiamondNum()));
                currencyTv.setVisibility(View.VISIBLE);
                // Both conditions must hold: a mystery flag of 2 with rankTypeVp 0 hides the user,
                // and any other secondary type shows the real profile.
                if (rankData.getMysteryFlag() == 2 && rankTypeVp == 0) {
                    //神秘人
                    ImageLoader2.loadResource(requireContext(), (ImageView) itemRankHolder.getView(R.id.headerImg), R.mipmap.ic_mystery_man_avatar);
                    itemRankHolder.setText(R.id.nameTv, LiveRankFragment.this.getString(R.string.str_hide_person));
                    // Rows are recycled, so the listener must be cleared here; otherwise a masked
                    // row could keep a click handler left by an earlier user.
                    itemRankHolder.getView(R.id.headerImg).setOnClickListener(null);
                } else {
                    ImageLoader2.loadUrl(requireContext(), (ImageView) itemRankHolder.getView(R.id.headerImg), rankData.getHeadimgUrl());
                    itemRankHolder.setText(R.id.nameTv, rankData.getNickname());
                    // The click opens the profile dialog for this row's user id, captured per bind
                    // so it follows the current item.
                    itemRankHolder.getView(R.id.headerImg).setOnClickListener(v -> UserInfoNewDialog.Companion.show(getHostContext(), rankData.getUserId(), false));
                }

            }
        };
        // Both views are looked up through getView() rather than rootView, so this relies on the
        // fragment's view already being set.
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(rankAdapter);
        HRefreshLayout refreshLayout = getView().findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new HRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page one and rebuilds the header.
                loadRankList(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more continues from the stored pageIndex and only appends rows.
                loadRankList(false);
            }
        });
    }

    @Override
    public void loadData() {
        HRefreshLayout refreshLayout = getView().findViewById(R.id.refreshLayout);
        // Starts the first load through the refresh layout rather than calling loadRankList
        // directly, so the first load goes through the refresh layout's own refresh handling.
        refreshLayout.autoRefreshLayout();
    }

    public final void loadRankList(boolean isRefresh) {
        // Example: a refresh always asks for page 1; a load-more asks for the stored pageIndex,
        // which is 2 right after a refresh.
        int nextPageIndex = isRefresh ? 1 : pageIndex;

        Observable<LiveRankList> rankLisObservable = LiveApi.Companion.getInstance().getLiveRankList(
                rankTypeVp,
                rankType,
                LiveRoomManager.Companion.getInstance().getRoomId(),
                nextPageIndex,
                pageSize
        );
        if (rankLisObservable != null) {
            // Binds the subscription to the lifecycle through autoDispose.
            ObservableSubscribeProxy<LiveRankList> observableLifeCycle = rankLisObservable.as(RxLifecycleUtils.autoDispose());
            if (observableLifeCycle != null) {
                observableLifeCycle.subscribe(new ResultObserver<LiveRankList>() {
                    @Override
                    public void onSuccess(LiveRankList t) {
                        // The response can arrive after the view is gone, so binding is skipped
                        // instead of touching a missing layout.
                        if (getView() == null || getView().findViewById(R.id.refreshLayout) == null) {
                            return;
                        }
                        setLoadMoreEnabled(false);
                        HRefreshLayout refreshLayout = getView().findViewById(R.id.refreshLayout);
                        // Ends the refresh or load-more spinner before any data is bound.
                        refreshLayout.finishRefreshLayout();
                        if (isRefresh) {
                            if (null != t.getProperties()) {
                                // Stored before bindTopThree so the header total reflects this
                                // response.
                                diamondTotal = t.getProperties().getDiamondTotal();
                            }
                            // Page 1 has just been loaded, so the next load-more must request page
                            // 2.
                            pageIndex = 2;
                            // Example: 15 results put ranks 1 to 3 in the header and 12 rows in
                            // the list, labelled 4 to 15.
                            if (t.getResult().size() > 3) {
                                bindTopThree(t.getResult().subList(0, 3));
                                //去除前3的元素 绑定数据源
                                rankAdapter.setList(t.getResult().subList(3, t.getResult().size()));
                            } else {
                                // With three or fewer results the header gets them all, padding
                                // missing slots with placeholders, and the list is emptied.
                                bindTopThree(t.getResult());
                                //清空数据
                                rankAdapter.getData().clear();
                                rankAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Each successful load-more advances the page by one, so pages 2, 3
                            // and so on are requested in order.
                            pageIndex += 1;
                            rankAdapter.addData(t.getResult());
                        }
                        HRefreshLayout refreshLayoutHas = getView().findViewById(R.id.refreshLayout);
                        // A full page of 15 keeps load-more on; any shorter page turns it off.
                        refreshLayoutHas.enableLoadMore(t.getResult().size() >= pageSize);
                    }


                    @Override
                    public void onError(HttpErrorException e) {
                        // Same detached-view guard as on success.
                        if (getView() == null || getView().findViewById(R.id.refreshLayout) == null) return;
                        HRefreshLayout refreshLayout = getView().findViewById(R.id.refreshLayout);
                        refreshLayout.finishRefreshLayout();
                        switch (e.getCode()) {
                            case 2://无数据
                                // Calls a method whose body is empty, so this line has no effect.
                                setLoadMoreEnabled(true);
                                // Passing null removes existing headers and then builds a header
                                // whose three slots all show placeholders.
                                bindTopThree(null);
                                //清空数据
                                rankAdapter.getData().clear();
                                rankAdapter.notifyDataSetChanged();
                                break;
                            case 3:// 已全部加载
                                HRefreshLayout refreshLayoutFinish = getView().findViewById(R.id.refreshLayout);
                                // Only load-more is turned off; the rows already shown stay.
                                refreshLayoutFinish.enableLoadMore(false);
                                break;
                            default:
                                // Any other error code keeps the current data and only shows the
                                // server message.
                                ToastUtils.show(e.getMessage());
                                break;
                        }
                    }
                });
            }
        }
    }

    // Intentionally does nothing.
    public final void setLoadMoreEnabled(boolean isNoData) {
    }


    /**
     * Builds a fresh header card for up to three ranks and installs it at header position 0 of the
     * adapter. A null list first drops every header, while an empty or short list still produces a
     * card with placeholder slots. Because the view is newly inflated on each call, no click
     * listener from an earlier bind survives.
     */
    public final void bindTopThree(List<LiveRankList.Rank> subList) {
        if (subList == null) {
            rankAdapter.removeAllHeaderView();
        }
        View headerView = View.inflate(getContext(), R.layout.widget_live_rank_header, null);
        LinearLayout totalLayout = headerView.findViewById(R.id.totalLayout);
        TextView totalTv = headerView.findViewById(R.id.totalTv);
        TextView oneCurrencyTv = headerView.findViewById(R.id.oneCurrencyTv);
        TextView secondCurrencyTv = headerView.findViewById(R.id.secondCurrencyTv);
        TextView threeCurrencyTv = headerView.findViewById(R.id.threeCurrencyTv);

        // getContext() may be null here, so null assets are passed instead of dereferencing it.
        ViewExtensions.setCustomFont(totalTv,getContext()==null?null:getContext().getAssets());
        ViewExtensions.setCustomFont(oneCurrencyTv,getContext()==null?null:getContext().getAssets());
        ViewExtensions.setCustomFont(secondCurrencyTv,getContext()==null?null:getContext().getAssets());
        ViewExtensions.setCustomFont(threeCurrencyTv,getContext()==null?null:getContext().getAssets());

        // Shows whatever diamondTotal holds at call time, which is why refresh sets it first.
        totalTv.setText(FormatUtils.formatIntGrouped(diamondTotal));


        totalLayout.setVisibility(View.VISIBLE);
        oneCurrencyTv.setVisibility(View.VISIBLE);
        secondCurrencyTv.setVisibility(View.VISIBLE);
        threeCurrencyTv.setVisibility(View.VISIBLE);
        // The loop runs four times: passes 0 to 2 fill the three slots, and pass 3 matches no case
        // and only triggers the header attach below.
        for (int i = 0; i <= 3; i++) {
            switch (i) {
                case 0:
                    // Slot 0 needs at least one entry; slots 1 and 2 check sizes above 1 and 2, so
                    // a two-item list fills the first two slots and gives the third a placeholder.
                    if (subList != null && !subList.isEmpty()) {
                        // Uses the same masking rule as list rows: mystery flag 2 with rankTypeVp
                        // 0.
                        if (subList.get(i).getMysteryFlag() == 2 && rankTypeVp == 0) {
                            //神秘人
                            ImageLoader2.loadResource(getContext(), (ImageView) headerView.findViewById(R.id.oneImg), R.mipmap.ic_mystery_man_avatar);
                            ((TextView) headerView.findViewById(R.id.oneNameTv)).setText(getString(R.string.str_hide_person));
                            headerView.findViewById(R.id.oneImg).setOnClickListener(null);
                        } else {
                            ImageLoader2.loadUrl(getContext(), (ImageView) headerView.findViewById(R.id.oneImg), subList.get(i).getHeadimgUrl());
                            ((TextView) headerView.findViewById(R.id.oneNameTv)).setText(subList.get(i).getNickname());
                            // The loop variable is not effectively final, so a copy is captured
                            // for the click lambda.
                            int finalI = i;
                            headerView.findViewById(R.id.oneImg).setOnClickListener(v -> UserInfoNewDialog.Companion.show(getHostContext(), subList.get(finalI).getUserId(), false));
                        }
                        oneCurrencyTv.setText(FormatUtils.formatIntGrouped(subList.get(i).getDiamondNum()));
                    } else {
                        // Empty slots get the placeholder avatar, the no-person label and a zero
                        // count.
                        ImageLoader2.loadResource(getContext(), (ImageView) headerView.findViewById(R.id.oneImg), R.mipmap.live_ic_tuhao2);
                        ((TextView) headerView.findViewById(R.id.oneNameTv)).setText(getHostContext().getString(R.string.no_person));
                        oneCurrencyTv.setText("0");
                    }
                    break;
                case 1:
                    if (subList != null && subList.size() > 1) {
                        if (subList.get(i).getMysteryFlag() == 2 && rankTypeVp == 0) {
                            //神秘人
                            ImageLoader2.loadResource(getContext(), (ImageView) headerView.findViewById(R.id.secondImg), R.mipmap.ic_mystery_man_avatar);
                            ((TextView) headerView.findViewById(R.id.secondNameTv)).setText(getString(R.string.str_hide_person));
                            headerView.findViewById(R.id.secondImg).setOnClickListener(null);
                        } else {
                            ImageLoader2.loadUrl(getContext(), (ImageView) headerView.findViewById(R.id.secondImg), subList.get(i).getHeadimgUrl());
                            // Copy of the index captured by the click lambda for slot 1.
                            int finalI1 = i;
                            ((TextView) headerView.findViewById(R.id.secondNameTv)).setText(subList.get(i).getNickname());
                            headerView.findViewById(R.id.secondImg).setOnClickListener(v -> UserInfoNewDialog.Companion.show(getHostContext(), subList.get(finalI1).getUserId(), false));
                        }
                        secondCurrencyTv.setText(FormatUtils.formatIntGrouped(subList.get(i).getDiamondNum()));
                    } else {
                        ImageLoader2.loadResource(getContext(), (ImageView) headerView.findViewById(R.id.secondImg), R.mipmap.live_ic_tuhao2);
                        ((TextView) headerView.findViewById(R.id.secondNameTv)).setText(getHostContext().getString(R.string.no_person));
                        secondCurrencyTv.setText("0");
                    }
                    break;
                case 2:
                    if (subList != null && subList.size() > 2) {
                        if (subList.get(i).getMysteryFlag() == 2 && rankTypeVp == 0) {
                            //神秘人
                            ImageLoader2.loadResource(getContext(), (ImageView) headerView.findViewById(R.id.threeImg), R.mipmap.ic_mystery_man_avatar);
                            ((TextView) headerView.findViewById(R.id.threeNameTv)).setText(getString(R.string.str_hide_person));
                            headerView.findViewById(R.id.threeImg).setOnClickListener(null);
                        } else {
                            ImageLoader2.loadUrl(getContext(), (ImageView) headerView.findViewById(R.id.threeImg), subList.get(i).getHeadimgUrl());
                            ((TextView) headerView.findViewById(R.id.threeNameTv)).setText(subList.get(i).getNickname());
                            // Copy of the index captured by the click lambda for slot 2.
                            int finalI2 = i;
                            headerView.findViewById(R.id.threeImg).setOnClickListener(v -> UserInfoNewDialog.Companion.show(getHostContext(), subList.get(finalI2).getUserId(), false));
                        }
                        threeCurrencyTv.setText(FormatUtils.formatIntGrouped(subList.get(i).getDiamondNum()));
                    } else {
                        ImageLoader2.loadResource(getContext(), (ImageView) headerView.findViewById(R.id.threeImg), R.mipmap.live_ic_tuhao2);
                        ((TextView) headerView.findViewById(R.id.threeNameTv)).setText(getHostContext().getString(R.string.no_person));
                        threeCurrencyTv.setText("0");
                    }
                    break;
            }
            // Attach the header once all three slots are bound.
            if (i + 1 > 3) {
                // Uses index 0 so a later refresh targets the same header position rather than
                // adding a header at a new index.
                rankAdapter.setHeaderView(headerView, 0);
            }

        }
    }

}
