/*
 * A bottom popup that lists the sound effects from HatResourceProvider's shared list. Tapping an
 * item's play icon selects that item, notifies SoundSelectListener and starts a timer that clears
 * the selection after the item's playTime. The selection flag lives on the shared items
 * themselves, so onDismiss clears every flag to keep the next opening from showing a stale playing
 * icon. Only one timer is kept: starting a new one disposes the previous one.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.live.HatResourceProvider;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class SoundEffectDialog extends BottomPopupView {
    public static final SoundEffectDialog.Companion Companion = new SoundEffectDialog.Companion();
    private BaseQuickAdapter<SoundEffectItem, BaseViewHolder> adapter;
    private int lastSelectPosition;
    private SoundSelectListener onActionListener;

    public SoundEffectDialog(Context context) {
        super(context);
    }

    /**
     * A static setter that lets code outside the class attach the private listener.
     */
    public static final void access$setOnActionListener$p(SoundEffectDialog dialog,
            SoundSelectListener onActionListener) {
        dialog.onActionListener = onActionListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.live_sound_effect_dialog;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lastSelectPosition = 0;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        ((RecyclerView) findViewById(R.id.soundEffectRv)).setLayoutManager(layoutManager);
        // The adapter is created with no data and filled by setList after it is attached to the
        // RecyclerView.
        adapter = new BaseQuickAdapter<SoundEffectItem, BaseViewHolder>(R.layout.live_sound_effect_item, null) {
            @Override
            public void convert(BaseViewHolder holder, SoundEffectItem item) {
                holder.<AppCompatTextView>getView(R.id.soundEffectTv).setText(getContext().getString(item.getSoundName()));
                ImageView soundImg = holder.getView(R.id.soundEffectPlayIv);
                // A selected item shows the animated playing gif, and any other item shows the
                // static play icon.
                if (item.isSelect()) {
                    ImageLoader2.loadGifRes(getContext(), soundImg, R.mipmap.playing);
                } else {
                    ImageLoader2.loadImageRes(getContext(), soundImg, R.mipmap.icon_sound_effect_play);
                }
                holder.<AppCompatImageView>getView(R.id.soundEffectPlayIv).setOnClickListener(v -> {
                    // A tap on the item that is already selected is ignored, so its running timer
                    // is not restarted.
                    if (item.isSelect()) {
                        return;
                    }
                    // The timer is restarted for this item, then every shared item is cleared
                    // before this one is marked, so at most one item is selected.
                    SoundEffectDialog.this.lateTimePlayEnd(item);
                    for (SoundEffectItem item1 : HatResourceProvider.INSTANCE.getSoundEffectList()) {
                        item1.setSelect(false);
                    }
                    item.setSelect(true);
                    SoundEffectDialog.this.onActionListener.onSoundSelected(item);
                    // A full refresh redraws both the item that was selected before and the newly
                    // selected one.
                    SoundEffectDialog.this.adapter.notifyDataSetChanged();
                });
            }
        };
        ((RecyclerView) findViewById(R.id.soundEffectRv)).setAdapter(adapter);
        adapter.setList(HatResourceProvider.INSTANCE.getSoundEffectList());
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        for (SoundEffectItem item : HatResourceProvider.INSTANCE.getSoundEffectList()) {
            item.setSelect(false);
        }
    }

    private Disposable disposable;

    /**
     * Disposes any pending timer, then waits playTime milliseconds on the schedulers given by
     * RxLifecycleUtils. For example, with playTime 3000, the item's icon reverts about 3 s after
     * the tap.
     */
    @SuppressLint("AutoDispose")
    private void lateTimePlayEnd(SoundEffectItem item) {
        if (disposable != null) {
            disposable.dispose();
        }
        //自动延迟取消选中
        disposable = Observable.timer(item.getPlayTime(), TimeUnit.MILLISECONDS)
                .compose(RxLifecycleUtils.observableSchedulers())
                .subscribe(aLong -> {
                    // Skips the refresh if the selection was already cleared, for example by
                    // onDismiss.
                    if (item.isSelect()) {
                        item.setSelect(false);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * One sound effect entry. soundName is a string resource id passed to getString, and playTime
     * is the auto-deselect delay in milliseconds.
     */
    public static final class SoundEffectItem {
        public int soundName;
        public int soundRawId;
        public String soundPath;
        public boolean isSelect;
        public int playTime;                        //播放时长，毫秒单位

        public SoundEffectItem(int soundName, int soundRawId, String soundPath, boolean isSelect, int playTime) {
            this.soundName = soundName;
            this.soundRawId = soundRawId;
            this.soundPath = soundPath;
            this.isSelect = isSelect;
            this.playTime = playTime;
        }

        public final int getPlayTime() {
            return playTime;
        }

        public final int getSoundName() {
            return soundName;
        }

        public final String getSoundPath() {
            return soundPath;
        }

        public final int getSoundRawId() {
            return soundRawId;
        }

        public final boolean isSelect() {
            return isSelect;
        }

        public final void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        /**
         * All five fields are compared, including isSelect, so the same sound compares unequal
         * once its selection state differs.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SoundEffectItem)) {
                return false;
            }
            SoundEffectItem other = (SoundEffectItem) o;
            if (soundName != other.soundName) {
                return false;
            }
            if (soundRawId != other.soundRawId) {
                return false;
            }
            if (!Objects.equals(soundPath, other.soundPath)) {
                return false;
            }
            if (isSelect != other.isSelect) {
                return false;
            }
            return playTime == other.playTime;
        }

        @Override
        public int hashCode() {
            // Folds the same five fields with multiplier 31, in the same order that equals
            // compares them.
            int result = ((soundName * 31 + soundRawId) * 31 + soundPath.hashCode()) * 31;
            return (result + (isSelect ? 1 : 0)) * 31 + playTime;
        }

        @Override
        public String toString() {
            return "SoundEffectItem(soundName=" + soundName + ", soundRawId=" + soundRawId + ", soundPath=" + soundPath
                    + ", isSelect=" + isSelect + ", playTime=" + playTime + ")";
        }
    }

    public interface SoundSelectListener {
        void onSoundSelected(SoundEffectItem soundEffectItem);
    }

    public static final class Companion {
    }
}
