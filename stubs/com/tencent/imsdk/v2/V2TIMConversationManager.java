// Stand-in for Tencent IM: keeps each user's one-to-one conversation list in memory.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();
    /** By owner and peer ("owner/peer"): each user has a conversation of their own with a peer. */
    final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Stores the message in owner's history with peer and updates (or opens) that conversation;
     * owner's listeners hear of it while owner is logged in.
     */
    void record(String owner, String peer, V2TIMMessage message, boolean unread) {
        V2TIMManager.getMessageManager().add(owner + "/" + peer, message);
        boolean created;
        V2TIMConversation conversation;
        synchronized (this) {
            conversation = conversations.get(owner + "/" + peer);
            created = conversation == null;
            if (created) {
                conversation = new V2TIMConversation();
                conversation.owner = owner;
                conversation.conversationID = "c2c_" + peer;
                conversation.type = V2TIMConversation.V2TIM_C2C;
                conversation.userID = peer;
                V2TIMUserFullInfo info = V2TIMManager.getInstance().profile(peer);
                conversation.showName = info.nickName != null ? info.nickName : peer;
                conversation.faceUrl = info.faceUrl;
                conversations.put(owner + "/" + peer, conversation);
            }
            conversation.lastMessage = message;
            if (unread) {
                conversation.unreadCount++;
            }
        }
        if (owner.equals(V2TIMManager.getInstance().getLoginUser())) {
            notify(conversation, created);
        }
    }

    private void notify(V2TIMConversation conversation, boolean created) {
        List<V2TIMConversation> changed = new ArrayList<>(Collections.singletonList(conversation));
        V2TIMManager.post(() -> {
            for (V2TIMConversationListener listener : listeners) {
                if (created) {
                    listener.onNewConversation(changed);
                } else {
                    listener.onConversationChanged(changed);
                }
            }
        });
    }

    /** The logged-in user's conversation with peer is read: its unread count clears. */
    void markRead(String peer) {
        V2TIMConversation conversation;
        synchronized (this) {
            conversation = conversations.get(V2TIMManager.getInstance().getLoginUser() + "/" + peer);
            if (conversation == null || conversation.unreadCount == 0) return;
            conversation.unreadCount = 0;
        }
        notify(conversation, false);
    }

    /** The logged-in user's, newest first; nextSeq is the index where the next page starts. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMConversationResult result = new V2TIMConversationResult();
        synchronized (this) {
            List<V2TIMConversation> all = new ArrayList<>();
            for (V2TIMConversation conversation : conversations.values()) {
                if (conversation.owner.equals(V2TIMManager.getInstance().getLoginUser())) all.add(conversation);
            }
            Collections.sort(all, (a, b) -> Long.compare(b.lastMessage.timestamp, a.lastMessage.timestamp));
            int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
            int to = (int) Math.min((long) from + Math.max(count, 0), all.size());
            result.conversationList = new ArrayList<>(all.subList(from, to));
            result.nextSeq = to;
            result.finished = to >= all.size();
        }
        V2TIMManager.succeed(callback, result);
    }
}
