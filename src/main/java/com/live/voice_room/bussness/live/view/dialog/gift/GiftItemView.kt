/*
 * Shows the gift catalogue in a four-column grid and tracks which gift is selected. getGifts
 * fetches the list, filters it and picks the selected position, then hands it to the adapter and
 * to the listener. convert draws the highlight for the row whose adapter position equals
 * selGiftPos, so that field is the single source of the selection. Everything outside this view
 * learns about loads, clicks and selection only through GiftItemListener. If loading fails or
 * returns nothing, the grid is hidden and a tap on the empty view repeats the last request.
 */
package com.live.voice_room.bussness.live.view.dialog.gift

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.GiftInfo
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import app.activity.ActivityStack
import app.network.http.ResultObserver
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.ui.widget.setDebouncedClickListener
import app.ui.popup.anim.PulseAnimHelper
import app.gift.display.TimeFormatter

/**
 * 礼物item
 */
class GiftItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * After each load, onGiftsLoaded runs before the adapter gets the list, and onGiftClicked
     * follows for the current selection. onGiftSelected fires each time the selected row is bound,
     * so it can fire repeatedly for the same gift.
     */
    interface GiftItemListener {
        fun onGiftClicked(pos: Int, item: GiftInfo)
        fun onGiftSelected(holder: BaseViewHolder, item: GiftInfo)
        fun onFreeGiftBound(pos: Int, item: GiftInfo)
        fun onGiftsLoaded(gifts: List<GiftInfo>)//加载完成
    }

    private var giftAdapter: BaseQuickAdapter<GiftInfo, BaseViewHolder>? = null

    fun getGiftAdapter(): BaseQuickAdapter<GiftInfo, BaseViewHolder>? {
        return giftAdapter;
    }
    val giftInfoList: MutableList<GiftInfo> = ArrayList()

    /**
     * Index into giftInfoList of the highlighted gift. It survives reloads unless a matching gift
     * id is found, so it can point past the end of a shorter list; then no row is highlighted.
     */
    private var selGiftPos = 0

    /**
     * Last id passed to getGifts, kept so the reload button repeats the same request.
     */
    private var gift_id: Int = 0

    var mGiftFuncListener:GiftItemListener? = null

    init {
        inflate(context, R.layout.widget_gift_item_view, this)
        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recycleview).layoutManager = GridLayoutManager(context, 4)
        giftAdapter = object : BaseQuickAdapter<GiftInfo, BaseViewHolder>(R.layout.item_live_gift) {
            override fun convert(holder: BaseViewHolder, bean: GiftInfo) {
                holder.setText(R.id.tv_name, bean.giftName)
                val tv_name = holder.getView<TextView>(R.id.tv_name)
                val tvCost = holder.getView<TextView>(R.id.tv_cost)
                val costStr =
                    String.format(context.getString(R.string.str_num_diamond), bean.diamondNum.toString())
                tvCost.text = costStr
                holder.setVisible(R.id.tv_vip, bean.isvip != 0)
                val imgGift = holder.getView<ImageView>(R.id.iv_img)
                ImageLoader2.loadWithPlaceholder(context, imgGift, bean.iconUrl, R.color.color_373443)
                // The comparison is against the holder's current position, so the highlight
                // follows selGiftPos after any rebind.
                val sel = selGiftPos == holder.adapterPosition


                tvCost.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (sel) R.color.color_text_white else R.color.color_text_white_trans_60
                    )
                )
                tv_name.isSelected = sel
                if (sel) {
                    holder.itemView.setBackgroundResource(R.drawable.gift_selected_bg)
                    PulseAnimHelper.INSTANCE.startPulse(imgGift)
                    mGiftFuncListener?.onGiftSelected(holder, bean)
                } else {
                    // Holders are recycled, so an unselected row must clear the background and
                    // stop the pulse a selected row may have left on it.
                    holder.itemView.background = null
                    PulseAnimHelper.INSTANCE.stopPulse(imgGift)
                }


                holder.setVisible(R.id.tv_combo, bean.batterEffect != 0)
                holder.setVisible(R.id.tv_combo2, !TextUtils.isEmpty(bean.giftLable))
                holder.setText(R.id.tv_combo2, bean.giftLable)
                // Resets the cost and count views to their defaults before the type-90 branch. A
                // recycled holder may still carry that branch's changes.
                holder.setVisible(R.id.tv_cost, true)
                holder.setGone(R.id.tv_number_item, true)

                // For type-90 gifts the cost line turns into a countdown, shown only while
                // freeCountDownTime is positive, and the count badge shows freeGiftNum when it is
                // above zero.
                if (bean.giftType == 90) {
                    mGiftFuncListener?.onFreeGiftBound(holder.adapterPosition, bean)
                    tvCost.setCompoundDrawablesRelative(null, null, null, null)
                    holder.setVisible(R.id.tv_cost, bean.freeCountDownTime > 0)
                    if (bean.freeCountDownTime > 0) {
                        // freeCountDownTime is multiplied by 1000 before formatting, e.g. 90
                        // becomes 90000.
                        holder.setText(
                            R.id.tv_cost,
                            TimeFormatter.instance
                                .formatDuration(bean.freeCountDownTime * 1000, false)
                        )
                    }
                    holder.setVisible(R.id.tv_number_item, bean.freeGiftNum > 0)
                    holder.setText(R.id.tv_number_item, bean.freeGiftNum.toString())
                }
            }
        }
        // The click only records the position and informs the listener. Nothing here rebinds rows,
        // so the highlight moves only when the adapter is next refreshed.
        giftAdapter?.setOnItemClickListener { adapter, view, position ->
            selGiftPos = position
            val info = adapter.data?.get(selGiftPos) as GiftInfo
            mGiftFuncListener?.onGiftClicked(selGiftPos, info)
        }
        findViewById<RecyclerView>(R.id.recycleview).adapter = giftAdapter
        val tvReload = findViewById<AppCompatTextView>(R.id.tv_empty_view)
        // The empty view doubles as a retry button and reuses the last requested gift id.
        tvReload.setDebouncedClickListener {
            getGifts(gift_id)
        }
    }

    private fun showEmptyView(visible: Boolean) {
        findViewById<RecyclerView>(R.id.recycleview).isVisible = !visible
        findViewById<AppCompatTextView>(R.id.tv_empty_view).isVisible = visible
    }

    fun getGifts(giftid: Int = 0) {
        gift_id = giftid
        LiveApi.getInstance().getGifts(1)?.`as`(RxLifecycleUtils.autoDispose())?.subscribe(object : ResultObserver<List<GiftInfo>>() {
                    override fun onSuccess(entity: List<GiftInfo>?) {
                        giftInfoList.clear()
                        if (entity?.isNotEmpty() == true) {
                            // The full list, type 90 included, is kept only when the top activity
                            // is LiveNewActivity; everywhere else type-90 gifts are dropped.
                            if (ActivityStack.getInstance().topActivity is LiveNewActivity) {
                                giftInfoList.addAll(entity)
                            } else {
                                giftInfoList.addAll(entity.filter { it.giftType != 90 })
                            }
                        }
                        showEmptyView(giftInfoList.isEmpty())

                        // A non-zero id moves the selection to the last gift with that id, because
                        // the loop does not stop at the first match. For example, id 7 in [3, 7,
                        // 9] gives position 1. With no match, or id 0, the previous selGiftPos
                        // stays.
                        if (giftid != 0) {
                            for ((index, item) in giftInfoList.withIndex()) {
                                if (item.giftId == giftid) {
                                    selGiftPos = index
                                }
                            }
                        }
                        mGiftFuncListener?.onGiftsLoaded(giftInfoList)
                        giftAdapter?.setList(giftInfoList)

                        // The range check keeps a stale selGiftPos from indexing past the list.
                        // When it passes, the listener receives an initial selection without any
                        // user tap.
                        if (giftInfoList.isNotEmpty() && giftInfoList.size > selGiftPos) {
                            mGiftFuncListener?.onGiftClicked(selGiftPos, giftInfoList[selGiftPos])
                        }
                    }

                    // On failure the retry view is shown and the listener gets an empty list, so
                    // it sees the same result as an empty response.
                    override fun onError(e: HttpErrorException) {
                        showEmptyView(true)
                        mGiftFuncListener?.onGiftsLoaded(ArrayList())
                    }
                })
    }

    fun getRecycleView(): RecyclerView?{
        return findViewById<RecyclerView>(R.id.recycleview)
    }

}
