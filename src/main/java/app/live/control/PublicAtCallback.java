/*
 * Wraps an ApiCallback for a public @-message send: error code 6014 first triggers an IM
 * auto-login and the error is then forwarded, while success hands the caller the
 * ChatPublicAtMessage that was sent, not the send result.
 */
package app.live.control;

import app.chat.userid.ImManager;
import app.network.chat.ApiCallback;
import com.live.voice_room.bussness.chat.data.bean.ChatPublicAtMessage;

public final class PublicAtCallback implements ApiCallback {
    private final ApiCallback callback;
    private final ChatPublicAtMessage message;

    public PublicAtCallback(ApiCallback callback, ChatPublicAtMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onError(int code, String msg) {
        if (code == 6014) {
            ImManager.INSTANCE.autoLogin();
        }
        callback.onError(code, msg);
    }

    @Override
    public void onSuccess(Object data) {
        callback.onSuccess(message);
    }
}
