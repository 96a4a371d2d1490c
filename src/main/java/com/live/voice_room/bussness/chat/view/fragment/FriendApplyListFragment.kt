package com.live.voice_room.bussness.chat.view.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.helper.ConversationMessageManager
import app.device.ToastUtils
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.network.friend.FriendApi
import app.network.http.ResultObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.chat.data.bean.SearchUserBean
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException

/**
 * Friend applications sent to the user, each with accept and refuse. Once any of them is
 * answered, flushPendingSummary puts the newest open one (and how many stay open) back into the
 * helper conversation of the chat list.
 */
class FriendApplyListFragment : HFragment<HMvpPresenter<*>>() {

    private var summaryPending = false
    private lateinit var adapter: BaseQuickAdapter<SearchUserBean.UserBean, BaseViewHolder>

    override fun getLayoutId2(): Int = R.layout.chat_fragment_friend_apply_list

    override fun initViews(view: View) {
        adapter = object : BaseQuickAdapter<SearchUserBean.UserBean, BaseViewHolder>(R.layout.chat_item_friend_apply_user) {
            override fun convert(holder: BaseViewHolder, item: SearchUserBean.UserBean) {
                ImageLoader2.loadAvatar(context, holder.getView<ImageView>(R.id.applyHeadImg), item.headimgUrl)
                holder.setText(R.id.applyNameTv, item.nickname)
                holder.setText(R.id.applyWordTv, item.addWording)
                holder.setText(R.id.applyRefuseTv, R.string.refuse)
                val stateTv = holder.getView<TextView>(R.id.applyStateTv)
                val open = item.state == STATE_OPEN
                holder.getView<View>(R.id.applyAcceptTv).visibility = if (open) View.VISIBLE else View.GONE
                holder.getView<View>(R.id.applyRefuseTv).visibility = if (open) View.VISIBLE else View.GONE
                stateTv.visibility = if (open) View.GONE else View.VISIBLE
                stateTv.setText(if (item.state == STATE_ACCEPTED) R.string.friend_apply_accepted else R.string.friend_apply_refused)
                holder.getView<View>(R.id.applyAcceptTv).setOnClickListener { answer(item, true) }
                holder.getView<View>(R.id.applyRefuseTv).setOnClickListener { answer(item, false) }
            }
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.applyRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        recyclerView.adapter = adapter
    }

    override fun loadData() {
        FriendApi.Holder.friendApi.getFriendApplyList(1, PAGE_SIZE)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<SearchUserBean>() {
                override fun onSuccess(value: SearchUserBean) {
                    adapter.setList(value.result ?: emptyList())
                    showEmpty(adapter.data.isEmpty())
                }

                override fun onError(exception: HttpErrorException) {
                    // Code 2: there is no application at all.
                    if (exception.code != 2) {
                        ToastUtils.show(exception.message)
                    }
                    showEmpty(true)
                }
            })
    }

    private fun answer(item: SearchUserBean.UserBean, accept: Boolean) {
        val api = FriendApi.Holder.friendApi
        val request = if (accept) api.acceptFriend(item.userId) else api.refuseFriend(item.userId)
        request.`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<Any>() {
                override fun onSuccess(value: Any?) {
                    item.state = if (accept) STATE_ACCEPTED else STATE_REFUSED
                    summaryPending = true
                    val position = adapter.data.indexOf(item)
                    if (position >= 0) {
                        adapter.notifyItemChanged(position)
                    }
                }

                override fun onError(exception: HttpErrorException) {
                    ToastUtils.show(exception.message)
                }
            })
    }

    private fun showEmpty(empty: Boolean) {
        val emptyTv = view?.findViewById<TextView>(R.id.applyEmptyTv) ?: return
        emptyTv.setText(R.string.friend_apply_empty)
        emptyTv.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /**
     * Called when the list screen closes. Does nothing unless an application was answered here.
     */
    fun flushPendingSummary() {
        if (!summaryPending) return
        summaryPending = false
        val open = adapter.data.filter { it.state == STATE_OPEN }
        ConversationMessageManager.Companion.getManager()
            .addFriendRequestMessage(open.firstOrNull(), open.size)
    }

    companion object {
        private const val PAGE_SIZE = 100
        private const val STATE_OPEN = 0
        private const val STATE_ACCEPTED = 1
        private const val STATE_REFUSED = 2
    }
}
