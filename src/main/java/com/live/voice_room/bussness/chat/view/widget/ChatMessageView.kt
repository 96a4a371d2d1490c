/*
 * Shows a one-to-one chat as a list: it pages older messages from the Tencent IM SDK and adds live
 * ones at the end. init, run by every constructor, creates the layout manager and adapter and
 * wires click and scroll events to ChatMessageListener. loadHistoryMessage fetches up to 100
 * messages before the oldest shown item. processHistoryMsg keeps only types 0, 32, 48 and 128,
 * sets time-header flags and puts the page at the top. addData applies the same type filter to
 * single new messages, so setUserId must be called before history is loaded.
 */
package com.live.voice_room.bussness.chat.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.user.session.UserSession
import app.chat.userid.MessageConverter
import app.chat.userid.UserIdHelper
import app.chat.adapter.ChatMessageAdapter
import app.asset.download.LoginManager
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.chat.data.bean.MessageInfo
import com.live.voice_room.bussness.chat.data.bean.custom.CustomMessage
import com.live.voice_room.bussness.chat.view.fragment.ChatFragment
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.Collections

class ChatMessageView : RecyclerView {
    lateinit var rvManager: LinearLayoutManager
    private var chatAdapter: ChatMessageAdapter? = null
    /**
     * Peer id, passed through UserIdHelper.getRawUserId for each history query; it stays empty
     * until setUserId is called.
     */
    private var userId: String = ""
    private var onActionListener: ChatMessageListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * A null anchor fetches the newest page; otherwise the page comes from before the anchor's
     * timMessage.
     */
    private fun loadHistoryMessage(lastMessage: MessageInfo?) {
        val lastMsg = lastMessage?.timMessage

        V2TIMManager.getMessageManager().getC2CHistoryMessageList(
            UserIdHelper.INSTANCE.getRawUserId(userId), 100, lastMsg,
            object : V2TIMValueCallback<List<V2TIMMessage?>?> {
                override fun onSuccess(v2TIMMessages: List<V2TIMMessage?>?) {
                    // The listener hears that loading finished before the page is processed, and
                    // the error path tells it too.
                    onActionListener?.onHistoryLoadFinished()
                    processHistoryMsg(v2TIMMessages)
                    // Only the first page (no anchor) jumps to the last item; older pages are only
                    // put at the top.
                    if (lastMsg == null && (chatAdapter != null)) {
                        rvManager.scrollToPositionWithOffset(chatAdapter!!.itemCount - 1, 0)
                        // After 600 ms it reports how many rows are visible, e.g. first 3 and last
                        // 12 give 10.
                        postDelayed({
                            onActionListener?.onVisibleItemsSettled(
                                rvManager.findLastVisibleItemPosition() - rvManager.findFirstVisibleItemPosition() + 1
                            )
                        }, 600)
                    }
                }

                override fun onError(i: Int, desc: String) {
                    onActionListener?.onHistoryLoadFinished()
                    // 错误码 6014 且已登录时重新登录
                    if (i == 6014) {
                        if (UserSession.isLoggedIn) {
                            // Both login callbacks are empty, so the toast below is posted
                            // whatever the login result.
                            LoginManager.getInstance()
                                .loginWithListener(object : LoginManager.OnLoginActionListener {
                                    override fun onSuccess() {
                                    }

                                    override fun onError(code: Int, msg: String) {}
                                })
                        }
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(
                        ChatFragment.ChatMessageToast(context.getString(R.string.message_load_failure))
                    )
                }
            })
    }

    /**
     * Messages of other types are dropped here. For type 128 the custom JSON is read to set
     * customMsgType from c_type; if parsing fails, the error is logged and customMsgType stays as
     * it was.
     */
    fun addData(messageInfo: MessageInfo) {
        // 只保留这几种消息类型
        if ((messageInfo.msgType == 0) || (messageInfo.msgType == 32) || (messageInfo.msgType == 48) || (messageInfo.msgType == 128)) {
            if (messageInfo.msgType == 128) {
                val customData = messageInfo.timMessage.customElem.data
                if (customData.isNotEmpty()) {
                    try {
                        messageInfo.customMsgType = (com.alibaba.fastjson.JSON.parseObject(
                            customData,
                            CustomMessage::class.java
                        ) as CustomMessage<String>).c_type
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }
        } else {
            return
        }

        // 与上一条消息间隔 >= 180 时显示时间
        if (chatAdapter?.data?.isNotEmpty() == true) {
            val currentMsgTime = messageInfo.msgTime
            val lastMessageTime =
                chatAdapter!!.data[chatAdapter!!.data.size - 1].msgTime
            messageInfo.isShowTime = (currentMsgTime - lastMessageTime) >= 180
        }
        chatAdapter?.addData(messageInfo)
    }

    /**
     * Only the first converted MessageInfo is used; an empty conversion adds nothing.
     */
    fun addData(msg: V2TIMMessage) {
        val info = MessageConverter.fromMessage(msg)
        if (info.isNotEmpty()) {
            val messageInfo = info[0]
            addData(messageInfo)
        }
    }

    fun clearData() {
        chatAdapter?.setList(null)
    }

    fun getChatAdapter(): ChatMessageAdapter? {
        return chatAdapter
    }

    /**
     * Only stores the reference used by this view's own methods; attaching to the RecyclerView
     * happens through the cast call in init.
     */
    fun setAdapter(adapter: ChatMessageAdapter?) {
        this.chatAdapter = adapter
    }

    fun getOnActionListener(): ChatMessageListener? {
        return onActionListener
    }

    fun setOnActionListener(onActionListener: ChatMessageListener?) {
        this.onActionListener = onActionListener
    }

    fun getUserId(): String {
        return userId
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun init() {
        rvManager = LinearLayoutManager(context)
        setLayoutManager(rvManager)
        this.chatAdapter = ChatMessageAdapter()
        this.chatAdapter?.setListener(object : ChatMessageAdapter.OnMessageClickListener {
            override fun onItemClick(messageInfo: MessageInfo) {
                onActionListener?.onMessageClick(messageInfo)
            }
        })
        // The cast picks RecyclerView's own setAdapter overload, which attaches the adapter to the
        // list.
        setAdapter(this.chatAdapter as RecyclerView.Adapter<*>?)
        // Reports bottom state and first visible row on every scroll event.
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onActionListener?.onScrollPositionChanged(
                    isScrollBottom(), rvManager.findFirstVisibleItemPosition()
                )
            }
        })
    }

    /**
     * With no adapter data the expected index is 0; with an empty list both sides are -1, so it
     * returns true.
     */
    fun isScrollBottom(): Boolean {
        return rvManager.findLastVisibleItemPosition() == ((chatAdapter?.data?.size
            ?: 1) - 1)
    }

    fun loadHistoryMessage() {
        if (chatAdapter?.data.isNullOrEmpty()) {
            loadHistoryMessage(null)
        } else {
            // The first item is the oldest shown, so the next page is fetched from before it.
            loadHistoryMessage(chatAdapter!!.data[0])
        }
    }

    /**
     * Position counts from the end: 20 items and position 3 scroll to index 17; a position beyond
     * itemCount + 1, e.g. 25, scrolls to 0.
     */
    fun moveToPosition(position: Int) {
        if (adapter != null) {
            if ((adapter!!.itemCount) > (position - 1)) {
                scrollToPosition(adapter!!.itemCount - position)
            } else {
                scrollToPosition(0)
            }
        }
    }

    fun processHistoryMsg(v2TIMMessages: List<V2TIMMessage?>?) {
        // Reverses the caller's list in place before conversion.
        Collections.reverse(v2TIMMessages)
        val messageInfos: MutableList<MessageInfo> =
            MessageConverter.TIMMessages2MessageInfos(v2TIMMessages, false)
        run {
            // Walking backwards lets removeAt drop items without shifting indexes still to be
            // visited.
            var i = messageInfos.size - 1
            while (i >= 0) {
                val messageInfo = messageInfos.get(i)
                if (messageInfo.msgType == 0 || messageInfo.msgType == 32 || messageInfo.msgType == 48 || messageInfo.msgType == 128) {
                    if (messageInfo.msgType == 128) {
                        val customData = messageInfo.timMessage.customElem.data
                        if (customData.isNotEmpty()) {
                            try {
                                messageInfo.customMsgType = (com.alibaba.fastjson.JSON.parseObject(
                                    customData,
                                    CustomMessage::class.java
                                ) as CustomMessage<String>).c_type
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }
                    }
                } else {
                    messageInfos.removeAt(i)
                }

                i--
            }
        }
        // Gaps are compared only within this page, and its oldest item always shows the time, e.g.
        // times 500, 600, 800 give true, false, true.
        var i = messageInfos.size - 1
        while (i >= 0) {
            if (i > 0) {
                messageInfos.get(i).isShowTime =
                    (messageInfos.get(i).msgTime - messageInfos.get(i - 1).msgTime) >= 180
            } else {
                messageInfos.get(i).isShowTime = true
            }
            i--
        }
        // The filtered page goes in front of what is already shown.
        chatAdapter?.addData(0, messageInfos)
    }

    fun scrollToEnd() {
        if (adapter != null) {
            // Puts the last item at offset 0.
            rvManager.scrollToPositionWithOffset(chatAdapter?.itemCount!! - 1, 0)
        }
    }

    /**
     * Found by MessageInfo equality; a message not in the list is ignored.
     */
    fun updateData(messageInfo: MessageInfo) {
        if (chatAdapter?.data?.isNotEmpty() == true) {
            val pos = chatAdapter?.data!!.indexOf(messageInfo)
            if (pos >= 0) {
                // It moves to the end without the type filter or time check that the other addData
                // applies.
                chatAdapter?.removeAt(pos)
                chatAdapter?.addData(messageInfo)
                scrollToEnd()
            }
        }
    }

    /**
     * Click, scroll, load-finished and settled-count events, all raised from this view.
     */
    interface ChatMessageListener {
        fun onMessageClick(messageInfo: MessageInfo?)
        fun onScrollPositionChanged(scrollBottom: Boolean, firstVisiblePosition: Int)
        fun onHistoryLoadFinished()
        fun onVisibleItemsSettled(visibleCount: Int)
    }
}
