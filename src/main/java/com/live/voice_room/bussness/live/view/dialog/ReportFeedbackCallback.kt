/*
 * Closes the user card and shows the same thanks toast whether the report request succeeds or
 * fails, so the reporter sees one outcome either way.
 */
package com.live.voice_room.bussness.live.view.dialog

import app.device.ToastUtils
import app.network.http.ResultObserver
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException

class ReportFeedbackCallback : ResultObserver<Any> {
    private var dialog: UserInfoNewDialog? = null

    /**
     * The dialog is required: both callbacks dereference it with !! to dismiss it and to read its
     * context.
     */
    constructor(dialog: UserInfoNewDialog?, options: ResultObserver.ResultObserverOptions) : super(options) {        this.dialog = dialog
    }

    override fun onSuccess(response: Any) {
        dialog!!.dismiss()
        ToastUtils.show(dialog!!.context.getString(R.string.think_feedback))
    }

    override fun onError(e: HttpErrorException) {
        dialog!!.dismiss()
        ToastUtils.show(dialog!!.context.getString(R.string.think_feedback))
    }
}
