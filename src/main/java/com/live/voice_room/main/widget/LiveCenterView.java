/*
 * Floating center widget that shows the current live room's host avatar with a live-status
 * animation while streaming, and is hidden otherwise. showLiveStreamUI and showLiveBtnUI switch
 * between these two states, reading role and room info from the LiveRoomManager singleton. Its
 * close button lets a viewer, but not the anchor, leave the room: it reports the quit to the
 * server, tears down the local live session in a fixed order, and then hides the widget.
 */
package com.live.voice_room.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.live.LiveEngine;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.manager.LiveStatisticsManager;

import app.network.http.ResultObserver;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.user.session.UserSession;

public final class LiveCenterView extends ConstraintLayout {
    public LiveCenterView(@NonNull Context context) {
        this(context, null);
    }

    public LiveCenterView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCenterView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.main_widget_center_view, this);
        // The guard matches showLiveStreamUI, which hides this button for the anchor; a tap
        // outside a live room or by the anchor does nothing.
        findViewById(R.id.iv_center_close).setOnClickListener(v -> {
            if (LiveRoomManager.Companion.getInstance().isLiveRoom() && !LiveRoomManager.Companion.getInstance().isAnchor()) {
                // The room id and the accumulated watch time (times 1000) are read here as call
                // arguments, before the statistics release and room-manager destroy below run, so
                // the request carries the values of the session being left.
                LiveApi.Companion.getInstance().userQuit(
                        LiveRoomManager.Companion.getInstance().getRoomId(),
                        LiveStatisticsManager.Companion.getInstance().getSumTime() * 1000)
                        .as(RxLifecycleUtils.autoDispose())
                        .subscribe(new ResultObserver<Object>() {
                            // Quit failures are ignored: the local teardown below still runs and
                            // the last room id is kept.
                            @Override
                            public void onError(HttpErrorException e) {
                            }

                            @Override
                            public void onSuccess(Object data) {
                                // Only a confirmed quit clears the remembered room id.
                                UserSession.INSTANCE.setLastRoomId(0L);
                            }
                        });
                // Teardown runs right after the request is sent, without waiting for its reply:
                // watch timing stops, statistics are released, the room is exited, then the engine
                // and room manager are released.
                LiveStatisticsManager.Companion.getInstance().onStopWatchTime();
                LiveStatisticsManager.Companion.getInstance().release();
                LiveStartHelperNew.INSTANCE.exitRoom();

                LiveEngine.Companion.getInstance()
                        .release();
                LiveRoomManager.Companion.getInstance().onDestroy();
                LiveCenterView.this.setVisibility(View.GONE);

            }
        });
    }

    public final void showLiveBtnUI() {
        // Besides hiding, this swaps the avatar back to the static tab icon and hides the status
        // indicator.
        setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.iv_center_avatar)).setImageResource(R.mipmap.tab_ic_kb);
        findViewById(R.id.iv_status).setVisibility(View.GONE);
    }

    public final void showLiveStreamUI() {
        LiveCenterView.this.setVisibility(View.VISIBLE);
        // Close is shown only to viewers, matching the anchor check in the click handler.
        findViewById(R.id.iv_center_close).setVisibility(LiveRoomManager.Companion.getInstance().isAnchor() ? View.GONE : View.VISIBLE);

        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        // A missing room info or live user info passes a null url to the avatar loader.
        ImageLoader2.loadAvatar(getContext(), (ImageView) findViewById(R.id.iv_center_avatar), roomInfo == null ? null :
                roomInfo.getLiveUserInfo() == null ? null : roomInfo.getLiveUserInfo().getHeadimgUrl());
        findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
        ImageLoader2.loadResource(getContext(), ((ImageView) findViewById(R.id.iv_status)), R.mipmap.anim_living);
    }
}
