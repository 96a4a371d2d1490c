/*
 * Handles the response to a visitor login. On success it saves the visitor's IM password, a
 * localized visitor nickname and the user ID in UserSession, then starts the IM login through the
 * manager with the same listener. On failure it passes the HTTP error's code and message to the
 * listener.
 */
package app.asset.download;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.login.data.bean.VisitorBean;

import app.device.TopActivityResources;
import app.network.http.ResultObserver;
import app.user.session.UserSession;

import kotlin.jvm.internal.Intrinsics;

public final class VisitorLoginCallback extends ResultObserver<VisitorBean> {
    private final LoginManager.OnLoginActionListener listener;
    private final LoginManager manager;

    public VisitorLoginCallback(LoginManager.OnLoginActionListener listener, LoginManager manager) {
        this.listener = listener;
        this.manager = manager;
    }

    public void onSuccess(VisitorBean t) {
        Intrinsics.checkNotNull(t);
        // These values must be stored before loginIm runs, because loginIm reads the user ID and
        // password from UserSession.
        UserSession.INSTANCE.setImPassword(t.getImPassword());
        UserSession.INSTANCE.setNickname(TopActivityResources.INSTANCE.getString(R.string.visitor));
        UserSession.INSTANCE.setUserId(t.getUserId());
        manager.loginIm(listener);
    }

    public void onError(HttpErrorException e) {
        LoginManager.OnLoginActionListener onLoginActionListener = listener;
        Intrinsics.checkNotNull(e);
        int code = e.getCode();
        String message = e.getMessage();
        // An error without a message throws here instead of reaching the listener.
        Intrinsics.checkNotNull(message);
        onLoginActionListener.onError(code, message);
    }
}
