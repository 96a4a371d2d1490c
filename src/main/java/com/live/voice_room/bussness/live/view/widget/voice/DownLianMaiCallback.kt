/*
 * Ignores both the result and any error of a leave-seat request.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import app.rtc.events.RequestCallback

class DownLianMaiCallback: RequestCallback {
    override fun onSuccess(result: Any?) {
    }

    override fun onError(code: Int, bizCode: String) {
    }
}
