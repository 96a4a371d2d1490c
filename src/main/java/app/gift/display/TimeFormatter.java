/*
 * Turns millisecond timestamps and durations into display strings. Each fixed-pattern date method
 * goes through formatWithPattern, which builds a fresh SimpleDateFormat with the English locale in
 * the default time zone and returns "" if formatting throws. The duration methods split
 * milliseconds into hours, minutes and seconds and pad them with padTwoDigits. formatRelativeTime
 * picks a pattern from compareDays, while formatTimeAgoOrDate picks a resource string by elapsed
 * seconds through TopActivityResources and falls back to a date pattern after seven days.
 */
package app.gift.display;

import com.ganyu.jp.haihai.shg.R;

import app.device.TopActivityResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeFormatter {
    /**
     * The class has no fields, so this shared instance carries no state between calls.
     */
    public static final TimeFormatter instance = new TimeFormatter();

    /**
     * Calls {@link #formatDuration(long, boolean)}, using includeHours = true when bit 2 of defaultsMask is set.
     */
    public static String formatDurationWithDefaults(TimeFormatter formatter, long durationMillis, boolean includeHours, int defaultsMask, Object marker) {
        // Bit 2 can only switch hours on: if it is set, hours are shown even when includeHours is
        // false; if it is clear, includeHours is used as given.
        return formatter.formatDuration(durationMillis, (defaultsMask & 2) != 0 ? true : includeHours);
    }

    public final String formatDate(long date) {
        return formatWithPattern(date, "yyyy-MM-dd");
    }

    public final String formatYearMonth(long date) {
        return formatWithPattern(date, "yyyy-MM");
    }

    public final String formatMonthDay(long date) {
        return formatWithPattern(date, "MM-dd");
    }

    public final String formatDateMinute(long date) {
        return formatWithPattern(date, "yyyy-MM-dd HH:mm");
    }

    public final String formatFullDateTime(long date) {
        return formatWithPattern(date, "yyyy-MM-dd HH:mm:ss");
    }

    public final String formatHourMinute(long date) {
        return formatWithPattern(date, "HH:mm");
    }

    public final String formatYearMonthChinese(long date) {
        return formatWithPattern(date, "yyyy年MM月");
    }

    public final String formatMonthDayTime(long date) {
        return formatWithPattern(date, "MM月dd日 HH:mm");
    }

    public final String formatDuration(long durationMillis, boolean includeHours) {
        // Example: 3,725,000 ms is 3725 s, which gives hours 1, minutes 2 and seconds 5, so
        // "01:02:05" with hours and "02:05" without. Hours are not wrapped at 24, and without
        // hours the hour part is simply dropped.
        long totalSeconds = durationMillis / 1000;
        int hours = (int)(totalSeconds / 3600);
        int minutes = (int)(totalSeconds / 60 % 60);
        int seconds = (int)(totalSeconds % 60);
        // Any duration at or below zero shows as all zeros, so negative values never reach
        // padTwoDigits.
        if (durationMillis <= 0) {
            hours = minutes = seconds = 0;
        }
        StringBuilder builder = includeHours ? new StringBuilder().append(padTwoDigits(hours)).append(':') : new StringBuilder();
        return builder
            .append(padTwoDigits(minutes))
            .append(':')
            .append(padTwoDigits(seconds))
            .toString();
    }

    public final String padTwoDigits(int value) {
        // Only values below 10 are padded; 100 hours stays "100".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public final String formatMinuteSecond(long durationMillis) {
        long totalSeconds = durationMillis / 1000;
        int minutes = (int)(totalSeconds / 60 % 60);
        int seconds = (int)(totalSeconds % 60);
        if (durationMillis <= 0) {
            minutes = seconds = 0;
        }
        // Minutes are not padded and wrap at 60: 65,000 ms gives "1:05", and so does 3,665,000 ms.
        return minutes + ":" + padTwoDigits(seconds);
    }

    public final String formatTimeAgo(long timestamp, long currentTime) {
        return formatTimeAgoOrDate(timestamp, currentTime, "yyyy-MM-dd");
    }

    public final String formatRelativeTime(long targetTime, long currentTime) {
        // Zero or negative target times give "" instead of a date.
        if (targetTime <= 0) {
            return "";
        }
        int relation = compareDays(targetTime, currentTime);
        // Same day shows HH:mm, the same month or the same year shows MM-dd, and a different year
        // shows yyyy-MM-dd.
        switch (relation) {
            case 1:
                return formatHourMinute(targetTime);
            case 2:
            case 3:
                return formatMonthDay(targetTime);
            default:
                return formatDate(targetTime);
        }
    }

    public final String formatWithPattern(long timestamp, String pattern) {
        String formatted;
        try {
            // A new formatter is made for each call, so no SimpleDateFormat instance is shared
            // between calls.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            formatted = format.format(new Date(timestamp));
        } catch (Exception e) {
            formatted = "";
        }
        return formatted;
    }

    public final String formatTimeAgoOrDate(long targetTime, long currentTime, String fallbackPattern) {
        // Integer division truncates: 5400 s falls in the hour branch and gives 1 hour. A target
        // in the future makes the difference negative, which is below 60 and so takes the first
        // branch.
        long diffSeconds = (currentTime - targetTime) / 1000;
        String result;
        if (diffSeconds < 60) {
            result = TopActivityResources.INSTANCE.getString(R.string.square_time_0);
        } else if (diffSeconds < 60 * 60) {
            long minutes = diffSeconds / 60;
            result = TopActivityResources.INSTANCE.getFormattedString(R.string.square_time_1, minutes);
        } else if (diffSeconds < 60 * 60 * 24) {
            long hours = diffSeconds / 3600;
            result = TopActivityResources.INSTANCE.getFormattedString(R.string.square_time_2, hours);
        } else if (diffSeconds < 60 * 60 * 24 * 7) {
            long days = diffSeconds / (3600 * 24);
            result = TopActivityResources.INSTANCE.getFormattedString(R.string.square_time_3, days);
        } else {
            result = formatWithPattern(targetTime, fallbackPattern);
        }
        return result;
    }

    public final int compareDays(long firstDate, long secondDate) {
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(new Date(firstDate));
        // MONTH counts from 0, hence the + 1. Both dates use the default time zone.
        int firstYear = firstCalendar.get(Calendar.YEAR);
        int firstMonth = firstCalendar.get(Calendar.MONTH) + 1;
        int firstDay = firstCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar secondCalendar = Calendar.getInstance();
        secondCalendar.setTime(new Date(secondDate));
        int secondYear = secondCalendar.get(Calendar.YEAR);
        int secondMonth = secondCalendar.get(Calendar.MONTH) + 1;
        int secondDay = secondCalendar.get(Calendar.DAY_OF_MONTH);

        int result;
        // Only calendar fields are compared, not elapsed time: 23:59 and 00:01 on the next day
        // give 2, not 1. The result is the same whichever argument comes first.
        if (firstYear == secondYear && firstMonth == secondMonth && firstDay == secondDay) {
            result = 1;
        } else if (firstYear == secondYear && firstMonth == secondMonth) {
            result = 2;
        } else if (firstYear == secondYear) {
            result = 3;
        } else {
            result = 4;
        }
        return result;
    }
}
