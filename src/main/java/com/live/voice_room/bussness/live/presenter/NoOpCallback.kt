/*
 * RequestCallback that ignores both the error and the success result.
 */
package com.live.voice_room.bussness.live.presenter

import app.rtc.events.RequestCallback

class NoOpCallback : RequestCallback {
    override fun onError(code: Int, message: String?) {

    }

    override fun onSuccess(data: Any?) {


    }

}
