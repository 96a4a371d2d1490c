/*
 * Shows the outcome of a voice-room pairing round: it splits the linked users held by
 * LiveVoiceMarryManager into mutual pairs and unmatched users and lays both out in grids.
 * showResult builds both lists from that shared manager list, then calls showSuccessView before
 * showFailureView, because the first may move every unmatched user into the success list and empty
 * the failure list. Pairs are bound by SuccessAdapter, which also draws a nested row of unmatched
 * users when it is given one, while FailureAdapter fills the separate failure grid. The anchor's
 * stop button asks the server to end the round and clears the shared linker and MVP state when the
 * request succeeds.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager
import app.device.DensityUtil
import app.device.FormatUtil
import app.core.common.widget.decoration.SpaceDecorationBuilder
import app.ui.widget.setDebouncedClickListener
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.live.control.MarryApi
import app.rtc.events.RequestCallback
import app.user.session.FormatUtils

class VoiceMarryResult @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Created once in init and refilled with setNewData on every showResult call.
     */
    private var successAdapter: BaseMultiItemQuickAdapter<SuccessItem, BaseViewHolder>? = null
    private var failureAdapter: BaseQuickAdapter<VoiceLianmaiBean, BaseViewHolder>? = null

    init {
        inflate(context, R.layout.widget_live_voice_marry_result, this)

        // Only the anchor sees the stop button; other users never get its click handler in view.
        findViewById<HTextView>(ViewIds.stopBtn).visibility = if (LiveRoomManager.getInstance().isAnchor) VISIBLE else GONE
        findViewById<HTextView>(ViewIds.stopBtn).setDebouncedClickListener {
            // The list is cleared before the listener is notified, so listeners read an empty
            // linker list; currState is reset to 0 last.
            MarryApi.instance.replaceProcess(LiveRoomManager.getInstance().roomId, 5, object : RequestCallback {
                override fun onSuccess(data: Any?) {
                    LiveVoiceMarryManager.getInstance().cleanMvpInfo()
                    LiveVoiceLinkerManager.getInstance().linerList.clear()
                    LiveVoiceLinkerManager.getInstance().onLinkerChangerListener?.onLinkerChanged()
                    LiveVoiceMarryManager.getInstance().currState = 0
                }

                override fun onError(code: Int, msg: String) {
                    // errors are ignored
                }
            })
        }
        successAdapter = SuccessAdapter()
        findViewById<RecyclerView>(ViewIds.successRv).adapter = successAdapter
        failureAdapter = FailureAdapter()
        findViewById<RecyclerView>(ViewIds.failureRv).adapter = failureAdapter

        // In right-to-left locales both side layouts get a 66.5dp margin on the end and start
        // edges.
        if (FormatUtil.isRtlLocale()) {
            (findViewById<View>(ViewIds.rightLayout).layoutParams as LayoutParams).marginEnd = DensityUtil.dpToPx(66.5f)
            (findViewById<View>(ViewIds.leftLayout).layoutParams as LayoutParams).marginStart = DensityUtil.dpToPx(66.5f)
        }
    }


    /**
     * Rebuilds both lists from the manager's current linker list on each call, so it can be called
     * again when that list changes.
     */
    fun showResult() {
        visibility = VISIBLE
        val successDatas = mutableListOf<SuccessItem>()
        val failureDatas = mutableListOf<VoiceLianmaiBean>()

        val allLinkerAndMvpList = LiveVoiceMarryManager.getInstance().allLinkerAndMvpList
        // isFilter lives on the shared beans, so flags left over from an earlier call are reset
        // before matching.
        allLinkerAndMvpList.forEach { it.isFilter = false }
        if (allLinkerAndMvpList.size > 0 && allLinkerAndMvpList.size > 0 && allLinkerAndMvpList.size > 1) {
            // Sorting by seat number means the lower seat of each pair is met first and becomes
            // the left user of the pair.
            allLinkerAndMvpList.sortWith(SeatNumComparator())
        }
        // two users form a pair when each one picked the other's seat
        allLinkerAndMvpList.forEach { bean ->
            if (!bean.isFilter) {
                var hasMatch = false
                for (target in allLinkerAndMvpList) {
                    // For example, if seat 1 picked seat 4 and seat 4 picked seat 1, they form one
                    // pair whose totalHeart is the sum of both heart rates; only the first such
                    // partner is taken.
                    if (!bean.isFilter && bean != target && bean.optSeatNum == target.seatNum && bean.seatNum == target.optSeatNum) {
                        successDatas.add(SuccessItem(mutableListOf(bean, target), bean.heartRate + target.heartRate, 0))
                        // Marking the partner stops it from being handled again when the outer
                        // loop reaches it.
                        target.isFilter = true
                        hasMatch = true
                        break
                    }
                }
                if (!hasMatch && !bean.isFilter) {
                    failureDatas.add(bean)
                }
            }
        }

        // Pairs are ordered by totalHeart with the highest first.
        if (successDatas.size > 0 && successDatas.size > 1) successDatas.sortWith(HeartTotalComparator())

        if (failureDatas.size > 0) {
            if (failureDatas.size > 1) failureDatas.sortWith(SeatNumDescComparator())
            // After sorting, seats 2, 5, 9 become 9, 2, 5, because seat 9 is moved from the end to
            // the front.
            if (failureDatas[failureDatas.size - 1].seatNum == 9) {
                failureDatas.add(0, failureDatas.removeLast())
            }
        }


        showSuccessView(successDatas, failureDatas)
        showFailureView(successDatas, failureDatas)
    }

    /**
     * Takes both lists as mutable because it may add a row to successDatas and empty failureDatas.
     */
    private fun showSuccessView(successDatas: MutableList<SuccessItem>, failureDatas: MutableList<VoiceLianmaiBean>) {
        val successRv = findViewById<RecyclerView>(ViewIds.successRv)
        // Removing the old decoration first keeps repeated showResult calls from stacking spacing.
        if (successRv.itemDecorationCount > 0) {
            successRv.removeItemDecorationAt(0)
        }

        successRv.addItemDecoration(SpaceDecorationBuilder.builder().horizontal(DensityUtil.dpToPx(0f)).vertical(26).build(), 0)
        // The result is a two-column grid with four cells: three pairs and one cell holding every
        // unmatched user.
        if (successDatas.size == 3 && failureDatas.size > 0) {
            // with three pairs the unmatched users are shown as an extra row of the success list
            successRv.layoutManager = GridLayoutManager(this.context, 2)
            if (failureDatas.size >= 1) {
                val list: MutableList<VoiceLianmaiBean> = mutableListOf()
                list.addAll(failureDatas)
                successDatas.add(SuccessItem(list, 0, 1))
            }
            // Emptying the list makes showFailureView hide the separate failure section.
            failureDatas.clear()
        } else if (successDatas.size in 0..4) {
            // Three pairs land here only when there are no unmatched users, so the header lookup
            // puts the top pair on its own row.
            successRv.layoutManager = when (successDatas.size) {
                3 -> GridLayoutManager(this.context, 2).apply {
                    spanSizeLookup = HeaderSpanLookup()
                }
                0, 1 -> GridLayoutManager(this.context, 1)
                else -> GridLayoutManager(this.context, 2)
            }
        }

        successAdapter?.setNewData(successDatas)
    }

    /**
     * Must run after showSuccessView, which may already have moved the unmatched users into the
     * success list.
     */
    private fun showFailureView(successDatas: MutableList<SuccessItem>, failureDatas: MutableList<VoiceLianmaiBean>) {
        if (failureDatas.size == 0) {
            findViewById<ConstraintLayout>(ViewIds.failureLayout).visibility = GONE
            findViewById<RecyclerView>(ViewIds.failureRv).layoutManager = GridLayoutManager(this.context, 1)
        } else {
            findViewById<ConstraintLayout>(ViewIds.failureLayout).visibility = VISIBLE
            // With no pairs at all, unmatched users get wider spacing and at most five columns.
            if (successDatas.size <= 0) {
                if (findViewById<RecyclerView>(ViewIds.failureRv).itemDecorationCount > 0) {
                    findViewById<RecyclerView>(ViewIds.failureRv).removeItemDecorationAt(0)
                }
                findViewById<RecyclerView>(ViewIds.failureRv).addItemDecoration(SpaceDecorationBuilder.builder().horizontal(DensityUtil.dpToPx(20f)).vertical(DensityUtil.dpToPx(8f)).build())
                // For example, seven unmatched users give five columns over two rows, and three
                // users give three columns.
                findViewById<RecyclerView>(ViewIds.failureRv).layoutManager = GridLayoutManager(this.context, if (failureDatas.size <= 5) failureDatas.size else 5)
            } else {
                if (findViewById<RecyclerView>(ViewIds.failureRv).itemDecorationCount > 0) {
                    findViewById<RecyclerView>(ViewIds.failureRv).removeItemDecorationAt(0)
                }
                findViewById<RecyclerView>(ViewIds.failureRv).addItemDecoration(SpaceDecorationBuilder.builder().horizontal(DensityUtil.dpToPx(10f)).vertical(10).build())
                // When pairs are also shown, all unmatched users share a single row, one column
                // each.
                findViewById<RecyclerView>(ViewIds.failureRv).layoutManager = GridLayoutManager(this.context, failureDatas.size)
            }
        }
        failureAdapter?.setNewData(failureDatas)
    }


    /**
     * type 0 holds one matched pair in items, and type 1 holds every unmatched user as one row;
     * itemType returns type so the adapter picks the layout.
     */
    data class SuccessItem(val items: MutableList<VoiceLianmaiBean>?, val totalHeart: Int, val type: Int) : MultiItemEntity {
        override val itemType: Int
            get() = type

        override fun toString(): String {
            return "TestItemSuccessBean(list=$items, totalHeart=$totalHeart, type=$type)"
        }
    }

    private class SeatNumComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val bean1 = o1 as VoiceLianmaiBean
            val bean2 = o2 as VoiceLianmaiBean
            return compareValues(bean1.seatNum, bean2.seatNum)
        }
    }

    private class SeatNumDescComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val bean1 = o1 as VoiceLianmaiBean
            val bean2 = o2 as VoiceLianmaiBean
            return compareValues(bean1.seatNum, bean2.seatNum)
        }
    }

    private class HeartTotalComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // o2 is compared with o1, so a total of 30 sorts before a total of 12.
            return compareValues((o2 as SuccessItem).totalHeart, (o1 as SuccessItem).totalHeart)
        }
    }

    /**
     * Maps item type 0 to the pair layout and type 1 to the nested unmatched-row layout.
     */
    inner class SuccessAdapter() : BaseMultiItemQuickAdapter<SuccessItem, BaseViewHolder>(null) {

        init {
            addItemType(0, R.layout.item_live_voice_marry_success)
            addItemType(1, R.layout.widget_live_voice_marry_unsuccessful_result_small)
        }

        override fun convert(holder: BaseViewHolder, item: SuccessItem) {
            if (item.type == 0) {
                // A type 0 item always holds exactly two beans as built in showResult, the lower
                // seat first.
                val datas = item.items!!
                val userLeft = holder.getView<VoiceMarryItem>(R.id.leftUserView)
                userLeft.setData(datas[0])

                val loveTvLeft = holder.getView<TextView>(R.id.loveTvLeft)
                loveTvLeft.visibility = VISIBLE
                loveTvLeft.text = FormatUtils.formatMoney(context, datas[0].heartRate.toDouble())

                val userRight = holder.getView<VoiceMarryItem>(R.id.rightUserView)
                userRight.setData(datas[1])
                val loveTvRight = holder.getView<TextView>(R.id.loveTvRight)
                loveTvRight.visibility = VISIBLE
                loveTvRight.text = FormatUtils.formatMoney(context, datas[1].heartRate.toDouble())

                // Clears any views left in the animation container by an earlier bind of this
                // recycled holder.
                holder.getView<FrameLayout>(R.id.animLayout).removeAllViews()
            } else if (item.type == 1) {
                val failureRv = holder.getView<RecyclerView>(R.id.failureRv)
                // One column per unmatched user, so the whole group fits in a single row inside
                // the cell.
                failureRv.layoutManager = GridLayoutManager(this.context, item.items!!.size)
                if (failureRv.itemDecorationCount > 0) {
                    failureRv.removeItemDecorationAt(0)
                }
                failureRv.addItemDecoration(SpaceDecorationBuilder.builder().horizontal(DensityUtil.dpToPx(12f)).vertical(12).build())
                // A new adapter is created on every bind and fills the nested grid with that row's
                // users.
                val adapter = NestedFailureAdapter()
                failureRv.adapter = adapter
                adapter.setNewData(item.items)
            }
        }

        private inner class NestedFailureAdapter() : BaseQuickAdapter<VoiceLianmaiBean, BaseViewHolder>(R.layout.item_live_voice_failure) {
            override fun convert(holder: BaseViewHolder, item: VoiceLianmaiBean) {
                holder.getView<VoiceMarryItem>(R.id.itemView).setData(item, false)
            }
        }
    }

    // the first item takes the full row
    private class HeaderSpanLookup : GridLayoutManager.SpanSizeLookup() {
        /**
         * With three pairs, position 0 spans both columns and positions 1 and 2 share the second
         * row.
         */
        override fun getSpanSize(position: Int): Int {
            return if (position == 0) {
                2
            } else {
                1
            }
        }
    }

    /**
     * Fills the separate failure grid used when unmatched users are not merged into the success
     * list.
     */
    private class FailureAdapter : BaseQuickAdapter<VoiceLianmaiBean, BaseViewHolder>(R.layout.item_live_voice_failure) {
        override fun convert(helper: BaseViewHolder, item: VoiceLianmaiBean) {
            helper.getView<VoiceMarryItem>(R.id.itemView).setData(item, false)
        }
    }


}
