/*
 * Logs the current user into the IM service, getting visitor credentials first when needed.
 * loginIfNeeded chooses the path: with no IM password or a non-positive user ID it requests a
 * visitor login. VisitorLoginCallback then stores the returned credentials in UserSession and
 * calls loginIm. Both paths therefore end in the same IM login and report through the same
 * listener. A single shared instance comes from the singleton holder.
 */
package app.asset.download;

import app.chat.userid.ImManager;
import app.user.session.UserSession;

import com.live.voice_room.bussness.login.data.api.LoginApi;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginManager {
    public static final Companion Companion = new Companion(null);

    public static LoginManager getInstance() {
        return SingletonHolder.INSTANCE.getInstance();
    }

    public final void loginIm(final OnLoginActionListener onActionListener) {
        // The user ID and password are read from UserSession at call time, so values just stored
        // by a visitor login are the ones used.
        ImManager.INSTANCE.login(String.valueOf(UserSession.getUserId()), UserSession.INSTANCE.getImPassword(), new ImLoginCallback(onActionListener));
    }

    /**
     * Skips the credential check and tries the IM login with whatever is stored, even if it is
     * empty.
     */
    public final void loginWithListener(OnLoginActionListener onActionListener) {
        Intrinsics.checkNotNullParameter(onActionListener, "onActionListener");
        loginIm(onActionListener);
    }

    public final void loginIfNeeded(OnLoginActionListener onActionListener) {
        Intrinsics.checkNotNullParameter(onActionListener, "onActionListener");
        // A password counts as empty when it is null or zero-length.
        CharSequence password = UserSession.INSTANCE.getImPassword();
        boolean isEmpty = true;
        if (password != null && password.length() != 0) {
            isEmpty = false;
        }
        // Either condition alone takes the visitor path. For example, password "abc" with user ID
        // 0 still logs in as a visitor.
        if (isEmpty || UserSession.getUserId() <= 0) {
            LoginApi.Companion.getInstance().loginVisitor().subscribe(new VisitorLoginCallback(onActionListener, this));
        } else {
            loginIm(onActionListener);
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final LoginManager getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    public static final class SingletonHolder {

        public static final SingletonHolder INSTANCE = new SingletonHolder();
        public static LoginManager instance = new LoginManager();

        public final LoginManager getInstance() {
            return instance;
        }
    }

    public interface OnLoginActionListener {
        void onError(int code, String msg);

        void onSuccess();
    }
}
