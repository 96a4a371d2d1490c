/*
 * A paged feed screen that reads its filter values from the argument Bundle, hosts a SquareView
 * with pull-to-refresh and load-more, and fills it from SquareApi. Refresh and load-more both go
 * through loadPage. For type 1 with labels shown, page 1 first fetches labels and adds a Tags
 * header, then requests the list; every other case requests the list directly. After each
 * successful load, mPage holds the next page to request. Voice playback in the view is stopped or
 * paused on first-page reloads, on pause, on hide, on destroy and on a "square_voice_stop" event.
 */
package com.live.voice_room.bussness.square.ui.fragment;

import com.ganyu.jp.haihai.shg.R;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.device.DensityUtil;
import app.device.LiveEventBus;
import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.media.AudioPlayer;
import app.square.SquareAdapter;
import app.square.view.SquareView;
import app.user.session.UserSession;

import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.refresh.HRefreshLayout;
import com.live.voice_room.bussness.square.data.SquareApi;
import com.live.voice_room.bussness.square.data.bean.LabelBeanResult;
import com.live.voice_room.bussness.square.data.bean.Square;
import com.live.voice_room.bussness.square.data.bean.SquareItem;
import com.live.voice_room.bussness.square.data.bean.SquareList;
import com.live.voice_room.bussness.square.data.bean.Tags;
import com.live.voice_room.bussness.square.data.bean.VoiceStateVo;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Observable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SquareChildFragment extends HFragment<HMvpPresenter<?>> {
    /**
     * Holds the newInstance factory that packs the filter values into the Bundle read by
     * initViews.
     */
    public static final SquareChildFragment.Companion Companion = new SquareChildFragment.Companion(null);
    public static final String TAG;
    /**
     * mDataType, mExt, mData and mId come from the Bundle and are passed to square_list;
     * updateFilter and reloadWithId replace them later.
     */
    public int mExt;
    public int mData;
    public long mId;
    public int mDataType;
    public SquareView mSquareView;
    public SquareChildFragment.OnSquareChildListener mOnSquareChildListener;
    /**
     * Type 1 enables the label header on page 1, and type 4 adds top padding to the container; the
     * value is also sent with every list request.
     */
    public int mType = 1;
    public boolean mShowLabels = true;
    /**
     * Next page to request. loadPage's callbacks set it to the loaded page, then move it forward
     * by one while more pages remain.
     */
    public int mPage = 1;
    public List<SquareItem> mList = new ArrayList<>();

    static {
        TAG = SquareChildFragment.class.getSimpleName();
    }

    /**
     * Static accessors that let the anonymous listeners and observers below read and write private
     * state through one shared path.
     */
    public static final void access$loadPage(SquareChildFragment fragment, int page) {
        fragment.loadPage(page);
    }

    public static final void access$loadSquareList(SquareChildFragment fragment, int fixDataType, int fixType, int page) {
        fragment.loadSquareList(fixDataType, fixType, page);
    }

    public static final int access$getMDataType(SquareChildFragment fragment) {
        return fragment.mDataType;
    }

    public static final int access$getMPage(SquareChildFragment fragment) {
        return fragment.mPage;
    }

    public static final int access$getMType(SquareChildFragment fragment) {
        return fragment.mType;
    }

    public static final int access$getMExt(SquareChildFragment fragment) {
        return fragment.mExt;
    }

    public static final SquareView access$getMSquareView(SquareChildFragment fragment) {
        return fragment.mSquareView;
    }

    public static final SquareChildFragment.OnSquareChildListener access$getMOnSquareChildListener(SquareChildFragment fragment) {
        return fragment.mOnSquareChildListener;
    }

    public static final boolean access$getMShowLabels(SquareChildFragment fragment) {
        return fragment.mShowLabels;
    }

    public static final void access$setMPage(SquareChildFragment fragment, int page) {
        fragment.mPage = page;
    }

    /**
     * Runs from the runnable posted by refreshSquare, retrying autoRefresh after the delay.
     */
    public static final void refreshSquareDelayed(SquareChildFragment fragment) {
        fragment.mSquareView.autoRefresh();
    }

    /**
     * The event payload is ignored; any stop event halts the adapter's voice, if an adapter
     * exists.
     */
    public static final void onVoiceStop(SquareChildFragment fragment, VoiceStateVo voiceState) {
        SquareAdapter adapter = fragment.mSquareView.getAdapter();
        if (adapter != null) {
            adapter.stopVoice();
        }
    }

    /**
     * Default-argument bridge: mask bit 1 resets fix, 2 resets type, 4 resets index and 8 resets
     * id to zero. For example, mask 12 keeps fix and type but passes index 0 and id 0. The marker
     * is not read.
     */
    public static void updateFilter$default(SquareChildFragment fragment, int fix, int type, int index, long id, int mask, Object marker) {
        if ((mask & 1) != 0) {
            fix = 0;
        }

        if ((mask & 2) != 0) {
            type = 0;
        }

        if ((mask & 4) != 0) {
            index = 0;
        }

        if ((mask & 8) != 0) {
            id = 0L;
        }

        fragment.updateFilter(fix, type, index, id);
    }

    /**
     * Mask bit 1 replaces the index with 0 before delegating to setCurrentIndex.
     */
    public static void setCurrentIndex$default(SquareChildFragment fragment, int index, int mask, Object marker) {
        if ((mask & 1) != 0) {
            index = 0;
        }

        fragment.setCurrentIndex(index);
    }

    @Override
    public void initViews(View view) {
        // Without arguments the field defaults stay in place: type 1, labels shown, page 1 and
        // zero filters. A missing key within a present Bundle reads as 0 or false instead.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mType = bundle.getInt("key_type");
            this.mDataType = bundle.getInt("key_data_type");
            this.mExt = bundle.getInt("key_ext");
            this.mData = bundle.getInt("key_data");
            this.mId = bundle.getLong("key_id");
            this.mShowLabels = bundle.getBoolean("key_boolean");
        }

        // Another user's page gets an extra top offset
        int topOffset;
        // An id of 0 or below counts as neither another user's page nor one's own, so there is no
        // offset and setAdapterFlag gets false.
        if (this.mId > 0L && this.mId != UserSession.getUserId()) {
            topOffset = DensityUtil.dp2px(72.0F);
        } else {
            topOffset = 0;
        }

        // The refresh listener reloads from page 1 on pull, and on load-more requests mPage, which
        // the last successful load left pointing at the next page.
        this.mSquareView = new SquareView(getHostContext(), this.mList, new HRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                SquareChildFragment.access$loadPage(SquareChildFragment.this, 1);
            }

            @Override
            public void onLoadMore() {
                SquareChildFragment fragment = SquareChildFragment.this;
                SquareChildFragment.access$loadPage(fragment, SquareChildFragment.access$getMPage(fragment));
            }
        }, topOffset);

        // The adapter flag is true only when the id is positive and equals the signed-in user's
        // id, which is exactly the case that gets no extra offset above.
        this.mSquareView.setAdapterFlag(this.mId > 0L && this.mId == UserSession.getUserId());
        // Type 4 starts with 52dp top padding; updatePadding later switches it between 113dp and
        // 52dp.
        if (this.mType == 4) {
            View root = getView();
            ((FrameLayout) (root == null ? null : root.findViewById(R.id.squareContainer)))
                    .setPaddingRelative(0, DensityUtil.dp2px(52.0F), 0, 0);
        }

        View root = getView();
        FrameLayout container = (FrameLayout) (root == null ? null : root.findViewById(R.id.squareContainer));
        // The view is attached to the container before autoRefresh is called for the first load.
        container.addView(this.mSquareView.getRootView());
        this.mSquareView.autoRefresh();
        SquareChildFragment fragment = this;
        // The fragment is the lifecycle owner, so the observer is tied to this fragment's
        // lifecycle.
        LiveEventBus.Companion.get().with("square_voice_stop", VoiceStateVo.class)
                .observe(this, voiceState -> onVoiceStop(fragment, voiceState));
    }

    @Override
    public void loadData() {
    }

    public final void refreshSquare() {
        // When autoRefresh returns false, the running refresh is finished, and autoRefresh is
        // tried again 300 ms later from a runnable posted on the container.
        if (!this.mSquareView.autoRefresh()) {
            this.mSquareView.finishRefresh();
            View root = getView();
            View container = root != null ? root.findViewById(R.id.squareContainer) : null;
            SquareChildFragment fragment = this;
            ((FrameLayout) container).postDelayed(() -> refreshSquareDelayed(fragment), 300L);
        }
    }

    /**
     * A page-1 load resets the play state and stops playback before any request, so audio from the
     * old list does not keep running.
     */
    public final void loadPage(int page) {
        if (page == 1) {
            this.mSquareView.resetPlayState();
            this.mSquareView.stopPlay();
        }

        // getLabels is called only for type 1, page 1 and labels shown. Both of its callbacks then
        // call loadSquareList, so a label failure still loads the feed, just without the Tags
        // header.
        if (this.mType == 1 && page == 1 && this.mShowLabels) {
            SquareApi.Companion.getInstance().getLabels(0, null, 1, 5).as(RxLifecycleUtils.autoDisposeFor(this))
                    .subscribe(new ResultObserver<LabelBeanResult>() {
                @Override
                public void onSuccess(LabelBeanResult result) {
                    // The list is cleared here, before the Tags header is added, so the later list
                    // callback must not clear it again.
                    SquareChildFragment.access$setMPage(SquareChildFragment.this, page);
                    if (SquareChildFragment.access$getMPage(SquareChildFragment.this) == 1) {
                        SquareChildFragment.access$getMSquareView(SquareChildFragment.this).clearItems();
                    }

                    Tags tags = new Tags();
                    tags.setTags(result.getResult());
                    tags.setItem_type(SquareItem.tag);
                    List list = new ArrayList<>();
                    list.add(tags);
                    SquareChildFragment.access$getMSquareView(SquareChildFragment.this).getAdapter().addData(list);
                    SquareChildFragment fragment = SquareChildFragment.this;
                    SquareChildFragment.access$loadSquareList(fragment, SquareChildFragment.access$getMDataType(fragment),
                            SquareChildFragment.access$getMExt(SquareChildFragment.this), page);
                }

                @Override
                public void onError(HttpErrorException e) {
                    if (page == 1) {
                        SquareChildFragment.access$getMSquareView(SquareChildFragment.this).clearItems();
                    }
                    SquareChildFragment fragment = SquareChildFragment.this;
                    SquareChildFragment.access$loadSquareList(fragment, SquareChildFragment.access$getMDataType(fragment),
                            SquareChildFragment.access$getMExt(SquareChildFragment.this), page);
                }
            });
        } else {
            this.loadSquareList(this.mDataType, this.mExt, page);
        }
    }

    public final void loadSquareList(int fixDataType, int fixType, int page) {
        // Argument order matters: fixDataType, mType, fixType, page, mData, mId. Callers pass
        // mDataType as fixDataType and mExt as fixType.
        Observable observable = SquareApi.Companion.getInstance().square_list(fixDataType, this.mType, fixType, page, this.mData, this.mId);
        // If either the observable or the proxy is null, nothing is requested and the refresh
        // indicator is not finished here.
        if (observable != null) {
            ObservableSubscribeProxy proxy = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDisposeFor(this));
            if (proxy != null) {
                proxy.subscribe(new ResultObserver<SquareList>() {
                    @Override
                    public void onSuccess(SquareList squareList) {
                        // The listener sees the raw response before the view is updated, on every
                        // successful page, not just the first.
                        SquareChildFragment.OnSquareChildListener listener =
                                SquareChildFragment.access$getMOnSquareChildListener(SquareChildFragment.this);
                        if (listener != null) {
                            listener.onSquareLoaded(squareList);
                        }

                        SquareChildFragment.access$getMSquareView(SquareChildFragment.this).finishRefresh();
                        // mPage first takes the page just loaded, so the first-page test and the
                        // paging test below compare against it.
                        SquareChildFragment.access$setMPage(SquareChildFragment.this, page);
                        boolean firstPage;
                        if (SquareChildFragment.access$getMPage(SquareChildFragment.this) == 1) {
                            // With the label header the list was already cleared before the tags were added
                            if (SquareChildFragment.access$getMType(SquareChildFragment.this) != 1
                                    || SquareChildFragment.access$getMType(SquareChildFragment.this) == 1
                                    && !SquareChildFragment.access$getMShowLabels(SquareChildFragment.this)) {
                                SquareChildFragment.access$getMSquareView(SquareChildFragment.this).clearItems();
                            }

                            firstPage = true;
                        } else {
                            firstPage = false;
                        }

                        // After a success mPage holds the next page to request, which onLoadMore
                        // reads. With page 1 of a totalPage of 3, mPage becomes 2 and load-more
                        // stays on; with page 3 of 3, mPage stays 3 and load-more is switched off.
                        // Reaching or passing totalPage stops paging.
                        if (SquareChildFragment.access$getMPage(SquareChildFragment.this) >= squareList.getTotalPage()) {
                            SquareChildFragment.access$getMSquareView(SquareChildFragment.this).enableLoadMore(false);
                        } else {
                            SquareChildFragment fragment = SquareChildFragment.this;
                            SquareChildFragment.access$setMPage(fragment, SquareChildFragment.access$getMPage(fragment) + 1);
                            SquareChildFragment.access$getMSquareView(SquareChildFragment.this).enableLoadMore(true);
                        }

                        // A null result adds no rows, but the paging state above is still updated.
                        if (squareList.getResult() != null) {
                            List<Square> result = squareList.getResult();
                            List list = new ArrayList<>();
                            for (Square square : result) {
                                list.add(square);
                            }

                            SquareChildFragment.access$getMSquareView(SquareChildFragment.this).getAdapter().addData(list);
                        }

                        // Show the empty view when nothing or only the label header is listed
                        SquareAdapter adapter = SquareChildFragment.access$getMSquareView(SquareChildFragment.this).getAdapter();
                        Collection data = adapter != null ? adapter.getData() : null;
                        // For example, a first page with zero rows after a Tags header leaves size
                        // 1 with a Tags item at index 0, so a loading item is added.
                        if (data == null || data.isEmpty()
                                || adapter.getData().size() == 1 && adapter.getItem(0) instanceof Tags) {
                            SquareChildFragment.access$getMSquareView(SquareChildFragment.this).addLoadingItem();
                        }

                        // Only page 1 scrolls to the top; load-more keeps the user's scroll
                        // position.
                        if (firstPage) {
                            SquareChildFragment.access$getMSquareView(SquareChildFragment.this).scrollTo(0);
                        }
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        // finishRefresh runs for every error. Code 2 also clears the list and adds
                        // a loading item. Codes 1, 2 and 3 show no toast; any other code shows the
                        // error message.
                        SquareChildFragment.access$getMSquareView(SquareChildFragment.this).finishRefresh();
                        if (e.getCode() == 2) {
                            SquareChildFragment.access$getMSquareView(SquareChildFragment.this).clearItems();
                            SquareChildFragment.access$getMSquareView(SquareChildFragment.this).addLoadingItem();
                        }

                        if (e.getCode() != 1 && e.getCode() != 2 && e.getCode() != 3) {
                            ToastUtils.show(e.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Only the id changes. Page 1 is loaded directly rather than through autoRefresh, with the
     * other filters left as they are.
     */
    public final void reloadWithId(long id) {
        this.mId = id;
        this.loadPage(1);
    }

    /**
     * Parameters map onto fields as fix to mDataType, type to mExt, index to mData and id to mId.
     * The play position is then reset to 0 and the list is refreshed.
     */
    public final void updateFilter(int fix, int type, int index, long id) {
        this.mDataType = fix;
        this.mExt = type;
        this.mData = index;
        this.mId = id;
        this.setCurrentIndex(0);
        this.refreshSquare();
    }

    /**
     * Pauses and resets playback without clearing the list; onPause and onHiddenChanged both use
     * it.
     */
    public final void refreshView() {
        this.mSquareView.pausePlay();
        this.mSquareView.resetPlayState();
    }

    /**
     * Stops the shared AudioPlayer instance with false, then stops the view's playback and
     * releases the adapter, if one exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayer.getInstance().stop(false);
        this.mSquareView.stopPlay();
        SquareAdapter adapter = this.mSquareView.getAdapter();
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Does nothing while the view has not yet been built by initViews.
     */
    public final void setCurrentIndex(int index) {
        SquareView squareView = this.mSquareView;
        if (squareView == null) {
            return;
        }

        squareView.setPlayPosition(index);
    }

    /**
     * Only type 4 uses this padding: 113dp when shown, otherwise 52dp, the same value initViews
     * sets.
     */
    public final void updatePadding(boolean isShow) {
        if (this.mType != 4) {
            return;
        }

        View root = getView();
        ((FrameLayout) (root == null ? null : root.findViewById(R.id.squareContainer)))
                .setPaddingRelative(0, DensityUtil.dp2px(isShow ? 113.0F : 52.0F), 0, 0);
    }

    public final void setOnSquareChildListener(SquareChildFragment.OnSquareChildListener onSquareChildListener) {
        this.mOnSquareChildListener = onSquareChildListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding pauses playback; becoming visible again does not reload or resume.
        if (hidden) {
            if (this.mSquareView == null) {
                return;
            }

            this.refreshView();
        }
    }

    @Override
    public void onPause() {
        // Pausing the fragment stops audio and any running refresh animation.
        super.onPause();
        this.refreshView();
        this.mSquareView.finishRefresh();
    }

    @Override
    public int getLayoutId2() {
        return com.ganyu.jp.haihai.shg.R.layout.square_fragment_framelayout;
    }

    /**
     * Called from loadSquareList's success callback with each response, before the items are added
     * to the view.
     */
    public interface OnSquareChildListener {
        void onSquareLoaded(SquareList squareList);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Default-argument bridge: mask bits 1, 2, 4, 8, 16 and 32 reset key_type to 3, the three
         * int filters to 0, key_id to 0 and getLabels to true. For example, mask 62 keeps only the
         * given key_type.
         */
        public static SquareChildFragment newInstance$default(SquareChildFragment.Companion companion, int key_type, int key_data_type, int key_ext, int key_data, long key_id, boolean getLabels, int mask, Object marker) {
            if ((mask & 1) != 0) {
                key_type = 3;
            }

            if ((mask & 2) != 0) {
                key_data_type = 0;
            }

            if ((mask & 4) != 0) {
                key_ext = 0;
            }

            if ((mask & 8) != 0) {
                key_data = 0;
            }

            if ((mask & 16) != 0) {
                key_id = 0L;
            }

            if ((mask & 32) != 0) {
                getLabels = true;
            }

            return companion.newInstance(key_type, key_data_type, key_ext, key_data, key_id, getLabels);
        }

        /**
         * The Bundle keys match those read in initViews, and "key_boolean" carries getLabels into
         * mShowLabels.
         */
        public final SquareChildFragment newInstance(int key_type, int key_data_type, int key_ext, int key_data, long key_id, boolean getLabels) {
            SquareChildFragment fragment = new SquareChildFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", key_type);
            bundle.putInt("key_data_type", key_data_type);
            bundle.putInt("key_ext", key_ext);
            bundle.putInt("key_data", key_data);
            bundle.putLong("key_id", key_id);
            bundle.putBoolean("key_boolean", getLabels);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
