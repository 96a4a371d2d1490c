/*
 * Lets the user pick either a start and end day or a single month, plus an income type, then posts
 * the result as a DateFilterBean on the EventBus and closes. initViews wires every tab and bar to
 * onClick. Tapping a date bar sets mFilterType and opens showDatePicker, whose callback
 * onDateSelected uses mFilterType to decide which of mStartDate, mEndDate or mMonthDate to fill.
 * The title-bar confirm button runs onClickRight, which reads the same mFilterType and stored
 * dates to build the filter. Switching tabs only changes which bars are visible; mFilterType
 * changes only when a date bar is tapped.
 */
package com.live.voice_room.bussness.user.anchorCenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.widget.BarView;
import com.privador.library.widget.TitleBar;
import com.live.voice_room.bussness.user.anchorCenter.data.bean.DateFilterBean;
import com.live.voice_room.bussness.user.anchorCenter.dialog.SetTypeDialog;

import app.device.FormatUtil;
import app.device.ToastUtils;
import app.user.session.FormatUtils;
import app.voice.room.util.SessionDateHelper;
import app.model.common.CalendarDate;
import app.picker.date.DatePickerDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as the title-bar right-click listener, the click listener for every tab and bar, and the
 * date picker's selection listener, so all user input lands in this one instance's fields.
 */
public final class RecordFilterActivity extends HActivity<HMvpPresenter<?>> implements TitleBar.OnClickRightListener, View.OnClickListener, DatePickerDialog.OnDateSelectListener {
    /**
     * Callers open this screen through Launcher.start, which puts the DetailsType extra that
     * initViews reads.
     */
    public static final Launcher Companion = new Launcher(null);
    /**
     * Starts at 0, is replaced from the SetTypeDialog callback, and is sent as a decimal string in
     * every posted filter.
     */
    public int mIncomeType;
    /**
     * The picker built by showDatePicker; each new picker replaces it.
     */
    public Dialog mDialog;
    /**
     * Set true by the show listener and false by the dismiss listener, so showDatePicker refuses
     * to open a second picker while one is visible.
     */
    public boolean mDialogShowing;
    /**
     * The three dates hold the CalendarDate objects exactly as the picker delivered them; the zero
     * padding added in onDateSelected affects only the displayed text.
     */
    public CalendarDate mStartDate;
    public CalendarDate mEndDate;
    public CalendarDate mMonthDate;
    /**
     * Read from the intent in initViews; the value 1 hides the income type bar.
     */
    public int mDetailsType;
    public DateFilterBean mFilter;
    /**
     * This holds which picker is active: 1 is start date, 2 is end date, 3 is month. onClickRight
     * also reads it to choose between range and month mode.
     */
    public int mFilterType = 1;

    /**
     * Static targets for the lambdas in showDatePicker; they only toggle mDialogShowing.
     */
    public static final void onPickerShown(final RecordFilterActivity activity, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.mDialogShowing = true;
    }

    public static final void onPickerDismissed(final RecordFilterActivity activity, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.mDialogShowing = false;
    }

    /**
     * Called from the anonymous SetTypeDialog listener before it updates the bar label.
     */
    public static final void updateIncomeType(RecordFilterActivity activity, int type) {
        activity.mIncomeType = type;
    }

    /**
     * Month mode is used only when the month picker was the last one opened and a month has been
     * picked; otherwise range mode runs, and a range missing either end yields FILTER_NULL with no
     * dates set.
     */
    @Override
    public void onClickRight(final View v, int resType) {
        Intrinsics.checkNotNullParameter(v, "v");
        DateFilterBean filter;
        // If the month picker was opened but never confirmed, mMonthDate is null and control falls
        // through to the range branch.
        if (this.mFilterType != 3 || this.mMonthDate == null) {
            if (this.mStartDate == null || this.mEndDate == null) {
                filter = new DateFilterBean();
                filter.setFilterType(DateFilterBean.FILTER_NULL);
            } else {
                DateFilterBean rangeFilter = new DateFilterBean();
                CalendarDate startForYear = this.mStartDate;
                String yearText = startForYear == null ? null : startForYear.getYear();
                // 0 when start and end are the same complete date, otherwise 1
                int filterType = DateFilterBean.FILTER_DAY;
                // FILTER_TODAY needs the start to have a non-empty year, month and day, each equal
                // to the end's. For example, 2024/3/5 to 2024/3/5 gives FILTER_TODAY, and 2024/3/5
                // to 2024/3/6 stays FILTER_DAY.
                if (!TextUtils.isEmpty(yearText)) {
                    CalendarDate startForMonth = this.mStartDate;
                    String monthText = startForMonth == null ? null : startForMonth.getMonth();
                    if (!TextUtils.isEmpty(monthText)) {
                        CalendarDate startForDay = this.mStartDate;
                        String dayText = startForDay == null ? null : startForDay.getDay();
                        if (!TextUtils.isEmpty(dayText)) {
                            CalendarDate yearStart = this.mStartDate;
                            String startYear = yearStart == null ? null : yearStart.getYear();
                            CalendarDate yearEnd = this.mEndDate;
                            if (Intrinsics.areEqual(startYear, yearEnd == null ? null : yearEnd.getYear())) {
                                CalendarDate monthStart = this.mStartDate;
                                String startMonth = monthStart == null ? null : monthStart.getMonth();
                                CalendarDate monthEnd = this.mEndDate;
                                if (Intrinsics.areEqual(startMonth, monthEnd == null ? null : monthEnd.getMonth())) {
                                    CalendarDate dayStart = this.mStartDate;
                                    String startDay = dayStart == null ? null : dayStart.getDay();
                                    CalendarDate dayEnd = this.mEndDate;
                                    if (Intrinsics.areEqual(startDay, dayEnd == null ? null : dayEnd.getDay())) {
                                        filterType = DateFilterBean.FILTER_TODAY;
                                    }
                                }
                            }
                        }
                    }
                }
                rangeFilter.setFilterType(filterType);
                rangeFilter.setStartDate(this.mStartDate);
                rangeFilter.setEndDate(this.mEndDate);
                filter = rangeFilter;
            }
        } else {
            DateFilterBean monthFilter = new DateFilterBean();
            monthFilter.setFilterType(DateFilterBean.FILTER_MONTH);
            monthFilter.setStartDate(this.mMonthDate);
            // the end date is the last day of the picked month
            Calendar calendar = Calendar.getInstance();
            CalendarDate startDate = monthFilter.getStartDate();
            Intrinsics.checkNotNull(startDate);
            // Integer.parseInt throws NumberFormatException if the picker's year or month text is
            // not numeric; Calendar months are zero-based, hence the minus one.
            int year = Integer.parseInt(startDate.getYear());
            CalendarDate startForMonth = monthFilter.getStartDate();
            Intrinsics.checkNotNull(startForMonth);
            // The day is set to 1 first so that getActualMaximum measures the target month, not
            // whatever day the current time carries into a shorter month.
            calendar.set(year, Integer.parseInt(startForMonth.getMonth()) - 1, 1);
            // For year "2024" and month "2" the end becomes 2024, "2", "29", without zero padding.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            String endYear = String.valueOf(calendar.get(Calendar.YEAR));
            // Calendar.MONTH is added back by one so the end month uses the same one-based
            // numbering as the start.
            String endMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            String endDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            monthFilter.setEndDate(new CalendarDate(endYear, endMonth, endDay));
            filter = monthFilter;
        }
        // The income type is attached to every filter, including FILTER_NULL.
        filter.setIncomeType(String.valueOf(this.mIncomeType));
        // Only FILTER_DAY needs the order check. FILTER_TODAY has equal ends, and a month filter's
        // end is built after its start. Both dates are non-null here because the range branch
        // required them.
        if (filter.getFilterType() == DateFilterBean.FILTER_DAY) {
            CalendarDate start = this.mStartDate;
            Intrinsics.checkNotNull(start);
            long startTime = start.toTimestamp();
            CalendarDate end = this.mEndDate;
            Intrinsics.checkNotNull(end);
            // When the start is later than the end, a toast is shown and the screen stays open
            // with nothing posted.
            if (startTime > end.toTimestamp()) {
                ToastUtils.show(R.string.date_invalid);
                return;
            }
        }
        // Posting happens before finish, so subscribers get the filter even though this activity
        // is closing.
        EventBus.getDefault().post(filter);
        finish();
    }

    /**
     * Cancelling the picker changes no stored date.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Dispatches on view identity, comparing the clicked view with each looked-up tab and bar in
     * turn.
     */
    @Override
    public void onClick(final View v) {
        int rangeTab = R.id.tvDayRange;
        // The range tab gets the selected background and white text, the month tab is reset, and
        // only the start and end bars are shown.
        if (Intrinsics.areEqual(v, (TextView) findViewById(rangeTab))) {
            ((TextView) findViewById(rangeTab)).setBackgroundResource(R.drawable.shape_record_sel_bg);
            ((TextView) findViewById(rangeTab)).setTextColor(Color.parseColor("#FFFFFF"));
            int monthTab = R.id.tvMonth;
            ((TextView) findViewById(monthTab)).setBackground(null);
            ((TextView) findViewById(monthTab)).setTextColor(ContextCompat.getColor(this, R.color.color_withdraw_history2));
            ((BarView) findViewById(R.id.barStartDate)).setVisibility(View.VISIBLE);
            ((BarView) findViewById(R.id.barEndDate)).setVisibility(View.VISIBLE);
            ((BarView) findViewById(R.id.barMonth)).setVisibility(View.GONE);
        } else {
            int monthTab = R.id.tvMonth;
            // The month tab mirrors the range tab: it takes the selected style and shows only the
            // month bar. Previously picked range dates stay stored.
            if (Intrinsics.areEqual(v, (TextView) findViewById(monthTab))) {
                ((TextView) findViewById(monthTab)).setBackgroundResource(R.drawable.shape_record_sel_bg);
                ((TextView) findViewById(monthTab)).setTextColor(Color.parseColor("#FFFFFF"));
                ((TextView) findViewById(rangeTab)).setBackground(null);
                ((TextView) findViewById(rangeTab)).setTextColor(ContextCompat.getColor(this, R.color.color_withdraw_history2));
                ((BarView) findViewById(R.id.barStartDate)).setVisibility(View.GONE);
                ((BarView) findViewById(R.id.barEndDate)).setVisibility(View.GONE);
                ((BarView) findViewById(R.id.barMonth)).setVisibility(View.VISIBLE);
            } else if (Intrinsics.areEqual(v, (BarView) findViewById(R.id.barStartDate))) {
                // The type is set before the picker opens, so onDateSelected knows which field the
                // picked date fills.
                this.mFilterType = 1;
                // The picker always opens on today's date, split into a year, month, day list, not
                // on a date picked earlier.
                String todayText = FormatUtils.formatDateWithPattern("yyyy-MM-dd", System.currentTimeMillis());
                Intrinsics.checkNotNullExpressionValue(todayText, "transferLongToDate(\"yyyy-MM-dd\", System.currentTimeMillis())");
                showDatePicker(SessionDateHelper.instance.splitDate(todayText));
            } else if (Intrinsics.areEqual(v, (BarView) findViewById(R.id.barEndDate))) {
                // Same as the start bar, but picks go into mEndDate.
                this.mFilterType = 2;
                String todayText = FormatUtils.formatDateWithPattern("yyyy-MM-dd", System.currentTimeMillis());
                Intrinsics.checkNotNullExpressionValue(todayText, "transferLongToDate(\"yyyy-MM-dd\", System.currentTimeMillis())");
                showDatePicker(SessionDateHelper.instance.splitDate(todayText));
            } else if (Intrinsics.areEqual(v, (BarView) findViewById(R.id.barMonth))) {
                this.mFilterType = 3;
                // Appending "-1" to "yyyy-MM" gives a full date such as "2024-03-1", so splitDate
                // still yields the three entries showDatePicker indexes.
                String monthStartText = Intrinsics.stringPlus(FormatUtils.formatDateWithPattern("yyyy-MM", System.currentTimeMillis()), "-1");
                showDatePicker(SessionDateHelper.instance.splitDate(monthStartText));
            } else if (Intrinsics.areEqual(v, (BarView) findViewById(R.id.barIncomeType))) {
                // The callback stores the chosen type first and then shows its label on the income
                // type bar.
                SetTypeDialog.Companion.show(this, 0, new SetTypeDialog.GenderSelectionListener() {
                    @Override
                    public void onGenderSelected(int type) {
                        RecordFilterActivity.updateIncomeType(RecordFilterActivity.this, type);
                        // Types 0 to 10 each have a label string; any other value is still stored
                        // in mIncomeType but leaves the label unchanged.
                        switch (type) {
                            case 0:
                                ((BarView) RecordFilterActivity.this.findViewById(R.id.barIncomeType)).setRightText(RecordFilterActivity.this.getString(R.string.in_come_all));
                                return;
                            case 1:
                                ((BarView) RecordFilterActivity.this.findViewById(R.id.barIncomeType)).setRightText(RecordFilterActivity.this.getString(R.string.in_come_gift));
                                return;
                            case 2:
                                ((BarView) RecordFilterActivity.this.findViewById(R.id.barIncomeType)).setRightText(RecordFilterActivity.this.getString(R.string.in_come_guard));
                                return;
                            case 3:
                                ((BarView) RecordFilterActivity.this.findViewById(R.id.barIncomeType)).setRightText(RecordFilterActivity.this.getString(R.string.in_come_radio));
                                return;
                            case 4:
                                ((BarView) RecordFilterActivity.this.findViewById(R.id.barIncomeType)).setRightText(RecordFilterActivity.this.getString(R.string.noble));
                                return;
                            case 5:
                                ((BarView) RecordFilterActivity.this.findViewById(R.id.barIncomeType)).setRightText(RecordFilterActivity.this.getString(R.string.square_income));
                                return;
                            case 6:
                                ((BarView) RecordFilterActivity.this.findViewById(R.id.barIncomeType)).setRightText(RecordFilterActivity.this.getString(R.string.pay_income));
                                return;
                            case 7:
                                ((BarView) RecordFilterActivity.this.findViewById(R.id.barIncomeType)).setRightText(RecordFilterActivity.this.getString(R.string.reply_income));
                                return;
                            case 8:
                                ((BarView) RecordFilterActivity.this.findViewById(R.id.barIncomeType)).setRightText(RecordFilterActivity.this.getString(R.string.in_come_lucky));
                                return;
                            case 9:
                                ((BarView) RecordFilterActivity.this.findViewById(R.id.barIncomeType)).setRightText(RecordFilterActivity.this.getString(R.string.in_come_pay_room));
                                return;
                            case 10:
                                ((BarView) RecordFilterActivity.this.findViewById(R.id.barIncomeType)).setRightText(RecordFilterActivity.this.getString(R.string.in_come_call));
                                return;
                            default:
                                return;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDateSelected(final CalendarDate dates) {
        Intrinsics.checkNotNullParameter(dates, "dates");
        String year = dates.getYear();
        String month = dates.getMonth();
        String day = dates.getDay();
        // Padding applies only to the displayed text. For example, month "3" and day "7" show as
        // "2024-03-07", or "07-03-2024" in day-first order.
        if (month.length() == 1) {
            month = Intrinsics.stringPlus("0", month);
        }
        if (day.length() == 1) {
            day = Intrinsics.stringPlus("0", day);
        }
        // In the shown code mFilterType is only ever set to 1, 2 or 3; any other value stores
        // nothing and returns.
        int type = this.mFilterType;
        BarView view;
        String text;
        // isRtlLocale() selects day-first order, otherwise year-first
        if (type == 1) {
            this.mStartDate = dates;
            view = findViewById(R.id.barStartDate);
            if (FormatUtil.instance.isRtlLocale()) {
                text = day + '-' + month + '-' + year;
            } else {
                text = year + '-' + month + '-' + day;
            }
        } else if (type == 2) {
            this.mEndDate = dates;
            view = findViewById(R.id.barEndDate);
            if (FormatUtil.instance.isRtlLocale()) {
                text = day + '-' + month + '-' + year;
            } else {
                text = year + '-' + month + '-' + day;
            }
        } else if (type == 3) {
            // The month field keeps the full CalendarDate, including its day, but only the year
            // and month are displayed and later parsed in onClickRight.
            this.mMonthDate = dates;
            view = findViewById(R.id.barMonth);
            if (FormatUtil.instance.isRtlLocale()) {
                text = month + '-' + year;
            } else {
                text = year + '-' + month;
            }
        } else {
            return;
        }
        view.setRightText(text);
    }

    @Override
    public void initViews() {
        // A missing extra defaults to 0, which keeps the income type bar visible.
        this.mDetailsType = getIntent().getIntExtra("DetailsType", 0);
        this.mFilter = new DateFilterBean();
        // The confirm icon on the title bar is what triggers onClickRight.
        getTitleBar().addRightSrc(R.drawable.record_filter_ok);
        getTitleBar().setOnClickRightListener(this);
        if (this.mDetailsType == 1) {
            ((BarView) findViewById(R.id.barIncomeType)).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tvDayRange)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvMonth)).setOnClickListener(this);
        ((BarView) findViewById(R.id.barStartDate)).setOnClickListener(this);
        ((BarView) findViewById(R.id.barEndDate)).setOnClickListener(this);
        ((BarView) findViewById(R.id.barMonth)).setOnClickListener(this);
        ((BarView) findViewById(R.id.barIncomeType)).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_center_record_filter;
    }

    /**
     * Expects a list of at least three entries (year, month, day); each selected value passed to
     * the builder is one less than its list entry. It returns silently while a picker is already
     * showing.
     */
    public final void showDatePicker(List<Integer> list) {
        if (this.mDialogShowing) {
            return;
        }
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        DatePickerDialog.Builder selected = builder.setSelectedYear(list.get(0).intValue() - 1).setSelectedMonth(list.get(1).intValue() - 1).setSelectedDay(list.get(2).intValue() - 1);
        // The maximum month and day come from today's date, and the listener is this activity, so
        // a pick arrives in onDateSelected.
        selected.setMaxYear(SessionDateHelper.instance.getMaxYear()).setMaxMonth(SessionDateHelper.instance.splitDate(SessionDateHelper.instance.getTodayString()).get(1).intValue()).setMaxDay(SessionDateHelper.instance.splitDate(SessionDateHelper.instance.getTodayString()).get(2).intValue()).setListener(this);
        // Month mode hides the day column, and the day from the "-1" suffix is what the picker
        // carries.
        if (this.mFilterType == 3) {
            builder.hideDayColumn();
        }
        // The show and dismiss listeners are attached before show() so that mDialogShowing is set
        // from the first display.
        this.mDialog = builder.create();
        Dialog dialog = this.mDialog;
        Intrinsics.checkNotNull(dialog);
        RecordFilterActivity activity = this;
        dialog.setOnShowListener(dialogInterface -> onPickerShown(activity, dialogInterface));
        Dialog dialogForDismiss = this.mDialog;
        Intrinsics.checkNotNull(dialogForDismiss);
        dialogForDismiss.setOnDismissListener(dialogInterface -> onPickerDismissed(activity, dialogInterface));
        Dialog dialogToShow = this.mDialog;
        Intrinsics.checkNotNull(dialogToShow);
        dialogToShow.show();
    }

    /**
     * Carries no state; it only builds the launch intent.
     */
    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starting from a non-activity Context goes through Context.startActivity with no extra
         * intent flags added here.
         */
        public final void start(Context context, int detailsType) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, RecordFilterActivity.class);
            intent.putExtra("DetailsType", detailsType);
            context.startActivity(intent);
        }
    }
}
