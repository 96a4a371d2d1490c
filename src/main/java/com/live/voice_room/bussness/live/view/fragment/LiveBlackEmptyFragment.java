/*
 * Shows the page a user sees after being blocked from a room, with the room background loaded from
 * the fragment arguments. Its back button releases the live engine, tears down the room manager,
 * finishes every LiveNewActivity and opens the main screen at tab 0. Factory.newInstance is the
 * way the background URL reaches initViews, through the "roomBgImg" argument.
 */
package com.live.voice_room.bussness.live.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HFragment;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.live.voice_room.bussness.live.LiveEngine;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.main.view.activity.MainActivity;

import app.activity.ActivityStack;
import app.ui.widget.ViewExtensions;
import app.gift.display.ResizedImageLoader;

/**
 * 被拉黑时显示的页面
 */
public final class LiveBlackEmptyFragment extends HFragment<HMvpPresenter<?>> {

    public static final Factory factory = new Factory();

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_live_black_list;
    }

    @Override
    public void initViews(View view) {
        Bundle bundle = getArguments();
        String roomBgImg = null;
        if (bundle != null) {
            // With no arguments the background URL stays null and is still passed to the loader.
            roomBgImg = bundle.getString("roomBgImg");
        }
        // The root view is read through getView() and null-checked, so a missing view gives the
        // loader and click helper null instead of failing here.
        View contentView = getView();
        ResizedImageLoader.loadResizedImage(
                (SimpleDraweeView) (contentView == null ? null : contentView.findViewById(R.id.roomBgImageView)), roomBgImg, 4, 10);

        View rootView = getView();
        View backIndexTv = rootView == null ? null : rootView.findViewById(R.id.backIndexTv);
        ViewExtensions.setDebouncedClickListener(backIndexTv, v -> {
            // Teardown runs in this order: engine first, then room state, then the room activities
            // are closed, and only then is the main screen started.
            LiveEngine.Companion.getInstance().release();
            LiveRoomManager.Companion.getInstance().onDestroy();

            ActivityStack.Companion.getInstance().finishActivitiesOf(LiveNewActivity.class);
            MainActivity.Companion.startWithIndex(getHostContext(), 0);
        });
    }

    @Override
    public void loadData() {

    }

    public static final class Factory {

        public Factory() {
        }

        public final LiveBlackEmptyFragment newInstance(String roomBgImg) {
            LiveBlackEmptyFragment fragment = new LiveBlackEmptyFragment();
            Bundle args = new Bundle();
            // This key must match the one initViews reads.
            args.putString("roomBgImg", roomBgImg);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
