/*
 * Shows the user's stored gifts in a four-column grid, lets them pick how many of each to put into
 * a red packet, keeps a running total value and handling fee, and submits the choice. Construction
 * inflates the layout, wires the send button and loads the gift list. A successful load sizes
 * selectIndexs, builds the adapter and then fetches the fee rate. Every quantity change, whether
 * from a tap or from the repeating held-press timer, edits the item's sendQuantity in place and
 * calls calcValues, which also refreshes myFee. send reads those same items and myFee.
 */
package com.live.voice_room.bussness.live.features.packet

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.image.transform.ImageLoader2
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.device.DensityUtil
import app.device.FormatUtil
import app.device.ToastUtils
import app.ui.widget.setCustomFont
import app.ui.widget.setDebouncedClickListener
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.PackageInfo
import com.live.voice_room.bussness.live.features.packet.data.Packet
import com.live.voice_room.bussness.live.features.packet.data.PacketApi
import com.live.voice_room.bussness.live.features.packet.data.PacketConfig
import com.live.voice_room.bussness.live.features.packet.data.PacketData
import com.live.voice_room.bussness.live.features.packet.dialog.PacketRechargeTipDialog
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.view.dialog.gift.GiftNewDialog
import com.live.voice_room.event.DiamondBus
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * giftDialog is optional. When present, it supplies the recipient ids, is told to refresh its
 * package list, and is dismissed after a successful send.
 */
class RedKtView @JvmOverloads constructor(
    context: Context,
    val giftDialog: GiftNewDialog? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The items' sendQuantity fields are changed in place by the buttons. This list is therefore
     * the single source for the totals, the fee and the request.
     */
    private val packageInfoList = ArrayList<PackageInfo>()
    private var mAdapter: BaseQuickAdapter<PackageInfo, BaseViewHolder>? = null
    /**
     * Holds one slot per adapter position. A 1 marks a selected tile, which is highlighted and
     * shows the minus button; null or 0 means unselected. It stays empty until initViewsPackage
     * runs, so calcValues returns 0 before that.
     */
    private var selectIndexs: Array<Int?> = arrayOfNulls<Int>(0)

    /**
     * Rate from the packet config, multiplied by the total value. It stays 0.0 until the config
     * request succeeds.
     */
    private var fee = 0.0
    /**
     * Fee in diamonds from the last calcValues call. send compares it with the user's balance.
     */
    private var myFee: Long = 0

    /**
     * Repeat timer of the currently held button. updateAddOrSubtract always disposes the previous
     * one first, so at most one runs.
     */
    private var mDisposable: Disposable? = null

    private var selPacketPos = 0
    private var mAnimSet: AnimatorSet? = null

    /**
     * The layout must be inflated before any findViewById. The gift list request starts as soon as
     * the view is constructed.
     */
    init {
        inflate(context, R.layout.live_packet_main_view_red, this)
        findViewById<AppCompatTextView>(ViewIds.tv_gift_value).setCustomFont(context.assets)
        findViewById<AppCompatTextView>(ViewIds.tv_fee_value).setCustomFont(context.assets)
        initClick()
        loadData()
    }

    /**
     * Sums diamondNum times sendQuantity over the positions present in both selectIndexs and the
     * list. For example, gifts of 50×2 and 10×3 give 130. It also calls setupFee, so every caller
     * that refreshes the value label refreshes the fee as well.
     */
    private fun calcValues(): Long {
        var value: Long = 0
        for (index in 0..selectIndexs.size - 1) {
            if (index > packageInfoList.size - 1) {
                continue
            }
            val info: PackageInfo = packageInfoList[index]
            value += (info.diamondNum * info.sendQuantity).toLong()
        }
        setupFee(value)
        return value
    }

    /**
     * A null config counts as a zero rate and hides the fee views. Recalculating afterwards
     * applies the new rate to quantities already chosen. Errors with code 1 are not toasted.
     */
    private fun getConfig() {
        PacketApi.getInstance().config("1").`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<PacketConfig?>() {
                override fun onSuccess(data: PacketConfig?) {
                    fee = if (data == null) 0.0 else data.handlingFee
                    if (fee == 0.0) showFeeView(false)
                    calcValues()
                }

                override fun onError(e: HttpErrorException?) {
                    if (e!!.code != 1) {
                        ToastUtils.show(e.message)
                    }
                }
            })
    }

    private fun initClick() {


        // Only the send button is wired here. Tile buttons get their listeners in the adapter's
        // convert.
        findViewById<HTextView>(ViewIds.tv_send).setDebouncedClickListener(View.OnClickListener { view: View? ->
            send()
        })
    }


    /**
     * Runs after every non-empty load. It replaces selectIndexs with fresh nulls sized to the new
     * list and builds a new adapter, so earlier selections are dropped.
     */
    private fun initViewsPackage() {
        selectIndexs = arrayOfNulls<Int>(packageInfoList.size)
        findViewById<MyRecyclerView>(ViewIds.recycler_view).layoutManager = GridLayoutManager(context, 4)
        findViewById<MyRecyclerView>(ViewIds.recycler_view)
            .setOnViewPagerTouchEventListener(object : MyRecyclerView.OnTouchListener {
                override fun onTouchStart() {}
                override fun onTouchEnd() {
                    stopAddOrSubtract()
                }
            })
        mAdapter = object : BaseQuickAdapter<PackageInfo, BaseViewHolder>(R.layout.item_live_gift2) {
            override fun convert(helper: BaseViewHolder, item: PackageInfo) {
                helper.setText(R.id.tv_name, item.giftName)
                val tvDiamondNum = helper.getView<TextView>(R.id.tv_cost)
                // For actionType 3 the tile shows a validity in days instead of a diamond price,
                // with no icon. RTL locales use formatArabicDays.
                if (item.actionType == 3) {
                    tvDiamondNum.text =
                        if (FormatUtil.isRtlLocale()) FormatUtil
                            .formatArabicDays(item.validDay) else (item.validDay.toString() + context.getString(
                            R.string.str_day
                        ))
                    tvDiamondNum.setCompoundDrawablesRelative(null, null, null, null)
                } else {
                    tvDiamondNum.text = item.diamondNum.toString()
                    tvDiamondNum.compoundDrawablePadding = DensityUtil.dp2px(2f)
                    // The icon gets explicit 8dp bounds because setCompoundDrawablesRelative draws
                    // with the bounds already set on the drawable.
                    val diamondDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_diamond_36x36)
                    diamondDrawable?.setBounds(0, 0, DensityUtil.dp2px(8f), DensityUtil.dp2px(8f))
                    tvDiamondNum.setCompoundDrawablesRelative(diamondDrawable, null, null, null)
                }
                helper.setVisible(R.id.tv_vip, item.isvip != 0)
                val ivImg = helper.getView<ImageView>(R.id.iv_img)
                ImageLoader2.load(context, ivImg, item.iconUrl, R.color.color_373443)
                // The position is captured at bind time. Listeners are reassigned on every bind,
                // so after notifyItemChanged they use the current position.
                val position = helper.adapterPosition
                // Only a slot equal to 1 counts as selected. Null (never touched) and 0 (counted
                // back down) both render as unselected.
                val select = if (selectIndexs.get(position) != null && selectIndexs.get(position) == 1) true else false
                helper.setGone(R.id.iv_sub, !select)
                val flBg = helper.getView<FrameLayout>(R.id.fl_main)
                tvDiamondNum.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (select) R.color.white else R.color.color_4cffffff_80ffffff
                    )
                )
                if (select) {
                    flBg.setBackgroundResource(R.drawable.gift_selected_bg)
                } else {
                    flBg.background = null
                    ivImg.clearAnimation()
                }
                helper.setVisible(R.id.tv_combo, false)
                // The quantity badge is hidden when nothing of this gift is chosen.
                helper.setGone(R.id.tv_number, item.sendQuantity == 0 || false)
                helper.setText(R.id.tv_number, item.sendQuantity.toString())
                val flSubBtn = helper.getView<FrameLayout>(R.id.iv_sub)
                // Decrements by one and never goes below zero. Reaching zero deselects the tile,
                // so after a rebind at 1 → 0 the minus button disappears.
                flSubBtn.setOnClickListener(View.OnClickListener { v: View? ->
                    var num = item.sendQuantity
                    if (num > 0) {
                        num--
                        item.sendQuantity = num
                    }
                    if (num == 0) {
                        selectIndexs[position] = 0
                    }
                    notifyItemChanged(position)
                    findViewById<AppCompatTextView>(ViewIds.tv_gift_value).text =
                        FormatUtils.addThousandsSeparators(calcValues().toString())
                })
                // Returning false leaves the event to the view. So ACTION_DOWN starts the timer,
                // ACTION_UP stops it, and the ordinary one-step click still fires on release.
                flSubBtn.setOnTouchListener(OnTouchListener { v: View, event: MotionEvent ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> updateAddOrSubtract(v.id, position)
                        MotionEvent.ACTION_UP -> stopAddOrSubtract()
                    }
                    false
                })
                val flAddBtn = helper.getView<FrameLayout>(R.id.fl_live_gift2)
                // Marks the tile selected even when it is already at the cap. The quantity rises
                // by one only while it is below giftQuantity, the owned count, and only then
                // pulses the tile.
                flAddBtn.setOnClickListener(View.OnClickListener { view ->
                    selPacketPos = position
                    selectIndexs[position] = 1
                    val num = item.sendQuantity
                    if (num < item.giftQuantity) {
                        item.sendQuantity = num + 1
                        notifyItemChanged(position)
                        findViewById<AppCompatTextView>(ViewIds.tv_gift_value).text =
                            FormatUtils.addThousandsSeparators(calcValues().toString())
                        startAnim(view)
                    }
                })
                flAddBtn.setOnTouchListener(OnTouchListener { v: View, event: MotionEvent ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> updateAddOrSubtract(v.id, position)
                        MotionEvent.ACTION_UP -> stopAddOrSubtract()
                    }
                    false
                })
            }
        }
        mAdapter!!.setList(packageInfoList)
        findViewById<MyRecyclerView>(ViewIds.recycler_view).adapter = mAdapter
        // The config is fetched only after selectIndexs is sized, so its calcValues call sees the
        // loaded items.
        getConfig()
    }

    private fun loadData() {
        // If the API returns a null observable, nothing is subscribed and the view keeps its
        // initial state.
        var observable = LiveApi.getInstance().package_list(3)
        observable?.`as`(RxLifecycleUtils.autoDispose())?.subscribe(object : ResultObserver<List<PackageInfo>?>() {
            override fun onSuccess(data: List<PackageInfo>?) {
                // An empty or null result only shows the empty label and keeps any earlier list.
                // On an error the empty label is shown while no list has loaded.
                if (data == null || data.isEmpty()) {
                    findViewById<AppCompatTextView>(ViewIds.tv_empty).visibility = VISIBLE
                } else {
                    findViewById<AppCompatTextView>(ViewIds.tv_empty).visibility = GONE
                    packageInfoList.clear()
                    packageInfoList.addAll(data)
                    initViewsPackage()
                }
            }

            override fun onError(e: HttpErrorException) {
                if (packageInfoList.isEmpty()) {
                    findViewById<AppCompatTextView>(ViewIds.tv_empty).visibility = VISIBLE
                }
                if (e.code != 1) {
                    ToastUtils.show(e.message)
                }
            }
        })
    }

    private fun send() {
        // The balance text is parsed as a number and compared only with the handling fee. If it is
        // short, the recharge tip opens and nothing is sent.
        if (UserSession.diamondBalanceText.toLong() < myFee) {
            PacketRechargeTipDialog.Companion.show(context)
            return
        }
        val roomId = LiveRoomManager.getInstance().roomId.toString()
        var lickedUserIds: String? = null
        // The redPacketUrlId is used whenever it is null or non-zero, and a null id leaves
        // lickedUserIds null, sent as "0". Only an id of exactly 0 switches to receiveUserIdsAllStr.
        if (giftDialog?.redPacketUrlId == null || giftDialog?.redPacketUrlId != 0L) {
            lickedUserIds = giftDialog?.redPacketUrlId?.toString()
        } else {
            lickedUserIds = giftDialog!!.receiveUserIdsAllStr
        }
        // Reads the total back from the label with the thousands separators stripped, so "1,250"
        // is sent as "1250". This matches the last calcValues result.
        val giftValue = findViewById<AppCompatTextView>(ViewIds.tv_gift_value).getText().toString().replace(",", "")
        val packetList = ArrayList<Packet>()
        // Only gifts with a nonzero quantity become Packet entries. An untouched gift at 0 is left
        // out.
        for (index in 0..selectIndexs.size - 1) {
            if (index > packageInfoList.size - 1) {
                continue
            }
            val info: PackageInfo = packageInfoList[index]
            if (info.sendQuantity != 0) {
                val packet = Packet()
                packet.giftId = info.giftId
                packet.giftQuantity = info.sendQuantity
                packetList.add(packet)
            }
        }
        if (packetList.size == 0) {
            ToastUtils.show(context.getString(R.string.please_select3))
            return
        }
        // Serialises the entries with fastjson into a JSON array of giftId and giftQuantity
        // objects.
        val giftJson = JSON.toJSONString(packetList)
        val options: ResultObserver.ResultObserverOptions = ResultObserver.ResultObserverOptions()
        // A null lickedUserIds is sent as "0".
        LiveApi.getInstance().redPacket(roomId, lickedUserIds ?: "0", "1", giftValue, giftJson)
            ?.`as`(RxLifecycleUtils.autoDispose())?.subscribe(object : ResultObserver<PacketData>(options) {
                override fun onSuccess(packetData: PacketData) {
                    // The balance from the response replaces the stored one before the event is
                    // posted, so listeners and UserSession agree.
                    UserSession.setDiamondBalance(packetData.diamondAalance.toLong())
                    giftDialog?.setNeedRefreshPackage(true)

                    // 刷新用户账户余额
                    EventBus.getDefault().post(DiamondBus(packetData.diamondAalance))
                    giftDialog?.dismiss()
                }

                override fun onError(e: HttpErrorException) {
                    if (e.code != 1) {
                        ToastUtils.show(e.message)
                    }
                }
            })
    }

    /**
     * The fee is truncated toward zero: 1250 × 0.05 = 62.5 becomes 62. Fee views show only for a
     * nonzero result, so a small total that truncates to 0 hides them.
     */
    private fun setupFee(value: Long) {
        myFee = (value * fee).toLong()
        findViewById<AppCompatTextView>(ViewIds.tv_fee_value).setText(FormatUtils.addThousandsSeparators(myFee.toString()))
        showFeeView(myFee != 0L)
    }

    private fun showFeeView(show: Boolean) {
        findViewById<AppCompatTextView>(ViewIds.tv_fee_label).setVisibility(if (show) VISIBLE else GONE)
        findViewById<AppCompatTextView>(ViewIds.tv_fee_value).setVisibility(if (show) VISIBLE else GONE)
    }

    /**
     * Cancels any running pulse, then scales both axes from 1.1 back to 1.0 over 200 ms. A null
     * view, such as a tile that is not bound, is ignored.
     */
    private fun startAnim(view: View?) {
        if (view == null) return
        stopAnim()
        val animScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 1.0f)
        val animScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1.0f)
        animScaleX.duration = 200
        animScaleY.duration = 200
        mAnimSet = AnimatorSet()
        mAnimSet?.playTogether(animScaleX, animScaleY)
        mAnimSet?.start()
    }

    /**
     * Disposes the repeat timer, clears the reference so a new press starts fresh, and stops the
     * pulse.
     */
    private fun stopAddOrSubtract() {
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
        }
        mDisposable = null
        stopAnim()
    }

    private fun stopAnim() {
        // Cancel, listener removal and end run in that order, and then the set is dropped so
        // startAnim always builds a new one.
        if (mAnimSet != null) {
            mAnimSet?.cancel()
            mAnimSet?.removeAllListeners()
            mAnimSet?.end()
        }
        mAnimSet = null
    }

    /**
     * viewMainId picks the direction: fl_live_gift2 adds and iv_sub subtracts. Any earlier timer
     * is stopped first.
     */
    private fun updateAddOrSubtract(viewMainId: Int, position: Int) {
        stopAddOrSubtract()
        var isAdd = true
        // 长按 2 秒后每 500 毫秒增减 10 个
        mDisposable = Flowable.interval(2000, 500, TimeUnit.MILLISECONDS)
            .compose(RxLifecycleUtils.flowableSchedulers())
            .subscribe({ aLong: Long? ->
                if (position > packageInfoList.size - 1) return@subscribe
                val info: PackageInfo = packageInfoList[position]
                var needUpdate = true
                if (viewMainId == R.id.fl_live_gift2) {
                    selectIndexs[position] = 1
                    val num = info.sendQuantity
                    // Adding clamps at giftQuantity. With 5 chosen and 12 owned, the first tick
                    // sets 12, and later ticks set needUpdate false so nothing redraws.
                    if (num < info.giftQuantity) {
                        info.sendQuantity =
                            if (num + 10 > info.giftQuantity) info.giftQuantity else num + 10
                    } else {
                        needUpdate = false
                    }
                } else if (viewMainId == R.id.iv_sub) {
                    var num = info.sendQuantity
                    // Subtracting steps 23 → 13 → 3 → 0 and deselects at zero. Once the quantity
                    // is already 0, further ticks skip the update.
                    if (num >= 10) {
                        info.sendQuantity = (num - 10).also { num = it }
                    } else {
                        if (num == 0) needUpdate = false
                        info.sendQuantity = 0.also { num = it }
                    }
                    if (num == 0) selectIndexs[position] = 0
                    // The pulse is only for adding, so subtract ticks clear isAdd.
                    isAdd = false
                }
                if (needUpdate) {
                    findViewById<AppCompatTextView>(ViewIds.tv_gift_value).text =
                        FormatUtils.addThousandsSeparators(calcValues().toString())
                    mAdapter?.notifyItemChanged(position)
                    // Returns the add button only if that position currently has a bound holder.
                    // Otherwise it is null and startAnim skips it.
                    val flAdd = mAdapter?.getViewByPosition(position, R.id.fl_live_gift2)
                    if (isAdd) startAnim(flAdd)
                }
            })
    }

    /**
     * Stops the repeat timer and pulse when the view leaves the window, so ticks no longer edit
     * items or views.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAddOrSubtract()
    }
}
