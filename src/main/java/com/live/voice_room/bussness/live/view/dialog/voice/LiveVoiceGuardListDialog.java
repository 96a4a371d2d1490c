/*
 * Shows a paged list of guards for the current room in a bottom popup, with a count header and an
 * empty state. onCreate gives the refresh layout a DataManager that binds each row and opens the
 * user's info dialog on tap. It then routes every refresh or load-more request to getData and
 * starts an initial refresh. getData asks LiveApi for one page of the room's guards and ties the
 * subscription to a lifecycle through autoDispose. On success it updates the header, replaces or
 * appends rows, moves the page counter on and enables load-more only after a full page. On error
 * it shows the empty state, stops paging or shows a toast, depending on the error code.
 */
package com.live.voice_room.bussness.live.view.dialog.voice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshLayout;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.ListGuard;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog;
import com.lxj.xpopup.core.BottomPopupView;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.ui.badge.SpanFactory;
import app.user.session.FormatUtils;

import io.reactivex.Observable;

/**
 * 守护列表
 */
public final class LiveVoiceGuardListDialog extends BottomPopupView {

    public static final Companion Companion = new Companion(null);
    /**
     * Page size sent with every request, and also the threshold for deciding whether more pages
     * may exist.
     */
    private final int size;
    /**
     * Next page number to request on load-more; starts at 1 and is reset to 2 after each refresh.
     */
    private int page;
    private int totalCount;

    public static final class Companion {
        public Companion() {
        }
        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
        public final void show(Context context) {
            LiveVoiceGuardListDialog dialog = new LiveVoiceGuardListDialog(context);
            new com.lxj.xpopup.XPopup.Builder(context).hasShadowBg(Boolean.FALSE).enableDrag(false).asCustom(dialog).show();
        }
    }

    public LiveVoiceGuardListDialog(Context context) {
        super(context);
        this.size = 15;
        this.page = 1;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_live_voice_guard_list;
    }

    /**
     * Stores the count and renders it through the guard_people format string, so the header
     * matches the last server total.
     */
    private final void setNum(int totalCount) {
        this.totalCount = totalCount;
        ((TextView) findViewById(R.id.guardCount)).setText(getContext().getString(R.string.guard_people, Integer.valueOf(totalCount)));
    }

    /**
     * Showing puts the state view into state 3. Hiding sets it to View.GONE rather than
     * changing its state.
     */
    private final void showEmptyView(boolean show) {
        if (show) {
            ((ViewState) findViewById(R.id.emptyView)).setState(ViewState.STATE_EMPTY);
        } else {
            ((ViewState) findViewById(R.id.emptyView)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((ImageView) findViewById(R.id.closeBtn)).setOnClickListener(view -> {
            dismiss();
        });
        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).setTDataManager(new HRefreshRecyclerLayout.DataManager<ListGuard.Result>() {
            @Override
            public int getLayoutId() {
                return R.layout.live_voice_item_guard_list;
            }

            @Override
            public void convert(BaseViewHolder baseViewHolder, ListGuard.Result result) {
                // The head image URL is passed through FormatUtils.getFirstPart before loading.
                ImageLoader2.loadHeadImage(LiveVoiceGuardListDialog.this.getContext(), (ImageView) baseViewHolder.getView(R.id.headImg), FormatUtils.getFirstPart(result.getHeadimgUrl()));
                ((TextView) baseViewHolder.getView(R.id.nameTv)).setText(result.getNickname());
                SpanFactory.instance.applyWealthLevel((TextView) baseViewHolder.getView(R.id.levelTv), LiveVoiceGuardListDialog.this.getContext(), result.getWealthLevel());
                View view = baseViewHolder.getView(R.id.rootView);
                // Tapping anywhere on the row opens UserInfoNewDialog for that guard's user id,
                // with false as the third argument.
                view.setOnClickListener(v -> {
                    UserInfoNewDialog.Companion.show(LiveVoiceGuardListDialog.this.getContext(), result.getUserId(), false);
                });
            }
        });
        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).setOnLoadDataListener(refresh -> {
            // The listener's flag tells getData whether this is a pull-to-refresh (true) or a
            // load-more (false).
            getData(refresh);
        });
        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).autoRefreshLayout();
    }

    public final void getData(boolean refresh) {
        ObservableSubscribeProxy observableSubscribeProxy;
        // A refresh always asks for page 1 whatever the value of page is; load-more uses page. For
        // example, the first refresh fetches page 1 and sets page to 2, then the next load-more
        // fetches page 2 and sets page to 3.
        Observable listGuard = LiveApi.Companion.getInstance().listGuard(LiveRoomManager.Companion.getInstance().getRoomId(), (refresh ? 1 : this.page), this.size);
        // If either the API call or autoDispose yields null, no request is made and no callback
        // runs.
        if (!(listGuard == null)) {
            observableSubscribeProxy = (ObservableSubscribeProxy) listGuard.as(RxLifecycleUtils.autoDispose());
            if (!(observableSubscribeProxy == null)) {
                observableSubscribeProxy.subscribe(new ResultObserver<ListGuard>() {
                    @Override
                    public void onSuccess(ListGuard listGuard) {
                        // A null body counts as zero guards.
                        LiveVoiceGuardListDialog.this.setNum(listGuard == null ? 0 : listGuard.getTotalCount());
                        ((HRefreshRecyclerLayout) LiveVoiceGuardListDialog.this.findViewById(R.id.refreshLayout)).finishRefreshLayout();
                        boolean loadMore = true;
                        if (refresh) {
                            // The empty view is decided only on refresh, where it is shown when
                            // the result list is null or empty; load-more never changes it.
                            LiveVoiceGuardListDialog.this.showEmptyView((
                                    (listGuard == null ? null : listGuard.getResult()) == null || listGuard.getResult().size() == 0
                            ));
                            // Page 1 has just been loaded, so the next load-more must ask for page
                            // 2.
                            LiveVoiceGuardListDialog.this.page = 2;
                            ((HRefreshRecyclerLayout) LiveVoiceGuardListDialog.this.findViewById(R.id.refreshLayout)).replaceData(listGuard == null ? null : listGuard.getResult());
                        } else {
                            LiveVoiceGuardListDialog liveVoiceGuardListDialog = LiveVoiceGuardListDialog.this;
                            // The counter advances even when the body or its list is null, so a
                            // failed-looking page is not requested again.
                            liveVoiceGuardListDialog.page = liveVoiceGuardListDialog.page + 1;
                            if (listGuard != null && listGuard.getResult() != null) {
                                ((HRefreshRecyclerLayout) LiveVoiceGuardListDialog.this.findViewById(R.id.refreshLayout)).addData(listGuard.getResult());
                            }
                        }
                        HRefreshLayout hRefreshLayout = (HRefreshRecyclerLayout) LiveVoiceGuardListDialog.this.findViewById(R.id.refreshLayout);
                        // Load-more stays on only when at least a full page came back. With size
                        // 15, a page of 15 rows keeps it on, while 14 rows or a null list turns it
                        // off, because a short page marks the end.
                        if (listGuard == null || listGuard.getResult() == null || listGuard.getResult().size() < LiveVoiceGuardListDialog.this.size) {
                            loadMore = false;
                        }
                        hRefreshLayout.enableLoadMore(loadMore);
                    }

                    // The refresh or load-more indicator is finished first, so it stops for every
                    // error code.
                    @Override
                    public void onError(HttpErrorException httpErrorException) {
                        ((HRefreshRecyclerLayout) LiveVoiceGuardListDialog.this.findViewById(R.id.refreshLayout)).finishRefreshLayout();
                        String message = null;
                        Integer code = httpErrorException == null ? null : httpErrorException.getCode();
                        // Code 2 resets the header to 0, clears any rows already shown and shows
                        // the empty view. Code 3 only disables load-more and leaves the loaded
                        // rows in place.
                        if (code != null && code.intValue() == 2) {
                            LiveVoiceGuardListDialog.this.setNum(0);
                            // The list is cleared only when the adapter currently holds at least
                            // one item.
                            if ((((HRefreshRecyclerLayout) LiveVoiceGuardListDialog.this.findViewById(R.id.refreshLayout)).getAdapter() == null ? null : Integer.valueOf(((HRefreshRecyclerLayout) LiveVoiceGuardListDialog.this.findViewById(R.id.refreshLayout)).getAdapter().getItemCount())).intValue() > 0) {
                                ((HRefreshRecyclerLayout) LiveVoiceGuardListDialog.this.findViewById(R.id.refreshLayout)).getAdapter().setList(null);
                            }
                            LiveVoiceGuardListDialog.this.showEmptyView(true);
                        } else if (code != null && code.intValue() == 3) {
                            ((HRefreshRecyclerLayout) LiveVoiceGuardListDialog.this.findViewById(R.id.refreshLayout)).enableLoadMore(false);
                        } else {
                            if (httpErrorException != null) {
                                message = httpErrorException.getMessage();
                            }
                            // Any other code, or a null exception, shows a toast with the
                            // exception's message, which is null when the exception is null.
                            ToastUtils.show(message);
                        }
                    }
                });
            }
        }
    }
}
