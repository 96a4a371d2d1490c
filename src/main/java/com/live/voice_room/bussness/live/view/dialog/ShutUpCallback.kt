/*
 * Handles the reply to a shut-up request: success shows a fixed success toast, and an error is
 * accepted and dropped without any feedback.
 */
package com.live.voice_room.bussness.live.view.dialog

import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import app.device.ToastUtils
import app.network.http.ResultObserver

class ShutUpCallback(options: ResultObserver.ResultObserverOptions?) :
    ResultObserver<Any?>(options) {


    override fun onSuccess(t: Any?) {
        ToastUtils.show(R.string.str_shut_up_suc)
    }

    override fun onError(e: HttpErrorException?) {
    }

}
