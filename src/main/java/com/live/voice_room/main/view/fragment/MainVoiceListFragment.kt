/*
 * Shows the voice-room home tab: a header banner, a rank strip, a promo banner, a sign-in icon and
 * a two-column paged grid of live rooms. loadData2 fans out to each header view plus loadBanners
 * and a page-1 loadLiveRooms, and runs at setup, on pull-to-refresh, on resume, from onBeforeLoad
 * and every five minutes while the user can see the tab. The sign icon depends on two pieces of
 * state: signInfo, which comes from the sticky SignVo EventBus event, and bannerData, which comes
 * from loadBanners. Whichever arrives last decides whether the icon shows the treasure image, the
 * sign image, or nothing.
 */
package com.live.voice_room.main.view.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.google.android.material.appbar.AppBarLayout
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.common.H5Activity
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshLayout
import com.privador.library.widget.shape.widget.HTextView
import com.privador.library.widget.viewstate.ViewState
import com.live.voice_room.bussness.juvenile.activity.JuvenileModeActivity
import com.live.voice_room.bussness.live.LiveStartConfigBuilder
import com.live.voice_room.bussness.live.LiveStartHelperNew
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.LiveRoomList
import com.live.voice_room.common.widget.CommonBanner
import com.live.voice_room.main.data.bean.BannerBean
import com.live.voice_room.main.data.bean.SignVo
import com.live.voice_room.main.view.activity.AttentionLiveActivity
import com.live.voice_room.main.view.activity.SearchActivity
import com.live.voice_room.main.view.dialog.SignAwardDialog
import com.live.voice_room.main.widget.MainBannerView
import com.live.voice_room.main.widget.MainRankNewView
import app.device.ClickGuard
import app.device.DensityUtil
import app.device.ToastUtils
import app.image.transform.ImageLoader2
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.ui.widget.ViewExtensions
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.main.api.MainApi
import app.user.session.FormatUtils
import app.user.session.UserSession
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainVoiceListFragment() : HFragment<HMvpPresenter<*>>() {
    /**
     * Latest SignVo received through signEvent; hasGet == 1 switches the sign icon to claiming a
     * reward instead of opening a link.
     */
    private var signInfo: SignVo? = null
    private var adapter: BaseQuickAdapter<LiveRoomList.Result, BaseViewHolder>? = null
    /**
     * Always 0 and passed unchanged as the offset argument of every room-list request.
     */
    private val offset = 0
    /**
     * Rows requested per page; a page shorter than this turns load-more off.
     */
    private val pageSize = 30
    /**
     * Next page for load-more. A refresh always fetches page 1 and then sets this to 2.
     */
    private var pageNum = 1
    /**
     * Handle for the five-minute reload ticker; onPause disposes it and startTimer replaces it.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Time of the last accepted onAfterLoad; calls within 1000 ms of it are ignored.
     */
    var lastClickTime = 0L
    /**
     * First item of the banner list from loadBanners; the sign icon's link and transferType come
     * from it.
     */
    private var bannerData: BannerBean? = null
    override fun getLayoutId2() = R.layout.main_fragment_voice_list

    override fun initViews(view: View) {
        // Registration is guarded so that a repeated initViews does not register twice.
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Top padding equal to the status-bar height keeps the title bar below the status bar.
        requireView().findViewById<ConstraintLayout>(ViewIds.titleLayout)
            .setPaddingRelative(0, DensityUtil.getStatusBarHeight(hostContext), 0, 0)

        ViewExtensions.setDebouncedClickListener(requireView().findViewById<View>(ViewIds.searchImg)) {
            if (UserSession.ensureLoggedInWithDialog()) {
                SearchActivity.start(hostContext)
            }

        }

        ViewExtensions.setDebouncedClickListener(requireView().findViewById<View>(ViewIds.starImg)) {
            if (UserSession.ensureLoggedInWithDialog()) {
                AttentionLiveActivity.start(hostContext)
            }
        }

        // Does nothing for a logged-out user. When signInfo reports hasGet == 1 it claims the
        // reward; otherwise it opens the sign banner's link.
        ViewExtensions.setDebouncedClickListener(requireView().findViewById<View>(ViewIds.signImg)) {
            if (!UserSession.ensureLoggedInWithDialog()) return@setDebouncedClickListener

            if (signInfo?.hasGet == 1) {
                requestSignAward()
            } else {
                val url = bannerData?.linkUrl
                if (url.isNullOrEmpty()) {
                    return@setDebouncedClickListener
                }
                // Both spellings of the placeholder are swapped for the user id, e.g.
                // "...?userId=*" becomes "...?userId=1234" for user 1234.
                var target = url
                if (target.contains("userid=*")) {
                    target = target.replace("userid=*", "userid=${UserSession.userId}")
                }
                if (target.contains("userId=*")) {
                    target = target.replace("userId=*", "userId=${UserSession.userId}")
                }

                // Any transferType other than 2 opens the in-app H5 page. Type 2 hands the link to
                // an external ACTION_VIEW intent, but only when it starts with "http"; otherwise
                // the click does nothing.
                if (bannerData?.transferType != 2) {
                    H5Activity.launcher.start(hostContext, target)
                } else if (target.startsWith("http")) {
                    val uri = Uri.parse(target)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
            }
        }

        ViewExtensions.setDebouncedClickListener(requireView().findViewById<View>(ViewIds.juvenileTv)) {
            JuvenileModeActivity.launch(hostContext)
        }
        requireView().findViewById<CommonBanner>(ViewIds.commonBanner)
            .setScaleType(ImageView.ScaleType.FIT_CENTER)
        requireView().findViewById<CommonBanner>(ViewIds.commonBanner).getData(CommonBanner.MainFirstVoiceType)
        requireView().findViewById<CommonBanner>(ViewIds.commonBanner)
            .setOnBannerClickListener(object : CommonBanner.OnBannerClickListener {
                override fun onBannerClick(bannerData: BannerBean) {
                    if (UserSession.ensureLoggedIn()) {
                        // Replaces every "*" in the link with the user id, not only a userId=*
                        // query value.
                        val url = bannerData.linkUrl.replace("*", UserSession.userId.toString())
                        H5Activity.launcher.start(hostContext, url)
                    }

                }
            })
        // Two-column grid; createAdapter binds each room card.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            GridLayoutManager(hostContext, 2)
        adapter = createAdapter()
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        // Pull-to-refresh reloads the whole tab, while load-more only appends the next room page.
        requireView().findViewById<HRefreshLayout>(ViewIds.refreshLayout)
            .setOnRefreshListener(object : HRefreshLayout.RefreshListener {
                override fun onRefresh() {
                    loadData2()
                }

                override fun onLoadMore() {
                    loadLiveRooms(false)
                }
            })
        loadData2()
    }

    /**
     * Reloads everything and restarts the periodic ticker.
     */
    override fun onBeforeLoad() {
        loadData2()
        startTimer()
    }

    override fun loadData() {
    }

    /**
     * Scrolls the list to the top and re-expands a collapsed app bar. Repeat calls within one
     * second are dropped, so rapid triggers do not stack animations.
     */
    override fun onAfterLoad() {
        val appbar = view?.findViewById<AppBarLayout>(ViewIds.appBarLayout) ?: return
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return
        } else {
            lastClickTime = System.currentTimeMillis()

            // Skips the scroll when the list is empty or the adapter is not created yet.
            if (adapter?.itemCount ?: 0 > 0) {
                requireView().findViewById<RecyclerView>(ViewIds.recyclerView).scrollToPosition(0)
            }

            val params = appbar.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = params.behavior
            if (behavior is AppBarLayout.Behavior) {
                val topAndBottomOffset = behavior.topAndBottomOffset
                // A non-zero offset means the app bar is partly or fully collapsed. Resetting the
                // behavior offset and expanding with animation brings the header back.
                if (topAndBottomOffset != 0) {
                    behavior.setTopAndBottomOffset(0)
                    requireView().findViewById<AppBarLayout>(ViewIds.appBarLayout).setExpanded(true, true)
                }
            }
        }
    }

    private fun createAdapter() =
        object : BaseQuickAdapter<LiveRoomList.Result, BaseViewHolder>(
            R.layout.main_index_voice_item
        ) {
            // Binds one room card. Tapping the card opens that room by id through
            // LiveStartHelperNew, and ClickGuard drops fast repeat taps.
            override fun convert(holder: BaseViewHolder, item: LiveRoomList.Result) {
                holder.getView<TextView>(R.id.titleTv).text = item.roomName
                holder.getView<TextView>(R.id.tagTv).text = item.roomTagName
                holder.getView<TextView>(R.id.idTv).text = "ID:${item.roomNum}"
                val hotNum = item.popularity
                // Negative popularity is shown as 0 before formatting.
                val displayNum = if (hotNum < 0) 0 else hotNum
                holder.getView<TextView>(R.id.hotTv).text =
                    FormatUtils.formatCount(displayNum)

                ImageLoader2.loadRoundImage(
                    this@MainVoiceListFragment.context,
                    holder.getView<ImageView>(R.id.bgImg),
                    FormatUtils.getFirstPart(item.coverImg),
                    DensityUtil.dp2px(16f),
                    R.drawable.img_loading_default_343_203,
                    R.drawable.img_error_default_343_203
                )
                val rootView = holder.getView<View>(R.id.rootView)
                rootView.setOnClickListener {
                    if (ClickGuard.isFastClick()) {
                        return@setOnClickListener
                    }
                    val builder = LiveStartConfigBuilder()
                    builder.roomId = item.id
                    LiveStartHelperNew.enterLiveRoom(hostContext, builder)
                }

            }
        }

    /**
     * isRefresh chooses between page 1 and pageNum. Example: a refresh requests page 1 and sets
     * pageNum to 2, then two load-mores request pages 2 and 3, leaving pageNum at 4. Requests are
     * auto-disposed with this fragment's lifecycle.
     */
    private fun loadLiveRooms(isRefresh: Boolean) {
        val currentPage = if (isRefresh) 1 else pageNum
        LiveApi.instance.getLiveInfo(-1, offset, currentPage, pageSize, -1)
            ?.`as`(RxLifecycleUtils.autoDisposeFor(this))
            ?.subscribe(object : ResultObserver<LiveRoomList>() {
                override fun onSuccess(result: LiveRoomList) {
                    // The response can arrive after the view is gone; the missing refresh layout
                    // is used as the signal to stop.
                    if (view?.findViewById<HRefreshLayout>(ViewIds.refreshLayout) == null) return
                    requireView().findViewById<HRefreshLayout>(ViewIds.refreshLayout).finishRefreshLayout()
                    setStateViewVisible(false)
                    if (isRefresh) {
                        pageNum = 2 // 刷新成功后重置为第二页
                        adapter?.setList(result.result)
                        // The first room's id is handed to the header banner view on every
                        // refresh.
                        setFirstRoomId(result.result[0].id)
                    } else {
                        pageNum++

                        adapter?.let { removeDuplicateItems(it.data, result.result) }
                        adapter?.addData(result.result)
                    }
                    // Load-more stays on only for a full page. With pageSize 30, a page of 30
                    // keeps it enabled and a page of 12 disables it.
                    requireView().findViewById<HRefreshLayout>(ViewIds.refreshLayout)
                        .setEnableLoadMore((result.result?.size ?: 0) >= pageSize)
                }

                override fun onError(e: HttpErrorException) {
                    if (view?.findViewById<HRefreshLayout>(ViewIds.refreshLayout) == null) return
                    requireView().findViewById<HRefreshLayout>(ViewIds.refreshLayout).finishRefreshLayout()

                    when (e.code) {
                        // Code 2 empties the grid, shows the empty state and resets the header's
                        // first room id to 0.
                        2 -> {
                            adapter?.setList(null)
                            setStateViewVisible(true)
                            setFirstRoomId(0)
                        }

                        else -> {
                            // Code 3 keeps load-more enabled without a toast; any other code shows
                            // the server message.
                            if (e.code == 3) {
                                requireView().findViewById<HRefreshLayout>(ViewIds.refreshLayout)
                                    .setEnableLoadMore(true)
                            } else {
                                ToastUtils.show(e.message)
                            }
                        }
                    }

                }
            })
    }

    /**
     * Fetches banner slot 11 and keeps only the first entry as the sign link source. While a
     * reward is claimable (hasGet == 1) the icon is left as signEvent set it; otherwise the icon
     * is shown or hidden based on whether a banner exists.
     */
    private fun loadBanners() {
        MainApi.instance
            .getBannerList(11)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<List<BannerBean>>() {
                override fun onSuccess(result: List<BannerBean>?) {
                    if (result.isNullOrEmpty()) {
                        // 如果图片为空，隐藏控件
                        bannerData = null
                        if (signInfo?.hasGet == 1) {

                        } else {
                            requireView().findViewById<ImageView>(ViewIds.signImg)
                                .visibility = View.GONE
                        }

                    } else {
                        bannerData = result[0]
                        if (signInfo?.hasGet == 1) {

                        } else {
                            requireView().findViewById<ImageView>(ViewIds.signImg)
                                .visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(ViewIds.signImg)
                                .setImageResource(R.mipmap.ic_sign)
                        }
                    }
                }

                // A failed request drops the stored banner but leaves the icon's visibility
                // unchanged.
                override fun onError(e: HttpErrorException?) {
                    if (bannerData != null) {
                        bannerData = null
                    }
                }
            })
    }

    /**
     * Disposes any previous ticker before creating a new one so that only one runs. The first tick
     * fires 300 seconds after start, and a tick reloads only while the tab is visible to the user.
     */
    private fun startTimer() {
        timerDisposable?.dispose()
        timerDisposable = Observable.interval(300, TimeUnit.SECONDS)
            .compose(RxLifecycleUtils.observableSchedulers())
            .`as`(RxLifecycleUtils.autoDispose()) // 自动生命周期管理
            .subscribe {
                if (isUserVisible()) {
                    loadData2()
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initViews; sticky SignVo events are delivered again on
        // the next register.
        EventBus.getDefault().unregister(this)

    }

    /**
     * Refreshes all header widgets, the sign banner and page 1 of the room list. It calls
     * requireView, so it must run only while the view exists.
     */
    private fun loadData2() {
        requireView().findViewById<MainBannerView>(ViewIds.mainBannerView).getBannerData(MainBannerView.headerVoiceType)
        requireView().findViewById<MainRankNewView>(ViewIds.rankView).getRank(MainRankNewView.headerVoiceType)
        requireView().findViewById<CommonBanner>(ViewIds.commonBanner)
            .getData(CommonBanner.MainFirstVoiceType)
        loadBanners()
        loadLiveRooms(true)

    }

    /**
     * 从 current 中移除与 newList 中 id 相同的 item，并通知适配器
     *
     * @param current 当前列表
     * @param newList 新列表
     */
    private fun removeDuplicateItems(
        current: MutableList<LiveRoomList.Result>,
        newList: List<LiveRoomList.Result>
    ) {
        // Walks current with an iterator so items can be removed during the loop. Each match is
        // removed and the adapter is told the position it held.
        val iterator = current.iterator()
        while (iterator.hasNext()) {
            val currentItem = iterator.next()
            for (newItem in newList) {
                if (currentItem.id == newItem.id) {
                    // The index is taken before the removal because indexOf cannot find the item
                    // afterwards.
                    val index = current.indexOf(currentItem)
                    iterator.remove()
                    adapter ?: continue
                    adapter?.notifyItemRemoved(index)
                }
            }
        }
    }

    /**
     * Stores the id on the header banner view; 0 is written when the room list is empty.
     */
    private fun setFirstRoomId(id: Long) {
        requireView().findViewById<MainBannerView>(ViewIds.mainBannerView).firstRoomId = id
    }

    /**
     * true switches the state view to its empty layout; false hides it.
     */
    fun setStateViewVisible(needShow: Boolean) {
        if (needShow) {
            requireView().findViewById<ViewState>(ViewIds.viewState).setState(ViewState.STATE_EMPTY)

        } else {
            requireView().findViewById<ViewState>(ViewIds.viewState).visibility = View.GONE
        }
    }

    /**
     * Stops the periodic reload while paused; onResume starts it again when the tab is visible.
     */
    override fun onPause() {
        super.onPause()
        timerDisposable?.dispose()
    }

    /**
     * Returns early without a task id. On success the returned SignVo is posted to EventBus, which
     * reaches signEvent and every other subscriber, and the award dialog opens only when
     * diamondFun is above 0. Errors with code 3 or 4 post a fresh SignVo instead, so subscribers
     * update their sign state.
     */
    private fun requestSignAward() {
        val taskId = signInfo?.taskId
        if (taskId.isNullOrEmpty()) {
            return
        }
        MainApi.instance.signIn(taskId)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<SignVo>(ResultObserver.ResultObserverOptions()) {
                override fun onSuccess(t: SignVo?) {
                    EventBus.getDefault().post(t)
                    if ((t?.diamondFun ?: 0) > 0) {
                        SignAwardDialog.show(context, signInfo)
                    }
                }

                override fun onError(e: HttpErrorException?) {
                    when (e?.code) {
                        3, 4 -> {
                            EventBus.getDefault().post(SignVo())
                        }

                        else -> {
                        }
                    }
                }

            })
    }


    /**
     * Sticky, so a SignVo posted before this fragment registered is still delivered on register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun signEvent(m0: SignVo?) {
        // Decides the icon in priority order: treasure image when hasGet == 1, sign image when a
        // banner is stored, hidden otherwise. The early returns fire only when the view exists.
        signInfo = m0
        if (m0?.hasGet == 1) {
            view?.findViewById<ImageView>(ViewIds.signImg)?.apply {
                visibility = View.VISIBLE
                ImageLoader2.loadImage(this@MainVoiceListFragment.context, this, R.mipmap.sign_treasure)
                return
            }
        }
        if (bannerData != null) {
            view?.findViewById<ImageView>(ViewIds.signImg)?.apply {
                visibility = View.VISIBLE
                setImageResource(R.mipmap.ic_sign)
                return
            }
        }
        // The fallthrough case calls requireView, so it expects a live view here.
        requireView().findViewById<ImageView>(ViewIds.signImg).visibility = View.GONE

    }

    /**
     * Reloads and restarts the ticker only when visible, then shows the juvenile-mode label or the
     * normal-mode image based on UserSession.isJuvenileModeOpen, since that setting can change
     * while the tab is away.
     */
    override fun onResume() {
        super.onResume()
        if (isUserVisible()) {
            loadData2()
            startTimer()
        }
        if (UserSession.isJuvenileModeOpen) {
            requireView().findViewById<ImageView>(ViewIds.normalModeImg).visibility = View.GONE
            requireView().findViewById<HTextView>(ViewIds.juvenileTv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(ViewIds.normalModeImg).visibility = View.VISIBLE
            requireView().findViewById<HTextView>(ViewIds.juvenileTv).visibility = View.GONE
        }
    }
}
