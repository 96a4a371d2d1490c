package app.chat.userid

import android.net.Uri
import com.live.voice_room.bussness.chat.data.bean.MessageInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Builds the IM messages of a one-to-one chat and turns IM messages into [MessageInfo] rows.
 * msgType: 0 text, 32 image, 48 voice, 128 custom; msgTime is in seconds.
 */
object MessageConverter {

    fun buildTextMessage(text: String): MessageInfo {
        return wrap(V2TIMManager.getMessageManager().createTextMessage(text), 0)
    }

    fun buildCustomMessage(data: String): MessageInfo {
        return wrap(V2TIMManager.getMessageManager().createCustomMessage(data.toByteArray(Charsets.UTF_8)), 128)
    }

    /** duration in milliseconds; the IM message keeps whole seconds. */
    fun buildAudioMessage(path: String, duration: Int): MessageInfo {
        val info = wrap(V2TIMManager.getMessageManager().createSoundMessage(path, duration / 1000), 48)
        info.dataPath = path
        return info
    }

    fun buildImageMessage(uri: Uri, compressed: Boolean): MessageInfo {
        val path = uri.path ?: uri.toString()
        val info = wrap(V2TIMManager.getMessageManager().createImageMessage(path), 32)
        info.dataUri = uri
        info.dataPath = path
        return info
    }

    private fun wrap(message: V2TIMMessage, msgType: Int): MessageInfo {
        val info = MessageInfo()
        info.id = message.msgID
        info.timMessage = message
        info.msgType = msgType
        info.fromUser = V2TIMManager.getInstance().loginUser
        info.isSelf = true
        info.msgTime = System.currentTimeMillis() / 1000
        info.status = MessageInfo.MSG_STATUS_SENDING
        return info
    }

    /** One row for a text, image, voice or custom message; an empty list for anything else. */
    fun fromMessage(message: V2TIMMessage?): MutableList<MessageInfo> {
        val list = mutableListOf<MessageInfo>()
        if (message == null) {
            return list
        }
        val msgType = when (message.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> 0
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> 32
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> 48
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> 128
            else -> return list
        }
        val info = MessageInfo()
        info.id = message.msgID
        info.timMessage = message
        info.msgType = msgType
        info.fromUser = message.sender
        info.isSelf = message.isSelf
        info.msgTime = message.timestamp
        info.status = when (message.status) {
            V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC -> MessageInfo.MSG_STATUS_SEND_SUCCESS
            V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL -> MessageInfo.MSG_STATUS_SEND_FAIL
            else -> MessageInfo.MSG_STATUS_SENDING
        }
        message.soundElem?.let { info.dataPath = it.path }
        message.imageElem?.let { info.dataPath = it.path }
        list.add(info)
        return list
    }

    fun TIMMessages2MessageInfos(messages: List<V2TIMMessage?>?, isGroup: Boolean): MutableList<MessageInfo> {
        val list = mutableListOf<MessageInfo>()
        messages?.forEach { list.addAll(fromMessage(it)) }
        return list
    }
}
