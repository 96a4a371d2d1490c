/*
 * Finishes a server mic request started by audienceMicroState: on success it applies muted to the
 * engine, stores the inverse as the mic setting and refreshes the bar's mic icons. onError is
 * empty, so a failed request leaves the setting and icons as they were.
 */
package com.live.voice_room.bussness.live.view.widget.voice;

import com.live.voice_room.bussness.live.LiveEngine;
import com.live.voice_room.bussness.live.manager.LiveSettingManager;

import app.rtc.events.RequestCallback;

import io.agora.rtc.RtcEngine;

public final class MicroOpenCallback implements RequestCallback {
    public final boolean muted;
    public final LiveVoiceBottomView view;

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    public MicroOpenCallback(boolean muted, LiveVoiceBottomView liveVoiceBottomView) {
        this.muted = muted;
        this.view = liveVoiceBottomView;
    }

    @Override
    public void onSuccess(Object body) {
        RtcEngine rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(this.muted);
        }
        LiveSettingManager.Companion.getSettingManager().setMicroOpen(!this.muted);
        this.view.setMicroImg();
    }
}
