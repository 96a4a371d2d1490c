/*
 * Shows the notices sent by the IM account "noble_admin" as a chat-like list. History pages
 * fetched from the Tencent IM SDK and live messages from a registered listener both go through
 * parseNotice into NobleNotice items for NobleNoticeAdapter. msgTime is zeroed on any notice
 * within three minutes of the one before it, so only the first notice of a burst shows a time
 * header. newestNoticeTime carries the newest real time from history into live updates.
 * lastMessage is the paging anchor: while it is null the first page replaces the list, and later
 * pages are prepended.
 */
package com.live.voice_room.bussness.chat.view.activity

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.userid.ImManager
import app.config.UrlConfig
import app.device.ToastUtils
import app.gift.display.TimeFormatter
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.asset.download.LoginManager
import app.ui.widget.LinkTouchMovementMethod
import app.user.session.UserSession
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.common.H5Activity
import com.privador.library.widget.refresh.HRefreshLayout
import com.privador.library.widget.shape.widget.HTextView
import com.privador.library.widget.viewstate.ViewState
import com.live.voice_room.bussness.chat.data.bean.BaseChat
import com.live.voice_room.bussness.chat.data.bean.notice.NobleNotice
import com.live.voice_room.bussness.user.nobleCenter.activity.NobleNewActivity
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.ArrayList
import java.util.Collections

/**
 * 贵族通知消息页
 */
class NobleMessageActivity : HActivity<HMvpPresenter<*>>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NobleMessageActivity::class.java))
        }
    }
    override fun getLayoutId(): Int = R.layout.chat_activity_vshow_message_list

    private lateinit var messageListener: V2TIMAdvancedMsgListener
    /**
     * Unwraps two JSON layers: the custom element's bytes decode to a BaseChat, whose data string
     * decodes to the NobleNotice. msgTime is then set from the message timestamp in seconds. A
     * message without a custom element gives null.
     */
    private fun parseNotice(message: V2TIMMessage): NobleNotice? {
        val customElem = message.customElem
        if (customElem != null) {
            val json = String(customElem.data)
            val baseChat = JSON.parseObject(json, BaseChat::class.java)
            val notice = JSON.parseObject(baseChat.getData(), NobleNotice::class.java) as NobleNotice
            notice.msgTime = message.timestamp.toLong()
            return notice
        }
        return null
    }

    private fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            // An empty first page shows the empty state; any content hides the view instead.
            findViewById<ViewState>(ViewIds.viewState).setState(ViewState.STATE_EMPTY)
        } else {
            findViewById<ViewState>(ViewIds.viewState).visibility = View.GONE
        }
    }

    /**
     * Oldest message fetched so far, passed as the anchor for the next older page; it stays null
     * until a page succeeds with at least one message.
     */
    private var lastMessage: V2TIMMessage? = null
    /**
     * Real, un-zeroed timestamp in seconds of the newest notice shown, used by the live listener
     * to decide whether a new notice needs its own time header.
     */
    private var newestNoticeTime = 0L
    private val pageSize = 10

    /**
     * Fetches up to pageSize messages from the noble_admin conversation that are older than
     * lastMessage.
     */
    private fun loadHistory() {
        V2TIMManager.getMessageManager()
            .getC2CHistoryMessageList("noble_admin", pageSize, lastMessage, object : V2TIMValueCallback<List<V2TIMMessage>?> {
                override fun onSuccess(msg: List<V2TIMMessage>?) {
                    findViewById<HRefreshLayout>(ViewIds.refreshLayout).finishRefreshLayout()

                    // Load more stays enabled only when a full page came back; for example, 10
                    // messages keep it on and 7 turn it off.
                    findViewById<HRefreshLayout>(ViewIds.refreshLayout).enableLoadMore(msg!!.size >= pageSize)
                    setNotices(msg)
                    // Checked before lastMessage is updated below, so both setNotices and this
                    // block see the first-page state; the first page sets the empty state and
                    // scrolls to the newest notice at the bottom.
                    if (lastMessage == null) {
                        setEmptyState(msg.isEmpty())
                        rvManager.scrollToPositionWithOffset(adapter!!.getItemCount() - 1, 0)
                    }
                    if (msg.isNotEmpty()) {
                        // setNotices reversed msg in place, so index 0 is now the oldest message
                        // of this page and becomes the anchor for the next load.
                        lastMessage = msg.get(0)
                    }
                }

                override fun onError(code: Int, desc: String) {
                    findViewById<HRefreshLayout>(ViewIds.refreshLayout).finishRefreshLayout()
                    // For error code 6014 a logged-in user is logged in again with no follow-up
                    // action, while the failure toast is shown for every error.
                    if (code == 6014) {
                        if (UserSession.isLoggedIn) {
                            LoginManager.getInstance().loginWithListener(object : LoginManager.OnLoginActionListener {
                                override fun onSuccess() {
                                }

                                override fun onError(errorCode: Int, msg: String) {
                                }
                            })
                        }
                    }
                    ToastUtils.show(getString(R.string.message_load_failure))
                }
            })
    }

    private fun setNotices(messageList: List<V2TIMMessage>?) {
        // The SDK returns messages newest first; reversing gives oldest-first display order, and
        // only messages with elemType 2 that parse to a notice are kept.
        Collections.reverse(messageList)
        val noticeList: MutableList<NobleNotice> = ArrayList()
        for (message in messageList!!) {
            if (message.elemType == 2) {
                val notice = parseNotice(message)
                if (notice != null) {
                    noticeList.add(notice)
                }
            }
        }
        // Only the first page holds the newest notice, so only it updates newestNoticeTime, read
        // from the last item before any header is hidden.
        if (lastMessage == null && noticeList.isNotEmpty()) {
            newestNoticeTime = maxOf(newestNoticeTime, noticeList[noticeList.size - 1].msgTime)
        }
        // Walks from newest to oldest so each comparison uses the previous notice's real time
        // before that notice is itself zeroed. With times 100, 200, 500: 500-200 is 300, so 500
        // keeps its header; 200-100 is 100, so 200 becomes 0, giving 100, 0, 500. Index 0 keeps
        // its time, so each page starts with a header.
        var i = noticeList.size - 1
        while (i >= 0) {
            if (i > 0) {
                val current = noticeList[i]
                val previous = noticeList[i - 1]
                if (current.msgTime - previous.msgTime < 3 * 60L) {
                    current.msgTime = 0
                }
            }
            i--
        }

        // The first page replaces the adapter data, and older pages are inserted at position 0
        // above what is already shown.
        if (lastMessage == null) adapter?.setNewData(noticeList) else adapter?.addData(0, noticeList)
    }

    private lateinit var rvManager: LinearLayoutManager
    private var adapter: BaseQuickAdapter<NobleNotice, BaseViewHolder>? = null
    /**
     * Sets up the title, a link shown only for nobleType 5 and above, the live listener and the
     * list with paging, then loads the first page and marks the conversation read.
     */
    override fun initViews() {
        titleBar.setTitle(getString(R.string.noble_special))
        if (UserSession.nobleType >= 5) {
            findViewById<HTextView>(ViewIds.nobleLinkTv).visibility = View.VISIBLE
            findViewById<HTextView>(ViewIds.nobleLinkTv).setOnClickListener {
                H5Activity.startWithParam(this@NobleMessageActivity, UrlConfig.instance.getEmptyString(), false)
            }
        } else {
            findViewById<HTextView>(ViewIds.nobleLinkTv).visibility = View.GONE
        }
        messageListener = object : V2TIMAdvancedMsgListener() {
            override fun onRecvC2CReadReceipt(receiptList: List<V2TIMMessageReceipt>) {
            }

            override fun onRecvMessageRevoked(msgID: String) {
                super.onRecvMessageRevoked(msgID)
            }

            // Only messages from noble_admin are shown, and a notice arriving into an empty list
            // always keeps its time header. newestNoticeTime takes the real time before the notice
            // is appended and scrolled into view.
            override fun onRecvNewMessage(msg: V2TIMMessage) {
                val userId = msg.userID
                if (userId == "noble_admin") {
                    val notice = parseNotice(msg)

                    if (notice != null) {
                        val size = adapter?.data?.size ?: 0
                        val realTime = notice.msgTime
                        if (size > 0) {
                            // Compared with the real time of the newest notice, even if its own
                            // header was hidden (msgTime 0).
                            if (realTime - newestNoticeTime < 3 * 60L) {
                                notice.msgTime = 0
                            }
                        }
                        newestNoticeTime = realTime
                        adapter?.addData(notice)
                        rvManager.scrollToPositionWithOffset((adapter?.itemCount ?: 1) - 1, 0)
                    }
                }
            }
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener)

        rvManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rv).layoutManager = rvManager
        adapter = NobleNoticeAdapter(this@NobleMessageActivity)
        findViewById<RecyclerView>(ViewIds.rv).adapter = adapter
        // Pull-to-refresh is off, so loadHistory is driven by load more, and each call fetches the
        // next older page.
        findViewById<HRefreshLayout>(ViewIds.refreshLayout).setEnableRefresh(false)
        findViewById<HRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener(object :
            HRefreshLayout.RefreshListener {
            override fun onRefresh() {
                loadHistory()
            }

            override fun onLoadMore() {
                loadHistory()
            }
        })
        loadHistory()
        markConversationRead()
    }

    private fun markConversationRead() {
        val uid = "noble_admin"
        if (uid.isEmpty()) return
        ImManager.markC2cMessagesRead(uid, null)
    }

    override fun onDestroy() {
        // Unregisters the listener before teardown so the SDK stops delivering messages to this
        // activity.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener)
        super.onDestroy()
    }

    class NobleNoticeAdapter(private val activity: NobleMessageActivity) :
        BaseQuickAdapter<NobleNotice, BaseViewHolder>(R.layout.chat_item_square_message_text) {
        override fun convert(holder: BaseViewHolder, item: NobleNotice) {

            // A msgTime of 0, set when grouping notices within three minutes, hides the time
            // header; otherwise seconds are turned into milliseconds for relative formatting.
            if (item.msgTime <= 0) {
                holder.getView<View>(R.id.timeLayout).visibility = View.GONE
            } else {
                holder.getView<View>(R.id.timeLayout).visibility = View.VISIBLE
                holder.setText(
                    R.id.timeTv,
                    TimeFormatter.instance.formatRelativeTime(item.msgTime * 1000, System.currentTimeMillis())
                )
            }
            holder.getView<ImageView>(R.id.img).setImageResource(R.mipmap.ic_chat_noble)

            val contentTv = holder.getView<TextView>(R.id.contentTv)
            var contentText: SpannableString
            var spanStart = -1
            when (item.type) {
                1, 2 -> {

                    contentText =
                        SpannableString(context.getString(R.string.noble_notice_see_format, item.mess))
                    // The highlighted tail starts one character past mess for types 1, 2 and 3,
                    // and right after it for type 10. For example, a mess of length 4 found at
                    // index 2 gives 7, or 6 for type 10. Other types leave spanStart at -1 and get
                    // no span.
                    spanStart = contentText.indexOf(item.mess) + item.mess.length + 1
                }

                10 -> {

                    contentText =
                        SpannableString(context.getString(R.string.vip_notice_see_format, item.mess))
                    spanStart = contentText.indexOf(item.mess) + item.mess.length
                }

                3 -> {

                    contentText =
                        SpannableString(context.getString(R.string.noble_notice_recharge_format, item.mess))
                    spanStart = contentText.indexOf(item.mess) + item.mess.length + 1
                }

                else -> {

                    contentText = SpannableString(item.mess)
                }
            }

            // Empty text returns early, before any span or movement method is set.
            if (contentText.isEmpty()) {
                contentTv.text = ""
                return
            }

            // The colour span and the click span cover the same range, from spanStart to the end
            // of the text.
            if (spanStart in 0..<contentText.length) {
                contentText.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            activity,
                            R.color.color_feature_5
                        )
                    ), spanStart, contentText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                contentText.setSpan(
                    NoticeClickSpan(this, item),
                    spanStart,
                    contentText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            contentTv.text = contentText
            // LinkTouchMovementMethod lets the ClickableSpan respond to touches.
            contentTv.movementMethod = LinkTouchMovementMethod.getInstance()
        }

        /**
         * Opens the noble center for the notice's nobleType, or 0 when nobleInfo is null.
         */
        class NoticeClickSpan(private val adapter: NobleNoticeAdapter, private val notice: NobleNotice) :
            ClickableSpan() {

            override fun onClick(widget: View) {
                NobleNewActivity.startWithDefaults(
                    adapter.context,
                    notice.nobleInfo?.nobleType ?: 0,
                    true
                )
            }

            /**
             * Left empty so ClickableSpan's default link colour and underline are not applied and
             * the ForegroundColorSpan colour shows.
             */
            override fun updateDrawState(ds: TextPaint) {
            }
        }
    }
}
