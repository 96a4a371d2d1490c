/*
 * Shows one square post with a paged list of its comments, and keeps the post, the comment count
 * and the rows in step as comments are added or deleted. initViews reads the post id from the
 * intent, registers with EventBus, builds the SquareView and starts a refresh. A refresh calls
 * loadSquareDetail, which stores the post in square and then calls loadPage(1, true); load-more
 * calls loadPage(page, false). The rows are the post, a Number row holding the comment count, then
 * Text comment rows or an empty_ row. Dialog submits, delete events and updateSquare all change
 * square, commentCount, page and those rows, and onPause and onDestroy stop playback.
 */
package com.live.voice_room.bussness.square.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.device.ClickGuard;
import app.device.Logger;
import app.device.ToastUtils;
import app.lifecycle.RxLifecycleUtils;
import app.media.AudioPlayer;
import app.network.http.ResultObserver;
import app.media.PlayerManager;
import app.square.SquareAdapter;
import app.square.view.SquareView;
import app.user.session.UserSession;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.TitleBar;
import com.privador.library.widget.refresh.HRefreshLayout;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.square.data.SquareApi;
import com.live.voice_room.bussness.square.data.bean.Number;
import com.live.voice_room.bussness.square.data.bean.Square;
import com.live.voice_room.bussness.square.data.bean.SquareDetail;
import com.live.voice_room.bussness.square.data.bean.SquareItem;
import com.live.voice_room.bussness.square.data.bean.SquareList;
import com.live.voice_room.bussness.square.data.bean.Text;
import com.live.voice_room.bussness.square.data.bean.Texts;
import com.live.voice_room.bussness.square.ui.dialog.SquareCommentDialog;
import com.live.voice_room.common.widget.ItemDialog;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Observable;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SquareDynamicNewActivity extends HActivity<HMvpPresenter<?>> {

    public static final Companion Companion = new Companion();

    /**
     * For Kotlin callers, where SquareDynamicNewActivity.Companion names the nested class.
     */
    public static void start(Context context, long id) {
        Companion.start(context, id);
    }

    public final static class Companion {
        public Companion() { }

        /**
         * Builds the launch intent; the "key_id" extra must match the key initViews reads, or the
         * activity opens with id 0.
         */
        public final void start(Context context, long id) {
            Intent intent = new Intent(context, SquareDynamicNewActivity.class);
            intent.putExtra("key_id", id);
            context.startActivity(intent);
        }
    }

    /**
     * Post id from the launch intent, kept separately from square so refresh can reload it before
     * any detail has arrived.
     */
    public long squareId;
    /**
     * Created in initViews; every other method uses it, so none may run before initViews.
     */
    public SquareView squareView;
    /**
     * Null until a detail load succeeds and again after a delete succeeds; most handlers return
     * early while it is null.
     */
    public Square square;
    /**
     * Comment count shown in the Number row, parsed from the post's commentNum string and adjusted
     * by adds and deletes.
     */
    public int commentCount;
    /**
     * Holds the next page to request, not the last one shown: a successful load of page 1 leaves
     * it at 2.
     */
    public int page = 1;

    /**
     * Opens the comment dialog with the post id parsed from square and true as the third argument,
     * only when a post is loaded and ensureLoggedInWithDialog returns true; a submit then updates
     * the count.
     */
    public static final void onReplyClick(SquareDynamicNewActivity activity, View view) {
        if (activity.square != null) {
            if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                SquareCommentDialog.Companion.showPrivate(activity, Integer.parseInt(activity.square.getId()), true, new SquareCommentDialog.OnActionListener() {
                    @Override
                    public void onSubmit(String comments) {
                        activity.updateCommentCount();
                    }
                });
            }
        }
    }

    /**
     * Fetches one page of comments for the loaded post and adds them as Text rows, rebuilding the
     * post and Number rows first when pageIndex is 1.
     */
    public final void loadPage(final int pageIndex, boolean reset) {
        if (square == null) {
            return;
        }
        // Playback is reset only for a reset first-page load; updateCommentCount reloads page 1
        // with reset false, so playback state is left as it is.
        if (pageIndex == 1 && reset) {
            squareView.resetPlayState();
            squareView.stopPlay();
        }
        SquareApi api = SquareApi.Companion.getInstance();
        Observable<Texts> request = api.square_common(Integer.parseInt(this.square.getId()), 1, 0, pageIndex);
        ((ObservableSubscribeProxy) request.as(RxLifecycleUtils.autoDispose())).subscribe(new ResultObserver<Texts>() {
            @Override
            public void onError(HttpErrorException httpErrorException) {
                // Error code 2 clears the comment rows and shows a zero count; the refresh
                // indicator is finished for every error.
                if (httpErrorException.getCode() == 2) {
                    resetCommentList();
                }
                squareView.finishRefresh();
            }

            @Override
            public void onSuccess(Texts texts) {
                // Set before the try, so page equals pageIndex even if building the rows throws
                // before the increment below.
                page = pageIndex;
                try {
                    try {
                        Logger.log("", "step 1");
                        // Page 1 rebuilds the list from scratch: the post row, then a Number row
                        // holding commentCount.
                        if (page == 1) {
                            squareView.clearItems();
                            squareView.addItem(SquareDynamicNewActivity.this.square);
                            Number number = new Number();
                            number.setNumber(commentCount);
                            number.setItem_type(SquareItem.number);
                            squareView.addItem(number);
                        }
                        if (texts != null && texts.getResult() != null) {
                            Logger.log("", "step 3");
                            List linkedList = new LinkedList();
                            for (Text text : texts.getResult()) {
                                // Each comment is tagged as a text row before it is handed to the
                                // adapter, which picks the row layout from that type.
                                text.setItem_type(SquareItem.text);
                                linkedList.add(text);
                            }
                            Logger.log("", "step 3 number = " + linkedList.size());
                            squareView.getAdapter().addData(linkedList);
                        }
                        SquareAdapter adapter = squareView.getAdapter();
                        Integer itemCount = null;
                        if (adapter == null) {
                            itemCount = null;
                        } else {
                            itemCount = adapter.getItemCount();
                        }
                        // An empty_ row is added only when the adapter ends up with exactly one
                        // row.
                        if (itemCount != null && itemCount.intValue() == 1) {
                            Logger.log("", "step 4");
                            SquareItem squareItem = new SquareItem();
                            squareItem.setItem_type(SquareItem.empty_);
                            squareView.addItem(squareItem);
                        }
                        // Load-more is turned off when the page just loaded is the last page the
                        // server reports, e.g. page 3 of 3.
                        if (page == texts.getTotalPage()) {
                            squareView.enableLoadMore(false);
                        } else {
                            squareView.enableLoadMore(true);
                        }
                        // Advances to the next page so the next load-more asks for it: after page
                        // 2 loads, page becomes 3.
                        page++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    // Runs whether or not building the rows threw, so the refresh or load-more
                    // spinner always stops.
                    squareView.finishRefresh();
                }
            }
        });
    }

    /**
     * Loads the post by id and, depending on its status, either shows it and loads its first
     * comment page or shows a removed-post row.
     */
    public final void loadSquareDetail(String id) {
        Observable<SquareDetail> request = SquareApi.Companion.getInstance().square_getInfoById(id);
        if (request != null) {
            ObservableSubscribeProxy<SquareDetail> proxy = request.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                proxy.subscribe(new ResultObserver<SquareDetail>() {
                    @Override
                    public void onSuccess(SquareDetail squareDetail) {
                        try {
                            Logger.log("", "step 2");
                            // The count is parsed from a string; a parse failure jumps to the
                            // catch and leaves the list unchanged.
                            commentCount = Integer.parseInt(squareDetail.getUserSquareInfo().getCommentNum());
                            Logger.log("", "step 5");
                            String status = squareDetail.getUserSquareInfo().getStatus();
                            square = squareDetail.getUserSquareInfo();
                            // Only a post with an empty status is shown; any other status goes to
                            // the branch below.
                            if ("".equals(status)) {
                                squareView.clearItems();
                                SquareItem squareItem = square;
                                if (squareItem != null) {
                                    // The post is tagged as a detail row so the adapter draws it
                                    // as the full post, not as a list entry.
                                    squareItem.setItem_type(SquareItem.dynamicDetails);
                                }
                                squareView.setSquareId(Integer.parseInt(square.getId()));
                                squareView.addItem(square);
                                updateRightViews(true);
                                // The first comment page rebuilds the rows and ends the refresh
                                // spinner, so this branch does not call finishRefresh itself.
                                loadPage(1, true);
                            } else {
                                // The post is not shown: the title bar actions and the comment and
                                // reply controls are removed, and one empty_dismiss row replaces
                                // the list.
                                getTitleBar().removeAllRightView();
                                updateRightViews(false);
                                squareView.finishRefresh();
                                squareView.clearItems();
                                SquareItem squareItem = new SquareItem();
                                squareItem.setItem_type(SquareItem.empty_dismiss);
                                squareView.addItem(squareItem);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(HttpErrorException httpErrorException) {
                        squareView.finishRefresh();
                        squareView.clearItems();
                        // Code 1 errors are not toasted; in every error case the list becomes a
                        // zero Number row and an empty_ row.
                        if (httpErrorException.getCode() != 1) {
                            ToastUtils.show(httpErrorException.getMessage());
                        }
                        Number number = new Number();
                        number.setNumber(0);
                        number.setItem_type(SquareItem.number);
                        squareView.addItem(number);
                        SquareItem squareItem = new SquareItem();
                        squareItem.setItem_type(SquareItem.empty_);
                        squareView.addItem(squareItem);
                    }
                });
            }
        }
    }

    /**
     * Called after a comment is submitted: raises the count by one in square, commentCount and the
     * first Number row, then redraws that row.
     */
    public final void updateCommentCount() {
        List list;
        SquareAdapter adapter = squareView.getAdapter();
        if (adapter == null) {
            list = null;
        } else {
            list = adapter.getData();
        }
        if (list == null) {
            return;
        }
        Iterator<SquareItem> it = list.iterator();
        while (true) {
            if (it.hasNext()) {
                SquareItem squareItem = it.next();
                if (squareItem.getItemType() != SquareItem.number) {
                    continue;
                } else {
                    Square square = this.square;
                    String commentNum = square.getCommentNum();
                    // commentNum is stored as a string, so it is parsed, incremented and written
                    // back: "4" becomes "5".
                    square.setCommentNum(String.valueOf(Integer.parseInt(commentNum) + 1));
                    commentCount = Integer.parseInt(this.square.getCommentNum());
                    ((Number) squareItem).setNumber(((Number) squareItem).getNumber() + 1);
                    RecyclerView.Adapter itemAdapter = squareView.getAdapter();
                    if (itemAdapter != null) {
                        itemAdapter.notifyItemChanged(list.indexOf(squareItem));
                    }
                    // Only the first Number row is changed; the loop ends here.
                    break;
                }
            } else {
                break;
            }
        }
        int currentPage = page;
        // page 1 or 2 means at most the first page is loaded, so page 1 is fetched again without a
        // playback reset to show the new comment; with more pages loaded the list is not reloaded.
        if (currentPage == 2 || currentPage == 1) {
            loadPage(1, false);
        }
    }

    /**
     * Adds an empty_ row at the end of the list.
     */
    public final void addEndItem() {
        SquareItem squareItem = new SquareItem();
        squareItem.setItem_type(SquareItem.empty_);
        squareView.addItem(squareItem);
    }

    /**
     * Handles comment delete events on the main thread; the event type decides whether the post's
     * count or a comment's reply count goes down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void delText(SquareItem.TextDelEvent textDelEvent) {
        SquareAdapter adapter = squareView.getAdapter();
        if (square != null && adapter != null) {
            for (SquareItem squareItem : adapter.getData()) {
                int type = textDelEvent.getType();
                // Types other than 1 and 3 lower the reply count of the Text row whose id matches
                // the event, never below 0.
                if (type != 1) {
                    if (type != 3) {
                        if (squareItem.getItemType() == SquareItem.text) {
                            Text text = (Text)squareItem;
                            if (text.id == textDelEvent.getTextId()) {
                                long replyNum = text.replyNum;
                                // replyNum is a long and is floored at 0: a reply count of 0 stays
                                // 0 instead of becoming -1.
                                if (replyNum - ((long)1) < 0) {
                                    text.replyNum = 0;
                                } else {
                                    text.replyNum = replyNum - ((long)1);
                                }
                                adapter.notifyItemChanged(adapter.getData().indexOf(squareItem));
                                return;
                            }
                        }
                    } else {
                        // Type 3 lowers the post's comment count with no floor and returns at the
                        // first Number row, so later rows are never visited.
                        if (squareItem.getItemType() == SquareItem.number) {
                            Square square = this.square;
                            if (square != null) {
                                String commentNum = square.getCommentNum();
                                square.setCommentNum(String.valueOf(Integer.parseInt(commentNum) - 1));
                                ((Number)squareItem).setNumber(Integer.parseInt(square.getCommentNum()));
                                commentCount = ((Number)squareItem).getNumber();
                                adapter.notifyItemChanged(adapter.getData().indexOf(squareItem));
                            }
                            return;
                        }
                    }
                } else {
                    // Type 1 lowers the count, floored at "0", without redrawing here; removeItem
                    // below redraws every Number row after removing the matching Text row.
                    if (squareItem.getItemType() == SquareItem.number) {
                        Square square = this.square;
                        if (square != null) {
                            String commentNum = square.getCommentNum();
                            int count = Integer.parseInt(commentNum) - 1;
                            String countText = String.valueOf(count);
                            if (count < 0) {
                                countText = "0";
                            }
                            square.setCommentNum(countText);
                            ((Number)squareItem).setNumber(Integer.parseInt(square.getCommentNum()));
                            commentCount = Integer.parseInt(square.getCommentNum());
                        }
                    }
                    if (squareItem.getItemType() == SquareItem.text) {
                        if (((Text)squareItem).id == textDelEvent.getTextId()) {
                            // Returning right after the removal stops the loop from going on over
                            // the list that was just changed.
                            removeItem(squareItem);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes one row, redraws every Number row so the lowered count shows, and adds an empty_ row
     * once no more than two rows are left.
     */
    public final void removeItem(SquareItem squareItem) {
        SquareAdapter adapter = squareView.getAdapter();
        if (adapter == null) {
            return;
        }
        squareView.getAdapter().remove(squareItem);
        List<SquareItem> data = adapter.getData();
        int index = 0;
        for (Object next : data) {
            int nextIndex = index + 1;
            // A negative index means the int counter overflowed; the Kotlin helper throws rather
            // than notify a bad position.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            if (((SquareItem)next).getItemType() == SquareItem.number) {
                adapter.notifyItemChanged(index);
            }
            index = nextIndex;
        }
        // Two rows left means at most the post and the Number row, so an empty_ row is added in
        // place of the comments.
        if (adapter.getData().size() <= 2) {
            addEndItem();
        }
    }

    /**
     * Keeps only the first row, the post, then adds a zero Number row and an empty_ row.
     */
    public final void resetCommentList() {
        List list;
        SquareAdapter adapter = squareView.getAdapter();
        if (adapter == null) {
            list = null;
        } else {
            list = adapter.getData();
        }
        if (list == null) {
            return;
        }
        // When the list has one row or none, nothing is removed and the new rows go after whatever
        // is there.
        if (!list.isEmpty() && list.size() > 1) {
            list.removeAll(list.subList(1, list.size()));
        }
        Number number = new Number();
        number.setNumber(0);
        number.setItem_type(SquareItem.number);
        list.add(number);
        // The rows above changed in the adapter's own list, so the adapter is told.
        adapter.notifyDataSetChanged();
        addEndItem();
    }
    /**
     * Shows or hides the comment box, the reply control and the comment icon together.
     */
    public final void updateRightViews(boolean visible) {
        ((HTextView)findViewById(R.id.tvComment)).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((AppCompatTextView)findViewById(R.id.tvReply)).setVisibility(visible ? View.VISIBLE : View.GONE);
        ((AppCompatImageView)findViewById(R.id.ivCommentIcon)).setVisibility(!visible? View.GONE : View.VISIBLE);
    }

    /**
     * Sends an action on the loaded post; on success, action 5 shows the report-success toast and
     * action 6 clears the screen, and other actions change nothing.
     */
    public final void updateSquare(int action, int flag, String content) {
        if (square == null) {
            return;
        }
        SquareApi api = SquareApi.Companion.getInstance();
        Observable<SquareList> request = api.square_update(this.square.getId(), action, flag, content);
        if (request != null) {
            ObservableSubscribeProxy<SquareList> proxy = request.as(RxLifecycleUtils.autoDispose());
            if (proxy != null) {
                proxy.subscribe(new ResultObserver<SquareList>() {
                    @Override
                    public void onError(HttpErrorException httpErrorException) {
                        // Code 1 errors give no toast; others show the server message.
                        if (httpErrorException.getCode() != 1) {
                            ToastUtils.show(httpErrorException.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(SquareList squareList) {
                        try {
                            if (action == 5) {
                                ToastUtils.show(getString(R.string.square_report_success));
                            }
                            if (action == 6) {
                                getTitleBar().removeAllRightView();
                                updateRightViews(false);
                                // Clearing square makes loadPage, the title bar menu and both
                                // comment handlers return early from now on.
                                SquareDynamicNewActivity.this.square = null;
                                squareView.clearItems();
                                SquareItem squareItem = new SquareItem();
                                squareItem.setItem_type(SquareItem.empty_dismiss);
                                squareView.addItem(squareItem);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The player manager may consume the back press; only when it does not does the activity
        // close.
        boolean handled = PlayerManager.handleBackPressed(this);
        if (handled) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped and the adapter released after super.onDestroy; unregistering ends
        // delete events for this activity.
        squareView.stopPlay();
        AudioPlayer.getInstance().stop(false);
        EventBus.getDefault().unregister(this);
        SquareAdapter adapter = squareView.getAdapter();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused and its state reset whenever the activity leaves the foreground.
        pauseSquareView();
    }

    public final void pauseSquareView() {
        squareView.pausePlay();
        squareView.resetPlayState();
    }

    /**
     * Like onReplyClick, but passes squareId cast to int and false as the third argument.
     */
    public static final void onCommentClick(SquareDynamicNewActivity activity, View view) {
        if (activity.square != null) {
            if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                SquareCommentDialog.Companion.showPrivate(activity, (int)activity.squareId, false, new SquareCommentDialog.OnActionListener() {
                    @Override
                    public void onSubmit(String comments) {
                        activity.updateCommentCount();
                    }
                });
            }
        }
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // With no intent or no extra the id stays 0, and the detail request is made with "0".
        long id = 0;
        if (intent != null) {
            id = intent.getLongExtra("key_id", 0);
        }
        squareId = id;
        // Registered here and unregistered in onDestroy, so delText gets events only while the
        // activity exists.
        EventBus.getDefault().register(this);
        this.getTitleBar().setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onClickRight(View view, int index) {
                List<ItemDialog.ItemOption> list;
                // Fast repeat taps, taps before a post is loaded and logged-out users open no
                // menu.
                if (!ClickGuard.isFastClick()) {
                    if (SquareDynamicNewActivity.this.square != null) {
                        if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                            list = new LinkedList<>();
                            // The post's owner gets a single delete option; everyone else gets
                            // four report reasons.
                            if (SquareDynamicNewActivity.this.square.getUserId() == UserSession.getUserId()) {
                                list.add(new ItemDialog.ItemOption(getString(R.string.delete), -16777216));
                                ItemDialog.Companion.show(SquareDynamicNewActivity.this, list, new ItemDialog.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position) {
                                        // Deleting uses action 6 with flag 0 and empty content.
                                        updateSquare(6, 0, "");
                                    }
                                });
                            } else {
                                list.add(new ItemDialog.ItemOption(getString(R.string.report_4), -16777216));
                                list.add(new ItemDialog.ItemOption(getString(R.string.report_5), -16777216));
                                list.add(new ItemDialog.ItemOption(getString(R.string.report_6), -16777216));
                                list.add(new ItemDialog.ItemOption(getString(R.string.report_7), -16777216));
                                ItemDialog.Companion.show(SquareDynamicNewActivity.this, list, new ItemDialog.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position) {
                                        // The chosen reason's text is sent as the report content
                                        // with action 5.
                                        updateSquare(5, 0, list.get(position).getText());
                                    }
                                });
                            }
                        }
                        return;
                    }
                }
            }
        });
        HTextView commentView = findViewById(R.id.tvComment);
        commentView.setOnClickListener(view -> onCommentClick(this, view));
        AppCompatTextView replyView = findViewById(R.id.tvReply);
        replyView.setOnClickListener(view -> onReplyClick(this, view));
        // The list starts empty; load-more asks for the page stored in page, and refresh stops
        // playback and reloads the whole post.
        squareView = new SquareView(this, new ArrayList(), new HRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore() {
                loadPage(page, false);
            }

            @Override
            public void onRefresh() {
                squareView.resetPlayState();
                squareView.stopPlay();
                loadSquareDetail(String.valueOf(squareId));
            }
        }, 0);
        FrameLayout container = findViewById(R.id.flContainer);
        container.addView(squareView.getRootView());
        // Called only after squareView is assigned, because both refresh callbacks use it.
        squareView.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.square_acitivity_dynamic_new;
    }
}
