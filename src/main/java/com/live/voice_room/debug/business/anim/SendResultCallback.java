/*
 * Handles the result of a group message sent by the anim test dialog. A failure is logged with its
 * code and message, and a success shows a short toast.
 */
package com.live.voice_room.debug.business.anim;

import app.device.Logger;
import app.device.ToastUtils;
import app.network.chat.ApiCallback;

/**
 * 消息发送结果回调
 */
public final class SendResultCallback implements ApiCallback {
    @Override
    public void onError(int errCode, String errMsg) {
        Logger.error("发送失败（errCode=" + errCode + ", errMsg=" + errMsg + "）");
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtils.showMessage("发送成功");
    }
}
