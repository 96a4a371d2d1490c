/*
 * Builds the live room's tab area: it inflates the tab header and a ViewPager2 whose pages are
 * ready-made Views handed to TabPagerAdapter. Public chat is always the first page, and two
 * LiveTabRank pages are added in guild rooms. A tab click sets the pager's current item, and the
 * page callback then runs switchUI, which recolors the labels, stores the index in
 * LiveRoomManager, informs the OnTabSelectedListener and refreshes rank data. When the view is
 * attached in a video live room, toLayout pins it into its ConstraintLayout parent at a top offset
 * derived from the video size.
 */
package com.live.voice_room.bussness.live.view.widget.tab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.device.DensityUtil
import app.device.FormatUtil
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.voice.room.module.live.LiveAudioManager
import cn.bingoogolapple.badgeview.BGABadgeTextView
import cn.bingoogolapple.badgeview.BGABadgeViewHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.chat.data.bean.ChatMessage
import com.live.voice_room.bussness.chat.data.bean.ChatPublicAtMessage
import com.live.voice_room.bussness.live.manager.LiveAnchorPkManager
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.view.widget.LiveTabLinearLayout
import com.live.voice_room.bussness.live.view.widget.publicscreen.LivePublicScreenView

class LiveTabMain : ConstraintLayout, View.OnClickListener {

    /**
     * Pages in pager order: public chat at 0, then consumption at 1 and popularity at 2 in guild
     * rooms only; onClick and switchUI rely on this order.
     */
    private var viewList: MutableList<View> = mutableListOf()
    private var livePublicChatView: LivePublicScreenView? = null
    private var livePrivateChatView: LivePublicScreenView? = null
    var listener: OnTabSelectedListener? = null
    val screenView: LivePublicScreenView?
        get() = livePublicChatView
    /**
     * Created only in guild rooms; otherwise both stay null and switchUI's safe calls on them do
     * nothing.
     */
    private var consumptionView: LiveTabRank? = null
    private var popularityView: LiveTabRank? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Inflation must run before initView, which finds every child by id.
        inflate(context, R.layout.widget_live_tab_view, this)
        initView()
    }

    /**
     * toLayout reads and changes the parent, which exists only after attachment.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toLayout()
    }

    private fun hideAll() {

        findViewById<BGABadgeTextView>(ViewIds.screenChatText).setTextColor(Color.parseColor("#80FFFFFF"))

        findViewById<BGABadgeTextView>(ViewIds.privateChatText).setTextColor(Color.parseColor("#80FFFFFF"))

        findViewById<BGABadgeTextView>(ViewIds.consumptionText).setTextColor(Color.parseColor("#80FFFFFF"))

        findViewById<BGABadgeTextView>(ViewIds.popularityText).setTextColor(Color.parseColor("#80FFFFFF"))

    }

    private fun initView() {

        // Non-guild rooms hide the whole rank tab row, leaving only the chat tabs.
        if (LiveRoomManager.getInstance().isGuildRoom) {
            findViewById<FrameLayout>(ViewIds.consumptionTab).visibility = VISIBLE
            findViewById<FrameLayout>(ViewIds.popularityTab).visibility = VISIBLE
        } else {
            findViewById<LiveTabLinearLayout>(ViewIds.rankTabLayout).visibility = GONE
        }
        findViewById<FrameLayout>(ViewIds.screenChatTab).setOnClickListener(this)

        findViewById<FrameLayout>(ViewIds.privateChatTab).setOnClickListener(this)

        findViewById<FrameLayout>(ViewIds.consumptionTab).setOnClickListener(this)

        findViewById<FrameLayout>(ViewIds.popularityTab).setOnClickListener(this)

        // In right-to-left locales the chat badges move to the top left corner.
        if (FormatUtil.isRtlLocale()) {
            findViewById<BGABadgeTextView>(ViewIds.screenChatText).badgeViewHelper.setBadgeGravity(
                BGABadgeViewHelper.BadgeGravity.LeftTop
            )
            findViewById<BGABadgeTextView>(ViewIds.privateChatText).badgeViewHelper.setBadgeGravity(
                BGABadgeViewHelper.BadgeGravity.LeftTop
            )
        }

        initViewPager()
    }

    private fun initViewPager() {
        viewList.clear()

        val linearLayoutParams =
            FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        //公共发言区
        livePublicChatView = LivePublicScreenView(context)
        livePublicChatView?.layoutParams = linearLayoutParams
        livePublicChatView?.changerListener = (object : LivePublicScreenView.ChatChangeListener {
            override fun onChatMessage(data: ChatMessage) {
                livePublicChatView?.setAdapterData(data)
                livePublicChatView?.scrollToBottom()
            }

            override fun onSelfSent(isScrollOperation: Boolean) {
                // Puts a dot on the public chat tab when another page is showing and the send was
                // not a scroll action.
                if (findViewById<ViewPager2>(ViewIds.tabViewPager).currentItem != 0 && !isScrollOperation) {
                    findViewById<BGABadgeTextView>(ViewIds.screenChatText).showCirclePointBadge()
                }
            }

            override fun onPublicAtMessage(msg: ChatPublicAtMessage) {
                livePublicChatView?.setAdapterData(msg)
                livePublicChatView?.scrollToBottom()
            }
        })
        viewList.add(livePublicChatView!!)
        if (LiveRoomManager.getInstance().isGuildRoom) {
            consumptionView =LiveTabRank(context)
            consumptionView!!.layoutParams = linearLayoutParams

            viewList.add(consumptionView!!)
            popularityView =LiveTabRank(context)
            popularityView!!.layoutParams = linearLayoutParams
            viewList.add(popularityView!!)
        }

        // The shared tab index starts at the first page.
        LiveRoomManager.getInstance().currTabPosition = 0
        val tabPagerAdapter = TabPagerAdapter()
        findViewById<ViewPager2>(ViewIds.tabViewPager).adapter = tabPagerAdapter
        // A limit equal to the page count keeps every page retained on either side of the current
        // one.
        findViewById<ViewPager2>(ViewIds.tabViewPager).offscreenPageLimit = viewList.size
        findViewById<ViewPager2>(ViewIds.tabViewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                switchUI(position)
            }
        })
        tabPagerAdapter.setList(viewList)
        // ViewPager2 holds its pages in an internal RecyclerView as first child; turning off its
        // over-scroll removes the edge glow.
        val childView = findViewById<ViewPager2>(ViewIds.tabViewPager).getChildAt(0)
        if (childView is RecyclerView) {
            childView.setOverScrollMode(OVER_SCROLL_NEVER)
        }
    }

    /**
     * Clicks only move the pager; highlighting follows through onPageSelected into switchUI.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.screenChatTab -> findViewById<ViewPager2>(ViewIds.tabViewPager).currentItem = 0
            //私聊不切换页面
            R.id.privateChatTab -> {
            }
            // Items 1 and 2 exist only in guild rooms, where these tabs are visible.
            R.id.consumptionTab -> findViewById<ViewPager2>(ViewIds.tabViewPager).currentItem = 1
            R.id.popularityTab -> findViewById<ViewPager2>(ViewIds.tabViewPager).currentItem = 2
        }
    }

    /**
     * Dims every label first, so only the chosen tab ends up highlighted. The listener receives 0,
     * 2 and 3 for pages 0, 1 and 2, and each selection of a rank page reloads it, with arguments
     * true, 2 for consumption and true, 1 for popularity.
     */
    fun switchUI(position: Int) {
        hideAll()
        LiveRoomManager.getInstance().currTabPosition = position
        val color = ContextCompat.getColor(context, R.color.live_tab_text_color)
        when (position) {
            0 -> {
                listener?.onTabSelected(0)
                findViewById<BGABadgeTextView>(ViewIds.screenChatText).setTextColor(color)
                findViewById<BGABadgeTextView>(ViewIds.screenChatText).hiddenBadge()
            }


            1 -> {
                listener?.onTabSelected(2)
                findViewById<BGABadgeTextView>(ViewIds.consumptionText).setTextColor(color)
                consumptionView?.visibility = VISIBLE
                consumptionView?.getData(true,2)
            }

            2 -> {
                listener?.onTabSelected(3)
                findViewById<BGABadgeTextView>(ViewIds.popularityText).setTextColor(color)
                popularityView?.visibility = VISIBLE
                popularityView?.getData(true,1)
            }

            else -> {
            }
        }
    }

    /**
     * Only in video live rooms: places this view below the video area through a ConstraintSet on
     * the parent, then makes it visible.
     */
    fun toLayout() {
        if (LiveRoomManager.getInstance().isVideoLive) {

            // roomInfo must be non-null and pcResolutionArray needs at least two entries,
            // otherwise this throws.
            val arryay = LiveRoomManager.getInstance().roomInfo!!.pcResolutionArray
            val set = ConstraintSet()
            // clone copies the constraints of all the parent's children, so applyTo changes only
            // this view's.
            set.clone(parent as ConstraintLayout)

            val top = if (LiveAnchorPkManager.getInstance().isPkNone()) {
                if (LiveRoomManager.getInstance().isHorizontalScreen) {
                    // Example: screen width 1080 and array [1920, 1080] give 1080 * 1080 / 1920 =
                    // 607 in integer math, added to the status bar height and 76dp.
                    DensityUtil.getStatusBarHeight(context) + DensityUtil.dp2px(76.0f) + DensityUtil.getScreenWidth() * arryay[1].toInt() / arryay[0].toInt()
                } else {
                    // Portrait with isPkNone() true: the top edge sits 259dp above
                    // getScreenHeight().
                    DensityUtil.getScreenHeight() - DensityUtil.dp2px(203.0f) - DensityUtil.dp2px(
                        56.0f
                    )
                }
            } else {
                // When isPkNone() is false, the ratio comes from LiveAudioManager.holder, which
                // must be non-null, and 48dp more is added.
                val arrayX = LiveAudioManager.holder!!.resolutions.list()
                DensityUtil.getStatusBarHeight(context) + DensityUtil.dp2px(76.0f) + DensityUtil.getScreenWidth() * arrayX[1].toInt() / arrayX[0].toInt() + DensityUtil.dp2px(
                    48.0f
                )
            }
            // The view spans the parent's width and leaves 58dp at the bottom, and the parent must
            // be a ConstraintLayout or the casts throw.
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, top)

            set.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, DensityUtil.dp2px(58.0f))
            set.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            set.applyTo(parent as ConstraintLayout)
            visibility = VISIBLE
        }
    }


    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }

    fun getPrivateChatView(): LivePublicScreenView? {
        return livePrivateChatView
    }

    class TabPagerAdapter :
        BaseQuickAdapter<View, BaseViewHolder>(R.layout.item_framelayout, null) {

        /**
         * The page View itself goes into the holder's FrameLayout; a View that already has a
         * parent cannot be added again, so each page must be bound only once.
         */
        override fun convert(holder: BaseViewHolder, item: View) {
            val root = holder.getView<FrameLayout>(R.id.item_framelayout)
            root.addView(item)
        }
    }
}
