/*
 * Shows the notices in one Tencent IM one-to-one conversation as a scrolling list, newest first.
 * History is fetched in pages of ten, using the last message of the previous page as the starting
 * point for the next. Each custom message's payload is turned into an OfficialNotice for the
 * adapter. A listener added in initViews puts new "vshow" custom messages at the top of the list.
 * onDestroy clears the official conversation's unread count and removes that same listener.
 */
package com.live.voice_room.bussness.chat.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.image.transform.ImageLoader2 as ImageLoader
import app.device.ToastUtils
import app.chat.helper.ConversationMessageManager
import app.chat.userid.ImManager
import app.gift.display.TimeFormatter
import app.asset.download.LoginManager
import app.user.session.UserSession
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.common.H5Activity
import com.privador.library.widget.refresh.HRefreshLayout
import com.privador.library.widget.viewstate.ViewState
import com.live.voice_room.bussness.chat.data.bean.BaseChat
import com.live.voice_room.bussness.chat.data.bean.notice.OfficialNotice
import com.live.voice_room.bussness.chat.view.dialog.ChatCopyDialog
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMValueCallback
import androidx.recyclerview.widget.RecyclerView

class VShowMessageActivity : HActivity<HMvpPresenter<*>>() {

    private var peerId: String = ""
    private lateinit var rvManager: LinearLayoutManager
    private lateinit var messageListener: V2TIMAdvancedMsgListener
    private val pageSize = 10
    /**
     * Starting point for the next history request. Null means the first page has not loaded yet.
     * appendNotices sets it to the last raw message of each non-empty page.
     */
    private var lastMessage: V2TIMMessage? = null
    private var adapter: BaseQuickAdapter<OfficialNotice, BaseViewHolder>? = null
    private val rv: RecyclerView get() = findViewById(R.id.rv)
    private val refreshLayout: HRefreshLayout get() = findViewById(R.id.refreshLayout)
    private val viewState: ViewState get() = findViewById(R.id.viewState)

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_vshow_message_list
    }

    override fun initViews() {

        // If the "userId" extra is missing, setup stops here, so no listener, adapter or history
        // load is created.
        peerId = intent.getStringExtra("userId")?: return
        titleBar.setTitle(intent.getStringExtra("name"))

        messageListener = object : V2TIMAdvancedMsgListener() {
            override fun onRecvNewMessage(msg: V2TIMMessage) {
                // Only custom-element messages whose sender ID is exactly "vshow" are added. They
                // go in at index 0, while history pages are added at the end.
                if (msg.userID == "vshow" && msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                    adapter?.addData(0, parseNotice(msg))
                }
            }
            override fun onRecvMessageRevoked(msgID: String) {
                super.onRecvMessageRevoked(msgID)
            }
            override fun onRecvC2CReadReceipt(receiptList: MutableList<V2TIMMessageReceipt>) {
            }
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener)

        rvManager = LinearLayoutManager(this)
        rv.layoutManager = rvManager

        adapter = object : BaseQuickAdapter<OfficialNotice, BaseViewHolder>(R.layout.chat_item_vshow_message_text) {
            override fun convert(holder: BaseViewHolder, item: OfficialNotice) {
                // A message time of zero or less hides the whole time row instead of showing a
                // relative time.
                if (item.msgTime <= 0) {
                    holder.getView<View>(R.id.timeLayout).visibility = View.GONE
                }else {
                    holder.getView<View>(R.id.timeLayout).visibility = View.VISIBLE
                    holder.setText(R.id.timeTv, TimeFormatter.instance.formatRelativeTime(item.msgTime, System.currentTimeMillis()))
                }
                holder.setText(R.id.titleTv, item.officialNotive?.title)
                holder.setText(R.id.contentTv, item.officialNotive?.content)
                // faceImg is filled by parseNotice from the message's faceUrl. When it is empty,
                // the bundled conversation logo is shown.
                if (item.faceImg.isNotEmpty()) {
                    ImageLoader.loadUrl(this@VShowMessageActivity, holder.getView<ImageView>(R.id.img), item.faceImg)
                }else {
                    ImageLoader.loadRes(this@VShowMessageActivity, holder.getView<ImageView>(R.id.img), R.mipmap.ic_chat_conversation_logo)
                }
                // Tapping a row opens its link in H5Activity only when the link is not null or
                // empty.
                holder.getView<View>(R.id.rootView).setOnClickListener { view: View? ->
                    val linkUrl: String? = item.officialNotive?.linkUrl
                    if (!linkUrl.isNullOrEmpty()) {
                        H5Activity.start(this@VShowMessageActivity, linkUrl)
                    }
                }
                // Long-pressing the content offers the text for copying. Returning true consumes
                // the event, so no click follows.
                holder.getView<View>(R.id.contentTv).setOnLongClickListener { view: View? ->
                    item.officialNotive?.content?.let { ChatCopyDialog.show(context, it) }
                    true
                }
            }

        }
        rv.adapter = adapter

        // Pull-to-refresh is turned off, so paging happens through load-more. Both callbacks run
        // the same loader, which continues from lastMessage.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnRefreshListener(object : HRefreshLayout.RefreshListener {
            override fun onRefresh() {
                loadHistoryMessages()
            }

            override fun onLoadMore() {
                loadHistoryMessages()
            }
        })

        loadHistoryMessages()
        markConversationRead()
    }

    private fun loadHistoryMessages() {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peerId, pageSize, lastMessage, object : V2TIMValueCallback<MutableList<V2TIMMessage>> {
            override fun onSuccess(result: MutableList<V2TIMMessage>?) {
                refreshLayout.finishRefreshLayout()
                // Load-more stays on only when a full page came back. For example, 10 results
                // leave it on, while 7 turn it off because history is assumed to be used up.
                refreshLayout.enableLoadMore(result?.size!! >= pageSize)
                // The first page is the one requested without an anchor message
                val isFirstPage = lastMessage == null
                // isFirstPage must be read before this call, because appendNotices replaces
                // lastMessage.
                appendNotices(result)
                if (isFirstPage) {
                    setEmptyState(result.isNullOrEmpty())
                    // Scrolls to the last index. With 10 items, that is position 9.
                    rvManager.scrollToPositionWithOffset(adapter?.itemCount!! - 1, 0)
                    rv.scrollToPosition(adapter?.itemCount!! - 1)
                }
            }

            override fun onError(code: Int, desc: String) {
                refreshLayout.finishRefreshLayout()
                // For error 6014, a new login is started if the session still counts as logged in.
                // The failure toast below is shown in every error case.
                if (code == 6014) {
                    if (UserSession.isLoggedIn) {
                        LoginManager.getInstance().loginWithListener(object : LoginManager.OnLoginActionListener {
                            override fun onSuccess() {
                            }

                            override fun onError(code: Int, msg: String) {
                            }

                        })
                    }
                }
                ToastUtils.show(getString(R.string.message_load_failure))
            }

        })
    }

    /**
     * Non-custom messages are left out of the list but still count when choosing the anchor. This
     * way the next page starts after them. An empty page leaves the anchor unchanged.
     */
    fun appendNotices(list: List<V2TIMMessage>?) {
        val data = ArrayList<OfficialNotice>()
        for (message in list!!) {
            if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                data.add(parseNotice(message))
            }
        }
        if (list.isNotEmpty()) lastMessage = list[list.size - 1]
        adapter?.addData(data)
    }

    private fun parseNotice(message: V2TIMMessage): OfficialNotice {
        // The payload bytes are decoded with the platform default charset. The text is parsed as
        // BaseChat, and its data field is parsed again as OfficialNotice. Parse failures are not
        // caught here.
        val content = String(message.customElem.data)
        val notice = JSON.parseObject(JSON.parseObject(content, BaseChat::class.java).data, OfficialNotice::class.java) as OfficialNotice
        // A null faceUrl keeps whatever faceImg the JSON supplied.
        message.faceUrl?.let { notice.faceImg = it }
        return notice
    }

    private fun markConversationRead() {
        // With no peer ID there is no conversation to mark, so the call is skipped.
        if (peerId.isEmpty()) {
            return
        }
        ImManager.markC2cMessagesRead(peerId, null)
    }

    private fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            viewState.setState(ViewState.STATE_EMPTY)
        } else {
            // When there is data, the whole state view is hidden rather than switched to another
            // state.
            viewState.visibility = View.GONE
        }
    }

    private fun clearUnread() {
        // The official conversation is saved back every time, even when its unread total was
        // already zero.
        val conversation = ConversationMessageManager.Companion.getManager().officialConversation
        if (conversation.mUnreadTotal > 0) {
            conversation.mUnreadTotal = 0
        }
        ConversationMessageManager.Companion.getManager().saveOfficialConversation(conversation)
    }

    override fun onDestroy() {
        // Unread is cleared first. The listener is then removed using the same instance that
        // initViews registered.
        clearUnread()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener)
        super.onDestroy()
    }

    companion object {

        fun start(context: Context, userId: String, name: String) {
            // The extra keys here must match the "name" and "userId" keys that initViews reads.
            context.startActivity(Intent(context, VShowMessageActivity::class.java).putExtra("name", name).putExtra("userId", userId))
        }

    }

}
