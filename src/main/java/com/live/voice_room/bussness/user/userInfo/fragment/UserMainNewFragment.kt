/*
 * Shows a user's profile page with a collapsing header, level badges, a photo banner, follow and
 * friend buttons, and a two-page pager holding an about page and a posts page. initViews resolves
 * userId, builds the title bar, the listeners and the pager, but fetches nothing. onResume and
 * refreshData call loadUserInfo, whose success callback stores userInfo and runs bindUserInfo to
 * fill the header and the child pages. The app bar's scroll offset drives the title bar opacity,
 * the banner's top margin and the tab strip's visibility. EventBus registration in initViews is
 * paired with unregistration in onDestroyView, and DiamondBus events arriving in between update
 * the balance.
 */
package com.live.voice_room.bussness.user.userInfo.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ganyu.jp.haihai.shg.R
import com.google.android.material.appbar.AppBarLayout
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.common.H5Activity
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.TitleBar
import com.privador.library.widget.shape.widget.HFrameLayout
import com.privador.library.widget.shape.widget.HLinearLayout
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.chat.view.activity.ChatNewActivity
import com.live.voice_room.bussness.chat.view.dialog.ChatDialog
import com.live.voice_room.bussness.live.LiveStartConfigBuilder
import com.live.voice_room.bussness.live.LiveStartHelperNew
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity
import com.live.voice_room.bussness.square.ui.fragment.SquareChildFragment
import com.live.voice_room.bussness.user.nobleCenter.activity.NobleNewActivity
import com.live.voice_room.bussness.user.userInfo.activity.UserAttentionListActivity
import com.live.voice_room.bussness.user.userInfo.activity.UserEditInfoActivity
import com.live.voice_room.bussness.user.userInfo.activity.UserFanListActivity
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity
import com.live.voice_room.bussness.user.userInfo.activity.UserSetActivity
import com.live.voice_room.bussness.user.userInfo.data.UserApi
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import com.live.voice_room.bussness.user.userInfo.dialog.AddFriendVerifyDialog
import com.live.voice_room.bussness.user.userInfo.dialog.UserMenuDialog
import com.live.voice_room.bussness.user.userInfo.widget.BannerProxyInterceptView
import com.live.voice_room.common.widget.NobleHeaderImageView
import com.live.voice_room.common.widget.redname.RedNameTextView
import com.live.voice_room.event.DiamondBus
import com.live.voice_room.main.data.bean.BannerBean
import com.live.voice_room.main.view.activity.MainActivity
import com.live.voice_room.main.widget.CommonNavigatorView
import com.uber.autodispose.ObservableSubscribeProxy
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnPageChangeListener
import app.activity.ActivityStack
import app.imagepicker.IndicatorBinder
import app.ui.pager.FragmentListAdapter
import app.device.ClickGuard
import app.device.DensityUtil
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.ui.widget.ViewExtensions
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.FormatUtils
import app.user.session.UserSession
import app.config.UrlConfig
import app.model.common.CharmLevels
import app.model.common.PlatformLevels
import app.model.common.WealthLevels
import app.network.friend.FriendApi
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Works both inside MainActivity and inside UserMainActivity. isInMainActivity picks the title bar
 * layout, the back behaviour and which profile onResume loads.
 */
class UserMainNewFragment : HFragment<HMvpPresenter<*>>() {
    /**
     * The profile owner's id. initViews falls back to the session user when the argument is
     * missing or not positive. Each successful fetch overwrites it with the server's id, and
     * loadSelfInfo overwrites it with the session id.
     */
    var userId: Long = 0
    /**
     * Null until the first successful loadUserInfo. Click handlers set up before then run while it
     * is still null.
     */
    var userInfo: UserInfo? = null
    /**
     * Created in setupViewPager, which initViews calls. onHiddenChanged and the loadUserInfo
     * success callback touch both child fragments, so neither may run before initViews.
     */
    private lateinit var userMainAboutFragment: UserMainAboutFragment
    private lateinit var squareChildFragment: SquareChildFragment
    private var banner: BannerBean? = null
    /**
     * Reused on every app bar offset callback. updateBannerOffset clones it fresh from the
     * banner's parent each time, so no stale constraints carry over.
     */
    var constraintSet: ConstraintSet = ConstraintSet()
    /**
     * Records whether the title bar is in its non-transparent state, so the icon colours are reset
     * only when alpha crosses between 0 and above 0. It starts true, so the first
     * updateTitleAlpha(0) in initViews does perform the switch.
     */
    private var titleBarVisible: Boolean = true
    /**
     * Page total for the banner's "n/total" index text. setupBannerData sets it from the split
     * photo list.
     */
    private var bannerCount = 0
    /**
     * Time of the last accepted tab reselect, for the one-second throttle in onTabReselected.
     */
    private var lastClickTime = 0L

    /**
     * The order matters here. userId must be resolved before setupTitleBar and setupViewPager,
     * because both branch on it or pass it on. setupViewPager also creates the child fragments
     * that later callbacks use.
     */
    public override fun initViews(rootView: View) {
        EventBus.getDefault().register(this)
        val args = arguments
        // Null arguments fall back to the session user. A missing key yields 0, which the next
        // check replaces with the session id as well.
        userId = args?.getLong("", 0) ?: UserSession.userId
        if (userId <= 0) {
            userId = UserSession.userId
        }
        // Pushes the top layout below the status bar, since the page draws under it.
        requireView().findViewById<LinearLayout>(ViewIds.topLayout).setPaddingRelative(0, DensityUtil.statusBarHeight(), 0, 0)
        setupTitleBar()
        // Starts fully transparent to match an expanded app bar: offset 0 gives alpha 0.
        updateTitleAlpha(0)
        requireView().findViewById<HLinearLayout>(ViewIds.liveLayout).setOnClickListener {
            if (userInfo == null) return@setOnClickListener
            // Only used on the own-profile branch. A null or missing roomId becomes 0, which
            // blocks the tap below.
            val roomId = userInfo?.roomId?.toLong() ?: 0L
            // Another user's profile, or an unknown id: enter that user's room, using
            // userFollowTag as the room id. Own profile: start as anchor, but only with a positive
            // roomId, and reuse LiveRoomManager's current room info.
            if (userInfo?.id == null || userInfo?.id != UserSession.userId) {
                val config = LiveStartConfigBuilder().apply { setRoomId(userInfo!!.userFollowTag) }
                LiveStartHelperNew.enterLiveRoom(hostContext, config)
                // Posts a ChatDialog.DismissEvent on the bus before leaving for the room, so any
                // subscribed chat dialog receives it.
                EventBus.getDefault().post(ChatDialog.DismissEvent(""))
            } else {
                if (roomId <= 0) return@setOnClickListener
                val config = LiveStartConfigBuilder().apply {
                    setRoomId(roomId)
                    setRoomInfo(LiveRoomManager.instance.roomInfo)
                }
                LiveStartHelperNew.enterAsAnchor(hostContext, config)
                EventBus.getDefault().post(ChatDialog.DismissEvent(""))
            }
        }
        // Forward touches from the proxy view to the banner
        requireView().findViewById<BannerProxyInterceptView>(ViewIds.bannerProxyView).setListener { event ->
            requireView().findViewById<Banner<*, *>>(ViewIds.banner).dispatchTouchEvent(event)
        }
        (requireView().findViewById<AppBarLayout>(ViewIds.appBarLayout)).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener {
                // verticalOffset is 0 when the header is fully expanded and grows negative as it
                // collapses.
                appBarLayout: AppBarLayout?, verticalOffset: Int ->
            updateBannerOffset(verticalOffset)
            // The title becomes fully opaque after 100dp of scroll. For example, if dp2px(100) is
            // 300px, an offset of -150 gives alpha 127, and -300 or beyond clamps to 255. The tab
            // strip below is hidden once the header has scrolled 359dp.
            val alpha = (Math.abs(verticalOffset).toFloat() / DensityUtil.dp2px(100f) * 255).toInt()
            updateTitleAlpha(if (alpha < 255) alpha else 255)
            (requireView().findViewById<MagicIndicator>(ViewIds.indicator)).setVisibility(if (Math.abs(verticalOffset) >= DensityUtil.dp2px(359f)) View.INVISIBLE else View.VISIBLE)
        })

        // Runs last because it needs the inflated view and the resolved userId.
        setupViewPager()
    }

    /**
     * Intentionally empty. Fetching happens in onResume and refreshData.
     */
    override fun loadData() {}

    /**
     * Always reloads the session user's own profile, replacing userId.
     */
    fun refreshData() {
        loadSelfInfo()
    }

    /**
     * Accepts at most one reselect per second. It expands the header, then scrolls the about page
     * to top or reloads page 1 of the posts page.
     */
    fun onTabReselected() {
        if (view?.findViewById<AppBarLayout>(ViewIds.appBarLayout) == null) return
        if (System.currentTimeMillis() - lastClickTime < 1000) return
        if (view?.findViewById<AppBarLayout>(ViewIds.appBarLayout) == null) return
        lastClickTime = System.currentTimeMillis()
        val appBarLayout = requireView().findViewById<AppBarLayout>(ViewIds.appBarLayout)
        val layoutParams = appBarLayout.getLayoutParams() as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            // Resets the behaviour offset to 0 before setExpanded, so the header snaps back even
            // if a fling is in progress. This is skipped when the header is already at 0.
            if (behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
                (requireView().findViewById<AppBarLayout>(ViewIds.appBarLayout)).setExpanded(true, true)
            }
        }
        // Page 0 is the about fragment and page 1 the posts fragment, matching the list order in
        // setupViewPager.
        val currentItem = requireView().findViewById<ViewPager2>(ViewIds.fragmentPager).getCurrentItem()
        if (currentItem == 0) {
            userMainAboutFragment.scrollToTop()
        } else if (currentItem == 1) {
            squareChildFragment.loadPage(1)
        }
    }

    /**
     * Called only from the loadUserInfo success callback after userInfo is assigned, which makes
     * the non-null assertions below hold. Each call re-sets every click listener.
     */
    private fun bindUserInfo() {
        setupBannerData()
        (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setTitle2(userInfo?.nickname)

        // 钻石余额 + 充值
        (requireView().findViewById<HTextView>(ViewIds.tv_diamond)).setText(FormatUtils.addThousandsSeparators(userInfo!!.diamondBalance.toString()))
        (requireView().findViewById<HTextView>(ViewIds.tv_diamond)).setOnClickListener {
            // Login is checked first, then the fast-click guard before opening recharge.
            if (UserSession.ensureLoggedInWithDialog()) {
                if (!ClickGuard.isFastClick()) RechargeMasonryNewActivity.start(hostContext)
            }
        }

        // A local snapshot for the badge and name reads. The click handlers still read the field
        // at tap time.
        val info = userInfo!!

        (requireView().findViewById<NobleHeaderImageView>(ViewIds.iv_head)).setNobleType(info.headimgInfo, info.singleHeadUrl)

        (requireView().findViewById<ImageView>(ViewIds.nobleImage)).setOnClickListener {
            NobleNewActivity.startWithDefaults(hostContext, userInfo!!.nobleType)
        }

        // 魅力等级
        val charm = CharmLevels.getCharmLevel(if (userInfo?.charmLevel == null) 0 else userInfo?.charmLevel!!)
        (requireView().findViewById<TextView>(ViewIds.charmLevelText)).setText(hostContext.getString(charm.nameRes))
        (requireView().findViewById<TextView>(ViewIds.charmLevelText)).setBackgroundResource(charm.backgroundRes)
        (requireView().findViewById<ImageView>(ViewIds.charmLevelIcon)).setImageResource(charm.iconRes)
        (requireView().findViewById<FrameLayout>(ViewIds.charmLevelLayout)).setOnClickListener {
            // The level page gets type=1 for charm, 2 for wealth and 3 for platform, plus this
            // profile's userId.
            H5Activity.start(hostContext, UrlConfig.instance.getLevelUrl() + "?type=1&userId=" + userId + (if (UserSession.userId == userId) "" else ""))
        }

        // 财富等级
        val wealth = WealthLevels.getLevel(info.wealthLevel)
        (requireView().findViewById<TextView>(ViewIds.wealthLevelText)).setText(wealth.position.toString())
        (requireView().findViewById<TextView>(ViewIds.wealthLevelText)).setBackgroundResource(wealth.bannerRes)
        (requireView().findViewById<ImageView>(ViewIds.wealthLevelIcon)).setImageResource(wealth.iconRes)
        (requireView().findViewById<FrameLayout>(ViewIds.wealthLevelLayout)).setOnClickListener {
            H5Activity.start(hostContext, UrlConfig.instance.getLevelUrl() + "?type=2&userId=" + userId + (if (UserSession.userId == userId) "" else ""))
        }

        // 平台等级
        val platform = PlatformLevels.getPlatform(info.platformLevel)
        (requireView().findViewById<TextView>(ViewIds.platformLevelText)).setText(PlatformLevels.formatLevel(info.platformLevel))
        (requireView().findViewById<TextView>(ViewIds.platformLevelText)).setBackgroundResource(platform.backgroundRes)
        (requireView().findViewById<ImageView>(ViewIds.platformLevelIcon)).setImageResource(platform.iconRes)
        (requireView().findViewById<FrameLayout>(ViewIds.platformLevelLayout)).setOnClickListener {
            H5Activity.start(hostContext, UrlConfig.instance.getLevelUrl() + "?type=3&userId=" + userId + (if (UserSession.userId == userId) "" else ""))
        }

        // 昵称 & ID
        if (android.text.TextUtils.isEmpty(info.nickname) || info.nickname == getString(R.string.visitor)) {
            (requireView().findViewById<RedNameTextView>(ViewIds.userName)).setRedName(getString(R.string.visitor), false)
            (requireView().findViewById<RedNameTextView>(ViewIds.user_id)).setRedId(info.id, "")
        } else {
            (requireView().findViewById<RedNameTextView>(ViewIds.userName)).setRedName(info.nickname, info.id != info.numId)
            (requireView().findViewById<RedNameTextView>(ViewIds.user_id)).setRedId(info.numId.toString() + "", info.liangTypeIcon)
        }

        // Copy ID
        ViewExtensions.setDebouncedClickListener(requireView().findViewById<View>(ViewIds.user_id)) {
            if (userInfo == null) return@setDebouncedClickListener
            // Copies the profile's displayed number to the clipboard, then confirms with a toast.
            KeyboardUtils.copyToClipboard(getContext(), if (userInfo!!.id == userInfo!!.numId) userInfo!!.id.toString() else userInfo!!.numId.toString())
            ToastUtils.showToast(getString(R.string.copy_suc))
        }

        // 关注/粉丝
        (requireView().findViewById<TextView>(ViewIds.attentionCount)).setText(info.attentionTotal.toString())
        (requireView().findViewById<LinearLayout>(ViewIds.attentionLayout)).setOnClickListener {
            // The follow and fan lists open only on the user's own profile. Taps on another
            // profile are ignored.
            if (userId != UserSession.userId) return@setOnClickListener
            if (UserSession.ensureLoggedInWithDialog()) UserAttentionListActivity.start(hostContext)
        }
        (requireView().findViewById<TextView>(ViewIds.fanCount)).setText(info.fanTotal.toString())
        (requireView().findViewById<LinearLayout>(ViewIds.fanLayout)).setOnClickListener {
            if (userId != UserSession.userId) return@setOnClickListener
            if (UserSession.ensureLoggedInWithDialog()) UserFanListActivity.start(hostContext)
        }

        // 性别
        if (info.sex == 1) (requireView().findViewById<FrameLayout>(ViewIds.genderLayout)).setVisibility(View.GONE)
        else if (info.sex == 2) (requireView().findViewById<FrameLayout>(ViewIds.genderLayout)).setVisibility(View.VISIBLE)

        refreshActionButtons()

        // A Boolean despite its name: whether the live entry is shown. For another user it is true
        // when userFollowTag is positive. For the own profile, roomStatus is compared against a
        // fixed string.
        val roomId =
            if (info.id == null || info.id != UserSession.userId) info.userFollowTag > 0 else (info.roomStatus != null && info.roomStatus == "")

        // The same flag goes to both child pages, which adjust their spacing for the extra live
        // bar.
        userMainAboutFragment.adjustRankMargin(roomId)
        squareChildFragment.updatePadding(roomId)
        if (roomId) {
            (requireView().findViewById<HLinearLayout>(ViewIds.liveLayout)).setVisibility(View.VISIBLE)
            // With no room password, an animated live icon shows. Otherwise a lock icon replaces
            // it.
            if (android.text.TextUtils.isEmpty(userInfo!!.password)) {
                (requireView().findViewById<ImageView>(ViewIds.livingAnimImage)).setVisibility(View.VISIBLE)
                ImageLoader2.loadImageRes(getContext(), (requireView().findViewById<ImageView>(ViewIds.livingAnimImage)), R.mipmap.anim_living_white)
                (requireView().findViewById<ImageView>(ViewIds.lockImage)).setVisibility(View.GONE)
            } else {
                (requireView().findViewById<ImageView>(ViewIds.livingAnimImage)).setVisibility(View.GONE)
                (requireView().findViewById<ImageView>(ViewIds.lockImage)).setVisibility(View.VISIBLE)
            }
        } else {
            (requireView().findViewById<ImageView>(ViewIds.livingAnimImage)).setVisibility(View.GONE)
            (requireView().findViewById<HLinearLayout>(ViewIds.liveLayout)).setVisibility(View.GONE)
        }
    }

    /**
     * Hides all actions on the own profile. It also runs after follow-state changes, so it reads
     * userInfo afresh each time.
     */
    private fun refreshActionButtons() {
        if (isSelf()) {
            (requireView().findViewById<HLinearLayout>(ViewIds.actionLayout)).setVisibility(View.GONE)
        } else {
            (requireView().findViewById<HLinearLayout>(ViewIds.actionLayout)).setVisibility(View.VISIBLE)
            // The follow button shows only when isAttention is not 1. A null value counts as not
            // followed.
            if (userInfo?.isAttention == null || userInfo?.isAttention != 1) {
                (requireView().findViewById<HFrameLayout>(ViewIds.followButton)).setVisibility(View.VISIBLE)
                (requireView().findViewById<HFrameLayout>(ViewIds.followButton)).setOnClickListener { toggleAttention() }
            } else {
                (requireView().findViewById<HFrameLayout>(ViewIds.followButton)).setVisibility(View.GONE)
            }

            // isBuddy picks the friend button state. Values other than 0, 1 or 2 leave the button
            // as it was drawn last.
            when (userInfo!!.isBuddy) {
                // Pending state: the button is disabled and the icon is left unchanged.
                0 -> {
                    (requireView().findViewById<TextView>(ViewIds.friendText)).setText(getString(R.string.wait))
                    (requireView().findViewById<HFrameLayout>(ViewIds.friendButton)).setEnabled(false)
                }

                1 -> {
                    (requireView().findViewById<TextView>(ViewIds.friendText)).setText(getString(R.string.sendMsg))
                    (requireView().findViewById<ImageView>(ViewIds.friendIcon)).setImageResource(R.mipmap.fans_add2)
                    (requireView().findViewById<HFrameLayout>(ViewIds.friendButton)).setEnabled(true)
                    (requireView().findViewById<HFrameLayout>(ViewIds.friendButton)).setOnClickListener {
                        if (UserSession.ensureLoggedInWithDialog()) {
                            // Uses the profile current at tap time for the chat target id and
                            // name.
                            val finalUserInfo = userInfo!!
                            ChatNewActivity.start(hostContext, finalUserInfo.id.toString() + "", finalUserInfo.nickname)
                        }
                    }
                }

                2 -> {
                    (requireView().findViewById<TextView>(ViewIds.friendText)).setText(getString(R.string.addFriend))
                    (requireView().findViewById<ImageView>(ViewIds.friendIcon)).setImageResource(R.mipmap.fans_add)
                    (requireView().findViewById<HFrameLayout>(ViewIds.friendButton)).setOnClickListener { showAddFriendDialog() }
                    (requireView().findViewById<HFrameLayout>(ViewIds.friendButton)).setEnabled(true)
                }
            }
        }
    }

    /**
     * Sends cancel when already followed and add otherwise. Only on success is the local flag
     * flipped and the buttons redrawn. Errors are ignored, leaving the UI as it was. autoDispose
     * ends the subscription with the lifecycle.
     */
    private fun toggleAttention() {
        if (ClickGuard.isFastClick()) return
        val info = userInfo!!
        if (info.isAttention == 1) {
            UserApi.instance.cancelAttention(info.id).`as`<ObservableSubscribeProxy<Any?>>(RxLifecycleUtils.autoDispose<Any?>()).subscribe(object : ResultObserver<Any?>(ResultObserver.ResultObserverOptions()) {
                public override fun onSuccess(accountBeans: Any?) {
                    userInfo!!.isAttention = 0
                    refreshActionButtons()
                }

                public override fun onError(e: HttpErrorException) {}
            })
        } else {
            UserApi.instance.addAttention(info.id).`as`<ObservableSubscribeProxy<Any?>>(RxLifecycleUtils.autoDispose<Any?>()).subscribe(object : ResultObserver<Any?>(ResultObserver.ResultObserverOptions()) {
                public override fun onSuccess(accountBeans: Any?) {
                    userInfo!!.isAttention = 1
                    refreshActionButtons()
                }

                public override fun onError(e: HttpErrorException) {}
            })
        }
    }

    /**
     * Guarded against fast clicks and requires login. The text entered in the dialog goes to
     * requestFriend.
     */
    private fun showAddFriendDialog() {
        if (ClickGuard.isFastClick()) return
        if (UserSession.ensureLoggedInWithDialog()) {
            AddFriendVerifyDialog.show(hostContext, object : AddFriendVerifyDialog.OnSendListener {
                override fun onSend(msg: String) { requestFriend(msg)
                }
            })
        }
    }

    /**
     * Sends the request to the current userId with the entered message. Success only shows a
     * toast: isBuddy is not updated locally, so the button keeps its state until the next fetch.
     */
    private fun requestFriend(s: String) {
        FriendApi.getService().addFriend(userId, s)
            .`as`<ObservableSubscribeProxy<Any?>>(RxLifecycleUtils.autoDispose<Any?>())
            .subscribe(object : ResultObserver<Any?>(ResultObserver.ResultObserverOptions()) {
                override fun onSuccess(data: Any?) { ToastUtils.showMessage(getString(R.string.request_friend)) }
                override fun onError(e: HttpErrorException) {}
            })
    }

    /**
     * Returns early if the view or title bar is gone, since this runs from scroll callbacks.
     */
    private fun updateTitleAlpha(alpha: Int) {
        if (view?.findViewById<TitleBar>(ViewIds.titleBar) == null) return
        (requireView().findViewById<TitleBar>(ViewIds.titleBar)).background.mutate().alpha = alpha
        val titleView = (requireView().findViewById<TitleBar>(ViewIds.titleBar)).titleView
        // Maps 0..255 to 0..1. For example, 127 gives about 0.5.
        titleView?.alpha = alpha / 255f
        // 仅在透明/不透明状态切换时更新左右图标颜色
        if (alpha <= 0) {
            // Already transparent, so the colours are not reapplied on every scroll tick.
            if (!titleBarVisible) return
            titleBarVisible = false
            (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setLeftImgColor(Color.parseColor(""))
            (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setRightImgColor(Color.parseColor(""))
        } else {
            // Already opaque, so likewise nothing is reapplied.
            if (titleBarVisible) return
            titleBarVisible = true
            (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setLeftImgColor(Color.parseColor(""))
            (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setRightImgColor(Color.parseColor(""))
        }
    }

    /**
     * A null view, for example when the cast in setupBannerData fails, is ignored. Each URL is
     * loaded with loading and error placeholders. The banner auto-loops every 2000 ms, and the
     * lifecycle observer ties it to this fragment.
     */
    private fun setupBanner(bannerView: Banner<String, BannerImageAdapter<String>>?, bannerList: List<String>) {
        if (bannerView == null) return
        bannerView.setAdapter(object : BannerImageAdapter<String>(bannerList) {
            override fun onBindView(holder: BannerImageHolder, url: String, position: Int, size: Int) {
                ImageLoader2.loadImage(getContext(), holder.imageView, url, 0,
                    R.drawable.img_loading_default_375_375, R.drawable.img_error_default_375_375)
            }
        })
            .setLoopTime(2000)
            .isAutoLoop(true)
            .addBannerLifecycleObserver(this@UserMainNewFragment)
            .start()
    }

    private fun updateBannerOffset(offset: Int) {
        // Returns early if the view or banner is gone, since this runs on every offset change.
        if (view?.findViewById<Banner<*, *>>(ViewIds.banner) == null) return
        if (requireView().findViewById<Banner<*, *>>(ViewIds.banner).getParent() == null) return
        constraintSet.clone(requireView().findViewById<Banner<*, *>>(ViewIds.banner).getParent() as ConstraintLayout)
        // Connects the banner's top to the parent's top, using the raw verticalOffset as margin: 0
        // when expanded, negative while collapsing.
        constraintSet.connect(requireView().findViewById<Banner<*, *>>(ViewIds.banner).getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, offset)
        constraintSet.applyTo(requireView().findViewById<Banner<*, *>>(ViewIds.banner).getParent() as ConstraintLayout)
    }

    /**
     * headimgUrl holds comma-separated photo URLs. For example, "a.jpg,b.jpg" gives 2 pages and
     * the index text "1/2". An empty or null value gives zero pages.
     */
    private fun setupBannerData() {
        requireView().findViewById<Banner<*, *>>(ViewIds.banner).addOnPageChangeListener(object : OnPageChangeListener {
            // position is zero-based, so the first page shows "1".
            override fun onPageSelected(position: Int) {
                (requireView().findViewById<HTextView>(ViewIds.bannerIndexText)).setText((position + 1).toString() + "/" + bannerCount)
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })

        val headimgUrl = if (userInfo == null) null else userInfo!!.headimgUrl
        val bannerList: MutableList<String> = ArrayList()
        if (!TextUtils.isEmpty(headimgUrl)) {
            bannerList.addAll((headimgUrl ?: "").split(","))
        }

        bannerCount = bannerList.size
        (requireView().findViewById<HTextView>(ViewIds.bannerIndexText)).setText("1/" + bannerCount)
        // The banner's generic types are lost after findViewById, hence the unchecked safe cast.
        @Suppress("UNCHECKED_CAST")
        setupBanner(view?.findViewById<View>(ViewIds.banner) as? Banner<String, BannerImageAdapter<String>>, bannerList)
    }

    /**
     * Relies on userId already being resolved. In MainActivity the top layout shows and there is
     * no back arrow. Elsewhere the top layout is hidden and the back arrow finishes
     * UserMainActivity.
     */
    private fun setupTitleBar() {
        (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setTitle("", Color.parseColor(""))
        (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setTitleBarFitsSystemWindows(false)
        (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setBackgroundResource(R.color.white)
        (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setPaddingRelative(0, DensityUtil.statusBarHeight(), 0, 0)
        ViewExtensions.setCustomFont((requireView().findViewById<TextView>(ViewIds.tv_diamond)), getContext()?.assets)

        if (isInMainActivity()) {
            (requireView().findViewById<LinearLayout>(ViewIds.topLayout)).setVisibility(View.VISIBLE)
            (requireView().findViewById<TitleBar>(ViewIds.titleBar)).enableLeftImg(false)
        } else {
            (requireView().findViewById<LinearLayout>(ViewIds.topLayout)).setVisibility(View.GONE)
            (requireView().findViewById<TitleBar>(ViewIds.titleBar)).enableLeftImg(true)
            (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setOnClickLeftListener(object : TitleBar.OnClickLeftListener {
                override fun onClickLeft(v: View, state: Boolean) {
                    // Finishes the stacked UserMainActivity instances rather than only the current
                    // activity.
                    ActivityStack.getInstance().finishActivitiesOf(UserMainActivity::class.java)
                }
            })
        }
        // The own profile adds edit and more icons, but only inside MainActivity. Another user's
        // profile gets a single more icon that opens the menu dialog.
        if (userId == UserSession.userId) {
            if (isInMainActivity()) {
                (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setTitleShowLeft()
                (requireView().findViewById<TitleBar>(ViewIds.titleBar)).addRightSrc(R.mipmap.my_edit, -1, 0f, 16f, 0f, 0f)
                (requireView().findViewById<TitleBar>(ViewIds.titleBar)).addRightSrc(R.mipmap.my_more, -1, 0f, 16f, 0f, 0f)
                (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setOnClickRightListener(object : TitleBar.OnClickRightListener {
                    override fun onClickRight(v: View, index: Int) {
                        var index: Int = index
                        // When banner is non-null, indices shift down by one: 0 becomes -1 for the
                        // banner link, 1 becomes edit and 2 becomes settings. When banner is null,
                        // 0 is edit and 1 is settings.
                        if (banner != null) index--
                        when (index) {
                            -1 -> {
                                var linkUrl = banner?.linkUrl
                                if (linkUrl == null || linkUrl.isEmpty()) return
                                // Replaces the placeholder in either casing with the session id.
                                // For example, "...?userid=*" becomes "...?userid=42" for user 42.
                                if (linkUrl.contains("userid=*")) linkUrl = linkUrl.replace("userid=*", "userid=" + UserSession.userId)
                                if (linkUrl.contains("userId=*")) linkUrl = linkUrl.replace("userId=*", "userId=" + UserSession.userId)
                                // Transfer type 2 opens an external viewer, and only for links
                                // starting with http. Every other type opens the in-app H5 page.
                                if (banner?.getTransferType() == 2) {
                                    if (linkUrl.startsWith("http")) {
                                        val uri = Uri.parse(linkUrl)
                                        val intent = Intent("android.intent.action.VIEW", uri)
                                        startActivity(intent)
                                    }
                                } else {
                                    H5Activity.start(hostContext, linkUrl)
                                }
                            }

                            0 -> {
                                UserEditInfoActivity.start(hostContext)
                            }

                            1 -> {
                                // The fast-click guard applies only to settings, not to edit.
                                if (ClickGuard.isFastClick()) return
                                UserSetActivity.start(hostContext)
                            }
                        }
                    }
                })
            }
        } else {
            (requireView().findViewById<LinearLayout>(ViewIds.topLayout)).setVisibility(View.GONE)
            (requireView().findViewById<TitleBar>(ViewIds.titleBar)).addRightSrc(R.mipmap.more, -1, 0f, 16f, 0f, 0f)
            (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setOnClickRightListener(object : TitleBar.OnClickRightListener {
                // Ignored until a profile is loaded. The dialog gets the current follow state, and
                // its cancel callback clears the flag and redraws the buttons.
                override fun onClickRight(v: View, index: Int) {
                    if (userInfo == null) return
                    UserMenuDialog.show(hostContext, userId, userInfo!!.isAttention == 1, object : UserMenuDialog.OnCancelAttentionListener {
                        override fun onAttentionCancelled() {
                            userInfo!!.isAttention = 0
                            refreshActionButtons()
                        }
                    })
                }
            })
        }
        (requireView().findViewById<TitleBar>(ViewIds.titleBar)).setRightImgColor(Color.parseColor(""))
    }

    /**
     * The list order fixes the page indices used by onTabReselected. The offscreen limit equals
     * the page count (2), so both pages stay alive.
     */
    private fun setupViewPager() {
        userMainAboutFragment = UserMainAboutFragment()
        // The posts page is built for the userId known now. After each fetch, loadUserInfo calls
        // reloadWithId with the server's id.
        squareChildFragment = SquareChildFragment.Companion().newInstance(4, 0, 0, 0, userId, true)

        val fragments = listOf<Fragment>(userMainAboutFragment, squareChildFragment)

        val adapter = FragmentListAdapter(fragments, this)
        requireView().findViewById<ViewPager2>(ViewIds.fragmentPager).setAdapter(adapter)

        // The about tab title differs between the own profile and someone else's.
        val titles = if (userId == UserSession.userId)
            listOf(hostContext.getString(R.string.about_me), hostContext.getString(R.string.dynamic))
        else
            listOf(hostContext.getString(R.string.about_ta), hostContext.getString(R.string.dynamic))

        // Tapping a tab moves the pager. IndicatorBinder keeps the indicator following swipes in
        // the other direction.
        val navigatorView = CommonNavigatorView(hostContext, titles, 20f, object : CommonNavigatorView.OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                requireView().findViewById<ViewPager2>(ViewIds.fragmentPager).setCurrentItem(position)
            }
        })

        requireView().findViewById<MagicIndicator>(ViewIds.indicator).setNavigator(navigatorView)
        requireView().findViewById<ViewPager2>(ViewIds.fragmentPager).setOffscreenPageLimit(titles.size)
        IndicatorBinder.instance.bind(requireView().findViewById<MagicIndicator>(ViewIds.indicator), requireView().findViewById<ViewPager2>(ViewIds.fragmentPager), null)
        // Draws the indicator at page 0 before any swipe happens.
        requireView().findViewById<MagicIndicator>(ViewIds.indicator).onPageScrolled(0, 0f, 0)
    }

    private fun isInMainActivity(): Boolean {
        return activity != null && activity is MainActivity
    }

    /**
     * Destroys the banner and unregisters from EventBus, pairing with the register call in
     * initViews.
     */
    public override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<Banner<*, *>>(ViewIds.banner).destroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Compares against the current session id. userId itself may have been replaced by the
     * server's id after a fetch.
     */
    private fun isSelf(): Boolean {
        return userId == UserSession.userId
    }

    /**
     * Forwards the hidden state to both pages. This needs setupViewPager to have run first.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        squareChildFragment.onHiddenChanged(hidden)
        userMainAboutFragment.onHiddenChanged(hidden)
    }

    /**
     * Delivered on the main thread, so the balance text can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mDiamondBus: DiamondBus) {
        (requireView().findViewById<HTextView>(ViewIds.tv_diamond)).setText(FormatUtils.addThousandsSeparators(mDiamondBus.getDiamond()))
    }

    override fun getLayoutId(): Int {
        return R.layout.user_fragment_main_new
    }

    /**
     * Refetches when the page is visible or hosted outside MainActivity. That means the own
     * profile inside MainActivity and the userId profile elsewhere. When hidden in MainActivity,
     * it fetches only if nothing is loaded yet and the user is logged in.
     */
    public override fun onResume() {
        super.onResume()
        if (isUserVisible() || !isInMainActivity()) {
            if (isInMainActivity()) {
                loadSelfInfo()
            } else {
                loadUserInfo()
            }
        } else if (userInfo == null && UserSession.isLoggedIn) {
            loadSelfInfo()
        }
    }

    /**
     * Overwrites userId, so the page then shows the session user whatever the arguments were.
     */
    private fun loadSelfInfo() {
        userId = UserSession.userId
        loadUserInfo()
    }

    private fun loadUserInfo() {
        // Skipped for id 0 or a logged-out session, in which case nothing is bound.
        if (userId != 0L && UserSession.isLoggedIn) {
            UserApi.instance.getUserInfo(userId, true, 1, 1).`as`(RxLifecycleUtils.autoDisposeFor<UserInfo>(this))
                .subscribe(object : ResultObserver<UserInfo>() {
                    public override fun onSuccess(info: UserInfo) {
                        userInfo = info
                        // Adopts the server's id. Only the own profile is written back to the
                        // session.
                        userId = info.id
                        if (UserSession.userId == info.id) {
                            UserSession.saveUserInfo(info)
                        }
                        // The header is bound before the child pages receive the same profile.
                        bindUserInfo()
                        userMainAboutFragment.bindUserInfo(info)
                        squareChildFragment.reloadWithId(userId)
                    }

                    public override fun onError(e: HttpErrorException?) {
                        // Error code 7 shows the str_other_user_banned2 message and finishes the
                        // host activity after 1000 ms. Every other error is ignored.
                        if (e?.code != null && e.code == 7) {
                            ToastUtils.showToastRes(R.string.str_other_user_banned2)
                            runDelayed(1000L) {
                                // Read when the delay fires. If the fragment has detached by then,
                                // it is null and nothing is finished.
                                val activity = activity
                                activity?.finish()
                            }
                        }
                    }
                })
        }
    }
}
