/*
 * Reports the result of sending a group custom message as a toast, and on failure includes the
 * error code and message.
 */
package com.live.voice_room.debug.business.anim

import app.device.ToastUtils
import app.network.chat.ApiCallback

class MessageSendCallback : ApiCallback {
    override fun onSuccess(data: Any?) {
        ToastUtils.showMessage("发送成功")
    }

    override fun onError(errCode: Int, errMsg: String?) {
        ToastUtils.showMessage("发送失败（errCode=$errCode, errMsg=$errMsg）")
    }
}
