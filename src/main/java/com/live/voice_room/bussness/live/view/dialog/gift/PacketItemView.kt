/*
 * Shows the user's package items in a four-column grid, remembers which cell is selected and
 * reports loads and selections to an optional PacketFuncListener. refreshPackage resets the
 * selection to 0, fetches the list, filters it by the top activity, refills packageInfoList,
 * switches between the grid and the empty view, notifies the listener, hands the list to the
 * adapter and then reports the selected item. The adapter's convert reads selPacketPos to style
 * each cell and calls onItemBound for the selected one. Clicks and setSelectPos only change
 * selPacketPos, and tapping the empty view reloads.
 */
package com.live.voice_room.bussness.live.view.dialog.gift

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityStack
import app.device.FormatUtil
import app.network.http.ResultObserver
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.ui.widget.setDebouncedClickListener
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.ui.popup.anim.PulseAnimHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.PackageInfo
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity

/**
 * The three constructor overloads let the view be created from code or from XML.
 */
class PacketItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Adapter position of the highlighted cell. Each bind compares it with the holder's
     * adapterPosition.
     */
    private var selPacketPos = 0
    private var packageAdapter: BaseQuickAdapter<PackageInfo, BaseViewHolder>? = null
    /**
     * One list instance, cleared and refilled on each successful load and exposed as
     * packetInfoList.
     */
    private val packageInfoList = mutableListOf<PackageInfo>()
    val packetInfoList get() = packageInfoList
    val packetAdapter get() = packageAdapter
    /**
     * Looks the view up again on every access.
     */
    val recycleView: RecyclerView get() = findViewById(ViewIds.rvGift)

    /**
     * onListLoaded fires after every load, with an empty list on error. onItemSelected fires on a
     * click and after a successful load. onItemBound fires each time the selected cell is bound.
     */
    interface PacketFuncListener {
        fun onListLoaded(list: MutableList<PackageInfo>)
        fun onItemSelected(position: Int, packageInfo: PackageInfo)
        fun onItemBound(helper: BaseViewHolder, item: PackageInfo)
    }

    var mPacketFuncListener: PacketFuncListener? = null

    init {
        // The layout must be inflated first, because initView looks up rvGift and tvEmptyView
        // inside it.
        inflate(context, R.layout.widget_gift_item_view, this)
        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(ViewIds.rvGift).layoutManager = GridLayoutManager(context, 4)
        packageAdapter = @SuppressLint("SetTextI18n") object :
            BaseQuickAdapter<PackageInfo, BaseViewHolder>(R.layout.item_live_gift) {
            override fun convert(helper: BaseViewHolder, item: PackageInfo) {
                helper.setText(R.id.tv_name, item.giftName)
                val tv_name = helper.getView<TextView>(R.id.tv_name)
                val tvCost = helper.getView<TextView>(R.id.tv_cost)
                // actionType 3 shows the number of valid days instead of a price. For example,
                // validDay 7 shows "7" followed by str_day, or formatArabicDays(7) under an RTL
                // locale. The cost text's compound drawables are also removed.
                if (item.actionType == 3) {
                    tvCost.text = if (FormatUtil.isRtlLocale()){
                        FormatUtil.formatArabicDays(item.validDay)
                    }else{
                       "${item.validDay}${context.getString(R.string.str_day) }"
                    }
                    tvCost.setCompoundDrawablesRelative(null, null, null, null)
                } else {
                    // str_num_diamond is a format string. With diamondNum 100, its placeholder is
                    // filled with "100".
                    var string = context.getString(R.string.str_num_diamond)
                    string = String.format(string, item.diamondNum.toString())
                    tvCost.text = string
                }

                helper.setVisible(R.id.tv_vip, item.isvip != 0)
                val imgView = helper.getView<ImageView>(R.id.iv_img)
                ImageLoader2.load(context, imgView, item.iconUrl, R.color.color_373443)

                // The selected cell gets color_text_white for its cost, and every other cell gets
                // color_text_white_trans_60.
                val isSelected = selPacketPos == helper.adapterPosition
                tvCost.setTextColor(
                    ContextCompat.getColor(
                        context, if (isSelected) R.color.color_text_white
                        else R.color.color_text_white_trans_60
                    )
                )
                tv_name.isSelected = isSelected
                // Both branches set the background and the pulse state explicitly, so a recycled
                // holder does not keep the look of a previously selected cell.
                if (isSelected) {
                    helper.itemView.setBackgroundResource(R.drawable.gift_selected_bg)
                    PulseAnimHelper.INSTANCE.startPulse(imgView)
                    mPacketFuncListener?.onItemBound(helper, item)
                } else {
                    helper.itemView.background = null
                    PulseAnimHelper.INSTANCE.stopPulse(imgView)
                }
                // A nonzero batterEffect shows tv_combo, and a non-empty giftLable shows tv_combo2
                // with that text.
                helper.setVisible(R.id.tv_combo, item.batterEffect != 0)

                val hasLabel = !TextUtils.isEmpty(item.giftLable)
                helper.setVisible(R.id.tv_combo2, hasLabel)
                helper.setText(R.id.tv_combo2, item.giftLable)

                helper.setText(R.id.tv_number_item, item.giftQuantity.toString())
                helper.setVisible(R.id.tv_number_item, true)
            }
        }.also {
            // The click stores the position and reports it; nothing is rebound here.
            it.setOnItemClickListener { adapter, view, position ->
                selPacketPos = position
                var info = adapter.data[position] as PackageInfo
                mPacketFuncListener?.onItemSelected(position, info)
            }
            findViewById<RecyclerView>(ViewIds.rvGift).adapter = it
        }

        // Tapping the empty view retries the request.
        findViewById<AppCompatTextView>(ViewIds.tvEmptyView).setDebouncedClickListener {
            refreshPackage()
        }
    }

    /**
     * Exactly one of the grid and the empty view is visible.
     */
    private fun showEmptyView(show: Boolean) {
        findViewById<RecyclerView>(ViewIds.rvGift).visibility = if (show) GONE else VISIBLE
        findViewById<AppCompatTextView>(ViewIds.tvEmptyView).visibility = if (show) VISIBLE else GONE
    }

    fun refreshPackage() {
        // The reset happens before the request, so a fresh load reports the first item as
        // selected.
        selPacketPos = 0
        // autoDispose ties the subscription to a lifecycle. If package_list returns null, nothing
        // is subscribed and the current content stays.
        LiveApi.instance.package_list(0)?.`as`(RxLifecycleUtils.autoDispose())
            ?.subscribe(
                object : ResultObserver<List<PackageInfo>>() {
                    override fun onSuccess(list: List<PackageInfo>?) {
                        // Clearing first means a null or empty result leaves the list empty, which
                        // shows the empty view.
                        packageInfoList.clear()
                        if (list != null && list.isNotEmpty()) {
                            val act = ActivityStack.getInstance().topActivity
                            // Outside LiveNewActivity only items with actionType 0 are listed
                            if (act !is LiveNewActivity) {
                                packageInfoList.addAll(list.filter { it.actionType == 0 })
                            } else {
                                packageInfoList.addAll(list)
                            }
                        }
                        showEmptyView(packageInfoList.isEmpty())
                        // The listener gets the same mutable instance before the adapter receives
                        // it.
                        mPacketFuncListener?.onListLoaded(packageInfoList)
                        packageAdapter?.setNewData(packageInfoList)
                        // The bounds check guards a position stored by setSelectPos before the
                        // response arrived. With 3 items and selPacketPos 0, item 0 is reported.
                        if (packageInfoList.isNotEmpty() && packageInfoList.size > selPacketPos) {
                            mPacketFuncListener?.onItemSelected(
                                selPacketPos,
                                packageInfoList[selPacketPos]
                            )
                        }
                    }

                    override fun onError(e: HttpErrorException) {
                        // Errors show the retry view and pass a new empty list, leaving
                        // packageInfoList and the adapter untouched.
                        showEmptyView(true)
                        mPacketFuncListener?.onListLoaded(mutableListOf())
                    }
                }
            )
    }

    /**
     * Only stores the position; it neither rebinds cells nor calls the listener.
     */
    fun setSelectPos(position: Int) {
        selPacketPos = position
    }
}
