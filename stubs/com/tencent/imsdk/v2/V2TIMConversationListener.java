// Stand-in for Tencent IM: told when a conversation is created or changes.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<? extends V2TIMConversation> conversationList) {
    }
}
