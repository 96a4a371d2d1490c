/*
 * Hosts the emoticon picker as radio-button tabs over a frame container, with a single
 * EmoticonsPackageFragment page. It relays that page's selection and close events to its own
 * EmoticonsTabListener, so callers deal only with this fragment.
 */
package com.live.voice_room.bussness.chat.view.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HTabFragment;

import g.r.a.d.a.h.emoticon.Emoticons.Emoticon;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmoticonsTabFragment extends HTabFragment {

    public EmoticonsTabListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.chat_fragment_chat_emoticons_tab;
    }

    @Override
    public int getContainerId() {
        // Pages are shown in this frame rather than in a pager, and the radio group switches
        // between them.
        return R.id.frameLayout;
    }

    @Override
    public void initView(@Nullable View view) {
        RadioGroup radioGroup = Objects.requireNonNull(getView().findViewById(R.id.radioGroup));
        bindRadioGroup(radioGroup);
        // Shows the first page at once; createFragments supplies only one.
        selectTab(0);
    }

    @Override
    public void onLazyLoad() {
    }

    @NotNull
    @Override
    public List<Fragment> createFragments() {
        EmoticonsPackageFragment packageFragment = new EmoticonsPackageFragment();
        // Reads this fragment's listener at each event, so a listener set after the pages are
        // created still receives them; with none set, events are dropped.
        packageFragment.setListener(new EmoticonsPackageFragment.EmoticonsPackageListener() {
            @Override
            public void onEmoticonSelected(Emoticon item) {
                if (listener != null) {
                    listener.onEmoticonSelected(item);
                }
            }

            @Override
            public void onCloseClicked() {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
        return kotlin.collections.CollectionsKt.<Fragment>listOf(packageFragment);
    }

    public final EmoticonsTabListener getListener() {
        return listener;
    }

    public final void setListener(EmoticonsTabListener listener) {
        this.listener = listener;
    }

    public interface EmoticonsTabListener {

        void onEmoticonSelected(Emoticon emoticon);

        void onCloseClicked();
    }
}
