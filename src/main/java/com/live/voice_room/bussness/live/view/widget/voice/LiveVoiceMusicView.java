/*
 * Shows the sound effects from HatResourceProvider as a vertical list inside a FrameLayout, built
 * only in onFinishInflate. Tapping an item that is not playing clears the flags on every item,
 * marks the tapped one, reports it to onActionListener and starts a timer that clears its flag
 * after the item's play time. Selection state lives in the items' flags, and at most one deselect
 * timer is pending, held in disposable. clearPlayAnim needs onFinishInflate to have run first.
 */
package com.live.voice_room.bussness.live.view.widget.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.view.dialog.SoundEffectDialog;

import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.live.HatResourceProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class LiveVoiceMusicView extends FrameLayout {

    /**
     * Null until onFinishInflate runs; clearPlayAnim and the timer callback dereference it.
     */
    private BaseQuickAdapter<SoundEffectDialog.SoundEffectItem, BaseViewHolder> adapter;

    /**
     * The single pending deselect timer; each new selection disposes the previous one before
     * replacing it.
     */
    private Disposable disposable;

    private int lastSelectPosition;

    public LiveVoiceMusicView(Context context) {
        super(context);
    }

    public LiveVoiceMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVoiceMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Content is created here instead of in the constructors, so a view built only in code has
        // no list or adapter.
        FrameLayout.inflate(getContext(), com.ganyu.jp.haihai.shg.R.layout.dialog_live_sound_effect2, this);
        lastSelectPosition = 0;

        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layout);
        // Starts with no data; the item list is supplied once the adapter is on the RecyclerView.
        adapter = new BaseQuickAdapter<SoundEffectDialog.SoundEffectItem, BaseViewHolder>(R.layout.live_sound_effect_item, null) {
            @Override
            protected void convert(BaseViewHolder helper, SoundEffectDialog.SoundEffectItem item) {
                ((AppCompatTextView) helper.getView(R.id.soundEffectTv)).setText(getContext().getString(item.getSoundName()));
                ImageView playIv = helper.getView(R.id.soundEffectPlayIv);
                // A selected item shows the playing icon; every other item shows the start icon.
                if (item.isSelect()) {
                    ImageLoader2.loadResource(getContext(), playIv, com.ganyu.jp.haihai.shg.R.mipmap.playing);
                } else {
                    ImageLoader2.loadResourceWithDefault(getContext(), playIv, com.ganyu.jp.haihai.shg.R.mipmap.ic_square_record_voice_start);
                }

                ((AppCompatImageView) helper.getView(R.id.soundEffectPlayIv)).setOnClickListener(v -> {
                    // 已在播放的音效点击无效
                    if (!item.isSelect()) {
                        // The timer is keyed to this item and started before the flags change; it
                        // replaces any earlier timer, so only the latest tap schedules a deselect.
                        lateTimePlayEnd(item);
                        // Clearing every flag before setting this one keeps at most one item
                        // marked as playing.
                        for (SoundEffectDialog.SoundEffectItem varItem : HatResourceProvider.INSTANCE.getItems()) {
                            varItem.setSelect(false);
                        }
                        item.setSelect(true);
                        // Throws if no listener was set, after the flags have already changed.
                        getOnActionListener().onSoundSelected(item);
                        // Refreshes every row, since both the old and the new selection changed.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setList(HatResourceProvider.INSTANCE.getItems());
    }

    /**
     * 清除播放动画
     */
    public final void clearPlayAnim() {
        // The pending timer is not disposed; when it fires the item is already unselected, so its
        // check skips the update.
        for (SoundEffectDialog.SoundEffectItem varItem : HatResourceProvider.INSTANCE.getItems()) {
            varItem.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    public MusicViewActionListener onActionListener;

    @SuppressLint("AutoDispose")
    private void lateTimePlayEnd(SoundEffectDialog.SoundEffectItem item) {
        // Example: tap A with a 3000 ms play time, then B at 1000 ms; A's timer is disposed, and
        // only B's clears its flag later.
        if (disposable != null) {
            disposable.dispose();
        }
        //noinspection AutoDispose
        disposable = Observable.timer(item.getPlayTime(), TimeUnit.MILLISECONDS)
                .compose(RxLifecycleUtils.observableSchedulers())
                .subscribe(aLong -> {
                    // 播放时长结束后取消选中状态
                    if (item.isSelect()) {
                        // Runs on the scheduler set by observableSchedulers; the isSelect check
                        // skips items already cleared by clearPlayAnim.
                        item.setSelect(false);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public interface MusicViewActionListener {
        void onSoundSelected(SoundEffectDialog.SoundEffectItem item);
    }

    /**
     * Throws UninitializedPropertyAccessException when unset; the throw null below is never
     * reached.
     */
    public final MusicViewActionListener getOnActionListener() {
        MusicViewActionListener onActionListener = this.onActionListener;
        if (onActionListener != null) {
            return onActionListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("onActionListener");
        throw null;
    }

    public final void setOnActionListener(MusicViewActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }


}
