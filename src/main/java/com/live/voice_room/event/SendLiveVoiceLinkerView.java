/*
 * Passes a LiveVoiceLinkerView inside an event object. It holds the same view reference it was
 * given, not a copy, so a receiver acts on the sender's instance.
 */
package com.live.voice_room.event;

import com.live.voice_room.bussness.live.view.widget.voice.LiveVoiceLinkerView;

public class SendLiveVoiceLinkerView {
    /**
     * Public and mutable; it holds null if constructed or set with null.
     */
    public LiveVoiceLinkerView liveVoiceLinkerView;

    public SendLiveVoiceLinkerView(LiveVoiceLinkerView liveVoiceLinkerView){
        this.liveVoiceLinkerView = liveVoiceLinkerView;
    }

    public LiveVoiceLinkerView getLiveVoiceLinkerView() {
        return liveVoiceLinkerView;
    }

    public void setLiveVoiceLinkerView(LiveVoiceLinkerView liveVoiceLinkerView) {
        this.liveVoiceLinkerView = liveVoiceLinkerView;
    }
}
