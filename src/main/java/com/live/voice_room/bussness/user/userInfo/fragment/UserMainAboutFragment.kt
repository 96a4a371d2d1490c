/*
 * Renders the about tab of a user profile: signature, emotion, constellation, job, three level
 * medals, a gift wall split into received and not-received grids, the top three fan avatars and a
 * looping pager of noble backdrop animations. bindUserInfo drives all of it. It stores the
 * UserInfo that later requests and handlers read with !!, so it must run after initViews and
 * before any of them. It rebuilds the backdrop through updateNobleBackdrop, then starts
 * loadGiftWall and, if the fans row is visible, loadFansRank. A five-second Rx timer advances the
 * backdrop, and scroll state, pause, resume, hidden changes and destroy start or cancel it.
 */
package com.live.voice_room.bussness.user.userInfo.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.common.H5Activity
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.user.nobleCenter.activity.NobleNewActivity
import com.live.voice_room.bussness.user.userInfo.activity.FansRankListActivity
import com.live.voice_room.bussness.user.userInfo.data.UserApi
import com.live.voice_room.bussness.user.userInfo.data.bean.FansRankListResult
import com.live.voice_room.bussness.user.userInfo.data.bean.GiftWall
import com.live.voice_room.bussness.user.userInfo.data.bean.HaverGiftResult
import com.live.voice_room.bussness.user.userInfo.data.bean.NoHaverGiftResult
import com.live.voice_room.bussness.user.userInfo.data.bean.NobleDynamicVo
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import com.live.voice_room.bussness.user.userInfo.dialog.GiftRankDialog
import com.live.voice_room.common.widget.Mp4AlphaPlayView
import app.device.DensityUtil
import app.device.FormatUtil
import app.device.ToastUtils
import app.image.transform.ImageLoader2
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.ui.widget.setDebouncedClickListener
import app.config.UrlConfig
import app.widget.scroll.FixedDurationScroller
import app.model.common.CharmLevels
import app.model.common.PlatformLevels
import app.model.common.WealthLevels
import app.user.session.UserSession
import app.user.session.FormatUtils
import app.user.session.FormatUtils.monthNameIds
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.Field
import java.util.concurrent.TimeUnit

/**
 * Also acts as the click listener for the gift wall's "more" toggles, which loadGiftWall registers
 * when a list has more than eight gifts.
 */
class UserMainAboutFragment : HFragment<HMvpPresenter<*>>(), View.OnClickListener {
    /**
     * Each view property is a getter that looks the view up in mView on every read instead of
     * caching it. These properties work only while mView is set, and each access repeats the
     * lookup.
     */
    private val rv_gifts: RecyclerView get() = mView.findViewById(R.id.rv_gifts)
    private val rv_no_gifts: RecyclerView get() = mView.findViewById(R.id.rv_no_gifts)
    private val cl_gift_wall: View get() = mView.findViewById(R.id.cl_gift_wall)
    private val iv_gift_tip: ImageView get() = mView.findViewById(R.id.iv_gift_tip)
    private val iv_gift_tip2: ImageView get() = mView.findViewById(R.id.iv_gift_tip2)
    private val rl_fans_rank: View get() = mView.findViewById(R.id.rl_fans_rank)
    private val tv_more: TextView get() = mView.findViewById(R.id.tv_more)
    private val tv_more2: TextView get() = mView.findViewById(R.id.tv_more2)
    private val more_icon: ImageView get() = mView.findViewById(R.id.more_icon)
    private val more_icon2: ImageView get() = mView.findViewById(R.id.more_icon2)
    private val rl_gift: View get() = mView.findViewById(R.id.rl_gift)
    private val rl_gift2: View get() = mView.findViewById(R.id.rl_gift2)
    private val iv_rank_one: ImageView get() = mView.findViewById(R.id.iv_rank_one)
    private val iv_rank_two: ImageView get() = mView.findViewById(R.id.iv_rank_two)
    private val iv_rank_three: ImageView get() = mView.findViewById(R.id.iv_rank_three)
    private val havePopLayout: View get() = mView.findViewById(R.id.havePopLayout)
    private val havePopLayout2: View get() = mView.findViewById(R.id.havePopLayout2)
    private val vp_backdrop: ViewPager get() = mView.findViewById(R.id.vp_backdrop)
    private val tv_not_find1: TextView get() = mView.findViewById(R.id.tv_not_find1)
    private val tv_not_find2: TextView get() = mView.findViewById(R.id.tv_not_find2)
    private val tv_fans_rank: TextView get() = mView.findViewById(R.id.tv_fans_rank)
    private val tv_have_count: TextView get() = mView.findViewById(R.id.tv_have_count)
    private val tv_not_have_count: TextView get() = mView.findViewById(R.id.tv_not_have_count)
    private val tv_sign: TextView get() = mView.findViewById(R.id.tv_sign)
    private val tv_emotion: TextView get() = mView.findViewById(R.id.tv_emotion)
    private val tv_constellation: TextView get() = mView.findViewById(R.id.tv_constellation)
    private val tv_job: TextView get() = mView.findViewById(R.id.tv_job)
    private val scrollview: NestedScrollView get() = mView.findViewById(R.id.scrollview)
    /**
     * Profile being shown; null until bindUserInfo runs, and most methods dereference it with !!,
     * so calling them earlier throws.
     */
    private var userInfo: UserInfo? = null

    /**
     * Both adapters are created in initViews and loadGiftWall feeds them, so loadGiftWall must not
     * run before initViews.
     */
    private lateinit var giftAdapter: BaseQuickAdapter<HaverGiftResult, BaseViewHolder>
    private lateinit var noHaverGiftAdapter: BaseQuickAdapter<NoHaverGiftResult, BaseViewHolder>

    /**
     * Expansion state of the received and not-received grids; false means the grid container is
     * collapsed to 268dp, true means it wraps its content.
     */
    private var haverGiftExpanded = false
    private var noHaverGiftExpanded = false
    /**
     * Number of backdrop animations, copied from nobleDynamicList.size in updateNobleBackdrop;
     * above one it switches NobleDynamicAdapter into looping mode.
     */
    private var backdropCount = 0
    /**
     * Last successful fans-rank response, stamped with the user id it was fetched for, so onError
     * can tell whether the shown avatars belong to the same user.
     */
    private var fansRankResult: FansRankListResult? = null
    /**
     * Created once, on the first non-empty backdrop; later rebuilds reuse it through
     * notifyDataSetChanged.
     */
    private var backdropPagerAdapter: PagerAdapter? = null
    /**
     * Handle of the running auto-advance interval, or null after cancelBackdropTimer disposed it.
     */
    private var backdropTimer: Disposable? = null
    /**
     * Chooses the top margin of the noble badge in each backdrop page: 89dp when true, 28dp when
     * false.
     */
    private var isFollowed = false
    private val nobleDynamicList = ArrayList<NobleDynamicVo>()
    /**
     * Noble type the backdrop list was last built for; -1 means never built, and
     * updateNobleBackdrop returns early when asked for the same type again.
     */
    private var currentNobleType = -1
    /**
     * Set false while the fragment is hidden, so onResume does not restart the timer for an
     * invisible pager.
     */
    private var autoScrollEnabled = true

    override fun getLayoutId2(): Int {
        return R.layout.user_fragment_main_about_new
    }

    /**
     * Pager over nobleDynamicList that fakes an endless loop. With more than one animation it
     * reports 4000 pages and folds each position back with a modulo, so auto-advance can keep
     * moving forward. With three animations, page 3999 maps to 3999 % 3 = 0, the first one.
     */
    inner class NobleDynamicAdapter : PagerAdapter() {
        /**
         * Playback callback for one page; only the start event is used, to set the badge image for
         * that page's noble level.
         */
        private inner class NobleBackdropListener(
            private val vo: NobleDynamicVo,
            private val ivNobleInfo: AppCompatImageView
        ) : Mp4AlphaPlayView.PlayerAction {
            /**
             * post queues the update on the badge view's message queue, so the image is set on the
             * main thread whatever thread reports the start.
             */
            override fun onPlayStart() {
                ivNobleInfo.post {
                    applyNobleBadgeImage(vo, ivNobleInfo)
                }
            }

            override fun onPlayFinished(isNormal: Boolean) {
            }

            override fun onDownloadResult(isSuc: Boolean) {
            }
        }

        /**
         * Inflates one backdrop page, positions the badge, starts its animation and wires the tap.
         * It then attaches the page to the container and returns the root as the page key that
         * isViewFromObject compares against.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val rootView = View.inflate(context, R.layout.user_view_noble_dynamic, null)
            val playView = rootView.findViewById<Mp4AlphaPlayView>(R.id.mp4AlphaPlayView)
            val ivNobleInfo = rootView.findViewById<AppCompatImageView>(R.id.iv_noble_info)
            val layoutParams = ivNobleInfo.layoutParams
            // Margins are adjusted only when the badge sits in a FrameLayout; with any other
            // params its layout is left as inflated.
            val clLayoutParams = if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams
            } else {
                null
            }
            if (clLayoutParams != null) {
                // The top margin depends on isFollowed at inflation time: 89dp when followed, 28dp
                // otherwise. The bottom margin is 16dp in both cases.
                clLayoutParams.setMargins(
                    0,
                    DensityUtil.dp2px(if (isFollowed) 89f else 28f),
                    0,
                    DensityUtil.dp2px(16f)
                )
                ivNobleInfo.layoutParams = clLayoutParams
            }
            // In looping mode positions run past the list, so 7 with two animations becomes 7 % 2
            // = 1; with zero or one item the position is used as is.
            val reallyPosition = if (backdropCount > 1) {
                position % backdropCount
            } else {
                position
            }
            val vo = nobleDynamicList[reallyPosition]
            playView.playAlphaMp4Anim(
                vo.urlDynamic,
                Integer.MAX_VALUE,
                false,
                NobleBackdropListener(vo, ivNobleInfo)
            )
            // Badge visibility comes from the item's isPreView flag; the badge image itself is set
            // by the listener once playback starts.
            ivNobleInfo.isVisible = vo.isPreView
            // A debounced tap opens the noble page for this page's noble level.
            playView.setDebouncedClickListener { view ->
                onNobleBadgeClick(vo, view)
            }
            container.addView(rootView)
            return rootView
        }
        private fun onNobleBadgeClick(vo: NobleDynamicVo, view: View){
            NobleNewActivity.start(mContext, vo.nobleLevel, true)
        }
        /**
         * 4000 pages when looping, otherwise 0 or 1, matching backdropCount.
         */
        override fun getCount(): Int = if (backdropCount > 1) 4000 else backdropCount

        override fun isViewFromObject(view: View, obj: Any) = obj == view

        /**
         * POSITION_NONE makes the pager discard and re-create every page on notifyDataSetChanged,
         * which updateNobleBackdrop relies on when the list is rebuilt.
         */
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            // Removal is limited to looping mode and to views still attached, so a view the
            // container no longer holds is not removed again.
            if (backdropCount > 1 && view is View && container.indexOfChild(view) != -1) {
                container.removeView(view)
            }
        }
    }

    /**
     * Sets both gift grids to four columns with their adapters and wires the pop-up and fans-rank
     * taps; no data is loaded here.
     */
    override fun initViews(rootView: View) {
        rv_gifts.layoutManager = GridLayoutManager(mContext, 4)
        giftAdapter = createHaverGiftAdapter()
        rv_gifts.adapter = giftAdapter
        rv_no_gifts.layoutManager = GridLayoutManager(mContext, 4)
        noHaverGiftAdapter = createNoHaverGiftAdapter()
        rv_no_gifts.adapter = noHaverGiftAdapter
        // Tapping anywhere on the gift wall closes both explanation pop-ups.
        cl_gift_wall.setOnClickListener { view -> hideHaverGiftPanel(view) }
        iv_gift_tip.setOnClickListener { view -> toggleHavePopLayout(view) }
        iv_gift_tip2.setOnClickListener { view -> toggleNoHavePopLayout(view) }
        rl_fans_rank.setOnClickListener { startFansRankList() }
    }

    override fun loadData() {
    }

    /**
     * Toggles the received grid between wrap-content (height -2) and a fixed 268dp, switching the
     * label and arrow to match. The when branch returns the new state, which is stored back into
     * haverGiftExpanded. It is reached through onClick from tv_more or more_icon.
     */
    private fun clickHaverGift(clickView: View) {
        haverGiftExpanded = when (haverGiftExpanded) {
            false -> {
                tv_more.setText(getString(R.string.up))
                more_icon.setImageResource(R.mipmap.gift_more_up)
                val params = rl_gift.layoutParams as ConstraintLayout.LayoutParams
                params.height = -2
                rl_gift.setLayoutParams(params)
                true
            }
            true -> {
                tv_more.setText(getString(R.string.down))
                more_icon.setImageResource(R.mipmap.gift_more_down)
                val params = rl_gift.layoutParams as ConstraintLayout.LayoutParams
                params.height = DensityUtil.dp2px(268f)
                rl_gift.setLayoutParams(params)
                false
            }
        }
    }

    /**
     * Same toggle for the not-received grid, using rl_gift2, tv_more2 and more_icon2 and storing
     * the result in noHaverGiftExpanded.
     */
    private fun clickNoHaveGift(clickView: View) {
        noHaverGiftExpanded = when (noHaverGiftExpanded) {
            false -> {
                tv_more2.setText(getString(R.string.up))
                more_icon2.setImageResource(R.mipmap.gift_more_up)
                val params = rl_gift2.layoutParams as ConstraintLayout.LayoutParams
                params.height = -2
                rl_gift2.setLayoutParams(params)
                true
            }
            true -> {
                tv_more2.setText(getString(R.string.down))
                more_icon2.setImageResource(R.mipmap.gift_more_down)
                val params = rl_gift2.layoutParams as ConstraintLayout.LayoutParams
                params.height = DensityUtil.dp2px(268f)
                rl_gift2.setLayoutParams(params)
                false
            }
        }
    }

    /**
     * Requests the profile's top fans and fills the three avatar slots from result entries 0, 1
     * and 2; a slot without an entry is cleared with resource 0. With two entries, slot three is
     * cleared and slots two and one are loaded. An entry with mysteryFlag 2 gets the mystery
     * avatar instead of its own image.
     */
    private fun loadFansRank() {
        UserApi.instance.getFansRankList(userInfo!!.id,0,1,3)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<FansRankListResult>() {
                override fun onSuccess(data: FansRankListResult) {
                    // An empty result clears all three slots and leaves fansRankResult unchanged.
                    if (data.result.isNotEmpty()) {
                        data.userId = userInfo!!.id
                        fansRankResult = data
                        if (data.result.size>2){
                            if (data.result.get(2).mysteryFlag==2){
                                iv_rank_three.setImageResource(R.mipmap.ic_mystery_man_avatar)
                            }else{
                                ImageLoader2.loadImage(mContext, iv_rank_three, data.result.get(2).headImg.getFirstPart())
                            }
                        }else{
                            iv_rank_three.setImageResource(0)
                        }

                        if (data.result.size>1){
                            if (data.result.get(1).mysteryFlag==2){
                                iv_rank_two.setImageResource(R.mipmap.ic_mystery_man_avatar)
                            }else{
                                ImageLoader2.loadImage(mContext, iv_rank_two, data.result.get(1).headImg.getFirstPart())
                            }
                        }else{
                            iv_rank_two.setImageResource(0)
                        }
                        // Index 0 exists because the list was checked as non-empty above.
                        if (data.result.get(0).mysteryFlag==2){
                            iv_rank_one.setImageResource(R.mipmap.ic_mystery_man_avatar)
                        }else{
                            ImageLoader2.loadImage(mContext, iv_rank_one, data.result.get(0).headImg.getFirstPart())
                        }

                    } else {
                        iv_rank_three.setImageResource(0)
                        iv_rank_two.setImageResource(0)
                        iv_rank_one.setImageResource(0)
                    }
                }

                override fun onError(e: HttpErrorException) {
                    val requestUserId = fansRankResult?.userId
                    // keep the shown avatars when the failed request belongs to the same user
                    if (requestUserId != userInfo!!.id) {
                        iv_rank_three.setImageResource(0)
                        iv_rank_two.setImageResource(0)
                        iv_rank_one.setImageResource(0)
                    }
                }
            })
    }

    /**
     * Builds the received-gifts grid. Each cell shows the gift image and name, a label tag hidden
     * when lableName is empty, and either the giver's avatar or a no-giver placeholder. Its rank
     * area opens the gift rank dialog.
     */
    private fun createHaverGiftAdapter(): BaseQuickAdapter<HaverGiftResult, BaseViewHolder> {
        return object : BaseQuickAdapter<HaverGiftResult, BaseViewHolder>(R.layout.user_item_main_gift) {
            override fun convert(baseViewHolder: BaseViewHolder, item: HaverGiftResult) {
                ImageLoader2.loadImageWithPlaceholder(
                    mContext,
                    baseViewHolder.getView<ImageView>(R.id.iv_gift),
                    item.giftImgUrl,
                    Color.parseColor("")
                )
                baseViewHolder.setText(R.id.tv_gift_name, item.giftName)
                if (TextUtils.isEmpty(item.lableName)) {
                    baseViewHolder.getView<View>(R.id.tv_sign).setVisibility(View.GONE)
                } else {
                    baseViewHolder.getView<View>(R.id.tv_sign).setVisibility(View.VISIBLE)
                    baseViewHolder.setText(R.id.tv_sign, item.lableName)
                }
                // The giver row is shown only when giveUserId is non-empty; otherwise the no-giver
                // text replaces it.
                if (!TextUtils.isEmpty(item.giveUserId) && item.giveUserId != "") {
                    baseViewHolder.getView<View>(R.id.tv_no_person).setVisibility(View.GONE)
                    baseViewHolder.getView<View>(R.id.ll_user).setVisibility(View.VISIBLE)
                    if (item.mysteryFlag==2){
                        ImageLoader2.loadImageRes(mContext, baseViewHolder.getView<ImageView>(R.id.iv_head), R.mipmap.ic_mystery_man_avatar)
                    }else{
                        ImageLoader2.loadImage(mContext, baseViewHolder.getView<ImageView>(R.id.iv_head), item.headimgUrl.getFirstPart())
                    }

                } else {
                    baseViewHolder.getView<View>(R.id.tv_no_person).setVisibility(View.VISIBLE)
                    baseViewHolder.getView<View>(R.id.ll_user).setVisibility(View.GONE)
                }
                // The listener is set again on every bind so it captures the item currently shown
                // in this recycled cell.
                baseViewHolder.getView<View>(R.id.fl_gift_rank).setOnClickListener{
                    clickHaveGiftRank(it,item)
                }
            }

            /**
             * A tap while the received-gifts pop-up is visible only dismisses it. Otherwise it
             * opens the rank dialog for this gift with the profile id, nickname and first head
             * image.
             */
            private fun clickHaveGiftRank(view: View, item: HaverGiftResult) {
                if (havePopLayout.isShown) {
                    havePopLayout.visibility = View.GONE
                } else {
                    GiftRankDialog.showDialog(
                        mContext, "${userInfo!!.id}",
                        item.giftId,
                        item.giftName, item.giftImgUrl,
                        nickname, getUserHeadImgKey()
                    )
                }
            }
        }
    }

    /**
     * Builds the not-received grid: the same cell as the received one without the giver row, a
     * light gray color resource as image placeholder, and the pop-up check done against
     * havePopLayout2.
     */
    private fun createNoHaverGiftAdapter(): BaseQuickAdapter<NoHaverGiftResult, BaseViewHolder> {
        return object : BaseQuickAdapter<NoHaverGiftResult, BaseViewHolder>(R.layout.user_item_main_gift2) {
            override fun convert(baseViewHolder: BaseViewHolder, item: NoHaverGiftResult) {
                ImageLoader2.loadImageWithPlaceholder(
                    mContext,
                    baseViewHolder.getView<ImageView>(R.id.iv_gift),
                    item.giftImgUrl.getFirstPart(),
                    R.color.color_f2f2f2
                )
                baseViewHolder.setText(R.id.tv_gift_name, item.giftName)
                if (TextUtils.isEmpty(item.lableName)) {
                    baseViewHolder.getView<View>(R.id.tv_sign).setVisibility(View.GONE)
                } else {
                    baseViewHolder.getView<View>(R.id.tv_sign).setVisibility(View.VISIBLE)
                    baseViewHolder.setText(R.id.tv_sign, item.lableName)
                }
                baseViewHolder.getView<View>(R.id.fl_gift_rank).setOnClickListener{
                    clickHaveGiftRank(it,item)
                }
            }

            private fun clickHaveGiftRank(view: View, item: NoHaverGiftResult) {
                if (havePopLayout2.isShown) {
                    havePopLayout2.visibility = View.GONE
                } else {
                    GiftRankDialog.showDialog(
                        mContext, "${userInfo!!.id}",
                        item.giftId,
                        item.giftName, item.giftImgUrl,
                        nickname, getUserHeadImgKey()
                    )
                }
            }
        }
    }

    /**
     * Loads the gift wall and fills both halves the same way: total count, list, then the toggle
     * state. A null map or an empty list shows the "not found" text and hides and unbinds the
     * toggle. More than eight gifts shows the toggle and routes its taps to onClick, and one to
     * eight hides it. With 9 gifts the toggle appears; with 8 it does not.
     */
    private fun loadGiftWall() {
        UserApi.instance.getGift(userInfo!!.id)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<GiftWall>() {
                override fun onSuccess(data: GiftWall?) {
                    val giftWall = data
                    if (giftWall != null) {
                        val haverGiftResultMap = giftWall.haverGiftResultMap
                        if (haverGiftResultMap != null) {
                            tv_have_count.text = haverGiftResultMap.total.toString()
                            val haverGifts = giftAdapter
                            haverGifts.setList(haverGiftResultMap.haverGiftResult)
                            if (haverGiftResultMap.haverGiftResult == null || haverGiftResultMap.haverGiftResult.size <= 0) {
                                tv_more.visibility = View.GONE
                                more_icon.visibility = View.GONE
                                tv_not_find1.visibility = View.VISIBLE
                                more_icon.run { setOnClickListener(null) }
                                tv_more.run { setOnClickListener(null) }
                            } else {
                                tv_not_find1.visibility = View.GONE
                                if (giftWall.haverGiftResultMap.haverGiftResult.size > 8) {
                                    // The text label is shown only in left-to-right locales; the
                                    // arrow icon is shown in both.
                                    if (FormatUtil.isRtlLocale().not()) {
                                        tv_more.visibility = View.VISIBLE
                                    }
                                    more_icon.visibility = View.VISIBLE
                                    // The fragment itself receives these taps, and onClick
                                    // dispatches them by view id to clickHaverGift.
                                    more_icon.setOnClickListener(this@UserMainAboutFragment)
                                    tv_more.run {
                                        setOnClickListener(this@UserMainAboutFragment)
                                    }
                                } else {
                                    tv_more.visibility = View.GONE
                                    more_icon.visibility = View.GONE
                                    more_icon.run { setOnClickListener(null) }
                                    tv_more.run { setOnClickListener(null) }
                                }
                            }
                        } else {
                            // A missing received map is handled like an empty list; the count text
                            // keeps its previous value.
                            tv_more.visibility = View.GONE
                            more_icon.visibility = View.GONE
                            tv_not_find1.visibility = View.VISIBLE
                            more_icon.run { setOnClickListener(null) }
                            tv_more.run { setOnClickListener(null) }
                        }
                        val noHaverGiftResultMap = giftWall.noHaverGiftResultMap
                        if (noHaverGiftResultMap != null) {
                            tv_not_have_count.text = noHaverGiftResultMap.total.toString()
                            noHaverGiftAdapter.setList(noHaverGiftResultMap.noHaverGiftResult)
                            if (noHaverGiftResultMap.noHaverGiftResult == null || noHaverGiftResultMap.noHaverGiftResult.size <= 0) {
                                tv_more2.visibility = View.GONE
                                more_icon2.visibility = View.GONE
                                tv_not_find2.visibility = View.VISIBLE
                                tv_more2.run { setOnClickListener(null) }
                                more_icon2.run { setOnClickListener(null) }
                            } else {
                                tv_not_find2.visibility = View.GONE
                                // Same eight-gift threshold as the received half, here dispatched
                                // to clickNoHaveGift.
                                if (giftWall.noHaverGiftResultMap.noHaverGiftResult.size > 8) {
                                    if (FormatUtil.isRtlLocale().not()) {
                                        tv_more2.visibility = View.VISIBLE
                                    }
                                    more_icon2.visibility = View.VISIBLE
                                    tv_more2.run { setOnClickListener(this@UserMainAboutFragment) }
                                    more_icon2.run { setOnClickListener(this@UserMainAboutFragment) }
                                } else {
                                    tv_more2.visibility = View.GONE
                                    more_icon2.visibility = View.GONE
                                    tv_more2.run { setOnClickListener(null) }
                                    more_icon2.run { setOnClickListener(null) }
                                }
                            }
                        } else {
                            tv_more2.visibility = View.GONE
                            more_icon2.visibility = View.GONE
                            tv_not_find2.visibility = View.VISIBLE
                            tv_more2.run { setOnClickListener(null) }
                            more_icon2.run { setOnClickListener(null) }
                        }
                    }
                }

                override fun onError(e: HttpErrorException) {
                    // Errors with code 1 are not shown; any other code shows its message as a
                    // toast.
                    if (e.code != 1) {
                        ToastUtils.show(e.message)
                    }
                }
            })
    }

    private fun hideHaverGiftPanel(view: View) {
        havePopLayout.visibility = View.GONE
        havePopLayout2.visibility = View.GONE
    }

    /**
     * isShown is also false when an ancestor is hidden, so in that case the tap sets the pop-up
     * visible instead of hiding it.
     */
    private fun toggleHavePopLayout(view: View) {
        havePopLayout.visibility = if (havePopLayout.isShown) View.GONE else View.VISIBLE
    }

    private fun toggleNoHavePopLayout(view: View) {
        havePopLayout2.visibility = if (havePopLayout2.isShown) View.GONE else View.VISIBLE
    }

    /**
     * The head image field holds comma-separated entries and this returns the first one, so "a,b"
     * gives "a". It returns an empty string when there is no profile or the field is null or
     * empty.
     */
    private fun getUserHeadImgKey(): String {
        if (userInfo == null) {
            return ""
        }
        val userHeadImgList = ArrayList<String>()
        val headimgUrl = userInfo!!.headimgUrl
        // split on a non-empty string yields at least one element, so the fallback below is
        // reached only when this branch is skipped.
        if (!headimgUrl.isNullOrEmpty()) {
            userHeadImgList.addAll(userInfo!!.headimgUrl.split(","))
        }
        return if (userHeadImgList.size > 0) {
            userHeadImgList[0]
        } else {
            ""
        }
    }

    /**
     * Nickname for the rank dialog; it is an empty string instead of null when there is no profile
     * or no nickname.
     */
    private val nickname: String?
        get() {
            return if (userInfo == null || userInfo!!.nickname == null) {
                ""
            } else userInfo?.nickname
        }

    /**
     * Rebuilds the backdrop list when the noble type changes. It caches the type and copies
     * backdropAnimations into nobleDynamicList, hiding the pager and stopping the timer when the
     * list is empty. It creates the adapter and scroll listener on first use or refreshes them
     * otherwise. It then swaps in a fixed-duration scroller for looping lists and starts the
     * timer.
     */
    private fun updateNobleBackdrop(nobleType: Int) {
        if (currentNobleType == nobleType) {
            return
        }
        // The type is cached before the list is checked, so an empty configuration is also
        // remembered and not rebuilt on the next call with the same type.
        currentNobleType = nobleType
        nobleDynamicList.clear()
        // Passed to every item; true only when there is more than one animation.
        val switchLoop = (userInfo?.nobleConfig?.backdropAnimations?.size ?: 0) > 1
        userInfo?.nobleConfig?.backdropAnimations?.forEach { item ->
            nobleDynamicList.add(
                NobleDynamicVo(
                    item.nobleType,
                    item.backdropSnimation,
                    switchLoop
                )
            )
        }
        backdropCount = nobleDynamicList.size
        vp_backdrop.isVisible = backdropCount > 0
        if (backdropCount <= 0) {
            cancelBackdropTimer()
            return
        }
        val adapter = backdropPagerAdapter
        if (adapter == null) {
            // Registered once, together with the adapter. Idle restarts the timer, so each
            // finished page change, automatic or manual, resets the five-second wait. Dragging
            // enables nested scrolling on the outer scroll view and cancels the timer, and
            // settling cancels it too.
            vp_backdrop.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageScrollStateChanged(state: Int) {
                    when (state) {
                        ViewPager.SCROLL_STATE_IDLE -> {
                            startBackdropTimer()
                        }
                        ViewPager.SCROLL_STATE_DRAGGING -> {
                            scrollview.setNestedScrollingEnabled(true)
                            cancelBackdropTimer()
                        }
                        else -> {
                            cancelBackdropTimer()
                        }
                    }
                }
            })
            vp_backdrop.layoutDirection = when (FormatUtil.isRtlLocale()) {
                true -> View.LAYOUT_DIRECTION_RTL
                else -> View.LAYOUT_DIRECTION_LTR
            }
            backdropPagerAdapter = NobleDynamicAdapter().also {
                vp_backdrop.adapter = it
            }
        } else {
            adapter.notifyDataSetChanged()
            // After a rebuild the pager jumps to page 0 without animation, so the new list starts
            // at its first item.
            vp_backdrop.setCurrentItem(0, false)
        }
        // Reflection replaces ViewPager's private mScroller with a FixedDurationScroller for the
        // timed page changes. If the field cannot be set, the exception is printed and the default
        // scroller stays.
        if (backdropCount > 1) {
            try {
                val viewPagerClass = ViewPager::class.java
                val scrollerField: Field = viewPagerClass.getDeclaredField("mScroller")
                scrollerField.setAccessible(true)
                val scroller =
                    FixedDurationScroller(this.getContext(), DecelerateInterpolator())
                scrollerField.set(vp_backdrop, scroller)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        startBackdropTimer()
    }

    /**
     * Starts auto-advance only with two or more items. Any running timer is cancelled first, so
     * two intervals never run at once. The first tick comes five seconds after the start, and
     * ticks arrive on the main thread, where advanceBackdropPage changes the pager. The
     * subscription is not tied to the lifecycle, which is why onPause, onDestroy and
     * onHiddenChanged cancel it.
     */
    @SuppressLint("AutoDispose")
    private fun startBackdropTimer() {
        if (nobleDynamicList.size < 2) {
            return
        }
        cancelBackdropTimer()
        backdropTimer = Observable.interval(5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ advanceBackdropPage() }, { e -> logError(e) })
    }

    /**
     * Moves one page forward with the default smooth scroll; in looping mode the index keeps
     * growing within the 4000 pages.
     */
    private fun advanceBackdropPage() {
        val currentItem = vp_backdrop?.currentItem ?: -1
        vp_backdrop?.setCurrentItem(currentItem + 1)
    }

    private fun cancelBackdropTimer() {
        // Only a live timer is disposed and cleared.
        if (backdropTimer?.isDisposed == false) {
            backdropTimer?.dispose()
            backdropTimer = null
        }
    }

    private fun startFansRankList() {
        FansRankListActivity.start(
            mContext,userInfo!!.id
        )
    }

    /**
     * Opens the level web page with type=2 for the given user id; openPlatformPage and
     * openCharmPage below differ only in using type=3 and type=1.
     */
    fun openWealthPage(id: Long, view: View) {
        H5Activity.start(
            mContext, "${UrlConfig.levelUrl}?type=2&userId=$id".run {
                "$this${if (UserSession.userId == id) "" else ""}"
            }
        )
    }

    fun openPlatformPage(id: Long, view: View) {
        H5Activity.start(
            mContext, "${UrlConfig.levelUrl}?type=3&userId=$id".run {
                "$this${if (UserSession.userId == id) "" else ""}"
            }
        )
    }

    fun openCharmPage(id: Long, view: View) {
        H5Activity.start(
            mContext, "${UrlConfig.levelUrl}?type=1&userId=$id".run {
                "$this${if (UserSession.userId == id) "" else ""}"
            }
        )
    }

    /**
     * Dispatches the "more" toggles registered in loadGiftWall and ignores any other view; v is
     * dereferenced with !!.
     */
    override fun onClick(v: View?) {
        when (v!!.getId()) {
            R.id.more_icon, R.id.tv_more -> clickHaverGift(v)
            R.id.more_icon2, R.id.tv_more2 -> clickNoHaveGift(v)
            else -> {
            }
        }
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Stops auto-advance while paused; onResume restarts it unless the fragment is hidden.
     */
    override fun onPause() {
        super.onPause()
        cancelBackdropTimer()
    }

    fun scrollToTop() {
        val child = scrollview ?: return
        child.scrollTo(0, 0)
    }
    /**
     * Clones the constraints of the fans-rank label's parent, sets the label's top margin to 135dp
     * with a fan rank or 74dp without, and applies them back. The parent has to be a
     * ConstraintLayout or the cast throws.
     */
    fun adjustRankMargin(hasFanRank: Boolean) {
        val constraintSet = ConstraintSet()
        val constraintLayout = tv_fans_rank.parent as ConstraintLayout
        constraintSet.clone(constraintLayout)
        constraintSet.setMargin(tv_fans_rank.id, ConstraintSet.TOP, DensityUtil.dp2px(if (hasFanRank) 135f else 74f))
        val constraintLayout1 = tv_fans_rank.parent as ConstraintLayout
        constraintSet.applyTo(constraintLayout1)

    }

    override fun onResume() {
        super.onResume()
        if (!autoScrollEnabled) {
            return
        }
        startBackdropTimer()
    }
    override fun onDestroy() {
        super.onDestroy()
        cancelBackdropTimer()
    }

    /**
     * state true means hidden, and hiding stops the timer. Showing again calls
     * updateNobleBackdrop, which returns at once when the noble type is unchanged. It then
     * restarts the timer, which does nothing with fewer than two animations.
     */
    override fun onHiddenChanged(state: Boolean) {
        super.onHiddenChanged(state)
        autoScrollEnabled = !state
        if (!autoScrollEnabled) {
            cancelBackdropTimer()
        } else {
            if (userInfo?.nobleConfig?.backdropAnimations != null) {
                updateNobleBackdrop(userInfo?.nobleType ?: 0)
            }
            startBackdropTimer()
        }
    }
    /**
     * Binds a profile and refreshes the whole tab. For another user's profile isFollowed follows
     * userFollowTag > 0; for the user's own profile it reads roomStatus instead.
     */
    fun bindUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
        isFollowed = if (userInfo.id == UserSession.userId) {
            userInfo.roomStatus != null && userInfo.roomStatus == ""
        } else {
            userInfo.userFollowTag > 0
        }
        // The backdrop is rebuilt only on the first bind or when the noble type changes.
        if (currentNobleType == -1 || userInfo.nobleType != currentNobleType) {
            updateNobleBackdrop(userInfo.nobleType)
        }
        // A null or blank signature falls back to the default text.
        tv_sign.text = if (userInfo.personalSign != null && userInfo.personalSign.trim() != "") {
            userInfo.personalSign
        } else {
            getString(R.string.default_sign)
        }
        val strArr = arrayOf(
            getString(R.string.secrecy), getString(R.string.single), getString(R.string.in_love), getString(R.string.married),
            getString(R.string.gay)
        )
        // emotionStatus is 1-based, so 3 selects index 2, R.string.in_love; 0 or below falls back
        // to index 0, R.string.secrecy.
        tv_emotion.text = strArr[if (userInfo.emotionStatus > 0) userInfo.emotionStatus - 1 else 0]
        try {
            // The constellation text is parsed as a number and clamped to 1..monthNameIds.size
            // before the 1-based lookup. "0" gives the first name, and a value above the size
            // gives the last. A value that does not parse lands in the catch, which shows the raw
            // text, or empty text for null.
            var index = userInfo.constellation.toInt()
            if (index < 1) {
                index = 1
            }
            if (index > monthNameIds.size) {
                index = monthNameIds.size
            }
            tv_constellation.text = if (userInfo.constellation == null) "" else getString(monthNameIds[index - 1])
        } catch (e: Exception) {
            e.printStackTrace()
            val cons = tv_constellation
            val stre = userInfo.constellation
            cons.text = if (stre == null) "" else stre
        }
        val jobs = userInfo.jobs
        tv_job.text = if (jobs != null && jobs != "") userInfo.jobs else getString(R.string.default_job)
        //魅力值处理
        mView.findViewById<View>(R.id.value1).run {
            // The charm, wealth and platform blocks fill three copies of one layout with the same
            // child ids, so each lookup is scoped to its own root. Tapping a medal opens the
            // matching level page for this user.
            val ivMedal = this.findViewById<ImageView>(R.id.iv_medal)
            val ivSign = findViewById<ImageView>(R.id.iv_sign)
            val tvLevel = findViewById<TextView>(R.id.tv_level)
            findViewById<TextView>(R.id.tv_value).text = getString(R.string.charm_value)
            val charm = CharmLevels.getCharmLevel(userInfo.charmLevel)
            ivMedal.setImageResource(charm.iconBackgroundRes)
            ivSign.setImageResource(charm.iconRes)
            tvLevel.text = "${userInfo.charmLevel}"
            ivMedal.setOnClickListener {
                openCharmPage(userInfo.id, it)
            }
        }
        //财富值处理
        mView.findViewById<View>(R.id.value2).run {
            val ivMedal = this.findViewById<ImageView>(R.id.iv_medal)
            val ivSign = findViewById<ImageView>(R.id.iv_sign)
            val tvLevel = findViewById<TextView>(R.id.tv_level)
            findViewById<TextView>(R.id.tv_value).text = getString(R.string.rich_value)
            val wealth = WealthLevels.getLevel(userInfo.wealthLevel)
            ivMedal.setImageResource(wealth.badgeBgRes)
            ivSign.setImageResource(wealth.iconRes)
            tvLevel.text = "${userInfo.wealthLevel}"
            ivMedal.setOnClickListener {
                openWealthPage(userInfo.id, it)
            }
        }
        //平台等级处理
        mView.findViewById<View>(R.id.value3).run {
            val ivMedal = this.findViewById<ImageView>(R.id.iv_medal)
            val ivSign = findViewById<ImageView>(R.id.iv_sign)
            val tvLevel = findViewById<TextView>(R.id.tv_level)
            findViewById<TextView>(R.id.tv_value).text = getString(R.string.exp_value)
            val platform = PlatformLevels.getPlatform(userInfo.platformLevel)
            ivMedal.setImageResource(platform.iconBackgroundRes)
            ivSign.setImageResource(platform.iconRes)
            tvLevel.text = "${userInfo.platformLevel}"
            ivMedal.setOnClickListener {
                openPlatformPage(userInfo.id, it)
            }
        }

        //礼物墙数据
        loadGiftWall();
        //守护头像
        if (rl_fans_rank.isVisible) {
            // The gift wall is reloaded on every bind; fans are fetched only while their row is
            // visible.
            loadFansRank()
        }
    }

    companion object {
        /**
         * Levels 2 to 5 each get their own badge image; any other level leaves the image view
         * unchanged.
         */
        private fun applyNobleBadgeImage(vo: NobleDynamicVo, ivNobleInfo: AppCompatImageView) {
            when (vo.nobleLevel) {
                2 -> {
                    ivNobleInfo.setImageResource(R.mipmap.ic_noble_by_pre)
                }

                3 -> {
                    ivNobleInfo.setImageResource(R.mipmap.ic_noble_hj_pre)
                }

                4 -> {
                    ivNobleInfo.setImageResource(R.mipmap.ic_noble_bj_pre)
                }

                5 -> {
                    ivNobleInfo.setImageResource(R.mipmap.ic_noble_zs_pre)
                }
            }
        }
    }
}

/**
 * Delegates to FormatUtils.getFirstPart; it is used on head image and gift image strings before
 * they are loaded.
 */
private fun String?.getFirstPart(): String? = FormatUtils.getFirstPart(this)
