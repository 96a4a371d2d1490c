/*
 * Builds and maintains the chat conversation list shown by the view. It pages conversations from
 * the Tencent IM SDK, turns each into a ConversationBean, and keeps fixed helper and official
 * entries at the top. The shared conversations list is rebuilt or extended by showLoading, patched
 * by mergeConversations when a ConversationChangerBus event arrives, and updated in place through
 * the ConversationMessageManager listener. onCreate registers with EventBus and the manager, and
 * onDestroy unregisters both. After each load or merge, loadUserInfo fetches user profiles and
 * refreshes any visible row whose noble or viewIcon value changed.
 */
package com.live.voice_room.bussness.chat.presenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.chat.data.bean.BaseChat
import com.live.voice_room.bussness.chat.data.bean.ConversationBean
import com.live.voice_room.bussness.chat.data.bean.custom.CustomMessage
import com.live.voice_room.bussness.chat.data.bean.custom.GiftCustomMessage
import com.live.voice_room.bussness.chat.data.bean.custom.ShareCustomMessage
import com.live.voice_room.bussness.chat.data.bean.notice.NobleNotice
import com.live.voice_room.bussness.chat.data.bean.notice.SquareNotice
import com.live.voice_room.bussness.chat.presenter.control.`IChatConversationControl$IChatConversationPresenter` as IChatConversationPresenter
import com.live.voice_room.event.ConversationChangerBus
import com.privador.library.widget.viewstate.ViewState
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.live.voice_room.app.MyApplication as MyApp
import app.chat.helper.ConversationMessageManager
import app.chat.helper.ConversationMessageManager.ConversationListener
import app.chat.userid.UserIdHelper
import app.device.Logger
import app.device.TopActivityResources
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息列表Presenter
 */
class ChatConversationPresenter : IChatConversationPresenter() {

    /**
     * 会话消息监听，消息变更
     */
    private var conversationListener: ConversationListener? = null

    /**
     * 会话列表
     */
    private var conversations: MutableList<ConversationBean> = ArrayList()

    /**
     * Paging cursor taken from each SDK result and passed back on the next non-refresh load; a
     * refresh always asks from 0 instead.
     */
    private var nextSeq: Long = 0
    /**
     * Page size for getConversationList; a page that comes back full is reported to the view
     * through setRefreshing(true).
     */
    private val pageSize: Int = 50

    /**
     * Conversations whose userID equals any of these entries are skipped both when paging in
     * showLoading and when merging in mergeConversations.
     */
    private val filter = arrayListOf(
        "pmj",
        "vshow",
        "visitor_centre"
    )

    /**
     * Registration has to happen here so that eventConversationChanger and the manager listener
     * both feed this presenter's list.
     */
    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        registerConversationListener()
    }

    /**
     * Removes the same listener instance that registerConversationListener stored in the field.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
        ConversationMessageManager.Companion.getManager().listeners.remove(conversationListener)
        super.onDestroy(owner)
    }

    /**
     * Removes only the first entry with a matching id and then stops, so the loop never continues
     * over the changed list; the view is not notified here.
     */
    override fun deleteConversation(conversationId: String) {
        for (conversation in conversations) {
            if (conversation.conversationId == conversationId) {
                conversations.remove(conversation)
                break
            }
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so the merge and the view update happen
     * there; an event with a null list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventConversationChanger(conversationBean: ConversationChangerBus) {
        if (conversationBean.conversationList != null) {
            mergeConversations(conversationBean.conversationList)
        }
    }

    /**
     * On refresh the list is cleared and the helper and official items are re-added before the
     * request, so they stay ahead of loaded conversations; otherwise the new page is appended.
     */
    override fun showLoading(isRefresh: Boolean) {
        if (isRefresh) {
            conversations.clear()
            addFirstItem()
            addNoticeItem()
        }
        V2TIMManager.getConversationManager().getConversationList(
            if (isRefresh) 0 else nextSeq,
            pageSize,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(data: V2TIMConversationResult?) {
                    if (data == null) {
                        // With no result, the view still gets the current list, which after a
                        // refresh holds only the two fixed items.
                        view?.viewState?.visibility = View.GONE
                        view?.showConversations(conversations, isRefresh)
                        return
                    }
                    // The cursor is saved before the null-list check, so the next page moves on
                    // even if this page had no list.
                    nextSeq = data.nextSeq
                    // A null conversation list returns without hiding the state view or calling
                    // showConversations.
                    val all = data.conversationList ?: return
                    val newConversations = mutableListOf<ConversationBean>()
                    // Passes whether the page was full, e.g. 50 results of 50 gives true and 30
                    // gives false.
                    view?.setRefreshing((all.size >= pageSize))
                    all.forEach {
                        // Conversations without a user id or on the filter list are left out
                        // before conversion.
                        if (it.userID == null || filter.contains(it.userID)) {
                            return@forEach
                        }
                        val conversationBean: ConversationBean? =
                            convertConversation(it)
                        if (conversationBean != null) {
                            newConversations.add(conversationBean)
                        }
                    }
                    // Kept conversations go after whatever is already in the list, including the
                    // two fixed items on refresh.
                    conversations.addAll(newConversations)
                    var index = -1
                    // On refresh the first square item anywhere in the full list is moved to the
                    // front; when paging only the new page is searched, and only that page is sent
                    // to the view.
                    if (isRefresh) {
                        for (conversation in conversations) {
                            if (conversation.isSquareItem) {
                                index = conversations.indexOf(conversation)
                                break
                            }
                        }
                        // index > 0 means an item was found and is not already first; e.g. a
                        // square item at index 3 is removed and reinserted at 0, pushing the
                        // helper and official items down by one.
                        if (index > 0) {
                            conversations.add(0, conversations.removeAt(index))
                        }
                        view?.showConversations(conversations, isRefresh)
                    } else {
                        for (conversation in newConversations) {
                            if (conversation.isSquareItem) {
                                index = newConversations.indexOf(conversation)
                                break
                            }
                        }
                        if (index > 0) {
                            newConversations.add(0, newConversations.removeAt(index))
                        }
                        view?.showConversations(newConversations, isRefresh)
                    }

                    view?.viewState?.visibility = View.GONE
                    // 同步用户信息
                    loadUserInfo(newConversations)
                }

                // On failure the view shows its retry state; the list and nextSeq stay unchanged.
                override fun onError(code: Int, desc: String?) {
                    view?.viewState?.setState(ViewState.STATE_TRY)
                }
            })
    }

    /**
     * 添加顶部Item
     */
    private fun addFirstItem() {
        // The manager's helper conversation object is reused, so setting its sort changes that
        // shared object.
        val mConversation = ConversationMessageManager.Companion.getManager().helperConversation
        //小助手，排序位第一位
        mConversation.sort = Long.MAX_VALUE - 1
        conversations.add(mConversation)
    }

    /**
     * 添加通知Item
     */
    private fun addNoticeItem() {
        val mConversation = ConversationMessageManager.Companion.getManager().officialConversation
        //通知，排序位于小助手之后
        mConversation.sort = Long.MAX_VALUE - 3
        conversations.add(mConversation)
    }

    /**
     * 获取会话列表
     */
    fun getConversations(): MutableList<ConversationBean> {
        // Returns the field itself, so callers see and can change the presenter's live list.
        return conversations
    }

    /**
     * 合并新的会话到会话列表中
     */
    fun mergeConversations(list: List<V2TIMConversation>?) {
        // Incoming conversations are converted and filtered, each replaces an entry with the same
        // userId or is inserted after the last extraConversation entry, and then the whole list is
        // sorted and re-shown.
        val newConversations = mutableListOf<ConversationBean>()
        if (list != null) {
            list.forEach {
                val userId = it?.userID
                if (userId == null || filter.contains(userId)) {
                    return@forEach
                }
                val conversationBean: ConversationBean? =
                    convertConversation(it)
                conversationBean?.let {
                    newConversations.add(it)
                }
            }

            // The replacement takes over the old noble and viewIcon so badges stay until
            // loadUserInfo checks them again.
            newConversations.forEach { newConversation ->
                var found = false
                for (oldConversation in conversations) {
                    if (newConversation.userId == oldConversation.userId) {
                        //找到了user id，直接替换
                        newConversation.noble = oldConversation.noble
                        newConversation.viewIcon = oldConversation.viewIcon
                        // The index is read before removal so the new bean lands in the same slot.
                        val index = conversations.indexOf(oldConversation)
                        conversations.remove(oldConversation)
                        conversations.add(index, newConversation)
                        found = true
                        break
                    }
                }
                // Scans from the end for the last entry flagged extraConversation and inserts
                // right after it; if no entry has the flag, the loop ends at -1 and the
                // conversation is not added.
                if (!found) {
                    var i = conversations.size - 1
                    while (i >= 0) {
                        if (conversations[i].extraConversation) {
                            conversations.add(i + 1, newConversation)
                            break
                        }
                        i--
                    }
                }
            }
            // The first square item is moved to the front, and the sort that follows decides the
            // final order by sort value.
            var index = -1
            for (conversation in conversations) {
                if (conversation.isSquareItem) {
                    index = conversations.indexOf(conversation)
                    break
                }
            }
            if (index > 0) {
                conversations.add(0, conversations.removeAt(index))
            }

            // Kotlin's sortWith is stable, so entries with equal sort values keep their current
            // order.
            if (conversations.size > 1) {
                conversations.sortWith(ConversationSortComparator())
            }
            // The full list is always sent with isRefresh true, whether an entry was replaced or
            // added.
            view?.showConversations(conversations, true)
            // 同步用户信息
            loadUserInfo(newConversations)
        }
    }

    /**
     * 更新具体会话
     */
    fun updateConversation(newConversation: ConversationBean) {
        // Copies fields onto every entry with the same userId and refreshes that row only if it is
        // on screen.
        conversations.forEach {
            if (it.userId == newConversation.userId) {
                it.mUnreadTotal = newConversation.mUnreadTotal
                it.lastDate = newConversation.lastDate
                it.nickname = newConversation.nickname
                it.headimgUrl = newConversation.headimgUrl
                val message = it.lastMessage
                // Requires newConversation to carry a lastMessage with non-null msgInfo, since the
                // !! throws otherwise; if the existing entry has no lastMessage, nothing is set.
                message?.msgInfo = newConversation.lastMessage?.msgInfo!!
                val index = conversations.indexOf(it)

                // Only a LinearLayoutManager is checked, and only rows between the first and last
                // visible positions are notified; other rows show the new values when they are
                // next bound.
                val layoutManager = view?.recyclerView?.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    if (index in (layoutManager.findFirstVisibleItemPosition())..layoutManager.findLastVisibleItemPosition()) {
                        view?.adapter?.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * 转换为[ConversationBean]格式的会话
     */
    private fun convertConversation(it: V2TIMConversation): ConversationBean? {
        // These two user ids get notice-style beans built from custom JSON instead of the normal
        // conversion.
        if (it.userID == "noble_admin") {
            return buildNobleConversation(it)
        }
        if (it.userID == "money_admin") {
            return buildSquareConversation(it)
        }

        // An ordinary conversation without a last message is dropped, and the callers skip the
        // null.
        val timMessage = it.lastMessage ?: return null
        val conversation = ConversationBean()
        conversation.nickname = it.showName
        conversation.headimgUrl = it.faceUrl
        // Every "test" substring is removed from the id, e.g. "test123" becomes "123";
        // loadUserInfo maps ids back through UserIdHelper.getRawUserId.
        it.userID?.let {
            conversation.userId =
                it.replace("test", "")
        }
        conversation.conversationId = it.conversationID
        // SDK timestamps are in seconds and are scaled to milliseconds; e.g. 1,700,000,000 becomes
        // 1,700,000,000,000. The same value is used as sort, so ordinary chats order by recency
        // below the pinned items, whose sort is near Long.MAX_VALUE.
        conversation.lastDate = timMessage.timestamp * 1000
        conversation.sort = timMessage.timestamp * 1000
        // A conversation type of 2 is treated as a group.
        conversation.setGroup(it.type == 2)
        conversation.mUnreadTotal = it.unreadCount
        val lastMessage = ConversationBean.LastMessage()
        lastMessage.type = timMessage.elemType
        // Only text and custom elements fill msgInfo; other element types leave it unset.
        if (timMessage.textElem != null) {
            val text: String = timMessage.textElem.text
            lastMessage.msgInfo = text
        } else if (timMessage.customElem != null) {
            try {
                // The custom payload is read as UTF-8 JSON into CustomMessage<String> through
                // CustomMessageType, so c_data comes back as a string that can be parsed a second
                // time.
                val outMsg =
                    JSON.parseObject(
                        String(timMessage.customElem.data, Charsets.UTF_8),
                        CustomMessageType()
                    )
                // Any c_type other than 1001 or 1002 keeps the generic unknown-message text.
                var message = TopActivityResources.getString(R.string.chat_unknown_message)
                // Type 1001 is parsed as a share and shows the anchor name; type 1002 is parsed as
                // a gift and shows the gift name and count.
                if (outMsg?.c_type == 1001) {
                    val share = JSON.parseObject(
                        outMsg?.c_data as String,
                        ShareCustomMessage::class.java
                    )
                    message =
                        TopActivityResources.getFormattedString(
                            R.string.together_switch_live,
                            share.anchorName
                        )
                } else if (outMsg?.c_type == 1002) {
                    val gift =
                        JSON.parseObject(
                            outMsg?.c_data as String,
                            GiftCustomMessage::class.java
                        )
                    message = MyApp
                        .mContext
                        .getString(R.string.gift_chat_format_custom, gift.giftName, gift.giftNum.toString())
                }
                lastMessage.msgInfo = message
            } catch (e: Exception) {
                // If parsing fails, msgInfo stays unset, but the conversation is still returned.
                e.printStackTrace()
            }
        }
        conversation.lastMessage = lastMessage
        return conversation
    }

    /**
     * 贵族通知
     */
    private fun buildNobleConversation(conversation: V2TIMConversation): ConversationBean? {
        // Requires a custom element whose JSON is a BaseChat; its data string is parsed again as a
        // NobleNotice.
        val timMessage = conversation.lastMessage?.customElem ?: return null
        val chat =
            JSON.parseObject(String(timMessage.data, Charsets.UTF_8), BaseChat::class.java)
        val data = JSON.parseObject(chat.data, NobleNotice::class.java) as NobleNotice
        val lastConversation = conversation.lastMessage
        val bean = ConversationBean()
        // 修改昵称、头像
        bean.nickname = TopActivityResources.getString(R.string.noble_notice)
        bean.headimgUrl = conversation.faceUrl
        bean.userId = conversation.userID
        bean.conversationId = conversation.conversationID
        bean.setGroup(conversation.type == 2)
        // MAX - 5 keeps the noble notice below the helper, official and income entries but above
        // any timestamp-sorted chat.
        bean.sort = Long.MAX_VALUE - 5
        bean.mUnreadTotal = conversation.unreadCount
        val lastMessage = ConversationBean.LastMessage()
        //显示消息
        lastMessage.msgInfo = data.getMess()
        // Without a last message, lastDate and the message type keep their defaults.
        if (lastConversation != null) {
            bean.lastDate = lastConversation.timestamp * 1000
            lastMessage.setType(lastConversation.elemType)
        }
        bean.lastMessage = lastMessage
        return bean
    }

    /**
     * 广场通知
     */
    private fun buildSquareConversation(conversation: V2TIMConversation): ConversationBean? {
        // Same two-stage parse as the noble notice, with SquareNotice as the inner type; no avatar
        // is set for this entry.
        val timMessage = conversation.lastMessage?.customElem ?: return null
        val chat =
            JSON.parseObject(String(timMessage.data, Charsets.UTF_8), BaseChat::class.java)
        val data = JSON.parseObject(chat.data, SquareNotice::class.java) as SquareNotice
        val lastConversation = conversation.lastMessage
        val bean = ConversationBean()
        // 修改昵称
        bean.nickname = TopActivityResources.getString(R.string.income_message)
        bean.userId = conversation.userID
        bean.conversationId = conversation.conversationID
        bean.setGroup(conversation.type == 2)
        // MAX - 4 places the income notice between the official item and the noble notice.
        bean.sort = Long.MAX_VALUE - 4
        bean.mUnreadTotal = conversation.unreadCount
        val lastMessage = ConversationBean.LastMessage()
        if (lastConversation != null) {
            bean.lastDate = lastConversation.timestamp * 1000
            lastMessage.setType(lastConversation.elemType)
        }
        // The first true flag among isReward, isPay and isComment picks the text; if none is set,
        // msgInfo stays unset.
        if (data.isReward) {
            lastMessage.msgInfo = TopActivityResources.getFormattedStringWithTwoArgs(
                R.string.square_reward_chat,
                data.nickName, data.num
            )
        } else if (data.isPay) {
            lastMessage.msgInfo =
                TopActivityResources.getFormattedStringWithTwoArgs(
                    R.string.square_paid_chat,
                    data.nickName, data.num
                )
        } else if (data.isComment) {
            lastMessage.msgInfo =
                TopActivityResources.getFormattedStringWithTwoArgs(
                    R.string.square_comment_chat,
                    data.nickName, data.num
                )
        }
        bean.lastMessage = lastMessage
        return bean
    }

    /**
     * 注册会话变更监听
     */
    private fun registerConversationListener() {
        // The listener forwards every change to updateConversation and is kept in a field so
        // onDestroy can remove the same instance.
        conversationListener = object : ConversationListener {
            override fun onConversationChanged(conversationBean: ConversationBean) {
                updateConversation(conversationBean)
            }
        }
        val notificationManager =
            ConversationMessageManager.Companion.getManager()
        notificationManager.addListener(conversationListener!!)
    }

    /**
     * 刷新用户信息
     */
    private fun loadUserInfo(newConversations: MutableList<ConversationBean>?) {
        // A null or empty page makes no SDK request.
        if (newConversations == null || newConversations.isEmpty()) {
            return
        }
        val userIds = mutableListOf<String>()
        newConversations.forEach {
            // Raw ids are sent because bean userIds may have been rewritten during conversion.
            userIds.add(UserIdHelper.INSTANCE.getRawUserId(it.userId))
        }
        V2TIMManager.getInstance().getUsersInfo(userIds, object : V2TIMValueCallback<MutableList<V2TIMUserFullInfo>> {
            override fun onSuccess(result: MutableList<V2TIMUserFullInfo>?) {
                if (result == null || result.isEmpty()) {
                    return
                }
                // Each returned profile is matched against every bean by raw user id.
                result.forEach {
                    newConversations.forEach { bean ->
                        if (it.userID == UserIdHelper.INSTANCE.getRawUserId(bean.userId)) {
                            //判断用户信息是否发生变化
                            val customInfo = it.customInfo
                            // Both keys must be present; their byte values are decoded as strings
                            // and parsed as decimal integers.
                            if (customInfo != null && customInfo.containsKey("noble") && customInfo.containsKey("viewIcon")) {
                                val noble = String(customInfo["noble"]!!).toInt()
                                val viewIcon = String(customInfo["viewIcon"]!!).toInt()
                                if (bean.noble != noble || bean.viewIcon != viewIcon) {
                                    //有变化，获取View显示，更改头像
                                    bean.noble = noble
                                    bean.viewIcon = viewIcon
                                    // The position is looked up in the full list, because that is
                                    // what the adapter displays.
                                    val index = conversations.indexOf(bean)
                                    val layoutManager = view?.recyclerView?.layoutManager
                                    if (layoutManager is LinearLayoutManager) {
                                        if (index in (layoutManager.findFirstVisibleItemPosition())..layoutManager.findLastVisibleItemPosition()) {
                                            view?.adapter?.notifyItemChanged(index)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A failure is only logged; beans keep their current noble and viewIcon.
            override fun onError(code: Int, desc: String?) {
                Logger.error("ChatConversationPresenter getUsersInfo Failure：$code, $desc")
            }
        })
    }

    /**
     * Orders by sort in descending order: helper (MAX - 1), official (MAX - 3), income (MAX - 4),
     * noble (MAX - 5), then chats from newest to oldest by millisecond timestamp.
     */
    class ConversationSortComparator : Comparator<ConversationBean> {
        override fun compare(o1: ConversationBean, o2: ConversationBean): Int {
            return compareValues(o2.sort, o1.sort)
        }
    }

    /**
     * Subclassing TypeReference keeps the String type argument available at runtime for fastjson.
     */
    class CustomMessageType : TypeReference<CustomMessage<String>>()
}
