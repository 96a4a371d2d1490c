// Stand-in for Tencent IM: creates, sends and keeps one-to-one messages in memory.
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    /** One-to-one history per owner and peer ("owner/peer"), oldest first. */
    final Map<String, List<V2TIMMessage>> history = new HashMap<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    void deliver(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener listener : listeners) {
            listener.onRecvNewMessage(message);
        }
    }

    void stamp(V2TIMMessage message) {
        V2TIMManager manager = V2TIMManager.getInstance();
        V2TIMUserFullInfo self = manager.profile(manager.getLoginUser());
        message.timestamp = System.currentTimeMillis() / 1000;
        message.sender = manager.getLoginUser();
        message.nickName = self.nickName;
        message.faceUrl = self.faceUrl;
        message.self = true;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = V2TIMManager.nextMsgId();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem();
        message.textElem.text = text;
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = V2TIMManager.nextMsgId();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem();
        message.customElem.data = data == null ? "".getBytes(StandardCharsets.UTF_8) : data;
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = V2TIMManager.nextMsgId();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        message.imageElem = new V2TIMImageElem();
        message.imageElem.path = imagePath;
        return message;
    }

    /** duration in seconds. */
    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = V2TIMManager.nextMsgId();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_SOUND;
        message.soundElem = new V2TIMSoundElem();
        message.soundElem.path = soundPath;
        message.soundElem.duration = duration;
        return message;
    }

    /**
     * Sends a one-to-one message: it is stored in the sender's conversation with the receiver and,
     * unread, in the receiver's with the sender. A message to oneself is also delivered to this
     * process's listeners.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (groupID != null && receiver == null) {
            return manager.sendGroupMessage(message, groupID, callback);
        }
        if (!manager.checkLogin()) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            V2TIMManager.fail(callback, 6014, "not logged in");
            return message.msgID;
        }
        stamp(message);
        message.userID = receiver;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        V2TIMManager.getConversationManager().record(manager.getLoginUser(), receiver, message, false);
        if (!receiver.equals(manager.getLoginUser())) {
            V2TIMManager.getConversationManager().record(receiver, message.sender, received(message), true);
        }
        if (callback != null) {
            V2TIMManager.post(() -> callback.onProgress(100));
        }
        V2TIMManager.succeed(callback, message);
        if (receiver.equals(manager.getLoginUser())) {
            manager.deliverC2C(message);
        }
        return message.msgID;
    }

    /** The receiver's copy of a message that this process's user sent. */
    private static V2TIMMessage received(V2TIMMessage sent) {
        V2TIMMessage copy = new V2TIMMessage();
        copy.msgID = sent.msgID;
        copy.timestamp = sent.timestamp;
        copy.sender = sent.sender;
        copy.nickName = sent.nickName;
        copy.faceUrl = sent.faceUrl;
        copy.userID = sent.sender;
        copy.status = sent.status;
        copy.elemType = sent.elemType;
        copy.textElem = sent.textElem;
        copy.customElem = sent.customElem;
        copy.soundElem = sent.soundElem;
        copy.imageElem = sent.imageElem;
        return copy;
    }

    synchronized void add(String ownerAndPeer, V2TIMMessage message) {
        List<V2TIMMessage> list = history.get(ownerAndPeer);
        if (list == null) {
            list = new ArrayList<>();
            history.put(ownerAndPeer, list);
        }
        list.add(message);
    }

    /** Newest first; with lastMsg, only the messages older than it. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (this) {
            List<V2TIMMessage> list = history.get(V2TIMManager.getInstance().getLoginUser() + "/" + userID);
            if (list != null) {
                int end = list.size();
                if (lastMsg != null) {
                    int index = list.indexOf(lastMsg);
                    end = index < 0 ? list.size() : index;
                }
                for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                    page.add(list.get(i));
                }
            }
        }
        V2TIMManager.succeed(callback, page);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().markRead(userID);
        V2TIMManager.succeed(callback);
    }
}
