/*
 * Bottom popup that lists a live room's administrators, with paged loading, keyword search and
 * removal of single rows. getData asks LiveApi for one page for the current room and either
 * replaces or appends rows in the refresh layout. Between calls, page, searchKey and totalCount
 * hold the paging cursor, the active keyword and the title count. Search input resets the list and
 * reloads from page 1, and removal goes through RoomControl. onCreate wires the row binder and the
 * load listener, then starts the first refresh.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.privador.library.widget.shape.widget.HEditText;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.BlackListList;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.network.http.ResultObserver;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.device.ToastUtils;
import app.live.control.RoomControl;
import app.rtc.events.RequestCallback;
import app.user.session.FormatUtils;
import app.ui.badge.SpanFactory;

import io.reactivex.Observable;

import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class AdminListDialog extends BottomPopupView {

    public static final Companion Companion = new Companion();


    /**
     * Page size sent with each request and also the load-more threshold: a page that returns fewer
     * than 15 rows ends paging.
     */
    private final int size;
    /**
     * Next page to request on load-more. It changes only inside a successful response, so a failed
     * request retries the same page.
     */
    private int page;
    /**
     * Trimmed keyword sent with every request; it is set by the IME search action and reset when
     * the field is emptied.
     */
    private String searchKey;
    /**
     * Count shown in the title, kept here so a removal can decrement it without reloading.
     */
    private int totalCount;

    public AdminListDialog(Context context) {
        super(context);
        this.size = 15;
        this.page = 1;
        this.searchKey = "";
    }

    /**
     * The empty case puts the ViewState into its empty state; the non-empty case hides the
     * ViewState with GONE instead of switching its state.
     */
    private final void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            ((ViewState) findViewById(R.id.viewState)).setState(ViewState.STATE_EMPTY);
        } else {
            ((ViewState) findViewById(R.id.viewState)).setVisibility(View.GONE);
        }
    }

    /**
     * Stores the count and renders the title as the admin string resource followed by the count in
     * parentheses; for example, 4 appends (4).
     */
    private final void setNum(int count) {
        this.totalCount = count;
        ((TextView) findViewById(R.id.titleTv)).setText(getContext().getString(R.string.admin) + "(" + count + ')');
    }

    private final void removeAdmin(BlackListList.BlackList item) {
        // Removal is asynchronous and the list changes only in onSuccess, so a failed removal
        // leaves the row in place and just toasts the message.
        RoomControl.instance.removeControl(item.getUserId(), new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The guard keeps the title count from going below zero when the total was already
                // 0.
                if (AdminListDialog.this.totalCount > 0) {
                    AdminListDialog.this.setNum(AdminListDialog.this.totalCount - 1);
                }
                ((HRefreshRecyclerLayout) AdminListDialog.this.findViewById(R.id.refreshLayout)).getAdapter().remove(item);

                // The empty view is re-evaluated from the adapter's remaining data, so removing
                // the last row shows the empty state.
                AdminListDialog.this.showEmptyView((((HRefreshRecyclerLayout) AdminListDialog.this.findViewById(R.id.refreshLayout)).getAdapter().getData().size() == 0));
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(msg);
            }
        });

    }

    public void _$_clearFindViewByIdCache() {
    }

    public final void getData(final boolean refresh) {
        // A refresh always requests page 1 but leaves this.page untouched until the response
        // arrives; a load-more requests the stored page.
        int page;
        if (refresh) {
            page = 1;
        } else {
            page = this.page;
        }
        Observable observable;
        observable = LiveApi.Companion.getInstance().controlList(
                LiveRoomManager.Companion.getInstance().getRoomId(),
                searchKey, page, size);

        if (null != observable) {
            // The request goes through RxLifecycleUtils.autoDispose() and is subscribed on the
            // returned proxy. If the observable or the proxy is null, no request is made and the
            // layout is never told to finish refreshing.
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                proxy.subscribe(new ResultObserver<BlackListList>() {
                    @Override
                    public void onSuccess(BlackListList info) {
                        AdminListDialog adminListDialog = AdminListDialog.this;
                        // A null body counts as a total of 0 for the title.
                        int count;
                        if (null == info) {
                            count = 0;
                        } else {
                            count = info.getTotalCount();
                        }
                        adminListDialog.setNum(count);
                        ((HRefreshRecyclerLayout) AdminListDialog.this.findViewById(R.id.refreshLayout)).finishRefreshLayout();
                        // On refresh the cursor jumps to 2 and the rows are replaced; on load-more
                        // the cursor increments and rows are appended. Example: a refresh requests
                        // page 1 and sets page to 2, then the next load-more requests page 2 and
                        // sets page to 3.
                        if (refresh) {
                            AdminListDialog adminListDialog1 = AdminListDialog.this;
                            boolean isEmpty;
                            if (info == null || info.getResult() == null) {
                                isEmpty = true;
                            } else if (info.getResult().size() == 0) {
                                isEmpty = true;
                            } else {
                                isEmpty = false;
                            }
                            adminListDialog1.showEmptyView(isEmpty);
                            AdminListDialog.this.page = 2;
                            ((HRefreshRecyclerLayout) AdminListDialog.this.findViewById(R.id.refreshLayout)).replaceData(info == null ? null : info.getResult());
                        } else {
                            AdminListDialog.this.page = AdminListDialog.this.page + 1;
                            // A null result on load-more keeps the existing rows, although the
                            // cursor has already advanced.
                            if (info != null && info.getResult() != null) {
                                ((HRefreshRecyclerLayout) AdminListDialog.this.findViewById(R.id.refreshLayout)).addData(info.getResult());
                            }
                        }
                        HRefreshRecyclerLayout hRefreshRecyclerLayout = AdminListDialog.this.findViewById(R.id.refreshLayout);
                        List<BlackListList.BlackList> result = null;
                        if (info != null) {
                            result = info.getResult();
                        }
                        // A null body or null result list ends paging, after the title and list
                        // were already updated.
                        if (result == null) {
                            hRefreshRecyclerLayout.enableLoadMore(false);
                            return;
                        }
                        // Load-more stays enabled only when a full page came back: 15 rows keep it
                        // on, 9 rows turn it off.
                        hRefreshRecyclerLayout.enableLoadMore(result.size() >= AdminListDialog.this.size);
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        ((HRefreshRecyclerLayout) AdminListDialog.this.findViewById(R.id.refreshLayout)).finishRefreshLayout();
                        // Error handling branches on the exception code; a null exception matches
                        // neither special code and falls through to a toast with a null message.
                        Integer code = e == null ? null : e.getCode();
                        // Code 2 resets the title to 0, clears any rows and shows the empty view,
                        // with no toast.
                        if (code != null && code == 2) {
                            AdminListDialog.this.setNum(0);
                            BaseQuickAdapter adapter = ((HRefreshRecyclerLayout) AdminListDialog.this.findViewById(R.id.refreshLayout)).getAdapter();
                            Integer itemCount = adapter == null ? null : adapter.getItemCount();
                            // Throws when the layout has no adapter, so this branch needs the
                            // adapter to exist.
                            Objects.requireNonNull(itemCount);
                            if (itemCount.intValue() > 0) ((HRefreshRecyclerLayout) AdminListDialog.this.findViewById(R.id.refreshLayout)).getAdapter().setList(null);
                            AdminListDialog.this.showEmptyView(true);
                            return;
                        }
                        // Code 3 only turns off load-more, keeping the current rows and page and
                        // showing no toast.
                        if (code != null && code == 3) {
                            ((HRefreshRecyclerLayout) AdminListDialog.this.findViewById(R.id.refreshLayout)).enableLoadMore(false);
                            return;
                        }
                        // Any other code toasts the exception message.
                        ToastUtils.show(e != null ? e.getMessage() : null);
                    }
                });
            }
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_live_admin_list;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((HEditText) findViewById(R.id.searchEt)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is consumed; it stores the trimmed text as the
                // keyword, clears the list and starts the layout's refresh. Other actions return
                // false so their default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AdminListDialog.this.searchKey = StringsKt.trim((CharSequence) String.valueOf(((HEditText) AdminListDialog.this.findViewById(R.id.searchEt)).getText())).toString();
                    ((HRefreshRecyclerLayout) AdminListDialog.this.findViewById(R.id.refreshLayout)).getAdapter().setList(null);
                    ((HRefreshRecyclerLayout) AdminListDialog.this.findViewById(R.id.refreshLayout)).autoRefreshLayout();
                    return true;
                }
                return false;
            }
        });
        ((HEditText) findViewById(R.id.searchEt)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Objects.requireNonNull(s);
                boolean isEmpty = false;
                // Typing text sends no query. Only an emptied field resets searchKey and calls
                // getData(true) directly, so clearing the box reloads page 1 without pressing
                // search.
                if (s.length() == 0) isEmpty = true;
                if (isEmpty) {
                    AdminListDialog.this.searchKey = "";
                    ((HRefreshRecyclerLayout) AdminListDialog.this.findViewById(R.id.refreshLayout)).getAdapter().setList(null);
                    AdminListDialog.this.getData(true);
                }
            }
        });
        ((ImageView) findViewById(R.id.closeImg)).setOnClickListener(view -> AdminListDialog.this.dismiss());
        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).setTDataManager(new HRefreshRecyclerLayout.DataManager<BlackListList.BlackList>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_live_black_list;
            }

            @Override
            public void convert(BaseViewHolder baseViewHolder, BlackListList.BlackList item) {
                baseViewHolder.setText(R.id.userNameTv, item.getNickname());
                ImageLoader2.loadImage(AdminListDialog.this.getContext(), (ImageView) baseViewHolder.getView(R.id.userHeaderImg), FormatUtils.getFirstPart(item.getHeadimgUrl()));
                TextView levelTv = (TextView) baseViewHolder.getView(R.id.userLevelView);
                SpanFactory.instance.applyWealthLevel(levelTv, AdminListDialog.this.getContext(), item.getWealthLevel());
                baseViewHolder.getView(R.id.userHeaderImg).setOnClickListener(view -> {
                    UserInfoNewDialog.Companion.show(AdminListDialog.this.getContext(), item.getUserId(), false);
                });
                TextView textView = (TextView) baseViewHolder.getView(R.id.removeBtn);
                textView.setText(AdminListDialog.this.getContext().getString(R.string.remove_control));
                textView.setOnClickListener(view -> {
                    removeAdmin(item);
                });
            }
        });
        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).setOnLoadDataListener(action -> getData(action));
        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).autoRefreshLayout();
    }

    public static void show(Context context) {
        Companion.show(context);
    }

    public static final class Companion {
        public Companion() {
        }

        public final void show(Context context) {
            AdminListDialog adminListDialog = new AdminListDialog(context);
            // Each call builds a new dialog instance and shows it with no shadow background and
            // with dragging disabled.
            new XPopup.Builder(context).hasShadowBg(Boolean.FALSE).enableDrag(false).asCustom(adminListDialog).show();
        }
    }
}
