/*
 * ResultObserver for Any that does nothing on success or on an HTTP error, so both outcomes are
 * dropped.
 */
package com.live.voice_room.bussness.live.presenter

import app.network.http.ResultObserver
import com.privador.library.util.http.HttpErrorException

class NoOpHttpCallback : ResultObserver<Any>() {
    override fun onError(e: HttpErrorException) {

    }

    override fun onSuccess(data: Any) {

    }

}
