/*
 * Screen that searches users by a typed keyword and shows paged results in a refreshable list.
 * Pressing the keyboard's search action clears the list and starts a refresh. The list's load
 * listener calls searchUsers, which picks the page, calls the friend search API and then replaces
 * or appends rows. Paging state lives in currentPage, which only a successful response advances,
 * while pageSize both sizes each request and decides whether more pages can load. Each row opens
 * that user's profile after a login check, and updateViewState switches between the list and an
 * empty state.
 */
package com.live.voice_room.bussness.chat.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.privador.library.widget.shape.widget.HEditText;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.chat.data.bean.SearchUserBean;
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity;
import com.live.voice_room.common.widget.GenderAgeView;
import com.live.voice_room.common.widget.redname.RedNameTextView;

import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.network.friend.FriendApi;
import app.config.GenderOptions;
import app.user.session.UserSession;

import kotlin.text.StringsKt;

public final class SearchUserListActivity extends HActivity<HMvpPresenter<?>> {

    /**
     * Rows requested per page; a response with fewer rows than this turns load-more off.
     */
    public final int pageSize = 15;
    /**
     * Next page to request on load-more; set to 2 after each successful refresh, because the
     * refresh itself fetched page 1.
     */
    public int currentPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.chat_item_search_user_list;
    }

    @Override
    public void initViews() {
        findViewById(R.id.conversationListBackTv).setOnClickListener(v -> onBackClick());
        ((HEditText) findViewById(R.id.searchUserEt)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; returning true consumes it, while other actions
                // return false so default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is trimmed, so whitespace-only input counts as empty and shows
                    // the tip instead of searching.
                    if (getSearchKeyword().isEmpty()) {
                        ToastUtils.show(getString(R.string.input_empty_tip));
                    } else {
                        ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).getAdapter().getData().clear();
                        ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).getAdapter().notifyDataSetChanged();
                        ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).autoRefreshLayout();
                    }
                    return true;
                }
                return false;
            }
        });

        ((HEditText) findViewById(R.id.searchUserEt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Any edit drops the shown results so they never sit beside a different keyword; no
            // new search starts until the search action.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).getAdapter().getData().clear();
                ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).getAdapter().notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).setTDataManager(new HRefreshRecyclerLayout.DataManager<SearchUserBean.UserBean>() {
            @Override
            public int getLayoutId() {
                return R.layout.chat_item_friend_page;
            }

            @Override
            public void convert(BaseViewHolder baseViewHolder, SearchUserBean.UserBean item) {
                // Binds avatar, name and gender/age; the name's second argument is true when the
                // user id differs from the numeric id.
                ImageLoader2.load(SearchUserListActivity.this, baseViewHolder.getView(R.id.userHeaderImg), item.getHeadimgUrl());
                ((RedNameTextView) baseViewHolder.getView(R.id.nameTv)).setRedName(item.getNickname(), item.getUserId() != item.getNumId());
                ((GenderAgeView) baseViewHolder.getView(R.id.genderAgeView)).setGenderAndAge(GenderOptions.instance.isMale(item.getSex()), item.getAge());

                baseViewHolder.getView(R.id.rootView).setOnClickListener(view -> {
                    // The profile opens only when the login check returns true.
                    if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                        UserMainActivity.Companion.start(SearchUserListActivity.this, item.getUserId());
                    }
                });
            }
        });

        ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).setOnLoadDataListener((isRefresh) -> {
            // Refresh and load-more both go through searchUsers; the flag tells it which page to
            // ask for.
            searchUsers(isRefresh);
        });

    }


    private void onBackClick() {
        finish();
    }

    public final void searchUsers(boolean isRefresh) {

        // With an empty keyword the refresh is closed without sending any request.
        if (getSearchKeyword().isEmpty()) {
            ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).finishRefreshLayout();
            return;
        }

        // Example: a refresh asks for page 1 and sets currentPage to 2; the next load-more asks
        // for page 2 and bumps it to 3.
        int page = isRefresh ? 1 : currentPage;
        FriendApi.getService().searchUsers(getSearchKeyword(), page, pageSize)
                .as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<SearchUserBean>() {

                    @Override
                    public void onSuccess(SearchUserBean t) {
                        // The response can arrive after the layout no longer holds the list view;
                        // returning early avoids calling methods on a null view.
                        if (findViewById(R.id.friendListRefreshRV) == null) return;
                        // Hides the empty-state view once results arrive.
                        updateViewState(false);
                        ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).finishRefreshLayout();
                        if (isRefresh) {
                            currentPage = 2;
                            ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).replaceData(t.getResult());
                        } else {
                            // Load-more appends rows and advances the page. Afterwards load-more
                            // stays on only if the batch was full: 15 rows keeps it on, 9 turns it
                            // off.
                            currentPage++;
                            ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).addData(t.getResult());
                        }
                        ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).enableLoadMore(t.getResult().size() >= pageSize);
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        if (findViewById(R.id.friendListRefreshRV) == null) return;
                        ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).finishRefreshLayout();
                        // Arrow cases do not fall through: code 3 only disables load-more, code 2
                        // only shows the empty state, and any other code shows the server message
                        // as a toast. currentPage is left unchanged on every error.
                        switch (e.getCode()) {
                            case 3 -> //已无更多数据
                                    ((HRefreshRecyclerLayout) findViewById(R.id.friendListRefreshRV)).enableLoadMore(false);
                            case 2 -> //查询不到数据
                                    updateViewState(true);
                            default -> ToastUtils.show(e.getMessage());
                        }

                    }
                });
    }

    /**
     * Reads the edit text, converts it to a string and trims surrounding whitespace; callers test
     * the result for emptiness.
     */
    public final String getSearchKeyword() {
        return StringsKt.trim((CharSequence) String.valueOf(((HEditText) findViewById(R.id.searchUserEt)).getText())).toString();
    }

    public final void updateViewState(boolean isNoData) {
        // True shows the empty state; false hides the state view entirely rather than setting
        // another state.
        if (isNoData) {
            ((ViewState) findViewById(R.id.friendPageViewState)).setState(ViewState.STATE_EMPTY);
        } else {
            ((ViewState) findViewById(R.id.friendPageViewState)).setVisibility(View.GONE);
        }
    }

    public static final class Launcher {
        public Launcher() {
        }

        public final void launch(Context context) {
            // Starts this screen with an explicit intent that carries no extras; the keyword is
            // always typed on screen.
            context.startActivity(new Intent(context, SearchUserListActivity.class));
        }
    }

    /**
     * Shared instance, so callers can launch the screen without creating a Launcher.
     */
    public static final Launcher launcher = new Launcher();


}
