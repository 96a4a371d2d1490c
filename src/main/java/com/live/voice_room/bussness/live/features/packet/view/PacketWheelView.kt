/*
 * Shows an auto-looping banner of red packet pages, plus an optional lucky goddess page, pinned to
 * the bottom end of a ConstraintLayout parent. Packet counts come from room notices on the event
 * bus or from showPacketList, are kept in giftRedPacketNum and diamondRedPacketNum, and are used
 * to rebuild bannerItems. The adapter reads that same list directly, so each change is followed by
 * updateAdapter, which refreshes both the banner and the FlowIndicator. Tapping a packet page
 * opens one packet over the network, shows the result dialog and lowers the matching count, hiding
 * the view once nothing is left. Notices only arrive while the view is attached, because event bus
 * registration follows the window attach and detach calls.
 */
package com.live.voice_room.bussness.live.features.packet.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.device.ClickGuard
import app.device.DensityUtil
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.live.packet.wheel.PacketWheelAdapter
import app.live.packet.wheel.PacketWheelItem
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.magic_indicator.FlowIndicator
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.features.packet.data.PacketApi
import com.live.voice_room.bussness.live.features.packet.data.bean.PacketOneResultBean
import com.live.voice_room.bussness.live.features.packet.dialog.PacketParentDialog
import com.live.voice_room.bussness.chat.data.bean.BaseChat
import com.live.voice_room.bussness.live.data.imresult.PacketNotice
import com.alibaba.fastjson.JSON
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

class PacketWheelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Item types 1 and 2 are red packets, type 3 is the lucky goddess entry
    private val bannerItems = mutableListOf<PacketWheelItem>()

    /**
     * Gift packets still waiting for the current user. Together with diamondRedPacketNum it
     * decides the indicator count, the count text and whether the view hides.
     */
    private var giftRedPacketNum = 0

    private var diamondRedPacketNum = 0

    /**
     * Rebuilds the packet pages. It drops every type 1 and 2 item and then appends min(cnt, 7)
     * items of type 1, so an existing goddess item stays ahead of them. For example, cnt 12 gives
     * 7 packet pages, while cnt 0 or below leaves only non-packet items. Callers must notify the
     * adapter afterwards.
     */
    private fun getBannerImg(cnt: Int) {
        removePacket()
        var cnt = cnt
        // At most 7 packet pages are shown
        if (cnt > 7) {
            cnt = 7
        }
        if (cnt > 0) {
            for (i in 0 until cnt) {
                val packetItem = PacketWheelItem(1)
                bannerItems.add(packetItem)
            }
        }
    }

    init {
        initBanner(context)
    }

    private fun initBanner(context: Context) {
        inflate(context, R.layout.live_packet_widget_packet_open, this)
        val banner = findViewById<Banner<PacketWheelItem, PacketWheelAdapter>?>(ViewIds.banner)
        banner!!.isAutoLoop(true)
        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The banner loops, so a selected position can reach past the indicator's count; in
            // that case the current selection is left unchanged.
            override fun onPageSelected(position: Int) {
                if (position < findViewById<FlowIndicator>(ViewIds.flowIndicator).getCount()) {
                    findViewById<FlowIndicator>(ViewIds.flowIndicator).setSeletion(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The adapter wraps the bannerItems instance itself, so later in-place edits appear after
        // notifyDataSetChanged without setting a new adapter.
        val adapter = banner?.let { PacketWheelAdapter(bannerItems) }
        banner?.setAdapter(adapter)
        banner.setOnBannerListener { data, position ->
            if (bannerItems.isNullOrEmpty()) {
                return@setOnBannerListener
            }
            // Rapid repeated taps are dropped. Only packet pages (types 1 and 2) open a packet; a
            // goddess page does nothing on tap.
            if (ClickGuard.isFastClick()) {
                return@setOnBannerListener
            }
            if (bannerItems!!.size > position) {
                val type = bannerItems!![position].type
                if (type == 1 || type == 2) {
                    openPacket()
                }
            }

        }
    }

    private fun openPacket() {
        PacketApi.getInstance().openOnePacket(-1).`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<PacketOneResultBean?>() {
                override fun onSuccess(result: PacketOneResultBean?) {
                    // A null result throws here.
                    val bean = result!!
                    // The accept-all callback can run later, after the counts below have already
                    // been lowered; it then clears both counts and the packet pages.
                    PacketParentDialog.Companion.show(context, bean.type, bean, object : PacketParentDialog.DialogListener {
                        override fun onDismissed() = Unit

                        // "Accept all" opened the rest: none is left on the wheel.
                        override fun onAccepted() {
                            giftRedPacketNum = 0
                            diamondRedPacketNum = 0
                            removePacket(true)
                        }
                    })
                    // A gift packet lowers giftRedPacketNum and any other packet lowers
                    // diamondRedPacketNum. Neither count goes below zero.
                    if (bean.giftPacket()) {
                        if (giftRedPacketNum >= 1) {
                            giftRedPacketNum--
                        }
                    } else {
                        if (diamondRedPacketNum >= 1) {
                            diamondRedPacketNum--
                        }
                    }

                    // When both counts reach zero, the packet pages are removed and the view hides
                    // if no goddess page remains. Otherwise update() rebuilds the pages from the
                    // new totals. Example: gift 1 and diamond 2, then one diamond is opened,
                    // giving 1 + 1 and so two pages.
                    if (giftRedPacketNum <= 0 && diamondRedPacketNum <= 0) {
                        removePacket(true)
                    } else {
                        update()
                    }
                }

                override fun onError(e: HttpErrorException?) {
                    // On failure only a toast is shown; the counts and pages stay unchanged.
                    ToastUtils.show(e?.message)
                }
            })
    }

    /**
     * Removes only packet items (types 1 and 2), refreshing the adapter and indicator after each
     * removal. With setInvisible true, the view also becomes GONE once the list is empty, for
     * example when no goddess item is left.
     */
    private fun removePacket(setInvisible: Boolean = false) {
        val iterator = bannerItems.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.type == 1 || item.type == 2) {
                iterator.remove()
                updateAdapter()
            }
        }
        if (setInvisible) {
            if (bannerItems.size <= 0) {
                visibility = GONE
            }
        }

    }

    private fun showBanner(cnt: Int) {
        getBannerImg(cnt)
        updateAdapter()
    }

    // Pins this view to the bottom end of the parent ConstraintLayout
    private fun toLayout() {
        val set = ConstraintSet()
        // Precondition: the parent must be a ConstraintLayout and this view needs an id, because
        // the constraints are keyed by that id. The cloned set is applied back to the parent.
        set.clone(parent as ConstraintLayout)
        val layout = LiveRoomManager.getInstance()
        val v = if (layout.isVideoLive) DensityUtil.dpToPx(196f) else DensityUtil.dpToPx(
            196f
        )
        // The bottom edge sits 196dp above the parent's bottom, and the end edge is aligned to the
        // parent's end.
        set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, v)
        set.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.applyTo(parent as ConstraintLayout)
    }

    private fun update() {
        // Hides the view only when no packets are counted and the list is empty. Otherwise it
        // reruns showPacketList with the stored counts.
        if (giftRedPacketNum <= 0 && diamondRedPacketNum <= 0 && bannerItems.size <= 0) {
            visibility = GONE
            return
        }
        showPacketList(giftRedPacketNum, diamondRedPacketNum)
    }

    private fun updateAdapter() {
        val banner = findViewById<Banner<PacketWheelItem, PacketWheelAdapter>?>(ViewIds.banner)
        val adapter = banner?.adapter
        if (adapter is PacketWheelAdapter) {
            adapter?.notifyDataSetChanged()
        }
        updateIndicator()
    }

    /**
     * The dot count matches the page count: the packet total capped at 7, plus one if a goddess
     * item is present. For example, 5 gift + 4 diamond gives 7 dots, or 8 with a goddess; 2 + 1
     * without a goddess gives 3.
     */
    private fun updateIndicator() {
        var max = 7
        if (giftRedPacketNum + diamondRedPacketNum <= 7) {
            max = giftRedPacketNum + diamondRedPacketNum
        }
        var contains = false
        for (item in bannerItems) {
            if (item.type == 3) {
                contains = true
            }
        }
        findViewById<FlowIndicator>(ViewIds.flowIndicator).setCount(if (contains) max + 1 else max)
    }

    /**
     * Shows the goddess page and makes the view visible and re-pinned if it was hidden. Every
     * existing type 3 item is updated in place with the new end time, type and status; only when
     * none exists is the new item appended. A logged-out user gets no change.
     */
    fun addGoddess(packWheel: PacketWheelItem) {
        if (!UserSession.isLoggedIn) {
            return
        }
        if (visibility == GONE || visibility == INVISIBLE) {
            visibility = VISIBLE
            toLayout()
        }
        var is_exist = false
        for (old in bannerItems) {
            if (old.type == 3) {
                is_exist = true
                old.endTime = packWheel.endTime
                old.type = packWheel.type
                old.status = packWheel.status
            }
        }
        if (!is_exist) {
            bannerItems.add(packWheel)
        }
        updateAdapter()
    }

    // Keeps the parent from intercepting swipes meant for the banner
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // This runs on every event, including ACTION_DOWN, because a ViewGroup resets the disallow
        // flag when a new gesture starts.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this)
    }

    /** A packet sent in this room to this user adds to the wheel (notice 558 carries the user's counts). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun baseChatEvent(baseChat: BaseChat) {
        // Only type 558 notices whose userId field equals the current room id are handled.
        if (baseChat.type != 558 || baseChat.userId != LiveRoomManager.getInstance().roomId.toString()) return
        val notice = JSON.parseObject(baseChat.data, PacketNotice::class.java)
        if (notice.receiveUserInfo?.userId == UserSession.userId) {
            // The notice's counts replace the stored ones through showPacketList; they are not
            // added to them.
            showPacketList(notice.giftRedPacketNum, notice.diamondRedPacketNum)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        val banner = findViewById<Banner<PacketWheelItem, PacketWheelAdapter>?>(ViewIds.banner)
        banner?.destroy()
    }

    /**
     * Removes the goddess items but leaves visibility alone, so the view stays shown until update
     * or removePacket hides it.
     */
    fun removeLuckyGoddess() {
        val iterator = bannerItems.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.type == 3) {
                iterator.remove()
                updateAdapter()
            }
        }
    }


    fun showPacketList(giftRedPacketNum: Int, diamondRedPacketNum: Int) {
        // Visibility and position are set before the empty check below, so they change even when
        // that check returns early.
        if (visibility == GONE || visibility == INVISIBLE) {
            visibility = VISIBLE
            toLayout()
        }
        synchronized(this) {
            // Nothing is rebuilt when there are no packets and no pages.
            if (giftRedPacketNum <= 0 && diamondRedPacketNum <= 0 && bannerItems.size <= 0) {
                return
            }
            this.giftRedPacketNum = giftRedPacketNum
            this.diamondRedPacketNum = diamondRedPacketNum
            val sum = giftRedPacketNum + diamondRedPacketNum
            // Example: 60 gift + 45 diamond = 105 shows "99+", while getBannerImg still caps the
            // pages at 7.
            if (sum > 99) {
                findViewById<HTextView>(ViewIds.packetCountText).text = "99+"
            } else {
                findViewById<HTextView>(ViewIds.packetCountText).text = sum.toString()
            }
            showBanner(this.giftRedPacketNum + this.diamondRedPacketNum)
        }

    }
}
