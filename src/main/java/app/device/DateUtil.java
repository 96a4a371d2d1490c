package app.device;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting in the device's time zone.
 */
public final class DateUtil {

    private DateUtil() {
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** mm:ss, or h:mm:ss from one hour on. */
    public static String formatSeconds(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millis1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** yyyy-MM-dd */
    public static String getYMD(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** yyyy-MM-dd (the log file of a day is named after it) */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** yyyy-MM-dd when dateOnly, else yyyy-MM-dd HH:mm:ss. */
    public static String formatDate(long millis, boolean dateOnly) {
        return format(millis, dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** yyyyMMdd, or yyyy-MM-dd when separated. */
    public static String getDateString(long millis, boolean separated) {
        return format(millis, separated ? "yyyy-MM-dd" : "yyyyMMdd");
    }

    /** A date folder name: yyyy/MM/dd, or yyyyMMdd when flat. */
    public static String getDateDir(long millis, boolean nested) {
        return format(millis, nested ? "yyyy/MM/dd" : "yyyyMMdd");
    }

    /** Parses yyyy-MM-dd; 0 when the text is not a date. */
    public static long toMillis(String date) {
        return parseToMillis(date, "yyyy-MM-dd");
    }

    public static long parseToMillis(String date, String pattern) {
        if (date == null || date.isEmpty()) {
            return 0L;
        }
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.US).parse(date);
            return parsed == null ? 0L : parsed.getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** A duration in days: whole months as months, otherwise days. */
    public static String formatDuration(long days) {
        if (days >= 30 && days % 30 == 0) {
            return (days / 30) + "个月";
        }
        return days + "天";
    }
}
