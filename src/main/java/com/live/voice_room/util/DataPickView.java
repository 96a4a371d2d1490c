/*
 * Builds a year-month-day date picker from a WheelTime inflated into this layout and reports the
 * selection as a Date. Every constructor ends in init, which creates the wheel and calls setTime
 * to set its range, start value, styling and change callback, then applies resource text colours.
 * getDate and the change callback both parse wheelTime.getTime() with WheelTime.dateFormat, so
 * they give the same Date for the same selection. Callers move the selection with either
 * setCheckTime overload.
 */
package com.live.voice_room.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ganyu.jp.haihai.shg.R;

import androidx.core.content.ContextCompat;


import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.text.StringsKt;

import com.bigkoo.pickerview.view.WheelTime;

/**
 * Wraps wheelTime and turns the text it reports into a Date with WheelTime.dateFormat, both when asked
 * through getDate and in the change callback.
 */
public final class DataPickView extends LinearLayout {
    /**
     * Assigned in init and used by every other method, so it is non-null once any constructor
     * returns.
     */
    private WheelTime wheelTime;
    /**
     * Stays null until setOnDateChangeListener is called, and the wheel's change callback reads it
     * through getOnDateChangeListener.
     */
    public OnDateChangeListener onDateChangeListener;


    public DataPickView(Context context) {
        this(context, null);
    }

    public DataPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private final void init() {
        View.inflate(this.getContext(), R.layout.widget_user_pick_date, this);
        LinearLayout timepicker = this.findViewById(R.id.timepicker);
        // The flag array turns on only the year, month and day wheels and leaves hour, minute and
        // second hidden.
        this.wheelTime = new WheelTime(timepicker, new boolean[]{true, true, true, false, false, false}, 17, 24);
        setTime();
        // These colours are set after setTime, so they replace the black and grey that setTime
        // applies.
        this.wheelTime.setTextColorCenter(ContextCompat.getColor(this.getContext(), R.color.common_tv_main1_color));
        this.wheelTime.setTextColorOut(ContextCompat.getColor(this.getContext(), R.color.common_tv_main2_color));
    }

    private final void setTime() {
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 here is January and the 11 below is December.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        Date now = new Date();
        endDate.setTime(now);
        endDate.set(endDate.get(Calendar.YEAR), 11, 31);
        this.wheelTime.setRangDate(startDate, endDate);
        // For a current year Y the range ends on the thirty-first of December of Y, and the wheel
        // opens on the same day of Y-2.
        this.wheelTime.setPicker(endDate.get(Calendar.YEAR) - 2, 11, 31, 0, 0, 0);

        this.wheelTime.setLineSpacingMultiplier(1.3F);
        this.wheelTime.setDividerColor(Color.parseColor("#00000000"));
        this.wheelTime.setTextColorCenter(Color.parseColor("#000000"));
        this.wheelTime.setTextColorOut(Color.parseColor("#B3B3B3"));
        this.wheelTime.isCenterLabel(false);
        this.wheelTime.setLabels("", "", "", "", "", "");
        this.wheelTime.setCyclic(false);
        // Each selection change parses the wheel text and passes the Date on. If no listener is
        // set yet, getOnDateChangeListener throws from inside this callback.
        this.wheelTime.setSelectChangeCallback(() -> {
            try {
                DateFormat dateFormat = WheelTime.dateFormat;
                String time = wheelTime.getTime();
                Date date = dateFormat.parse(time);

                getOnDateChangeListener().onDateChange(date);
            } catch (ParseException e) {
                // rethrow lets the checked ParseException leave the lambda, which cannot declare
                // it.
                throw rethrow(e);
            }
        });
    }

    public final Date getDate() {
        try {
            DateFormat dateFormat = WheelTime.dateFormat;
            String time = this.wheelTime.getTime();
            // If the text cannot be parsed, the ParseException propagates through rethrow and no
            // null is returned.
            return dateFormat.parse(time);
        } catch (ParseException e) {
            throw rethrow(e);
        }
    }

    public final OnDateChangeListener getOnDateChangeListener() {
        OnDateChangeListener listener = this.onDateChangeListener;
        // Reading the listener before setOnDateChangeListener has been called throws
        // UninitializedPropertyAccessException instead of returning null.
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onDateChangeListener");
        }

        return listener;
    }

    public final void isShowLabel(boolean isShow) {
        // Only false has an effect; true leaves the current labels, which setTime has already set
        // to empty strings.
        if (!isShow) {
            this.wheelTime.setLabels("", "", "", "", "", "");
        }

    }


    public final void setCheckTime(int year, int month, int day) {
        // month is one-based here and shifted to the wheel's zero-based month, so 6 becomes 5.
        this.wheelTime.setPicker(year, month - 1, day);
    }

    public final void setCheckTime(String date) {


        // Text without a dash is ignored. Otherwise the first three parts must be integers:
        // "Y-06-15" calls setCheckTime(Y, 6, 15). Fewer parts throw IndexOutOfBoundsException, and
        // non-numeric parts throw NumberFormatException.
        if (StringsKt.contains((CharSequence) date, (CharSequence) "-", false)) {
            List dateList = StringsKt.split((CharSequence) date, new String[]{"-"}, false, 0);
            this.setCheckTime(Integer.parseInt((String) dateList.get(0)), Integer.parseInt((String) dateList.get(1)), Integer.parseInt((String) dateList.get(2)));
        }

    }

    public final void setGuildUI() {
        this.wheelTime.setLabels("", "", "", "", "", "");
        // Switches the centre text to white and keeps the grey outer text and the empty labels.
        this.wheelTime.setTextColorCenter(Color.parseColor("#FFFFFF"));
        this.wheelTime.setTextColorOut(Color.parseColor("#B3B3B3"));
    }

    public final void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {


        this.onDateChangeListener = onDateChangeListener;
    }

    // 不包装，原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public interface OnDateChangeListener {
        void onDateChange(Date date);
    }
}
