/*
 * Wraps the Tencent IM V2TIM SDK behind static methods. initSdk registers message, conversation,
 * friend and connection listeners; login and logout manage the IM session; joinGroup and exitGroup
 * enter and leave room groups. App-side user and room IDs go through ImIdConverter.toImId before
 * reaching the SDK, except in markC2cMessagesRead. SDK results are forwarded to ApiCallback or
 * BooleanCallback objects, logged, or rebroadcast on EventBus and LiveEventBus. autoLogin and
 * loginAsVisitor choose between a stored member login and a visitor account fetched from LoginApi,
 * and write the visitor's credentials into UserSession before logging in.
 */
package app.chat.userid;

import android.content.Context;

import app.chat.helper.UnreadManager;
import app.device.LiveEventBus;
import app.device.Logger;
import app.network.chat.ApiCallback;
import app.network.chat.BooleanCallback;
import app.network.chat.ChatMessageListener;
import app.network.chat.ChatSimpleMessageListener;
import app.network.http.ResultObserver;
import app.user.session.UserSession;

import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.chat.view.fragment.ChatFriendPageFragment.AddFriendEvent;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.login.data.api.LoginApi;
import com.live.voice_room.bussness.login.data.bean.VisitorBean;
import com.live.voice_room.event.ConversationChangerBus;
import com.live.voice_room.event.ImKickedOffline;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final class ImManager {
        /**
         * Every method is static, so this instance holds no state of its own.
         */
        public static final ImManager INSTANCE = new ImManager();

        /**
         * Leaves the IM group for the converted roomId. The callback may be null, and on success
         * it gets a fresh placeholder Object rather than any SDK result.
         */
        public static void exitGroup(
                String roomId,
                ApiCallback callback
        ) {
                Intrinsics.checkNotNullParameter(roomId, "roomId");
                V2TIMManager.getInstance().quitGroup(
                        ImIdConverter.INSTANCE.toImId(roomId),
                        new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                        Logger.info("[exitGroup]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                ";groupID=" + ImIdConverter.INSTANCE.toImId(roomId) +
                                                ";exitResult=success,errorMsg=null");

                                        if (callback != null) {
                                                callback.onSuccess(new Object());
                                        }
                                }

                                @Override
                                public void onError(int code, String desc) {
                                        Logger.info("[exitGroup]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                ";groupID=" + ImIdConverter.INSTANCE.toImId(roomId) +
                                                ";exitResult=error,errorMsg=" + desc);

                                        if (callback != null) {
                                                callback.onError(code, desc);
                                        }
                                }
                        }
                );
        }

        /**
         * Order inside matters: registerListeners attaches the message, conversation and friend
         * listeners before initSDK, and the connection listener is added only after it. Each call
         * registers fresh listener objects.
         */
        public static void initSdk(Context context) {
                Intrinsics.checkNotNullParameter(context, "context");

                // Default config, with no log level or other option set.
                V2TIMSDKConfig c2CSDKConfig = new V2TIMSDKConfig();

                registerListeners();

                // replace 0 with the IM SDKAppID
                V2TIMManager.getInstance().initSDK(context, 0, c2CSDKConfig);

                V2TIMManager.getInstance().addIMSDKListener(new V2TIMSDKListener() {
                        @Override
                        public void onConnectFailed(int code, String error) {
                                super.onConnectFailed(code, error);

                                Logger.info("[onConnectFailed]:code=" + code + ", error=" + error);
                        }

                        @Override
                        public void onConnectSuccess() {
                                super.onConnectSuccess();

                                // Publishes the value 0 on the LiveEventBus channel named
                                // onConnectSuccess, so observers outside the SDK can react to the
                                // connection.
                                LiveEventBus.Companion.getInstance().with("onConnectSuccess").setValue(0);

                                Logger.info("[onConnectSuccess");
                        }

                        @Override
                        public void onKickedOffline() {
                                super.onKickedOffline();

                                Logger.info("[onKickedOffline]:userId=" +
                                        UserSession.getUserId());

                                // Only broadcasts ImKickedOffline. No logout or re-login happens
                                // here, so subscribers must handle the kick.
                                EventBus.getDefault().post(new ImKickedOffline());
                        }
                });
        }

        /**
         * Joins the group for roomId with no join message. The callback is required and gets two
         * calls on each outcome, in order: onSuccess or onError first, then onResult with true or
         * false.
         */
        public static void joinGroup(
                String roomId,
                BooleanCallback callback
        ) {
                Intrinsics.checkNotNullParameter(roomId, "roomId");
                Intrinsics.checkNotNullParameter(callback, "callback");

                V2TIMManager.getInstance().joinGroup(
                        ImIdConverter.INSTANCE.toImId(roomId),
                        null,
                        new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                        Logger.info("[joinGroup]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                ";groupID=" + ImIdConverter.INSTANCE.toImId(roomId) +
                                                ";joinResult=success,errorMsg=null");

                                        callback.onSuccess(new Object());
                                        callback.onResult(true);
                                }

                                @Override
                                public void onError(int code, String desc) {
                                        Logger.info("[joinGroup]:imID=" + V2TIMManager.getInstance().getLoginUser() +
                                                ";groupID=" + ImIdConverter.INSTANCE.toImId(roomId) +
                                                ";joinResult=error,errorMsg=" + desc);

                                        // Error code 6014 starts autoLogin, but the join is not
                                        // retried and the error is still reported at once. The
                                        // caller sees the failure even if the background login
                                        // later succeeds.
                                        if (code == 6014) {
                                                autoLogin();
                                        }

                                        callback.onError(code, desc);
                                        callback.onResult(false);
                                }
                        }
                );
        }

        /**
         * userId is converted to the IM ID, but userSign is passed as-is. A null callback is
         * allowed because autoLogin, and the visitor path when given none, call this without one.
         */
        public static void login(
                String userId,
                String userSign,
                ApiCallback callback
        ) {
                Intrinsics.checkNotNullParameter(userId, "userId");
                Intrinsics.checkNotNullParameter(userSign, "userSign");

                V2TIMManager.getInstance().login(
                        ImIdConverter.INSTANCE.toImId(userId),
                        userSign,
                        new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                        Logger.info("[loginIM]:imID=" + ImIdConverter.INSTANCE.toImId(userId) + ";loginResult=success,errorMsg=null");

                                        if (callback != null) {
                                                callback.onSuccess(new Object());
                                        }
                                }

                                @Override
                                public void onError(int code, String desc) {
                                        Logger.info("[loginIM]:imID=" + ImIdConverter.INSTANCE.toImId(userId) +
                                                ";loginResult=error,errorCode=" + code +
                                                ",errorMsg=" + desc);

                                        if (callback != null) {
                                                callback.onError(code, desc);
                                        }
                                }
                        }
                );
        }

        /**
         * Unlike login, the callback must be non-null here. SDK results are forwarded unchanged,
         * with a placeholder Object on success.
         */
        public static void logout(ApiCallback callback) {
                Intrinsics.checkNotNullParameter(callback, "callback");

                V2TIMManager.getInstance().logout(new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                                callback.onSuccess(new Object());
                        }

                        @Override
                        public void onError(int code, String desc) {
                                callback.onError(code, desc);
                        }
                });
        }

        /**
         * Pushes the session's current nickname and head image URL to the IM profile. The outcome
         * is only logged, so callers never learn of a failed update and nothing retries it.
         */
        public static void updateSelfProfile() {
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();

                info.setNickname(UserSession.INSTANCE.getNickname());
                info.setFaceUrl(UserSession.INSTANCE.getHeadimgUrl());

                V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                        @Override
                        public void onError(int code, String desc) {
                                Logger.info("[modifySelfProfile]:onError(" + code + ", " + desc + ")");
                        }

                        @Override
                        public void onSuccess() {
                                Logger.info("[modifySelfProfile]:onSuccess()");
                        }
                });
        }

        /**
         * Called from initSdk before initSDK. It adds a simple and an advanced message listener, a
         * conversation listener that rebroadcasts changes, and a friend listener.
         */
        public static void registerListeners() {
                V2TIMManager.getInstance().addSimpleMsgListener(new ChatSimpleMessageListener());

                V2TIMManager.getMessageManager().addAdvancedMsgListener(new ChatMessageListener());

                V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
                        @Override
                        public void onConversationChanged(List<? extends V2TIMConversation> conversationList) {
                                Intrinsics.checkNotNull(conversationList);

                                // flagAdmin stays true only while every conversation has a null
                                // user ID, and null entries count the same. One conversation with
                                // a user ID turns it false, and an empty list leaves it true, so
                                // nothing is posted. Example: a group conversation plus a C2C
                                // conversation with userID "42" gives false, so the event is
                                // posted.
                                boolean flagAdmin = true;

                                for (V2TIMConversation v2TIMConversation : conversationList) {
                                        String userID = v2TIMConversation == null ? null : v2TIMConversation.getUserID();
                                        if (!(userID == null)) {
                                                flagAdmin = false;
                                        }
                                }

                                if (!flagAdmin) {
                                        // Changed conversations are wrapped in
                                        // ConversationChangerBus with 0 as its second argument.
                                        // The unread count is refreshed only when LiveRoomManager
                                        // reports a live room.
                                        EventBus.getDefault().post(new ConversationChangerBus(conversationList, 0));

                                        if (LiveRoomManager.Companion.getInstance().isLiveRoom()) {
                                                UnreadManager.Companion.getInstance().refreshUnreadCount();
                                        }
                                }
                        }

                        @Override
                        public void onNewConversation(List<V2TIMConversation> conversationList) {
                                super.onNewConversation(conversationList);

                                // Same user-ID test as in onConversationChanged, except that
                                // entries are dereferenced without a null check.
                                boolean flagAdmin = true;

                                Intrinsics.checkNotNull(conversationList);

                                for (V2TIMConversation v2TIMConversation : conversationList) {
                                        String userID = v2TIMConversation.getUserID();
                                        if (!(userID == null)) {
                                                flagAdmin = false;
                                        }
                                }
                                if (!flagAdmin) {
                                        // Posts the raw list rather than a ConversationChangerBus,
                                        // so subscribers need a List-typed event to see new
                                        // conversations.
                                        EventBus.getDefault().post(conversationList);

                                        if (LiveRoomManager.Companion.getInstance().isLiveRoom()) {
                                                UnreadManager.Companion.getInstance().refreshUnreadCount();
                                        }
                                }
                        }
                });

                V2TIMManager.getFriendshipManager().addFriendListener(new V2TIMFriendshipListener() {
                        @Override
                        public void onFriendListAdded(List<V2TIMFriendInfo> users) {
                                super.onFriendListAdded(users);
                                // The logged count is null when users is null, and the event below
                                // is still posted with that null list.
                                Logger.info("有好友添加消息：" + (users == null ? null : users.size()));
                                EventBus.getDefault().post(new AddFriendEvent(users));
                        }
                });
        }

        /**
         * userId goes to the SDK as given, without toImId, unlike the other ID-taking methods in
         * this class. On success the optional callback receives an empty string rather than an
         * Object.
         */
        public static void markC2cMessagesRead(String userId, ApiCallback callback) {
                Intrinsics.checkNotNullParameter(userId, "userId");

                V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                                if (callback != null) {
                                        callback.onSuccess("");
                                }
                        }

                        @Override
                        public void onError(int code, String desc) {
                                if (callback != null) {
                                        callback.onError(code, desc);
                                }
                        }
                });
        }

        /**
         * Every login status other than 3 counts as logged in.
         */
        public static boolean isLoggedIn() {
                return V2TIMManager.getInstance().getLoginStatus() != 3;
        }

        /**
         * With a logged-in session and a positive user ID, it logs in with the stored IM password
         * and no callback. Otherwise it falls back to loginAsVisitor, also without a callback, so
         * neither outcome reaches any caller.
         */
        public static void autoLogin() {
                if (UserSession.INSTANCE.isLoggedIn() && UserSession.getUserId() > 0) {
                        login(String.valueOf(UserSession.getUserId()), UserSession.INSTANCE.getImPassword(), null);
                } else {
                        loginAsVisitor(null);
                }
        }

        /**
         * Takes the direct login when a non-empty IM password and a positive user ID are already
         * stored, which includes a visitor account saved by an earlier call. Otherwise it requests
         * a visitor account from LoginApi.
         */
        public static void loginAsVisitor(ApiCallback callback) {
                if (UserSession.INSTANCE.getImPassword().length() > 0 &&
                        UserSession.getUserId() > 0) {
                                login(String.valueOf(UserSession.getUserId()), UserSession.INSTANCE.getImPassword(), callback);
                } else {
                        LoginApi.Companion.getInstance().loginVisitor().subscribe(new ResultObserver<VisitorBean>() {
                                @Override
                                public void onSuccess(VisitorBean t) {
                                        Intrinsics.checkNotNullParameter(t, "t");

                                        // The visitor's password, nickname and ID are stored
                                        // before the IM login starts. They stay in UserSession
                                        // even if that login fails, so the next call takes the
                                        // direct branch above.
                                        UserSession.INSTANCE.setImPassword(t.getImPassword());
                                        UserSession.INSTANCE.setNickname(t.getNickname());
                                        UserSession.INSTANCE.setUserId(t.getUserId());

                                        login(String.valueOf(t.getUserId()), t.getImPassword(), callback);
                                }

                                @Override
                                public void onError(HttpErrorException e) {
                                        // HTTP failures reach the callback only when one was
                                        // given. With null, as from autoLogin, the failure is
                                        // dropped.
                                        if (callback != null) {
                                                Intrinsics.checkNotNull(e);
                                                callback.onError(e.getCode(), e.getMessage());
                                        }
                                }
                        });
                }
        }
}
