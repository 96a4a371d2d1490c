/*
 * Shows a bottom popup listing the people online in the current live room, with a search box,
 * paged loading and a tap to pick one person. Companion.show builds the dialog, stores the
 * selection listener and the list of users to hide, then opens it through XPopup; onCreate wires
 * the views and starts the first load. getData asks LiveApi for a page using the current searchKey
 * and room id. It removes the current user and the hidden users via filterMe, then either replaces
 * or appends the rows while advancing page. Tapping a row dismisses the dialog and then calls the
 * listener.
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

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.privador.library.widget.shape.widget.HEditText;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.LivePersonList;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.lxj.xpopup.core.BottomPopupView;

import app.device.ClickGuard;
import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.user.session.FormatUtils;
import app.user.session.UserSession;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * 在线人员的弹框
 */
public final class PersonListDialog extends BottomPopupView {
    public static final Companion Companion = new Companion();
    private PersonSelectListener listener;
    /**
     * Users to leave out of every loaded page. Only Companion.show sets it, and filterMe iterates
     * it, so it must be set before a page returns anyone other than the current user.
     */
    private List<LivePersonList.LivePerson> filterUserList;
    /**
     * Page size sent with each request.
     */
    private final int size=15;
    /**
     * Next page to request for an appended load; it is reset to 2 after a first-page load because
     * page 1 is then already shown.
     */
    private int page=1;
    /**
     * Trimmed search text sent with each request; an empty value lists everyone.
     */
    private String searchKey="";

    public PersonListDialog(@NotNull Context context) {
        super(context);
    }



    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_live_person_list;
    }

    public final static class Companion{

        /**
         * Fields are assigned before the popup is shown, so onCreate and the first load already
         * see the listener and the filter list. Shadow and drag are off, and the soft keyboard
         * opens at once.
         */
        public final void show(@NotNull Context context,
                               @NotNull PersonSelectListener listener,
                               @NotNull List<LivePersonList.LivePerson> filterUserList){
            PersonListDialog dialog = new PersonListDialog(context);
            dialog.listener=listener;
            dialog.filterUserList=filterUserList;
            new com.lxj.xpopup.XPopup.Builder(context)
                    .hasShadowBg(false)
                    .enableDrag(false)
                    .autoOpenSoftInput(true)
                    .asCustom(dialog)
                    .show();
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();

        HEditText inputEt=(HEditText) findViewById(R.id.searchEt);
//        编辑回车的事件监听

        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Only the search action starts a search. The trimmed text becomes searchKey,
                    // the old rows are cleared, and autoRefreshLayout starts a new load through
                    // the load listener. Returning true consumes the action; other actions fall
                    // through to default handling.
                    searchKey = StringsKt.trim((CharSequence) String.valueOf(inputEt.getText())).toString();
                    ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).getAdapter().getData().clear();
                    ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).getAdapter().notifyDataSetChanged();
                    ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).autoRefreshLayout();
                    return true;
                }
                return false;
            }
        });

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, for example via clearImg, hides the clear icon, resets
                // searchKey and reloads the full list from page 1 straight away. Any non-empty
                // text only shows the clear icon and waits for the search action.
                if(s.length()==0){
                    ((ImageView)findViewById(R.id.clearImg)).setVisibility(View.GONE);
                    searchKey="";
                    ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).getAdapter().getData().clear();
                    ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).getAdapter().notifyDataSetChanged();
                    getData(true);
                }else{
                    ((ImageView) findViewById(R.id.clearImg)).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ((ImageView)findViewById(R.id.clearImg)).setOnClickListener((view)->{
            // Setting empty text fires onTextChanged with length 0, which performs the reset and
            // reload.
            inputEt.setText("");
        });

        ((ImageView)findViewById(R.id.closeImg)).setOnClickListener((view)->{
            dismiss();
        });

        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).setTDataManager(new HRefreshRecyclerLayout.DataManager<LivePersonList.LivePerson>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_live_person_list;
            }

            @Override
            public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull LivePersonList.LivePerson item) {
                baseViewHolder.setText(R.id.userNameTv, item.getNickname());
                ImageLoader2.loadImage(getContext(), (ImageView) baseViewHolder.getView(R.id.userHeaderImg), FormatUtils.getFirstPart(item.getHeadimgUrl()));
                baseViewHolder.getView(R.id.rootView).setOnClickListener((view)->{
                    // ClickGuard drops rapid repeat taps so one person is not delivered twice; the
                    // dialog closes before the listener runs.
                    if (ClickGuard.isFastClick()) return;
                    dismiss();
                    if(listener!=null){
                        listener.onPersonSelected(item);
                    }
                });
            }
        });

        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).setOnLoadDataListener((loadMore)->{
            // The layout's flag is passed straight to getData, where true means load the first
            // page.
            getData(loadMore);
        });
        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).autoRefreshLayout();

    }


    public final void getData(boolean loadMore ){
        // A true flag requests page 1 and replaces the rows; false requests the stored page and
        // appends. Example: after a first load page is 2, so the next false call asks for page 2,
        // and page then becomes 3.
        int pageNumber=page;
        if(loadMore) pageNumber=1;
        LiveApi.Companion.getInstance().getLivePersonList(searchKey, LiveRoomManager.Companion.getInstance().getRoomId(), 0, pageNumber, size)
                .as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<LivePersonList>() {
                    @Override
                    public void onSuccess(@NotNull LivePersonList t) {
                        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).finishRefreshLayout();
                        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).enableLoadMore((loadMore ? 1 : page) < t.getTotalPage());
                        if(loadMore){
                            page=2;
                            filterMe(t.getResult());
                            List<LivePersonList.LivePerson> result = t.getResult();
                            // The empty check runs after filterMe, so a page holding only the
                            // current user or hidden users also shows the empty state. The search
                            // flag picks which empty text appears.
                            showEmptyView((result==null|| t.getResult().size() == 0), searchKey.length() > 0);
                            ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).replaceData(t.getResult());
                        }else{
                            page++;
                            filterMe(t.getResult());
                            if (t.getResult() != null) ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).addData(t.getResult());
                        }
                    }
                    @Override
                    public void onError(@Nullable HttpErrorException e) {
                        ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).finishRefreshLayout();
                        // Error code 2 clears any shown rows and shows the empty state. Code 3
                        // only stops further loading. Any other code, or a null error, shows the
                        // error message as a toast.
                        Integer code=(e == null) ? null : e.getCode();
                        if ((code != null && code == 2)) {
                            Integer itemCount  =( ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).getAdapter() == null) ? null : ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).getAdapter().getItemCount();
                            if (itemCount > 0) {
                                List data = ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).getAdapter().getData();
                                if (data != null) {
                                    data.clear();
                                }
                                ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).getAdapter().notifyDataSetChanged();
                            }
                            showEmptyView(true, searchKey.length() > 0);
                        }else if ((code == null || code != 3)) {
                            ToastUtils.show((e==null)?null:e.getMessage());
                        }
                        else {
                            ((HRefreshRecyclerLayout) findViewById(R.id.refreshLayout)).enableLoadMore(false);
                        }
                    }

                });
    }



    /**
     * The empty text depends on whether a search is active. A non-empty result hides the state
     * view entirely rather than changing its state.
     */
    private void showEmptyView(boolean empty,boolean hasSearchKey) {
        if(hasSearchKey){
            ((ViewState)findViewById(R.id.viewState)).setEmptyInfo(getContext().getString(R.string.online_person_empty));
        }else{
            ((ViewState)findViewById(R.id.viewState)).setEmptyInfo(getContext().getString(R.string.current_online_person_empty));
        }
        if(empty){
            ((ViewState) findViewById(R.id.viewState)).setState(ViewState.STATE_EMPTY);
        }else {
            ((ViewState) findViewById(R.id.viewState)).setVisibility(View.GONE);
        }
    }

    // 去掉自己以及 filterUserList 中已有的用户
    private void filterMe(List<LivePersonList.LivePerson> source) {
        // Removes entries in place through the iterator, so the response list itself is changed
        // before it is shown. Each person is compared by user id with the session user, then with
        // each entry of filterUserList, stopping at the first match; the work grows with page size
        // times filter size.
        if (source == null) return;
        long userId = UserSession.getUserId();
        Iterator<LivePersonList.LivePerson> it = source.iterator();
        while (it.hasNext()) {
            LivePersonList.LivePerson livePerson = it.next();
            if (livePerson.getUserId() == userId) {
                it.remove();
            } else {
                List<LivePersonList.LivePerson> list = filterUserList;
                Iterator<LivePersonList.LivePerson> filterIterator = list.iterator();
                while (true) {
                    if (filterIterator.hasNext()) {
                        if (livePerson.getUserId() == filterIterator.next().getUserId()) {
                            it.remove();
                            break;
                        }
                    } else {
                        break;
                    }
                }

            }
        }
    }

    /**
     * Receives the person tapped in the list, after the dialog has been dismissed.
     */
    public interface PersonSelectListener {
        void onPersonSelected(@NotNull LivePersonList.LivePerson livePerson);
    }
}
