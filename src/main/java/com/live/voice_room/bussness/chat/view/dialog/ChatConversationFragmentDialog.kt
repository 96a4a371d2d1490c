package com.live.voice_room.bussness.chat.view.dialog

import com.live.voice_room.bussness.chat.data.bean.ConversationBean
import com.live.voice_room.bussness.chat.view.fragment.ChatConversationFragment

/**
 * Conversation list inside ChatTabDialog: ordinary chats open as a ChatDialog over the current
 * screen, and the helper row as the friend application sheet; the other notice rows open their
 * screens as in the full list.
 */
class ChatConversationFragmentDialog : ChatConversationFragment() {

    override fun openConversation(item: ConversationBean) {
        if (item.isHelperItem) {
            FriendApplyListDialog.Companion().show(hostContext)
        } else if (item.isVShowSystem) {
            super.openConversation(item)
        } else {
            ChatDialog.showDialog(hostContext, item.userId, item.nickname)
        }
    }
}
