/*
 * Shows the built-in emoticons as an 8-column grid with a close button, and reports taps through
 * EmoticonsPackageListener. initViews wires the close button and the grid adapter, then fills the
 * grid from the shared Emoticons instance through loadEmoticons. The listener is read at tap time,
 * so it may be set before or after the views are built, and taps are dropped while it is null.
 */
package com.live.voice_room.bussness.chat.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.mvp.HMvpPresenter;

import g.r.a.d.a.h.emoticon.Emoticons.Emoticon;
import g.r.a.d.a.h.emoticon.Emoticons;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmoticonsPackageFragment extends HFragment<HMvpPresenter<?>> {

    /**
     * Set by EmoticonsTabFragment, which forwards both events to its own listener.
     */
    public EmoticonsPackageListener listener;
    public BaseQuickAdapter<Emoticon, BaseViewHolder> emoticonsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.chat_fragment_chat_emoticons;
    }

    @Override
    public void initViews(@Nullable View rootView) {
        Objects.<View>requireNonNull(getView().findViewById(R.id.closeImage))
            .setOnClickListener((View view) -> {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            });
        ((RecyclerView) Objects.requireNonNull(getView().findViewById(R.id.emoticonsRecycler)))
            .setLayoutManager(new GridLayoutManager(getHostContext(), 8));

        // Starts with no data; loadEmoticons fills it once the adapter is attached to the grid.
        emoticonsAdapter = new BaseQuickAdapter<Emoticon, BaseViewHolder>(R.layout.chat_item_emoticons_package, null) {
            @Override
            public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull Emoticon emoticon) {
                // Each cell shows the emoticon's drawable resource and reports that same emoticon
                // when tapped.
                ImageView view = baseViewHolder.getView(R.id.img);
                view.setImageResource(emoticon.getResourceId());
                view.setOnClickListener((View v) -> {
                    if (listener != null) {
                        listener.onEmoticonSelected(emoticon);
                    }
                });
            }
        };
        ((RecyclerView) Objects.requireNonNull(getView().findViewById(R.id.emoticonsRecycler)))
            .setAdapter(emoticonsAdapter);
        loadEmoticons();
    }

    @Override
    public void loadData() {
    }

    public interface EmoticonsPackageListener {

        void onEmoticonSelected(Emoticon emoticon);

        void onCloseClicked();
    }

    /**
     * Valid only after initViews has run; before that emoticonsAdapter is null.
     */
    public final void loadEmoticons() {
        List<Emoticon> emoticons = Emoticons.instance.getEmoticons();
        // setList replaces whatever the adapter held, so calling this again reloads the grid
        // rather than appending to it.
        emoticonsAdapter.setList(emoticons);
    }

    public final EmoticonsPackageListener getListener() {
        return listener;
    }

    public final void setListener(EmoticonsPackageListener listener) {
        this.listener = listener;
    }
}
