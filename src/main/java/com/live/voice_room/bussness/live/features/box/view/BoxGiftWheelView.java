/*
 * Shows a list of gifts in a horizontal RecyclerView and scrolls it continuously as a wheel.
 * showGiftList is the entry point: it stops any running animation and installs a new
 * GiftWheelAdapter, and for a non-empty list it starts an Rx interval whose ticks call wheelTick
 * to scroll one pixel. The adapter reports a near-endless item count and maps each position back
 * into the list by modulo, so scrolling never reaches an end. A scroll listener pauses the ticks'
 * scrolling while the user drags, and detaching from the window disposes the interval.
 */
package com.live.voice_room.bussness.live.features.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.features.box.data.bean.KoiConfig;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BoxGiftWheelView extends ConstraintLayout {
    /**
     * True only in SCROLL_STATE_DRAGGING; once the finger lifts, the state becomes settling or
     * idle, so the flag turns false and ticks scroll again even during a fling.
     */
    private boolean isUserTouchRv;
    /**
     * Subscription for the current interval; it is null before the first start and is kept after
     * dispose, so stopWheelAnim may dispose the same one again, which Rx treats as a no-op.
     */
    @Nullable
    private Disposable wheelDisposable;

    public final class GiftViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public TextView giftNameView;
        @NotNull
        public ImageView giftImageView;

        public GiftViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Both lookups are asserted non-null, so an item layout missing giftNameTv or giftImg
            // fails as soon as the holder is created.
            View nameView = itemView.findViewById(R.id.giftNameTv);
            Intrinsics.checkNotNullExpressionValue(nameView, "itemView.findViewById(R.id.giftNameTv)");
            this.giftNameView = (TextView) nameView;
            View imageView = itemView.findViewById(R.id.giftImg);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.findViewById(R.id.giftImg)");
            this.giftImageView = (ImageView) imageView;
        }

        @NotNull
        public final ImageView getGiftImageView() {
            return this.giftImageView;
        }

        @NotNull
        public final TextView getGiftNameView() {
            return this.giftNameView;
        }
    }

    public final class GiftWheelAdapter extends RecyclerView.Adapter<BoxGiftWheelView.GiftViewHolder> {
        @Nullable
        public List<KoiConfig.Gift> gifts;

        public GiftWheelAdapter(@Nullable List<KoiConfig.Gift> list) {
            this.gifts = list;
        }

        @Override
        public void onBindViewHolder(@NotNull BoxGiftWheelView.GiftViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            List<KoiConfig.Gift> list = this.gifts;
            // Guards the modulo: with a null or empty list, size is 0, realPos falls to 0 and no
            // gift is found, so the row binds an empty name and an empty icon string.
            int size = list == null ? 0 : list.size();
            // Wraps the huge adapter position into the list; for example, with 3 gifts, position 7
            // gives 7 % 3 = 1, the second gift.
            int realPos = size > 0 ? position % size : 0;
            KoiConfig.Gift gift = list == null ? null : CollectionsKt.getOrNull(list, realPos);
            String giftName = gift == null || gift.getGiftName() == null ? "" : gift.getGiftName();
            holder.getGiftNameView().setText(giftName);
            String giftIcon = gift == null || gift.getGiftIcon() == null ? "" : gift.getGiftIcon();
            ImageLoader2.loadImage(getContext(), holder.getGiftImageView(), giftIcon, R.mipmap.ic_test_gift);
        }

        @NotNull
        @Override
        public BoxGiftWheelView.GiftViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            BoxGiftWheelView boxGiftWheelView = BoxGiftWheelView.this;
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.live_box_view_gift_wheel_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "from(context).inflate(R.layout.live_box_view_gift_wheel_item, parent, false)");
            return boxGiftWheelView.new GiftViewHolder(itemView);
        }

        // Effectively endless so the wheel keeps scrolling; positions wrap around the gift list.
        @Override
        public int getItemCount() {
            return this.gifts == null || this.gifts.isEmpty() ? 0 : Integer.MAX_VALUE;
        }
    }

    public BoxGiftWheelView(@NotNull Context context) {
        // Kotlin default-argument bridge: mask 6 sets bits 2 and 4, so attributeSet falls back to
        // null and defStyleAttr falls back to 0.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public BoxGiftWheelView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        // Mask 4 keeps the given attributeSet and defaults only defStyleAttr to 0.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public BoxGiftWheelView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflates the layout into this view first, because every later
        // findViewById(R.id.wheelRecyclerView) depends on it.
        View.inflate(context, R.layout.live_box_view_gift_wheel, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Horizontal, matching the scrollBy(1, 0) in wheelTick.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((RecyclerView) findViewById(R.id.wheelRecyclerView)).setLayoutManager(linearLayoutManager);
        ((RecyclerView) findViewById(R.id.wheelRecyclerView)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                BoxGiftWheelView.this.isUserTouchRv = newState == RecyclerView.SCROLL_STATE_DRAGGING;
            }
        });
    }

    public BoxGiftWheelView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        // Each set mask bit replaces its argument with the default before the three-argument
        // constructor is called.
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    // Advances the wheel by one pixel unless the user is dragging it.
    private static final void wheelTick(BoxGiftWheelView this$0, Long obj) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (!this$0.isUserTouchRv) {
            ((RecyclerView) this$0.findViewById(R.id.wheelRecyclerView)).scrollBy(1, 0);
        }
    }

    private final void starWheelAnim() {
        // Ticks every 8000 microseconds (8 ms), which is about 125 ticks and so up to 125 pixels
        // per second; the Disposable is kept so that stopWheelAnim can end it.
        this.wheelDisposable = Observable.interval(8000, TimeUnit.MICROSECONDS).compose(RxLifecycleUtils.observableSchedulers()).subscribe(tick -> wheelTick(this, tick));
    }

    private final void stopWheelAnim() {
        Disposable disposable = this.wheelDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        ((RecyclerView) findViewById(R.id.wheelRecyclerView)).smoothScrollBy(0, 0);
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes the interval so ticks no longer scroll a view that has left the window.
        stopWheelAnim();
    }

    public final void showGiftList(@Nullable List<KoiConfig.Gift> list) {
        // Stops first so that a repeated call never leaves an older interval running alongside the
        // new one.
        stopWheelAnim();
        if (list == null || list.isEmpty()) {
            ((RecyclerView) findViewById(R.id.wheelRecyclerView)).setAdapter(new GiftWheelAdapter(new ArrayList<>()));
            return;
        }
        ((RecyclerView) findViewById(R.id.wheelRecyclerView)).setAdapter(new GiftWheelAdapter(list));
        // Started only after the adapter is set, so the first tick already has items to scroll.
        starWheelAnim();
    }
}
