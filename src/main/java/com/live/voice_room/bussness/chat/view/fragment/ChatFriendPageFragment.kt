/*
 * Shows the signed-in user's friends as a paged list fetched from FriendApi, in either normal mode
 * (type 0) or search mode (type 2). initViews sets up the adapter and connects pull-to-refresh and
 * load-more to loadFriends. loadFriends reads the shared searchKey and pageIndex, then on success
 * either replaces or appends rows, or on error code 3 or 2 stops load-more or shows an empty
 * state. EventBus events reload the list after login, schedule a delayed reload after a friend is
 * added, and remove a deleted friend from the visible rows. Search mode unregisters from EventBus
 * and leaves loading to its caller.
 */
package com.live.voice_room.bussness.chat.view.fragment

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshLayout
import com.privador.library.widget.shape.widget.HFrameLayout
import com.privador.library.widget.viewstate.ViewState
import com.live.voice_room.bussness.chat.data.bean.FriendBean
import com.live.voice_room.bussness.chat.data.bean.FriendListResult
import com.live.voice_room.bussness.chat.view.activity.ChatNewActivity
import com.live.voice_room.bussness.chat.view.activity.SearchUserActivity
import com.live.voice_room.bussness.chat.view.dialog.ChatDialog
import com.live.voice_room.bussness.live.LiveStartConfigBuilder
import com.live.voice_room.bussness.live.LiveStartHelperNew
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.live.voice_room.common.widget.GenderAgeView
import com.live.voice_room.common.widget.redname.RedNameTextView
import com.live.voice_room.event.UserLoginBus
import com.tencent.imsdk.v2.V2TIMFriendInfo

import app.activity.ActivityStack
import app.device.ClickGuard
import app.device.ToastUtils
import app.image.transform.ImageLoader2
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.ui.widget.ViewExtensions
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.config.GenderOptions
import app.network.friend.FriendApi
import app.user.session.UserSession

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天好友列表界面
 */
class ChatFriendPageFragment : HFragment<HMvpPresenter<*>>() {

    /**
     * 0 普通 2 搜索
     */
    private var pageType = 0
    /**
     * Assigned in initViews, so clearList, loginSuccess and onDeleteFriendEvent need initViews to
     * have run first, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: BaseQuickAdapter<FriendBean, BaseViewHolder>
    /**
     * Number of rows asked for per request; a page that returns fewer rows than this turns
     * load-more off.
     */
    private val pageSize = 15
    /**
     * Number of the next page that load-more will request: it is set to 2 after a refresh succeeds
     * and goes up by one after each load-more that succeeds.
     */
    private var pageIndex = 1
    /**
     * Filter sent with every getFriendList call; updateSearchKey sets it and clearList resets it.
     */
    private var searchKey = ""
    override fun getLayoutId2(): Int {
        return R.layout.chat_fragment_friend_page
    }

    override fun initViews(view: View) {
        EventBus.getDefault().register(this)
        // The "type" argument chooses the mode; with no arguments the fragment falls back to
        // normal mode 0.
        setupPageType(if (arguments != null) arguments?.getInt("type", 0) else 0)
        this.view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!.layoutManager = LinearLayoutManager(
            context
        )
        adapter =
            object : BaseQuickAdapter<FriendBean, BaseViewHolder>(R.layout.chat_item_friend_page) {
                override fun convert(holder: BaseViewHolder, item: FriendBean) {
                    ImageLoader2.load(
                        context,
                        holder.getView<ImageView>(R.id.userHeaderImg),
                        item.headimgUrl
                    )
                    holder.getView<RedNameTextView>(R.id.nameTv)
                        .setRedName(item.nickname, item.userId != item.numId)
                    holder.getView<GenderAgeView>(R.id.genderAgeView)
                        .setGenderAndAge(
                            GenderOptions.instance.isMale(item.sex),
                            item.age
                        )
                    val liveTypeIv = holder.getView<AppCompatImageView>(
                        R.id.liveTypeIv
                    )
                    // A positive userFollowTag counts as live and is also used as the room id to
                    // enter.
                    val isLiving = item.userFollowTag > 0
                    // The listener is set again on every bind, so a recycled holder always enters
                    // the room of the row it is showing now.
                    ViewExtensions.setDebouncedClickListener(liveTypeIv) {
                        LiveStartHelperNew
                            .enterLiveRoom(
                                hostContext, LiveStartConfigBuilder().apply {
                                    roomId = item.userFollowTag
                                })
                    }
                    if (isLiving) {
                        liveTypeIv.visibility = View.VISIBLE
                        ImageLoader2.loadResource(
                            context,
                            liveTypeIv,
                            R.mipmap.icon_liveing
                        )
                    } else {
                        liveTypeIv.visibility = View.GONE
                    }

                }
            }
        adapter
            .setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }
        this.view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter = adapter
        // Pull-to-refresh reloads page 1, and scrolling to the end appends the next page.
        this.view?.findViewById<HRefreshLayout>(ViewIds.refreshLayout)!!
            .setOnRefreshListener(object : HRefreshLayout.RefreshListener {
                override fun onRefresh() {
                    loadFriends(true)
                }

                override fun onLoadMore() {
                    loadFriends(false)
                }
            })
    }

    override fun loadData() {
        // Search mode does not load on its own; it waits until a key is set and loadFriends is
        // called.
        if (UserSession.isLoggedIn&&pageType!=2){
            view?.findViewById<HRefreshLayout>(ViewIds.refreshLayout)!!.autoRefreshLayout()
        }
    }
    /**
     * Only the key and the rows are reset; pageIndex is left alone until the next refresh
     * succeeds.
     */
    fun clearList(){
        searchKey = ""
        adapter.data.clear()
        adapter.notifyDataSetChanged()
    }

    fun loadFriends(isRefresh: Boolean) {
        // This local shadows the field: a refresh asks for page 1, but the field changes only
        // after the request succeeds, so a failed refresh keeps the old paging.
        val pageIndex = if (isRefresh) {
            1
        } else {
            pageIndex
        }
        FriendApi.Holder.friendApi
            .getFriendList(searchKey, pageIndex, pageSize)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<FriendListResult>() {
                override fun onSuccess(result: FriendListResult) {
                    // The response can arrive after the view is gone; without this check the
                    // non-null assertions below would throw.
                    if (view?.findViewById<HRefreshLayout>(
                            ViewIds.refreshLayout
                        ) == null
                    ) {
                        return
                    }
                    view?.findViewById<HRefreshLayout>(
                        ViewIds.refreshLayout
                    )!!.finishRefreshLayout()
                    // The search entry is shown only in normal mode, and only after a load
                    // succeeds.
                    if (pageType == 0) {
                        view?.findViewById<HFrameLayout>(
                            ViewIds.searchLayout
                        )!!.setVisibility(View.VISIBLE);
                    }
                    view?.findViewById<ViewState>(
                        ViewIds.viewState
                    )!!.setVisibility(View.GONE)
                    // Example: a refresh sets pageIndex to 2, the first load-more asks for page 2
                    // and raises it to 3, and the next asks for page 3.
                    if (isRefresh) {
                        this@ChatFriendPageFragment.pageIndex = 2
                        adapter.setNewData(result.result)
                    } else {
                        this@ChatFriendPageFragment.pageIndex++
                        adapter.addData(result.result!!)
                    }
                    // Example: 15 rows keep load-more on, while 9 rows mean this was the last page
                    // and turn it off.
                    view?.findViewById<HRefreshLayout>(
                        ViewIds.refreshLayout
                    )!!
                        .enableLoadMore(result.result!!.size >= pageSize)
                }

                override fun onError(e: HttpErrorException?) {
                    if (view?.findViewById<HRefreshLayout>(
                            ViewIds.refreshLayout
                        ) == null
                    ) {
                        return
                    }
                    view?.findViewById<HRefreshLayout>(
                        ViewIds.refreshLayout
                    )!!.finishRefreshLayout()
                    // The error code picks the reaction; a null exception falls to the toast
                    // branch.
                    when (e?.code) {
                        // Code 3 turns off load-more and keeps the rows already shown.
                        3 -> {
                            view?.findViewById<HRefreshLayout>(
                                ViewIds.refreshLayout
                            )!!.enableLoadMore(false)
                        }

                        // Code 2 hides the search entry, empties the list and shows the empty
                        // state; in search mode the message includes the current key.
                        2 -> {
                            view?.findViewById<HFrameLayout>(
                                ViewIds.searchLayout
                            )!!.setVisibility(View.GONE)
                            if (adapter.itemCount > 0) {
                                adapter.data.clear()
                                adapter.notifyDataSetChanged()
                            }
                            if (pageType == 2) {
                                view?.findViewById<ViewState>(
                                    ViewIds.viewState
                                )!!
                                    .setEmptyInfo(
                                        hostContext.getString(
                                            R.string.search_result_empty,
                                            searchKey
                                        )
                                    )
                            }
                            view?.findViewById<ViewState>(
                                ViewIds.viewState
                            )!!
                                .setState(ViewState.STATE_EMPTY)
                        }

                        else -> {
                            // Any other failure just shows its message as a toast.
                            ToastUtils.show(e?.message)
                        }
                    }
                }
            })
    }

    /**
     * pageIndex stays 1 until the first refresh succeeds, is 2 while only the first page is
     * loaded and grows with each load-more. So this reloads while at most the first page is shown,
     * and leaves a list that has loaded more pages as it is.
     */
    private fun reloadFirstPage() {
        if (pageIndex <= 2) {
            loadFriends(true)
        }

    }

    /**
     * 添加好友后延迟刷新第一页
     */
    private val refreshRunnable = Runnable { reloadFirstPage() }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Repeated taps in quick succession are ignored, so only one chat opens.
        if (ClickGuard.isFastClick()) {
            return;
        }
        val bean = adapter.data[position] as FriendBean
        // While a live room is on top, the chat opens as a dialog over it instead of starting a
        // new screen.
        if (ActivityStack.getInstance().topActivity != null && ActivityStack.getInstance()
                .topActivity is LiveNewActivity
        ) {
            ChatDialog.showDialog(
                hostContext,
                bean.userId.toString(),
                bean.nickname
            )
        } else {
            ChatNewActivity.start(
                hostContext,
                bean.userId.toString(),
                bean.nickname
            )
        }
    }

    /**
     * Only stores the key; the caller must call loadFriends to run the search.
     */
    fun updateSearchKey(searchKey: String) {
        this.searchKey = searchKey
    }

    /**
     * A null value is ignored; a value other than 0 or 2 is stored but sets up no views.
     */
    fun setupPageType(pageType: Int?) {
        if (pageType == null) {
            return
        }
        this.pageType = pageType
        when (pageType) {
            0 -> {
                view?.findViewById<ViewState>(
                    ViewIds.viewState
                )!!.setEmptyInfo(hostContext.getString(R.string.str_empty_hint))
                view?.findViewById<HFrameLayout>(
                    ViewIds.searchLayout
                )!!.setOnClickListener {
                    onSearchClick(
                        it
                    )
                }

            }

            // Search mode turns off pull-to-refresh and stops getting login, add and delete
            // events, so those cannot reload or change search results.
            2 -> {
                view?.findViewById<ViewState>(
                    ViewIds.viewState
                )!!
                    .setEmptyInfo(hostContext.getString(R.string.default_main_search_empty))
                view?.findViewById<HRefreshLayout>(
                    ViewIds.refreshLayout
                )!!.enableRefresh(false)
                EventBus.getDefault().unregister(this)
            }
        }
    }

    /**
     * 搜索按钮点击
     */
    private fun onSearchClick(view: View) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        SearchUserActivity.start(hostContext);
    }

    /**
     * Cancels a pending delayed reload so it cannot run against a destroyed view, then drops the
     * EventBus subscription.
     */
    override fun onDestroyView() {
        view?.findViewById<RecyclerView>(
            ViewIds.recyclerView
        )?.removeCallbacks(refreshRunnable)
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(userLoginBus: UserLoginBus) {
        // After a login the old rows are cleared and page 1 is loaded from scratch.
        if (userLoginBus.isLogin) {
            if (adapter.data.size > 0) {
                adapter.data.clear();
                adapter.notifyDataSetChanged();
            }
            loadFriends(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddFriend(addFriendEvent: AddFriendEvent) {
        // If no view exists, there is nothing to post the delayed reload on.
        if (view?.findViewById<RecyclerView>(
                ViewIds.recyclerView
            ) == null
        ) {
            return
        }
        // Removing the callback before posting it merges bursts of events: several adds within
        // 2000 ms lead to one reload 2 s after the last one.
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)
            ?.removeCallbacks(refreshRunnable)
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)
            ?.postDelayed(refreshRunnable, 2000)

    }

    /**
     * 只移除当前可见范围内的已删除好友
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteFriendEvent(eventMode: DeleteFriend) {
        // An empty list has nothing to remove.
        if (adapter.data.size == 0) {
            return
        }
        // Only the first match is checked, and it is removed only if it is on screen; a match
        // outside the visible range stays until the next reload.
        for (i in 0..adapter.data.size - 1) {
            if (adapter.data[i].userId == eventMode.userId) {
                val layoutManager: LinearLayoutManager? =
                    view?.findViewById<RecyclerView>(ViewIds.recyclerView)!!
                        .layoutManager as? LinearLayoutManager
                if (layoutManager != null) {
                    if (i >= layoutManager.findFirstVisibleItemPosition() && i <= layoutManager
                            .findLastVisibleItemPosition()
                    ) {
                        adapter.remove(i);
                        break
                    }
                }

            }
        }
    }


    /**
     * Posting this schedules the delayed reload of page 1 in onAddFriend.
     */
    data class AddFriendEvent(
        val users: List<V2TIMFriendInfo>?,
    ) {
    }

    /**
     * userId is compared with FriendBean.userId to find the row to remove.
     */
    data class DeleteFriend(
        val userId: Long,
    ) {
    }

    /**
     * Jumps straight to the first row, with no animation.
     */
    fun scrollToTop() {
        view?.findViewById<RecyclerView>(
            ViewIds.recyclerView
        )!!.scrollToPosition(0)
    }

}
