// Stand-in for Tencent IM: an in-process IM. Login, groups and messages live in memory;
// a message is handed on the main thread to the listeners registered in this process.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicLong SEQ = new AtomicLong();

    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMSimpleMsgListener> simpleListeners = new CopyOnWriteArrayList<>();
    final Set<String> joinedGroups = new HashSet<>();
    /** Muted members as "groupID/userID"; kept by the service, so across logins. */
    private final Set<String> mutedMembers = java.util.concurrent.ConcurrentHashMap.newKeySet();
    final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    String loginUser;
    int loginStatus = V2TIM_STATUS_LOGOUT;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    static String nextMsgId() {
        return System.currentTimeMillis() + "-" + SEQ.incrementAndGet();
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    static void succeed(V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static <T> void fail(V2TIMValueCallback<T> callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    /** Connects at once: there is no server to reach. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        post(() -> {
            for (V2TIMSDKListener listener : sdkListeners) {
                listener.onConnectSuccess();
            }
        });
        return true;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleListeners.contains(listener)) {
            simpleListeners.add(listener);
        }
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            fail(callback, 6017, "invalid userID");
            return;
        }
        synchronized (this) {
            loginUser = userID;
            loginStatus = V2TIM_STATUS_LOGINED;
        }
        succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
            loginStatus = V2TIM_STATUS_LOGOUT;
            joinedGroups.clear();
        }
        succeed(callback);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    /** 6014: not logged in. */
    boolean checkLogin() {
        return loginStatus == V2TIM_STATUS_LOGINED && loginUser != null;
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (!checkLogin()) {
            fail(callback, 6014, "not logged in");
            return;
        }
        synchronized (this) {
            joinedGroups.add(groupID);
        }
        succeed(callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        synchronized (this) {
            joinedGroups.remove(groupID);
        }
        succeed(callback);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (!checkLogin()) {
            fail(callback, 6014, "not logged in");
            return;
        }
        V2TIMUserFullInfo self = profile(loginUser);
        if (info.nickName != null) {
            self.nickName = info.nickName;
        }
        if (info.faceUrl != null) {
            self.faceUrl = info.faceUrl;
        }
        self.customInfo.putAll(info.customInfo);
        succeed(callback);
    }

    synchronized V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = profiles.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo();
            info.userID = userID;
            profiles.put(userID, info);
        }
        return info;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String userID : userIDList) {
            result.add(profile(userID));
        }
        succeed(callback, result);
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = MESSAGE_MANAGER.createTextMessage(text);
        return sendGroupMessage(message, groupID, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = MESSAGE_MANAGER.createCustomMessage(customData);
        return sendGroupMessage(message, groupID, callback);
    }

    /**
     * A group message reaches every listener of this process whose user has joined the group,
     * the sender included (the process holds one user).
     */
    String sendGroupMessage(V2TIMMessage message, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (!checkLogin()) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            fail(callback, 6014, "not logged in");
            return message.msgID;
        }
        boolean member;
        synchronized (this) {
            member = joinedGroups.contains(groupID);
        }
        if (!member) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            fail(callback, 10007, "not a group member");
            return message.msgID;
        }
        if (mutedMembers.contains(groupID + "/" + loginUser)) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            fail(callback, 10017, "muted in this group");
            return message.msgID;
        }
        MESSAGE_MANAGER.stamp(message);
        message.groupID = groupID;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        succeed(callback, message);
        deliverGroup(message);
        return message.msgID;
    }

    /** The IM service's muting of a group member (by the app's server): their group sends fail. */
    public void muteGroupMember(String groupID, String userID, boolean muted) {
        if (muted) mutedMembers.add(groupID + "/" + userID); else mutedMembers.remove(groupID + "/" + userID);
    }

    /**
     * A group message that another user (or the system, with an empty user ID) sends: the part of
     * the IM service that relays it to this process, whose user gets it while in the group.
     */
    public void receiveGroupMessage(String userID, String groupID, V2TIMMessage message) {
        sentBy(userID, message);
        message.groupID = groupID;
        synchronized (this) {
            if (!joinedGroups.contains(groupID)) return;
        }
        deliverGroup(message);
    }

    /**
     * A one-to-one message that another user (or the system, with an empty user ID) sends to
     * receiver: kept, unread, in the receiver's conversation with a user, and relayed to this
     * process when its user is the receiver.
     */
    public void receiveC2CMessage(String userID, String receiver, V2TIMMessage message) {
        sentBy(userID, message);
        message.userID = userID;
        if (!userID.isEmpty()) CONVERSATION_MANAGER.record(receiver, userID, message, true);
        if (receiver.equals(loginUser)) deliverC2C(message);
    }

    /** Stamps a relayed message as sent now by that user, with the user's profile. */
    private void sentBy(String userID, V2TIMMessage message) {
        V2TIMUserFullInfo profile = profile(userID);
        message.sender = userID;
        message.nickName = profile.nickName;
        message.faceUrl = profile.faceUrl;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    }

    void deliverGroup(V2TIMMessage message) {
        V2TIMUserFullInfo profile = profile(message.sender);
        V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo();
        sender.userID = message.sender;
        sender.nickName = profile.nickName;
        sender.faceUrl = profile.faceUrl;
        post(() -> {
            for (V2TIMSimpleMsgListener listener : simpleListeners) {
                if (message.textElem != null) {
                    listener.onRecvGroupTextMessage(message.msgID, message.groupID, sender, message.textElem.text);
                } else if (message.customElem != null) {
                    listener.onRecvGroupCustomMessage(message.msgID, message.groupID, sender, message.customElem.data);
                }
            }
            MESSAGE_MANAGER.deliver(message);
        });
    }

    void deliverC2C(V2TIMMessage message) {
        V2TIMUserFullInfo profile = profile(message.sender);
        V2TIMUserInfo sender = new V2TIMUserInfo();
        sender.userID = message.sender;
        sender.nickName = profile.nickName;
        sender.faceUrl = profile.faceUrl;
        post(() -> {
            for (V2TIMSimpleMsgListener listener : simpleListeners) {
                if (message.textElem != null) {
                    listener.onRecvC2CTextMessage(message.msgID, sender, message.textElem.text);
                } else if (message.customElem != null) {
                    listener.onRecvC2CCustomMessage(message.msgID, sender, message.customElem.data);
                }
            }
            MESSAGE_MANAGER.deliver(message);
        });
    }
}
