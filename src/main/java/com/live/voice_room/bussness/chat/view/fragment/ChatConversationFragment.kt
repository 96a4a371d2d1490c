package com.live.voice_room.bussness.chat.view.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.chat.data.bean.ConversationBean
import com.live.voice_room.bussness.chat.presenter.ChatConversationPresenter
import com.live.voice_room.bussness.chat.view.activity.ChatNewActivity
import com.live.voice_room.bussness.chat.view.activity.FriendApplyListActivity
import com.live.voice_room.bussness.chat.view.activity.NobleMessageActivity
import com.live.voice_room.bussness.chat.view.activity.SquareMessageActivity
import com.live.voice_room.bussness.chat.view.activity.VShowMessageActivity
import com.live.voice_room.bussness.chat.view.dialog.ChatDialog
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.privador.library.ui.base.HFragment
import com.privador.library.widget.refresh.HRefreshLayout
import com.privador.library.widget.viewstate.ViewState
import app.activity.ActivityStack
import app.chat.conversation.ConversationListView
import app.device.ClickGuard
import app.gift.display.TimeFormatter
import app.image.transform.ImageLoader2

/**
 * 消息会话列表：ChatConversationPresenter loads the conversations; a tap opens the chat, or the
 * notice screen for the helper, official, noble and square rows.
 */
open class ChatConversationFragment : HFragment<ChatConversationPresenter>(), ConversationListView {

    private val conversationAdapter = object :
        BaseQuickAdapter<ConversationBean, BaseViewHolder>(R.layout.chat_item_conversation) {
        override fun convert(holder: BaseViewHolder, item: ConversationBean) {
            val avatar = holder.getView<ImageView>(R.id.userHeaderImg)
            // Pinned rows store a drawable id as text ("2131624138"); other rows hold an url.
            val resId = item.headimgUrl?.toIntOrNull()
            if (resId != null) {
                ImageLoader2.load(context, avatar, resId)
            } else {
                ImageLoader2.load(context, avatar, item.headimgUrl)
            }
            holder.setText(R.id.nameTv, item.nickname)
            holder.setText(R.id.contentTv, item.lastMessage?.msgInfo ?: "")
            holder.setText(
                R.id.timeTv,
                if (item.lastDate > 0) TimeFormatter.instance.formatRelativeTime(item.lastDate, System.currentTimeMillis()) else ""
            )
            val unreadTv = holder.getView<TextView>(R.id.unreadTv)
            unreadTv.visibility = if (item.mUnreadTotal > 0) View.VISIBLE else View.GONE
            unreadTv.text = if (item.mUnreadTotal > 99) "99+" else item.mUnreadTotal.toString()
        }
    }

    override fun getLayoutId2(): Int = R.layout.chat_fragment_conversation

    override fun createPresenter(): ChatConversationPresenter = ChatConversationPresenter()

    override fun initViews(view: View) {
        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        recyclerView.adapter = conversationAdapter
        conversationAdapter.setOnItemClickListener { _, _, position ->
            if (!ClickGuard.isFastClick()) {
                openConversation(conversationAdapter.getItem(position))
            }
        }
        view.findViewById<HRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : HRefreshLayout.RefreshListener {
            override fun onRefresh() {
                presenter?.showLoading(true)
            }

            override fun onLoadMore() {
                presenter?.showLoading(false)
            }
        })
    }

    override fun loadData() {
        presenter?.showLoading(true)
    }

    /**
     * Opens one row. Over a live room the chat opens as a dialog instead of a new screen.
     */
    open fun openConversation(item: ConversationBean) {
        when {
            item.isHelperItem -> FriendApplyListActivity.start(hostContext)
            // The official row stands for the "vshow" account's conversation, which the list leaves out.
            item.isVShowItem -> VShowMessageActivity.start(hostContext, "vshow", item.nickname)
            item.isNobleItem -> NobleMessageActivity.start(hostContext)
            item.isSquareItem -> SquareMessageActivity.start(hostContext)
            ActivityStack.getInstance().topActivity is LiveNewActivity ->
                ChatDialog.showDialog(hostContext, item.userId, item.nickname)
            else -> ChatNewActivity.start(hostContext, item.userId, item.nickname)
        }
    }

    fun scrollToTop() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
    }

    override fun getRecyclerView(): RecyclerView = requireView().findViewById(R.id.recyclerView)

    override fun getViewState(): ViewState = requireView().findViewById(R.id.viewState)

    /** Called after each page: finishes the refresh, load-more stays on while pages come back full. */
    override fun setRefreshing(z: Boolean) {
        val refreshLayout = view?.findViewById<HRefreshLayout>(R.id.refreshLayout) ?: return
        refreshLayout.finishRefreshLayout()
        refreshLayout.enableLoadMore(z)
    }

    override fun getAdapter(): BaseQuickAdapter<ConversationBean, BaseViewHolder> = conversationAdapter

    override fun showConversations(list: List<ConversationBean>, z: Boolean) {
        view?.findViewById<HRefreshLayout>(R.id.refreshLayout)?.finishRefreshLayout()
        if (z) {
            conversationAdapter.setList(ArrayList(list))
        } else {
            conversationAdapter.addData(list)
        }
    }
}
