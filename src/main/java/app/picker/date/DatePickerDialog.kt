/*
 * Builds a dialog anchored to the bottom of the screen with three scrolling wheels for year, month
 * and day, and reports the chosen date through OnDateSelectListener. Builder collects the selected
 * values and the bounds. create() inflates the layout, fills each LoopView with zero-padded number
 * strings from RangeHelper, and wires listeners that clamp the wheels and resize the day list to
 * the month's length. The wheels go into a PickerState that the builder and the dialog share, so
 * getSelectedDate and the button handlers can read the live wheels only after create() has run.
 * Both button handlers dereference the listener with !!, so a listener must be set first.
 */
package app.picker.date

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model.common.CalendarDate
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.common.widget.mypicker.LoopView
import java.util.Calendar

class DatePickerDialog(context: Context, theme: Int) : Dialog(context, theme) {

    /**
     * Callbacks fired after a button has already dismissed the dialog; onDateSelected receives the
     * three wheel strings wrapped in a CalendarDate.
     */
    interface OnDateSelectListener {
        /**
         * 选择日期
         */
        fun onDateSelected(date: CalendarDate)

        /**
         * 取消选择
         */
        fun onCancel()
    }


    /**
     * Receives the builder's PickerState through applyConfig as the last step of create().
     */
    private var config: PickerState? = null

    /**
     * The same instance is owned by the Builder and handed to the dialog, so both see the wheels
     * and the listener. cancelable and canceledOnTouchOutside are fixed to true.
     */
    private class PickerState {
        val cancelable = true
        val canceledOnTouchOutside = true
        var yearView: LoopView? = null
        var monthView: LoopView? = null
        var dayView: LoopView? = null
        var listener: OnDateSelectListener? = null
    }

    class Builder constructor(private val context: Context) {

        class RangeHelper {
            /**
             * Counts up from start until end (start + count), padding single digits with one zero.
             * Start 1 with count 3 gives "01", "02", "03", and start 1900 with count 201 gives
             * "1900" to "2100". A count of 0 makes start equal end, so the loop is skipped and the
             * list is empty. A negative count makes the Array constructor throw.
             */
            fun createRange(start: Int, count: Int): List<String>  {
                val end = start.plus(count)
                return Array(count){""}.apply {
                    if (start < end) {
                        var t = start
                        var i = 0
                        while (true){
                            set(i++, "${if (t<10) "0" else ""}${t++}")
                            if (t >= end)
                                break
                        }
                    }
                }.toList()
            }

            companion object {
                /**
                 * Static entry point used by create(); it only forwards to the given helper.
                 */
                fun rangeOf(helper: RangeHelper, start: Int, count: Int): List<String> {
                   return helper.createRange(start, count)
                }
            }
        }

        private val state = PickerState()
        private var hideDay = false//是否隐藏日
        /**
         * create() turns these into wheel indexes; when one is null, today's value from Calendar
         * is used instead.
         */
        private var selectedYear: Int? = null
        private var selectedMonth: Int? = null
        private var selectedDay: Int? = null
        /**
         * A null bound turns its check off. Month and day bounds apply only while the wheels above
         * them sit exactly on the bound's year (and month).
         */
        private var minYear: Int? = null
        private var maxYear: Int? = null
        private var minMonth: Int? = null
        private var maxMonth: Int? = null
        private var minDay: Int? = null
        private var maxDay: Int? = null

        fun setMaxDay(maxDay: Int): Builder {
            this.maxDay = maxDay
            return this
        }
        fun setMaxMonth(maxMonth: Int): Builder {
            this.maxMonth = maxMonth
            return this
        }

        fun setMaxYear(maxYear: Int): Builder {
            this.maxYear = maxYear
            return this
        }

        fun setListener(listener: OnDateSelectListener): Builder {
            state.listener = listener
            return this
        }

        fun setSelectedDay(selectedDay: Int): Builder {
            this.selectedDay = selectedDay
            return this
        }

        fun setSelectedMonth(selectedMonth: Int): Builder {
            this.selectedMonth = selectedMonth
            return this
        }

        fun setSelectedYear(selectedYear: Int): Builder {
            this.selectedYear = selectedYear
            return this
        }

        fun hideDayColumn(): Builder {
            this.hideDay = true
            return this
        }

        /**
         * The wheel listeners read the bound fields each time they fire, so bounds set after
         * create() still take effect. Selected values matter only here.
         */
        fun create(): DatePickerDialog {
            // canceledOnTouchOutside is always true, so the first theme is always the one chosen.
            val dialog = DatePickerDialog(context,
                if (state.canceledOnTouchOutside)
                    R.style.Theme_Light_NoTitle_Dialog
                else
                    R.style.Theme_Light_NoTitle_NoShadow_Dialog
            )

            val view = LayoutInflater.from(context).inflate(R.layout.common_layout_picker_date, null)

            view.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { v -> onCancelClick(dialog, this, v) }

            // Hiding the column leaves the day wheel built, and getSelectedDate still reads it.
            if (hideDay)
                view.findViewById<View>(R.id.fl_day)!!.visibility = View.GONE

            val calendar = Calendar.getInstance()

            val dayView: LoopView = view.findViewById<LoopView>(R.id.loop_day)!!
            // The day list starts with 30 entries and is resized to the real month length only
            // when the year or month wheel fires its listener.
            dayView.setArrayList(RangeHelper.rangeOf(rangeHelper, 1, 30))
            // Day d sits at index d - 1, so the 15th is index 14. A given selectedDay is used as
            // the index as it is.
            val currentDay = if (selectedDay != null) selectedDay else calendar.get(Calendar.DAY_OF_MONTH) - 1
            dayView.currentItem = currentDay!!

            val yearView: LoopView = view.findViewById<LoopView>(R.id.loop_year)!!
            // The 201 entries cover 1900 to 2100, so year Y sits at index Y - 1900; the clamping
            // below relies on this.
            yearView.setArrayList(RangeHelper.rangeOf(rangeHelper, 1900, 201))
            val currentYear = if (selectedYear != null) selectedYear!! - 1900 + 1 else calendar.get(Calendar.YEAR) - 1900
            yearView.currentItem = currentYear
            yearView.setNotLoop()


            val monthView: LoopView = view.findViewById<LoopView>(R.id.loop_month)!!
            monthView.setArrayList(RangeHelper.rangeOf(rangeHelper, 1, 12))
            // Calendar.MONTH counts from 0, which already equals the wheel index (month number
            // minus 1). A given selectedMonth is used as the index as it is.
            val currentMonth = if (selectedMonth != null) selectedMonth!! else calendar.get(Calendar.MONTH)//一月份开始
            monthView.currentItem = currentMonth
            monthView.setNotLoop()

            // Shared by the year and month wheels. It first pulls the year inside minYear/maxYear,
            // or the month inside minMonth/maxMonth when the year equals that bound, and then
            // rebuilds the day list for the resulting year and month.
            val yearOrMonthChanged: OnItemSelectedListener = object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    val dayRefCalendar = Calendar.getInstance()

                    if (minYear != null) { //不早于最小年份
                        val currentYear = yearView.currentItemValue.toInt()
                        if (currentYear == minYear) {
                            if (minMonth != null) {
                                val currentMonth = monthView.currentItemValue.toInt()
                                if (currentMonth < minMonth!!) {
                                    // Month M sits at index M - 1, so a minMonth of 3 selects "03"
                                    // at index 2.
                                    monthView.currentItem =  minMonth!! - 1
                                }
                            }
                        } else if (currentYear < minYear!!) {
                            yearView.currentItem = minYear!! - 1900
                        }
                    }

                    if (maxYear != null) { //不晚于最大年份
                        val currentYear = yearView.currentItemValue.toInt()
                        if (currentYear == maxYear) {
                            if (maxMonth != null) {
                                val currentMonth = monthView.currentItemValue.toInt()
                                if (currentMonth > maxMonth!!) {
                                    monthView.currentItem =  maxMonth!! - 1
                                }
                            }
                        } else if (currentYear > maxYear!!) {
                            // Index maxYear - 1900 is that year's entry; for example, 2030 gives
                            // index 130.
                            yearView.currentItem = maxYear!! - 1900
                        }
                    }


                    val yearValue: Int = yearView.currentItemValue.toInt()
                    val monthValue: Int = monthView.currentItemValue.toInt()

                    // Setting the 1st and rolling the day down by one wraps to the month's last
                    // day without changing the month or year. The day read next is therefore the
                    // month length: 29 for February 2024 and 30 for April.
                    dayRefCalendar.set(yearValue, monthValue - 1, 1)
                    dayRefCalendar.roll(Calendar.DAY_OF_MONTH, false)

                    val days: Int = dayRefCalendar.get(Calendar.DAY_OF_MONTH)
                    val oldIndex = dayView.currentItem
                    dayView.setArrayList(RangeHelper.rangeOf(rangeHelper, 1, days))
                    // Keeps the old index when it still exists; otherwise the last day is picked.
                    // For example, index 30 (the 31st) becomes index 29 on moving to April.
                    dayView.currentItem = if (oldIndex >= days) days - 1 else oldIndex
                }
            }
            yearView.setListener(yearOrMonthChanged)
            monthView.setListener(yearOrMonthChanged)

            // The day wheel is checked only against complete lower and upper dates, and only when
            // year and month equal that date's. With a max of 2030-06-15, picking the 20th in June
            // 2030 moves back to index 14.
            dayView.setListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    if (minYear != null && minMonth != null && minDay != null) { // 不早于最小日期
                        val yearValue: Int = yearView.currentItemValue.toInt()
                        if (yearValue == minYear) {
                            val monthValue: Int = monthView.currentItemValue.toInt()
                            if (monthValue == minMonth) {
                                val dayValue: Int = dayView.currentItemValue.toInt()
                                if (dayValue < minDay!!) {
                                    dayView.currentItem = minDay!! - 1
                                }
                            }
                        }
                    }
                    if (maxYear != null && maxMonth != null && maxDay != null) { // 不晚于最大日期
                        val yearValue: Int = yearView.currentItemValue.toInt()
                        if (yearValue == maxYear) {
                            val monthValue: Int = monthView.currentItemValue.toInt()
                            if (monthValue == maxMonth) {
                                val dayValue: Int = dayView.currentItemValue.toInt()
                                if (dayValue > maxDay!!) {
                                    dayView.currentItem = maxDay!! - 1
                                }
                            }
                        }
                    }
                }
            })



            // Confirm dismisses first, then passes the wheels' current strings to onDateSelected.
            view.findViewById<View>(R.id.tx_finish)!!.setOnClickListener{ v -> onConfirmClick(dialog, this, v) }

            // Full width, content height and bottom gravity lay the dialog out as a strip along
            // the bottom edge.
            val window = dialog.window!!
            window.decorView.setPaddingRelative(0, 0, 0, 0)
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.Animation_Bottom_Rising)

            dialog.setContentView(view)
            dialog.setCanceledOnTouchOutside(state.cancelable)
            dialog.setCancelable(state.cancelable)

            // Stored after all wiring, so getSelectedDate, which asserts these with !!, works once
            // create() has returned.
            state.yearView = yearView
            state.monthView = monthView
            state.dayView = dayView

            applyConfig(dialog, state)

            return dialog
        }

        companion object {
            /**
             * A single helper instance, built on first use and shared by every Builder.
             */
            private val rangeHelper by lazy {
                 RangeHelper()
            }

            /**
             * Dismisses before notifying, so a missing listener throws after the dialog has
             * already closed.
             */
            private fun onCancelClick(dialog: DatePickerDialog, builder: Builder, v: View){
                dialog.dismiss()
                builder.state.listener!!.onCancel()
            }

            private fun onConfirmClick(dialog: DatePickerDialog, builder: Builder, v: View){
                dialog.dismiss()
                builder.state.listener!!.onDateSelected(builder.getSelectedDate())
            }

        }

        /**
         * Returns the wheels' strings as displayed and zero-padded, such as "2024", "03", "07".
         * Calling this before create() throws because the wheels are still null.
         */
        fun getSelectedDate(): CalendarDate {
            val yearView = state.yearView!!
            val year: String = yearView.currentItemValue
            val monthView = state.monthView!!
            val month: String = monthView.currentItemValue
            val dayView = state.dayView!!
            val day: String = dayView.currentItemValue
            return CalendarDate(year, month, day)
        }



    }

    companion object {

        private fun applyConfig(dialog: DatePickerDialog, config: PickerState) {
            dialog.config = config
        }
    }

}
