/*
 * Carries a date filter: a filter type code, a start date, an optional end date and an income type
 * string that defaults to "0". Instances come from one of three constructors and are then read or
 * changed through the accessors.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean;

import app.model.common.CalendarDate;

public final class DateFilterBean {
    /**
     * Codes: FILTER_NULL -1, FILTER_TODAY 0, FILTER_DAY 1, FILTER_MONTH 2. filterType accepts any
     * int, and nothing here checks it against these codes.
     */
    public static final int FILTER_DAY = 1;
    public static final int FILTER_MONTH = 2;
    public static final DateFilterBean.Companion Companion = new DateFilterBean.Companion();

    private CalendarDate startDate;
    private CalendarDate endDate;
    private int filterType = FILTER_NULL;
    public static final int FILTER_TODAY = 0;
    public static final int FILTER_NULL = -1;
    private String incomeType = "0";

    public final int getFilterType() {
        return this.filterType;
    }

    public final void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public final CalendarDate getStartDate() {
        return this.startDate;
    }

    public final void setStartDate(CalendarDate startDate) {
        this.startDate = startDate;
    }

    public final CalendarDate getEndDate() {
        return this.endDate;
    }

    public final void setEndDate(CalendarDate endDate) {
        this.endDate = endDate;
    }

    public final String getIncomeType() {
        return this.incomeType;
    }

    public final void setIncomeType(String incomeType) {
        this.incomeType = incomeType;
    }

    /**
     * Each constructor first sets filterType to FILTER_NULL and incomeType to "0", repeating the
     * field initializers, then overwrites filterType with the argument. Here endDate stays null.
     */
    public DateFilterBean(int filterType, CalendarDate startDate) {
        this.filterType = FILTER_NULL;
        this.incomeType = "0";
        this. filterType = filterType;
        this.startDate = startDate;
    }

    /**
     * Sets both dates; nothing checks that startDate comes before endDate.
     */
    public DateFilterBean(int filterType, CalendarDate startDate, CalendarDate endDate) {
        this.filterType = FILTER_NULL;
        this.incomeType = "0";
        this. filterType = filterType;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Both dates stay null and filterType stays FILTER_NULL.
     */
    public DateFilterBean() {
        this.filterType = FILTER_NULL;
        this.incomeType = "0";
    }

    /**
     * The private constructor means the static Companion field is the only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
