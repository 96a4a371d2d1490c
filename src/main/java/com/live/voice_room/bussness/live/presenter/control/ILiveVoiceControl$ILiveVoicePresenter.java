/*
 * Abstract presenter contract for the live room screen view. It covers refreshing room info,
 * stopping or finishing the live, handling view clicks and handling heartbeat data. The only
 * concrete code is finishLive$default, which fills in isAgain from a bit mask before calling the
 * abstract finishLive.
 */
package com.live.voice_room.bussness.live.presenter.control;

import android.view.View;

import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;

import app.live.room.view.LiveRoomScreenView;

public abstract class ILiveVoiceControl$ILiveVoicePresenter extends HMvpPresenter<LiveRoomScreenView> {

    // Default-argument bridge: isAgain defaults to true when bit 2 of the mask is set
    public static void finishLive$default(ILiveVoiceControl$ILiveVoicePresenter presenter, boolean isClose, boolean isAgain, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: finishLive");
        }
        // Example: mask 2 forces isAgain to true whatever was passed, while mask 0 keeps the
        // passed value; isClose is always passed through unchanged.
        presenter.finishLive(isClose, (mask & 2) != 0 ? true : isAgain);
    }

    //===================================  直播间操作   ===================================
    public abstract void refreshRoomInfo();

    public abstract void stopLive();

    public abstract void onViewClick(View view);

    public abstract void finishLive(boolean isClose, boolean isAgain);

    public abstract void handleHeartbeat(LiveRoomInfo.HeartbeatProcessInfo info);
}
