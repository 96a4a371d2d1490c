package com.live.voice_room.bussness.chat.view.fragment

import android.content.Intent
import android.view.View
import app.chat.userid.ImManager
import app.chat.userid.MessageSender
import app.chat.userid.UserIdHelper
import app.device.ToastUtils
import app.network.chat.ApiCallback
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.chat.data.bean.MessageInfo
import com.live.voice_room.bussness.chat.view.widget.ChatMessageView
import com.live.voice_room.bussness.chat.view.widget.InputView
import com.live.voice_room.bussness.chat.view.widget.RecordTipView
import com.live.voice_room.bussness.live.view.dialog.gift.GiftNewDialog
import com.lzy.imagepicker.ui.ImageGridActivity
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import g.r.a.d.a.h.voice.VoiceController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One-to-one chat: the message list above the input bar. Arguments: "chatId" (the peer's user
 * id), "historyUnread" (unread count when opened), "isHalf" (shown in the bottom sheet).
 */
class ChatFragment : HFragment<HMvpPresenter<*>>(), InputView.OnInputListener,
    ChatMessageView.ChatMessageListener {

    private var chatId: String = ""
    private var historyUnread = 0
    private var isHalf = false

    private val messageView: ChatMessageView get() = requireView().findViewById(R.id.chatMessageView)
    private val inputView: InputView get() = requireView().findViewById(R.id.chatInputView)
    private val recordTipView: RecordTipView get() = requireView().findViewById(R.id.chatRecordTipView)

    private val messageListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            // Only the peer of this chat is shown here.
            if (view == null || msg.userID != UserIdHelper.INSTANCE.getRawUserId(chatId)) return
            val atBottom = messageView.isScrollBottom()
            messageView.addData(msg)
            if (atBottom) {
                messageView.scrollToEnd()
            }
            markRead()
        }
    }

    override fun getLayoutId2(): Int = R.layout.chat_fragment_chat

    override fun initViews(view: View) {
        chatId = arguments?.getString("chatId") ?: ""
        historyUnread = arguments?.getInt("historyUnread", 0) ?: 0
        isHalf = arguments?.getBoolean("isHalf", false) ?: false
        EventBus.getDefault().register(this)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener)
        messageView.setUserId(chatId)
        messageView.setOnActionListener(this)
        inputView.onInputListener = this
        messageView.setOnTouchListener { _, _ ->
            inputView.onTouchCloseDialog()
            false
        }
    }

    override fun loadData() {
        messageView.loadHistoryMessage()
        markRead()
    }

    /** Opens another chat in this fragment. */
    fun refreshChat(chatId: String) {
        this.chatId = chatId
        historyUnread = 0
        if (view == null) return
        messageView.setUserId(chatId)
        messageView.clearData()
        messageView.loadHistoryMessage()
        markRead()
    }

    /**
     * Sends a message built by the input bar or the picker. A retry sends a message that is
     * already listed, so it is not added again.
     */
    fun sendMessage(info: MessageInfo, retry: Boolean) {
        if (chatId.isEmpty() || info.timMessage == null) return
        info.isSelf = true
        info.status = MessageInfo.MSG_STATUS_SENDING
        if (info.msgTime <= 0) {
            info.msgTime = System.currentTimeMillis() / 1000
        }
        if (!retry && view != null) {
            messageView.addData(info)
            messageView.scrollToEnd()
        }
        MessageSender.sendMessage(info.timMessage, chatId, object : ApiCallback {
            override fun onSuccess(data: Any?) {
                info.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
                if (view != null) {
                    messageView.getChatAdapter()?.notifyDataSetChanged()
                }
            }

            override fun onError(code: Int, message: String?) {
                info.status = MessageInfo.MSG_STATUS_SEND_FAIL
                if (view != null) {
                    messageView.getChatAdapter()?.notifyDataSetChanged()
                }
                val ctx = context ?: return
                ToastUtils.show(ctx.getString(R.string.send_chat_failure_s, message ?: code.toString()))
            }
        })
    }

    /**
     * Back / close first folds an open emoticon panel; true means the close was used up by that.
     */
    fun interceptClose(): Boolean {
        if (view == null) return false
        return inputView.onTouchCloseDialog()
    }

    private fun markRead() {
        if (chatId.isEmpty()) return
        ImManager.markC2cMessagesRead(chatId, object : ApiCallback {
            override fun onSuccess(data: Any?) {}

            override fun onError(code: Int, message: String?) {}
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageToast(toast: ChatMessageToast) {
        if (isResumed) {
            ToastUtils.show(toast.message)
        }
    }

    override fun onDestroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // ---------------------------------------------------------------- InputView.OnInputListener

    override fun getFragment(): ChatFragment = this

    override fun onPictureClick() {
        val activity = activity ?: return
        // The pick comes back to the hosting activity with request code 888.
        activity.startActivityForResult(Intent(activity, ImageGridActivity::class.java), 888)
    }

    override fun onMessageSend(info: MessageInfo) {
        sendMessage(info, false)
    }

    override fun onGiftClick() {
        val receiver = chatId.toLongOrNull() ?: return
        GiftNewDialog.show(context, 0L, null, null, receiver)
    }

    override fun onRecordStateChange(state: Int) {
        recordTipView.setRecordState(state)
    }

    override fun onInputPanelClosed() {
        messageView.scrollToEnd()
    }

    // ---------------------------------------------------------------- ChatMessageView.ChatMessageListener

    override fun onMessageClick(messageInfo: MessageInfo?) {
        inputView.onTouchCloseDialog()
        // A voice message plays on a tap; a tap on the one playing stops it.
        val path = messageInfo?.dataPath
        if (messageInfo?.msgType != 48 || path == null) return
        val voice = VoiceController.getInstance()
        val playing = voice.isPlaying && voice.filePath == path
        voice.stopPlaying()
        if (!playing) voice.startPlaying(path) {}
    }

    override fun onScrollPositionChanged(scrollBottom: Boolean, firstVisiblePosition: Int) {}

    override fun onHistoryLoadFinished() {}

    override fun onVisibleItemsSettled(visibleCount: Int) {
        // Unread messages beyond the first screen: jump back to the first unread one.
        if (historyUnread > visibleCount) {
            messageView.moveToPosition(historyUnread)
        }
        historyUnread = 0
    }

    /** Toast request from the chat widgets, shown by the open chat. */
    class ChatMessageToast(val message: String)
}
