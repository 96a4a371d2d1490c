/*
 * Moves the shared linker state from 0 to 1 when a seat application succeeds or fails with code
 * 430; other errors, and states other than 0, are left alone.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import app.rtc.events.RequestCallback
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager

class LinkerRequestCallback : RequestCallback {
    override fun onSuccess(result: Any?) {
        if(LiveVoiceLinkerManager.getInstance().linkerState == 0){
            LiveVoiceLinkerManager.getInstance().linkerState = 1
        }
    }

    override fun onError(code: Int, bizCode: String) {
        if (code == 430) {
            if(LiveVoiceLinkerManager.getInstance().linkerState == 0){
                LiveVoiceLinkerManager.getInstance().linkerState = 1
            }
        }
    }
}
