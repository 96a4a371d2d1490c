package app.chat.helper;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The unread count of one-to-one chats (the sum over the IM conversations). refreshUnreadCount
 * asks the IM for it and tells every registered listener.
 */
public final class UnreadManager {
    public static final Companion Companion = new Companion();
    private static final UnreadManager INSTANCE = new UnreadManager();

    private final List<UnreadListener> listeners = new CopyOnWriteArrayList<>();

    public interface UnreadListener {
        void onUnreadChanged(int unreadCount);
    }

    public static final class Companion {
        public final UnreadManager getInstance() {
            return INSTANCE;
        }

        public final UnreadManager getUnreadManager() {
            return INSTANCE;
        }
    }

    public void addListener(UnreadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UnreadListener listener) {
        listeners.remove(listener);
    }

    public void refreshUnreadCount() {
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                int unread = 0;
                if (result != null && result.getConversationList() != null) {
                    for (V2TIMConversation conversation : result.getConversationList()) {
                        unread += conversation.getUnreadCount();
                    }
                }
                for (UnreadListener listener : listeners) {
                    listener.onUnreadChanged(unread);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
