/*
 * Shows a bottom wheel picker for a year-month-day or year-month date and passes the chosen Date
 * to onResult. onViewCreated reads pickerMode, initialDate, cyclic and visibleItemCount once, so
 * callers set them before the view is created. It builds the WheelTime for the mode, then moves it
 * to the initial date, then wires cancel and save. Save parses the wheel's time text with
 * WheelTime.dateFormat, calls onResult and dismisses.
 */
package com.live.voice_room.bussness.user.anchorCenter.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.view.WheelTime
import app.ui.widget.setDebouncedClickListener
import app.device.DensityUtil
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import java.util.Calendar
import java.util.Date

class PickDateSelectDialog : BaseDialogFragment() {

    /** 是否循环，默认 false */
    var cyclic: Boolean = false

    /**
     * Assigned only in setupWheelTime. A pickerMode other than 1 or 2 leaves it unset, so the
     * styling calls after the when throw UninitializedPropertyAccessException.
     */
    lateinit var wheelTime: WheelTime

    var onResult: (Date) -> Unit = {}

    /** 可视的条目，默认 3 */
    var visibleItemCount: Int = 3

    /** 初始时间，格式 yyyy-MM-dd 或 yyyy-MM */
    var initialDate: String = ""

    /** 1: 年月日，2: 年月 */
    var pickerMode: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.user_dialog_pick_date_select
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.Animation_Bottom_Rising
        // Must run before applyInitialDate, which writes into wheelTime.
        setupWheelTime()
        applyInitialDate(initialDate)
        this.view?.findViewById<View>(ViewIds.tv_cancel)!!.setDebouncedClickListener {
            dismiss()
        }
        this.view?.findViewById<View>(ViewIds.tv_save)!!.setDebouncedClickListener {
            val date = WheelTime.dateFormat.parse(wheelTime.getTime())
            onResult.invoke(date)
            dismiss()
        }
    }

    override fun applyWindowLayout() {
        // Full screen width and 315 dp tall.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(315f))
    }

    fun setupWheelTime() {
        when (pickerMode) {
            1 -> {
                wheelTime = WheelTime(
                    view?.findViewById<View>(ViewIds.wheel_time_view)!!,
                    booleanArrayOf(true, true, true, false, false, false), Gravity.CENTER, 20
                )
                // Calendar.set(year, month, day) takes a 0-based month. The range therefore runs
                // from 1 January 1979 (index 0) to 31 December (index 11) of the current year.
                val startCalendar = Calendar.getInstance()
                startCalendar[1979, 0] = 1
                val endCalendar = Calendar.getInstance()
                endCalendar.time = Date()
                endCalendar[endCalendar[Calendar.YEAR], 11] = 31
                wheelTime.setRangDate(startCalendar, endCalendar)
                // For current year Y, the wheel starts on 31 December of Y-2 until
                // applyInitialDate moves it.
                wheelTime.setPicker(endCalendar[Calendar.YEAR].minus(2), 11, 31, 0, 0, 0)
            }
            2 -> {
                wheelTime = WheelTime(
                    view?.findViewById<View>(ViewIds.wheel_time_view)!!,
                    booleanArrayOf(true, true, false, false, false, false), Gravity.CENTER, 20
                )
                val startCalendar = Calendar.getInstance()
                startCalendar[1979, 0] = 0
                val endCalendar = Calendar.getInstance()
                endCalendar.time = Date()
                // In a lenient Calendar, month 12 with day 0 rolls back to 31 December of the
                // current year, the same end as mode 1.
                endCalendar[endCalendar[Calendar.YEAR], 12] = 0
                wheelTime.setRangDate(startCalendar, endCalendar)
                wheelTime.setPicker(endCalendar[Calendar.YEAR].minus(2), 12, 0, 0, 0, 0)
            }
        }
        // This styling applies to both modes.
        wheelTime.setLineSpacingMultiplier(2.4f)
        wheelTime.setDividerColor(Color.parseColor("#00000000"))
        wheelTime.setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.common_tv_main1_color))
        wheelTime.setTextColorOut(ContextCompat.getColor(requireContext(), R.color.common_tv_main2_color))
        wheelTime.setCyclic(cyclic)
        wheelTime.setItemsVisible(visibleItemCount)
        // Only the first three columns get labels, since neither mode shows hours, minutes or
        // seconds.
        wheelTime.setLabels(
            getString(R.string.timepicker_year), getString(R.string.timepicker_month),
            getString(R.string.timepicker_day), "", "", ""
        )
        wheelTime.isCenterLabel(false)
    }

    /** 设置年月日默认选择项，月份-1,计算机从0开始,view从1开始 */
    fun setWheelDate(year: Int, month: Int, day: Int) {
        // Turns the caller's 1-based month into the 0-based index, so month 5 goes in as 4.
        wheelTime.setPicker(year, month - 1, day)
    }

    /** 回显初始时间，支持 yyyy-MM-dd 与 yyyy-MM */
    fun applyInitialDate(initialDate: String) {
        // Text without a dash leaves the wheel where setupWheelTime put it.
        if (!initialDate.contains("-")) return
        val split = initialDate.split("-")
        when {
            // For example, Y-05-17 gives setPicker(Y, 4, 17). A part that is not a number makes
            // toInt throw NumberFormatException.
            split.size >= 3 -> setWheelDate(split[0].toInt(), split[1].toInt(), split[2].toInt())
            // Year-month text passes day 0.
            split.size >= 2 -> setWheelDate(split[0].toInt(), split[1].toInt(), 0)
            split.isNotEmpty() -> setWheelDate(split[0].toInt(), 1, 0)
        }
    }

    companion object
}
