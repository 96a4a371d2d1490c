/*
 * Shows user search results in a paged pull-to-refresh list driven by a keyword. searchKeyword
 * stores the keyword, clears old rows and starts a refresh. The load listener set in initViews
 * sends refreshes and load-more to requestPage. requestPage calls the search API with type 1 and
 * then replaces or appends rows. pageNum is the shared cursor: a refresh asks for page 1 and sets
 * it to 2, and each successful load-more asks for pageNum and then increments it. DataManager
 * binds each user row and opens that user's profile on tap, but only when ensureLoggedInWithDialog
 * returns true.
 */
package com.live.voice_room.main.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity;
import com.live.voice_room.common.widget.GenderAgeView;
import com.live.voice_room.common.widget.redname.RedNameTextView;
import com.live.voice_room.main.data.bean.SearchInfo;

import app.device.ToastUtils;
import app.image.transform.ImageLoader2;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.main.api.MainApi;
import app.config.GenderOptions;
import app.user.session.UserSession;

/**
 * 该类用途：搜索结果-用户页
 */
public final class SearchResultUserFragment extends HFragment<HMvpPresenter<?>> {

    /**
     * Binds SearchInfo.Result rows; it keeps the fragment to reach its host context when loading
     * avatars and starting the profile screen.
     */
    public static final class DataManager extends HRefreshRecyclerLayout.DataManager<SearchInfo.Result> {

        private final SearchResultUserFragment fragment;

        public DataManager(SearchResultUserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getLayoutId() {
            return R.layout.chat_item_friend_page;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, final SearchInfo.Result item) {
            final SearchResultUserFragment searchResultUserFragment = this.fragment;
            ImageLoader2.loadHeadImage(
                    searchResultUserFragment.getHostContext(),
                    (ImageView) baseViewHolder.getView(R.id.userHeaderImg),
                    item.getHeadimgUrl()
            );
            RedNameTextView redNameTextView = (RedNameTextView) baseViewHolder.getView(R.id.nameTv);
            String nickname = item.getNickname();
            // The flag passed with the nickname is true exactly when userId differs from numId.
            redNameTextView.setRedName(nickname, item.getUserId() != item.getNumId());
            ((GenderAgeView) baseViewHolder.getView(R.id.genderAgeView)).setGenderAndAge(GenderOptions.instance.isMale(item.getSex()), item.getAge());
            // The listener is reset on every bind and captures item, so a recycled row opens the
            // user bound to it most recently.
            baseViewHolder.getView(R.id.rootView).setOnClickListener(it -> {
                // The profile opens only when this returns true; otherwise the tap does nothing
                // further here.
                if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                    UserMainActivity.Companion.start(searchResultUserFragment.getHostContext(), item.getUserId());
                }
            });
        }
    }

    /**
     * A response with fewer than 15 rows switches load more off.
     */
    public final int pageSize = 15;
    /**
     * Next page for load more; it is set to 2 by each successful refresh and advances only on
     * success.
     */
    public int pageNum = 1;
    /**
     * While null, requestPage ends the refresh spinner without a request.
     */
    public String keyword;

    @Override
    public int getLayoutId2() {
        return R.layout.main_fragment_search_result_user;
    }

    @Override
    public void initViews(View view) {
        ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshRecyclerLayout)).setTDataManager(new DataManager(this));
        ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshRecyclerLayout)).setOnLoadDataListener(refresh -> requestPage(refresh));
    }

    @Override
    public void loadData() {
        ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshRecyclerLayout)).autoRefreshLayout();
    }

    public final void requestPage(final boolean refresh) {
        if (keyword == null) {
            ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshRecyclerLayout)).finishRefreshLayout();
            return;
        }
        // Example: after a refresh pageNum is 2, so the next load-more sends page 2 and, on
        // success, moves pageNum to 3.
        int page = (refresh ? 1 : pageNum);
        // search type 1: users
        MainApi.getInstance().searchUsers(keyword, 1, page, pageSize).as(RxLifecycleUtils.autoDispose()).subscribe(new ResultObserver<SearchInfo>() {
            @Override
            public void onSuccess(SearchInfo t) {
                // This guards against a response that arrives after the view is gone, when
                // getView() would return null.
                View root = SearchResultUserFragment.this.getView();
                if (root == null || root.findViewById(R.id.refreshRecyclerLayout) == null) {
                    return;
                }
                updateViewState(false);
                ((HRefreshRecyclerLayout) SearchResultUserFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).finishRefreshLayout();
                if (refresh) {
                    pageNum = 2;
                    ((HRefreshRecyclerLayout) SearchResultUserFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).replaceData(t.getUserResult().getResult());
                } else {
                    pageNum++;
                    ((HRefreshRecyclerLayout) SearchResultUserFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).addData(t.getUserResult().getResult());
                }
                ((HRefreshRecyclerLayout) SearchResultUserFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).enableLoadMore(t.getUserResult().getResult().size() >= pageSize);
            }

            @Override
            public void onError(HttpErrorException e) {
                View root = SearchResultUserFragment.this.getView();
                if (root == null || root.findViewById(R.id.refreshRecyclerLayout) == null) {
                    return;
                }
                ((HRefreshRecyclerLayout) SearchResultUserFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).finishRefreshLayout();
                // Code 2 empties the list and shows the empty state; code 3 stops load more but
                // keeps the rows; other codes only toast the message.
                switch (e.getCode()) {
                    case 2:
                        ((HRefreshRecyclerLayout) SearchResultUserFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).getAdapter().setList(null);
                        updateViewState(true);
                        return;
                    case 3:
                        ((HRefreshRecyclerLayout) SearchResultUserFragment.this.getView().findViewById(R.id.refreshRecyclerLayout)).enableLoadMore(false);
                        return;
                    default:
                        ToastUtils.showToast(e.getMessage());
                        return;
                }
            }
        });
    }

    /**
     * True sets the empty state; false hides the state view with GONE so the list shows.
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
        // When the list is not ready, the keyword is still saved for the next requestPage; a
        // repeated keyword is saved and nothing reloads.
        if (root == null || root.findViewById(R.id.refreshRecyclerLayout) == null || TextUtils.equals(keyword, this.keyword)) {
            this.keyword = keyword;
            return;
        }
        updateViewState(false);
        this.keyword = keyword;

        // Old rows are cleared before the new search; the adapter is null-checked first.
        BaseQuickAdapter adapter = ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshRecyclerLayout)).getAdapter();
        if (adapter != null) {
            adapter.setList(null);
        }
        // With a null or empty keyword the list stays cleared and no search starts.
        if ((keyword == null) || (keyword.length() == 0)) {
            return;
        }
        ((HRefreshRecyclerLayout) getView().findViewById(R.id.refreshRecyclerLayout)).autoRefresh();
    }
}
