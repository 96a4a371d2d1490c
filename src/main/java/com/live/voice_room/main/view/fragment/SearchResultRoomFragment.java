/*
 * Shows room search results in a paged pull-to-refresh list tied to the current keyword.
 * searchKeyword stores the keyword, clears old rows and starts a refresh. The load listener set in
 * initViews sends each refresh and load-more to requestPage. requestPage asks the search API for
 * type 2 results, then either replaces the rows (refresh) or appends them. pageNum is the paging
 * cursor shared across calls: a refresh asks for page 1 and sets it to 2, and each successful
 * load-more asks for pageNum and then increments it. DataManager binds each room row and, for live
 * rooms only, opens the room on tap.
 */
package com.live.voice_room.main.view.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.main.data.bean.SearchInfo;

import app.device.ToastUtils;
import app.device.DensityUtil;
import app.image.transform.ImageLoader2;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.main.api.MainApi;
import app.user.session.FormatUtils;

/**
 * 该类用途：搜索结果-房间页
 */
public final class SearchResultRoomFragment extends HFragment<HMvpPresenter<?>> {

    /**
     * Binds SearchInfo.RoomInfo rows into the item layout; it keeps the fragment only to reach its
     * host context for images, strings and entering a room.
     */
    public static final class DataManager extends HRefreshRecyclerLayout.DataManager<SearchInfo.RoomInfo> {

        private final SearchResultRoomFragment fragment;

        public DataManager(SearchResultRoomFragment searchResultRoomFragment) {
            this.fragment = searchResultRoomFragment;
        }

        @Override
        public int getLayoutId() {
            return R.layout.main_item_attention;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, final SearchInfo.RoomInfo item) {
            final SearchResultRoomFragment searchResultRoomFragment = this.fragment;
            // The avatar gets 12dp rounded corners and uses the same placeholder drawable while
            // loading and on failure.
            ImageLoader2.loadRoundedImage(
                    searchResultRoomFragment.getHostContext(),
                    (ImageView) baseViewHolder.getView(R.id.iv_head),
                    ImageLoader2.toUrl(item.getHeadimgUrl()),
                    DensityUtil.dp2px(12.0f),
                    R.drawable.img_loading_default_167_208,
                    R.drawable.img_loading_default_167_208
            );
            baseViewHolder.setText(R.id.tv_room_name, item.getRoomName());
            baseViewHolder.setText(R.id.tv_name, item.getNickname());
            // Status 1 shows the living label, leaves the state layout unselected and makes the
            // row clickable; any other status falls through to the not-living label with the
            // layout selected.
            if (item.getStatus() == 1) {
                ((TextView) baseViewHolder.getView(R.id.liveStateTv)).setText(searchResultRoomFragment.getHostContext().getString(R.string.living));
                baseViewHolder.getView(R.id.liveStateLayout).setSelected(false);
                // The lambda captures item, so a tap enters the room whose id was bound to this
                // row when it was bound.
                baseViewHolder.itemView.setOnClickListener(view -> {
                    Context mContext = searchResultRoomFragment.getHostContext();
                    LiveStartConfigBuilder configBuilder = new LiveStartConfigBuilder();
                    configBuilder.setRoomId(item.getRoomId());
                    LiveStartHelperNew.INSTANCE.enterLiveRoom(mContext, configBuilder);
                });
                return;
            }
            ((TextView) baseViewHolder.getView(R.id.liveStateTv)).setText(searchResultRoomFragment.getHostContext().getString(R.string.not_living));
            baseViewHolder.getView(R.id.liveStateLayout).setSelected(true);
            // Recycled rows must not keep the click action of a previously bound live room
            baseViewHolder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Used both as the request size and as the load-more threshold: a page with fewer than 15 rows
     * ends paging.
     */
    public final int pageSize = 15;
    /**
     * Next page to request on load more; it starts at 1, is set to 2 after each successful refresh
     * and changes only on success.
     */
    public int pageNum = 1;
    /**
     * While null, requestPage only stops the refresh spinner and sends no request.
     */
    public String keyword;

    @Override
    public int getLayoutId2() {
        return R.layout.main_fragment_search_result_user;
    }

    /**
     * Wires the list to DataManager and sends every refresh or load-more from the layout to
     * requestPage with its refresh flag.
     */
    @Override
    public void initViews(View view) {
        ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshRecyclerLayout)).setTDataManager(new DataManager(this));
        ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshRecyclerLayout)).setOnLoadDataListener(refresh -> requestPage(refresh));
    }

    @Override
    public void loadData() {
        ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshRecyclerLayout)).autoRefreshLayout();
    }

    /**
     * Example: a refresh requests page 1 and on success sets pageNum to 2; the next load-more
     * requests page 2 and moves pageNum to 3, while a failed load-more leaves pageNum as it was,
     * so it retries the same page.
     */
    public final void requestPage(final boolean refresh) {
        if (keyword == null) {
            ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshRecyclerLayout)).finishRefreshLayout();
            return;
        }
        // search type 2: rooms
        MainApi.getInstance().searchUsers(keyword, 2, refresh ? 1 : pageNum, pageSize).as(RxLifecycleUtils.autoDispose()).subscribe(new ResultObserver<SearchInfo>() {
            @Override
            public void onSuccess(SearchInfo t) {
                // The response can arrive after the view is gone; getView() would then be null and
                // the lookups below would throw.
                View root = SearchResultRoomFragment.this.getView();
                if (root == null || root.findViewById(R.id.refreshRecyclerLayout) == null) {
                    return;
                }
                // A successful response hides the empty-state view, even if an earlier code-2
                // error had shown it.
                updateViewState(false);
                ((HRefreshRecyclerLayout) SearchResultRoomFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).finishRefreshLayout();
                if (refresh) {
                    pageNum = 2;
                    ((HRefreshRecyclerLayout) SearchResultRoomFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).replaceData(t.getBroadcastUserResult().getResult());
                } else {
                    pageNum++;
                    ((HRefreshRecyclerLayout) SearchResultRoomFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).addData(t.getBroadcastUserResult().getResult());
                }
                ((HRefreshRecyclerLayout) SearchResultRoomFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).enableLoadMore(t.getBroadcastUserResult().getResult().size() >= pageSize);
            }

            @Override
            public void onError(HttpErrorException e) {
                View root = SearchResultRoomFragment.this.getView();
                if (root == null || root.findViewById(R.id.refreshRecyclerLayout) == null) {
                    return;
                }
                ((HRefreshRecyclerLayout) SearchResultRoomFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).finishRefreshLayout();
                // Code 2 clears the list and shows the empty state; code 3 only disables load more
                // and keeps the current rows; any other code shows the message as a toast and
                // leaves the list unchanged.
                switch (e.getCode()) {
                    case 2:
                        ((HRefreshRecyclerLayout) SearchResultRoomFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).getAdapter().setList(null);
                        updateViewState(true);
                        return;
                    case 3:
                        ((HRefreshRecyclerLayout) SearchResultRoomFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).enableLoadMore(false);
                        return;
                    default:
                        ToastUtils.showToast(e.getMessage());
                        return;
                }
            }
        });
    }

    /**
     * True puts the state view into state 3. False hides it with GONE so the list shows.
     */
    public final void updateViewState(boolean error) {
        if (error) {
            ((ViewState) getView().findViewById(R.id.viewState)).setState(ViewState.STATE_EMPTY);
        } else {
            ((ViewState) getView().findViewById(R.id.viewState)).setVisibility(View.GONE);
        }
    }

    public final void searchKeyword(String keyword) {
        // Only reload when the list exists and the keyword changed
        View root = getView();
        // If the view is not ready, the keyword is still saved so a later requestPage uses it; an
        // unchanged keyword is saved and nothing reloads.
        if (root == null || root.findViewById(R.id.refreshRecyclerLayout) == null || TextUtils.equals(keyword, this.keyword)) {
            this.keyword = keyword;
            return;
        }
        updateViewState(false);
        this.keyword = keyword;

        // Old rows are cleared before the new search so results for the previous keyword are not
        // shown; the adapter is null-checked first.
        BaseQuickAdapter adapter = ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshRecyclerLayout)).getAdapter();
        if (adapter != null) {
            adapter.setList(null);
        }
        // A null or empty keyword leaves the list cleared without starting a search.
        if ((keyword == null) || (keyword.length() == 0)) {
            return;
        }
        ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshRecyclerLayout)).autoRefresh();
    }
}
