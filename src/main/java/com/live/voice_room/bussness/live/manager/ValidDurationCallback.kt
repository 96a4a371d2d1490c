/*
 * Result observer for the watch-duration report; both callbacks ignore the response and the error.
 */
package com.live.voice_room.bussness.live.manager

import com.privador.library.util.http.HttpErrorException
import app.network.http.ResultObserver

/**
 * desc:时间合法校验回调
 */
class ValidDurationCallback : ResultObserver<Any?>() {
    override fun onError(e: HttpErrorException) {
    }

    override fun onSuccess(t: Any?) {
    }
}
