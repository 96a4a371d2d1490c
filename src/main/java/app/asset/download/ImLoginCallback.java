/*
 * Adapts the IM login's ApiCallback to a LoginManager listener. Success drops the result object,
 * and an error forwards its code and message unchanged.
 */
package app.asset.download;

import app.network.chat.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

public final class ImLoginCallback implements ApiCallback {
    private final LoginManager.OnLoginActionListener listener;

    public ImLoginCallback(LoginManager.OnLoginActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        this.listener.onSuccess();
    }

    @Override
    public void onError(int code, String msg) {
        LoginManager.OnLoginActionListener onLoginActionListener = this.listener;
        // A null message throws NullPointerException here, so the listener is never called with a
        // null message.
        Intrinsics.checkNotNull(msg);
        onLoginActionListener.onError(code, msg);
    }
}
