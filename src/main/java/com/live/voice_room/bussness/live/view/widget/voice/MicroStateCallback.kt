/*
 * Ignores both the result and any error of a microphone state request.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import app.rtc.events.RequestCallback

class MicroStateCallback : RequestCallback {
    override fun onSuccess(result: Any?) {

    }

    override fun onError(code: Int, bizCode: String) {
    }
}
