/*
 * Lists the anchor's jokes, each tied to a gift, and lets the anchor open, delete, hide or show,
 * and drag-reorder them. The list is fetched from JokeApi on every resume and fed to a
 * BaseQuickAdapter whose rows wire their own buttons to deleteJoke, shieldJoke and the editor
 * screen. Reordering goes through a DragItemTouchHelper that shares the adapter's data list.
 * fromPosition and toPosition collect a drag's start and end, and onDragFinished turns them into a
 * single updateJokeSeq request. A row's swipe menu and dragging exclude each other through the
 * shared dragHelper.
 */
package com.live.voice_room.bussness.live.features.joke;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.menulayout.SwipeMenuLayout;
import com.privador.library.widget.viewstate.ViewState;
import com.live.voice_room.bussness.live.features.joke.data.JokeApi;
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeItemBean;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.network.http.ResultObserver;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.device.ToastUtils;
import app.ui.widget.DragItemTouchHelper;
import app.ui.widget.ViewExtensions;
import app.user.session.FormatUtils;

import io.reactivex.Observable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class JokeAnchorListActivity extends HActivity<HMvpPresenter<?>> {
    /**
     * -1 means no drag is in progress; fromPosition keeps the first source index of the current
     * drag and toPosition the latest target index.
     */
    public int fromPosition = -1;
    public int toPosition = -1;
    
    /**
     * Null until initViews runs; the swipe-menu callbacks check for that before toggling drag.
     */
    public DragItemTouchHelper<JokeItemBean> dragHelper;
    
    public BaseQuickAdapter<JokeItemBean, BaseViewHolder> adapter;
    
    public static final Companion Companion = new Companion(null);

    /** Kotlin callers open this screen as JokeAnchorListActivity.start(context). */
    public static void start(Context context) {
        Companion.start(context);
    }
    
    public static final class Companion {
        public Companion() {
        }
        
        public final void start(Context context) {
            context.startActivity(new Intent(context, JokeAnchorListActivity.class));
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    
    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.live_joke_activity_my_list;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Fetching on every resume rather than once means the list is re-read each time the screen
        // returns to the foreground, for example after JokeEditActivity closes.
        loadJokeList();
    }
    
    public final void loadJokeList() {

        // If either step yields null, nothing is requested and the loading state set in initViews
        // stays on screen.
        final Observable<List<JokeItemBean>> httpResult = JokeApi.Companion.getInstance().jokeList();
        if (httpResult == null) {
            return;
        }

        ObservableSubscribeProxy<List<JokeItemBean>>
                proxy =
                httpResult.as(RxLifecycleUtils.autoDispose());
        if (proxy == null) {
            return;
        }

        proxy.subscribe(new ResultObserver<List<JokeItemBean>>() {

                    @Override
                    public void onSuccess(List<JokeItemBean> list) {
                        // A null or empty result shows the empty state; otherwise the ViewState
                        // view is hidden and the rows are replaced wholesale.
                        showEmptyState(list == null || list.isEmpty());
                        BaseQuickAdapter<JokeItemBean, BaseViewHolder>
                                listAdapter = adapter;
                        if (listAdapter != null) {
                            listAdapter.setList(list);
                        }
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        // A failed load is shown the same way as an empty list.
                        showEmptyState(true);
                    }
                });
    }
    
    @Override
    public void initViews() {
        ImageView addJokeBtn = (ImageView)this.findViewById(R.id.addJokeBtn);
        // Passes no joke, unlike the row click, which passes that row's item.
        ViewExtensions.setDebouncedClickListener(addJokeBtn,
                view -> JokeEditActivity.Companion.start(JokeAnchorListActivity.this, null));
        ((ViewState)this.findViewById(R.id.viewState)).setState(ViewState.STATE_LOADING);
        // Each bind sets fresh click listeners that capture the item rather than the holder's
        // position.
        this.adapter = new BaseQuickAdapter<JokeItemBean, BaseViewHolder>(R.layout.live_joke_my_list_item, null) {
            @Override
            public void convert(final BaseViewHolder helper, final JokeItemBean item) {
                helper.setText(R.id.jokeNameTv, item.getThemeContent());
                helper.setText(R.id.giftNameTv, item.getGiftName());
                String prefix = "x";
                int quantity = item.getGiftQuantity();
                // The quantity is shown with an x prefix, so 5 becomes "x5".
                helper.setText(R.id.giftNumTv, prefix + quantity);
                JokeAnchorListActivity activity = JokeAnchorListActivity.this;
                int formatRes = R.string.joke_diamond_format;
                // The diamond count goes through FormatUtils.addThousandsSeparators and is then
                // substituted into the joke_diamond_format string resource.
                String diamonds = FormatUtils.addThousandsSeparators(String.valueOf(item.getDiamondNum()));
                helper.setText(R.id.diamondTv, activity.getString(formatRes, new Object[]{diamonds}));
                ImageLoader2.loadImage(getContext(), (ImageView)helper.getView(R.id.giftIconImg), item.getIconUrl());
                // Status 1 shows the hide icon and removes the shield overlay.
                // Any other status shows the show icon and the overlay.
                if (item.getStatus() == 1) {
                    ((ImageView)helper.getView(R.id.visibleBtn)).setImageResource(R.mipmap.ic_joke_edit_hide);
                    helper.getView(R.id.shieldLL).setVisibility(View.GONE);
                } else {
                    ((ImageView)helper.getView(R.id.visibleBtn)).setImageResource(R.mipmap.ic_joke_edit_show);
                    helper.getView(R.id.shieldLL).setVisibility(View.VISIBLE);
                }

                helper.getView(R.id.rootView).setOnClickListener((new View.OnClickListener() {
                    public final void onClick(View view) {
                        JokeEditActivity.Companion.start(JokeAnchorListActivity.this,item);
                    }
                }));
                helper.getView(R.id.delBtn).setOnClickListener((new View.OnClickListener() {
                    public final void onClick(View view) {
                        // getItemPosition is looked up at click time, so the index still matches
                        // after earlier rows were dragged or deleted.
                        deleteJoke(item.getId(),getItemPosition(item));
                    }
                }));
                helper.getView(R.id.visibleBtn).setOnClickListener((new View.OnClickListener() {
                    public final void onClick(View view) {
                        // The status passed is the one on the item at click time, and shieldJoke
                        // computes the new status from it.
                        shieldJoke(item.getId(),item.getStatus(),getItemPosition(item));
                    }
                }));
                ((SwipeMenuLayout)helper.getView(R.id.swipeLayout)).setSwipeMenuStateListener(isOpen -> {
                    System.out.println(isOpen);
                    DragItemTouchHelper<JokeItemBean> touchHelper;
                    // While any row's swipe menu is open, dragging is disabled for the whole list
                    // through the shared helper; closing a menu re-enables it.
                    if (isOpen) {
                        touchHelper = JokeAnchorListActivity.this.getDragHelper();
                        if (touchHelper == null) {
                            return;
                        }

                        touchHelper.setDragEnabled(false);
                    } else {
                        touchHelper = JokeAnchorListActivity.this.getDragHelper();
                        if (touchHelper == null) {
                            return;
                        }

                        touchHelper.setDragEnabled(true);
                    }
                });
            }
        };
        int listId = R.id.recyclerView;
        ((RecyclerView)this.findViewById(listId)).setAdapter(this.adapter);
        BaseQuickAdapter currentAdapter;
        currentAdapter = this.adapter;
        // The adapter's own data list is shared with the helper, and onDragFinished later takes
        // the item at toPosition in this list as the dragged joke.
        List data = currentAdapter == null ? null : currentAdapter.getData();

        BaseQuickAdapter
                listAdapter =  this.adapter;
        DragItemTouchHelper helper = new DragItemTouchHelper(this, data, listAdapter
                , new DragItemTouchHelper.DragListener() {
            public void onItemMoved(int fromPosition, int toPosition) {
                // Only the first move of a drag sets fromPosition, while each later move
                // overwrites toPosition, so dragging row 1 past rows 2 and 3 leaves the pair (1,
                // 3).
                if (JokeAnchorListActivity.this.fromPosition == -1) {
                    JokeAnchorListActivity.this.fromPosition = fromPosition;
                }

                JokeAnchorListActivity.this.toPosition=toPosition;
            }

            public void onDragFinished() {
                String positions = fromPosition + "   " + toPosition;
                System.out.println(positions);
                // A drag that never moved or came back to its start sends no request.
                if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition) {
                    JokeAnchorListActivity activity = JokeAnchorListActivity.this;
                    BaseQuickAdapter<JokeItemBean, BaseViewHolder> itemAdapter = adapter;
                    Intrinsics.checkNotNull(itemAdapter);
                    long itemId = itemAdapter.getData().get(toPosition).getId();
                    int seq;
                    // The sequence sent is the target index when moving up and one past it when
                    // moving down: 4 to 1 sends 1, and 1 to 4 sends 5.
                    if (fromPosition > toPosition) {
                        seq = toPosition;
                    } else {
                        seq = toPosition+1;
                    }

                    activity.updateJokeSeq(itemId,seq);
                }

                // Resetting both to -1 lets the next drag record a fresh start position.
                toPosition=-1;
                fromPosition=-1;
            }

        });
        // This same instance is toggled by the swipe-menu listener and passed to ItemTouchHelper
        // as its callback for the RecyclerView.
        this.dragHelper = helper;
        Intrinsics.checkNotNull(this.dragHelper);
        (new ItemTouchHelper(dragHelper)).attachToRecyclerView((RecyclerView)findViewById(listId));
    }
    
    /**
     * Passing false hides the whole ViewState view rather than setting another state on it.
     */
    public final void showEmptyState(boolean show) {
        if (show) {
            ((ViewState)this.findViewById(R.id.viewState)).setState(ViewState.STATE_EMPTY);
        } else {
            ((ViewState)this.findViewById(R.id.viewState)).setVisibility(View.GONE);
        }
    }

    /**
     * position is the row index captured when the delete button was pressed. On success that row
     * is removed locally without a reload; on failure the server message is toasted and the list
     * is left as it is.
     */
    public final void deleteJoke(long id, final int position) {

        Observable httpResult = JokeApi.Companion
                    .getInstance().jokeDel(String.valueOf(id));
        if (httpResult == null) {
            return;
        }

        Observable observable = httpResult;
        // The subscription is bound to this activity's lifecycle through RxLifecycleUtils.
        ObservableSubscribeProxy proxy = (ObservableSubscribeProxy)observable.as(RxLifecycleUtils.autoDisposeFor(JokeAnchorListActivity.this));
        if (proxy == null) {
            return;
        }

        proxy.subscribe(new ResultObserver<Object>() {
            public void onError(HttpErrorException e) {
                ToastUtils.show(e == null ? null : e.getMessage());
            }

            public void onSuccess(Object data) {
                ToastUtils.show(getString(R.string.delete_success));
                BaseQuickAdapter
                        listAdapter = adapter;
                if (listAdapter != null) {
                    listAdapter.removeAt(position);
                }

            }
        });
    }
    
    /**
     * Requests the opposite status, 2 when the current one is 1 and 1 otherwise;
     * JokeShieldCallback applies the same flip to the local row once the request succeeds.
     */
    public final void shieldJoke(long id, int currentStatus, int position) {
        JokeApi instanceApi=JokeApi.Companion.getInstance();

        Observable httpResult = instanceApi
                    .jokeShield(id
                            , (currentStatus == 1 ? 2 : 1));

        Observable
                newObservable = httpResult;

        ObservableSubscribeProxy
                proxy = (ObservableSubscribeProxy)newObservable.as(RxLifecycleUtils.autoDisposeFor(this));

        proxy.subscribe(new JokeShieldCallback(currentStatus,this,position));
    }
    
    /**
     * position is the sequence value from onDragFinished, and it is sent with the id as strings.
     * The list was already reordered locally, so success needs no update, while an error reloads
     * the list to bring back the server's order.
     */
    public final void updateJokeSeq(long id, final int position) {
        Observable httpResult = JokeApi.Companion
                .getInstance().jokeUpdateSeq(String.valueOf(id), String.valueOf(position));
        if (httpResult == null) {
            return;
        }

        Observable observable = httpResult;
        ObservableSubscribeProxy proxy = (ObservableSubscribeProxy)observable.as(RxLifecycleUtils.autoDisposeFor(JokeAnchorListActivity.this));
        if (proxy == null) {
            return;
        }

        proxy.subscribe(new ResultObserver<Object>() {
            public void onError(HttpErrorException e) {
                ToastUtils.show(e == null ? null : e.getMessage());
                loadJokeList();
            }

            public void onSuccess(Object data) {

            }
        });
    }

    public final DragItemTouchHelper<JokeItemBean> getDragHelper() {
        return this.dragHelper;
    }

}
