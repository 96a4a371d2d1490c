/*
 * Receives the response of the share reward request that ShareMobDialog sends; both callbacks have
 * empty bodies.
 */
package com.live.voice_room.bussness.share.dialog

import app.network.http.ResultObserver
import com.privador.library.util.http.HttpErrorException

class ShareRefreshObserver : ResultObserver<Any>() {
    override fun onSuccess(reward: Any?) {
    }

    override fun onError(e: HttpErrorException?) {
    }
}
