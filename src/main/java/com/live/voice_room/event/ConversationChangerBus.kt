/*
 * Event carrying a nullable conversation list and a change count, default 0.
 */
package com.live.voice_room.event

import com.tencent.imsdk.v2.V2TIMConversation

data class ConversationChangerBus(
    var conversationList: List<V2TIMConversation>?,
    var messageChanger: Int = 0
)
