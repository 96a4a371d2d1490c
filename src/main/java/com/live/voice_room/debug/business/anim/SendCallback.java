/*
 * Reports the result of a group text send from ScreenMessageDialog: failures are logged with their
 * error code and message, and success shows a toast.
 */
package com.live.voice_room.debug.business.anim;

import app.device.Logger;
import app.device.ToastUtils;
import app.network.chat.ApiCallback;

import org.jetbrains.annotations.NotNull;

public final class SendCallback implements ApiCallback {
    @Override
    public void onError(int errCode, @NotNull String errMsg) {
        Logger.error("发送失败（errCode=" + errCode + ", errMsg=" + errMsg + "）");
    }

    @Override
    public void onSuccess(Object data) {
        ToastUtils.show("发送成功");
    }
}
