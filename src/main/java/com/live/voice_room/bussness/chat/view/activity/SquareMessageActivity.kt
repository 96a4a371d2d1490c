/*
 * Shows notices from the C2C conversation with money_admin as a list, oldest at the top and newest
 * at the bottom. loadHistory pages backwards through history, and addNotices reverses each page
 * and puts it above the rows already shown. An advanced message listener adds live messages at the
 * bottom. Both paths turn custom message payloads into SquareNotice through parseNotice, and they
 * set msgTime to zero when a notice comes within three minutes of the one before it. The adapter's
 * convert reads that zero as "hide the time header". lastMessage and newestNoticeTime hold the
 * state shared between paging and live updates, and onDestroy removes the listener that initViews
 * registered.
 */
package com.live.voice_room.bussness.chat.view.activity

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.widget.viewstate.ViewState
import com.live.voice_room.bussness.chat.data.bean.BaseChat
import com.live.voice_room.bussness.chat.data.bean.notice.SquareNotice
import com.live.voice_room.bussness.square.ui.activity.SquareCommentDetailActivity
import com.live.voice_room.bussness.square.ui.activity.SquareDynamicNewActivity
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.asset.download.LoginManager
import app.chat.userid.ImManager
import app.device.ToastUtils
import app.gift.display.TimeFormatter
import app.ui.widget.LinkTouchMovementMethod
import app.user.session.FormatUtils
import app.user.session.UserSession
import java.util.Collections

class SquareMessageActivity : HActivity<HMvpPresenter<*>>() {
  companion object Launcher {
    fun start(context: Context) {
      context.startActivity(Intent(context, SquareMessageActivity::class.java))
    }
  }

  /**
   * The number of messages asked for in each history request.
   */
  private val pageSize = 10

  /**
   * The paging anchor for the next history request. Null means the next load fetches the first,
   * newest page, which also decides the empty view, the scroll to the bottom and the starting
   * value of newestNoticeTime.
   */
  private var lastMessage: V2TIMMessage? = null
  /**
   * The timestamp, in seconds, of the newest notice in the list, taken before any header zeroing.
   * Incoming messages are compared with it to decide whether they show a time header.
   */
  private var newestNoticeTime = 0L
  private var adapter: com.chad.library.adapter.base.BaseQuickAdapter<SquareNotice, BaseViewHolder>? = null
  private lateinit var rvManager: LinearLayoutManager

  /**
   * Decodes the custom element bytes as a BaseChat JSON object, then parses its data string as a
   * SquareNotice and stamps it with the message timestamp. A message without a custom element
   * gives null.
   */
  private fun parseNotice(message: V2TIMMessage): SquareNotice? {
    message.customElem?.let {
      val customElement = com.alibaba.fastjson.JSON.parseObject(String(it.data), BaseChat::class.java)
      val notice = com.alibaba.fastjson.JSON.parseObject(customElement.data, SquareNotice::class.java)
      notice.msgTime = message.timestamp
      return notice
    }
    return null
  }


  /**
   * Showing the empty view switches the state view to its empty state, while hiding it removes the
   * view from the layout entirely.
   */
  private fun updateEmptyView(show: Boolean) {
    if (show) findViewById<ViewState>(ViewIds.viewState).setState(ViewState.STATE_EMPTY)
    else findViewById<ViewState>(ViewIds.viewState).visibility = View.GONE
  }

  /**
   * Fetches one page of C2C history with money_admin older than lastMessage. Both callbacks stop
   * the refresh spinner, and they do nothing if the refresh layout can't be found.
   */
  private fun loadHistory() {
    V2TIMManager.getMessageManager().getC2CHistoryMessageList("money_admin", pageSize, lastMessage, object : V2TIMValueCallback<List<V2TIMMessage>> {
      override fun onSuccess(msgs: List<V2TIMMessage>?) {
        if (findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout) == null) {
          return
        }
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = false
        addNotices(msgs)
        // On the first page only, this sets the empty view and scrolls to the last, newest row.
        if (lastMessage == null) {
          updateEmptyView(msgs == null || msgs.isEmpty())
          rvManager.scrollToPositionWithOffset((adapter?.itemCount ?: 1) - 1, 0)
        }
        // addNotices reversed msgs in place, so msgs[0] is now the element the SDK returned last,
        // and it becomes the anchor for the next older page. An empty page leaves the anchor
        // unchanged.
        if (msgs != null && msgs.isNotEmpty()) {
          lastMessage = msgs[0]
        }
      }

      override fun onError(code: Int, desc: String) {
        if (findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout) == null) {
          return
        }
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = false
        // On error code 6014 while the session counts as logged in, a background login starts and
        // its result is ignored. The failure toast is shown either way.
        if (code == 6014 && UserSession.isLoggedIn) {
          LoginManager.getInstance().loginWithListener(SilentCallback())
        }
        ToastUtils.show(getString(R.string.message_load_failure))
      }
    })
  }

  /**
   * Reverses the page in place, keeps only custom messages that parse, and inserts them at the top
   * of the list in that order, so older pages land above the rows already shown.
   */
  private fun addNotices(list: List<V2TIMMessage?>?) {
    Collections.reverse(list)
    val notices = ArrayList<SquareNotice>()
    for (m in list!!) {
      if (m!!.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
        val say = parseNotice(m)
        say?.let {
          notices.add(it)
        }
      }
    }

    // On the first page, the last notice, which the reverse put in the newest position, sets
    // newestNoticeTime before any header is zeroed.
    if (lastMessage == null && notices.isNotEmpty()) {
      newestNoticeTime = maxOf(newestNoticeTime, notices[notices.size - 1].msgTime)
    }
    // Hide the time header of a notice that follows the previous one within three minutes
    var i = notices.size - 1
    // Walking from the end means notices[i - 1] has not yet been zeroed when it is compared. For
    // example, times 100, 250 and 500 give 150 < 180, so 250 is zeroed, while 500 - 250 = 250
    // keeps its header. The first notice of a page always keeps its header.
    while (i >= 0) {
      if (i > 0 && (notices[i].msgTime - notices[i - 1].msgTime < 3 * 60L)) {
        notices[i].msgTime = 0L
      }
      i--
    }
    adapter?.addData(0, notices)
  }

  /**
   * Marks the money_admin C2C conversation as read through ImManager, passing null as the second
   * argument.
   */
  private fun markConversationRead() {
    ImManager.markC2cMessagesRead("money_admin", null)
  }

  private lateinit var messageListener: V2TIMAdvancedMsgListener
  /**
   * Removes the listener added in initViews, so new messages no longer reach this activity's
   * adapter.
   */
  override fun onDestroy() {
    V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener)
    super.onDestroy()
  }

  override fun initViews() {
    titleBar.setTitle(getString(R.string.income_message))

    messageListener = object : V2TIMAdvancedMsgListener() {

      override fun onRecvC2CReadReceipt(receiptList: List<V2TIMMessageReceipt>) {

      }

      override fun onRecvMessageRevoked(msgID: String) {
        super.onRecvMessageRevoked(msgID)
      }

      // Only messages from money_admin are handled. realTime is saved before zeroing so that
      // newestNoticeTime stays a real timestamp. For example, a newest time of 1000 and an
      // incoming time of 1100 give 100 < 180, so the header is hidden and newestNoticeTime becomes
      // 1100.
      override fun onRecvNewMessage(msg: V2TIMMessage) {
        if (msg.userID == "money_admin") {
          val say = parseNotice(msg)
          say?.let {
            val size = adapter?.data?.size ?: 0
            val realTime = say.msgTime
            if (size > 0 && (realTime - newestNoticeTime < 3 * 60L)) {
              say.msgTime = 0L
            }
            newestNoticeTime = realTime
            adapter?.addData(say)
            rvManager.scrollToPositionWithOffset((adapter?.itemCount ?: 1) - 1, 0)
          }
        }
      }
    }
    V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener)


    // The adapter is built here, and the first history page loads at the end of this method;
    // pulling to refresh loads the next older page.
    rvManager = LinearLayoutManager(this)
    findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = rvManager
    adapter = object : com.chad.library.adapter.base.BaseQuickAdapter<SquareNotice, BaseViewHolder>(R.layout.chat_item_square_message_text) {
      override fun convert(holder: BaseViewHolder, item: SquareNotice) {
        // A msgTime of zero or less is the hidden-header marker set by addNotices and
        // onRecvNewMessage. Otherwise the seconds value is converted to milliseconds for relative
        // formatting.
        if (item.msgTime <= 0) {
          holder.getView<View>(R.id.timeLayout).visibility = View.GONE
        } else {
          holder.getView<View>(R.id.timeLayout).visibility = View.VISIBLE
          holder.setText(R.id.timeTv, TimeFormatter.instance.formatRelativeTime(item.msgTime * 1000, System.currentTimeMillis()))
        }

        val spannableString: SpannableString?
        val contentTv = holder.getView<TextView>(R.id.contentTv)

        // Reward and pay notices open the dynamic by relationId, and comment notices open the
        // comment detail with relationId and recordId. Tapping any other type does nothing.
        holder.getView<View>(R.id.rootView).setOnClickListener {
          if (item.isReward || item.isPay) {
            SquareDynamicNewActivity.start(this@SquareMessageActivity, item.relationId)
          } else if (item.isComment) {
            SquareCommentDetailActivity.startByTextId(this@SquareMessageActivity, item.relationId, item.recordId)
          }
        }

        // Reward and pay amounts get thousands separators, comment notices pass num unformatted,
        // and other types have no text.
        if (item.isReward) {
          spannableString = SpannableString(getString(R.string.square_reward_square, item.nickName, (FormatUtils.addThousandsSeparators(item.num.toString()))))
        } else if (item.isPay) {
          spannableString = SpannableString(getString(R.string.square_paid_diamond_square, item.nickName, (FormatUtils.addThousandsSeparators(item.num.toString()))))
        } else if (item.isComment) {
          spannableString = SpannableString(getString(R.string.square_comment_square, item.nickName, item.num))
        } else {
          spannableString = null
        }

        spannableString?.let {
          // Only the first occurrence of the nickname is colored, and if the formatted string
          // doesn't contain it, no color is applied.
          val start = it.indexOf(item.nickName)
          if (start >= 0) {
            val nickSpan = ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this@SquareMessageActivity, R.color.color_feature_4))
            it.setSpan(nickSpan, start, start + item.nickName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
          }
        }

        // The click span covers the nickname where it appears, and is skipped if the text lacks
        // it.
        spannableString?.let {
          val nickStart = it.indexOf(item.nickName)
          if (nickStart >= 0) {
            it.setSpan(NickClickSpan(this@SquareMessageActivity, item), nickStart, nickStart + item.nickName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          }
        }

        // A null spannableString clears the text for notice types that have no message.
        contentTv.text = spannableString
        contentTv.movementMethod = LinkTouchMovementMethod.getInstance()
      }
    }
    findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).setColorSchemeResources(R.color.color_main_1)
    findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener { loadHistory() }
    loadHistory()
    markConversationRead()
  }

  override fun getLayoutId(): Int {
    return R.layout.chat_activity_square_message_list
  }
}
