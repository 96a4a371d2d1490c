package app.model.common;

import app.device.DateUtil;

/**
 * 日期模型。
 */
public final class CalendarDate {

    public String year = "";
    public String month = "";
    public String day = "";

    // 非 0 时直接作为时间戳返回，不再解析日期
    public long cachedTimestamp;

    /**
     * Fields are stored as given; year, month and day are not validated or zero-padded.
     */
    public CalendarDate(String year, String month, String day) {
        super();
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    /**
     * 将日期转换为 yyyy-MM-dd 格式，如 2019-01-01。
     *
     * @return 返回日期字符串
     */
    public String formatDate() {
        // Parts are joined as stored, so month "1" gives "2019-1-01". formatDashed returns the
        // same string.
        return year + "-" + month + "-" + day;
    }

    /**
     * 将日期转换为 yyyy-MM-dd 格式，使用短划线分隔。
     *
     * @return 短划线的日期 yyyy-MM-dd
     */
    public String formatDashed() {
        return year + "-" + month + "-" + day;
    }

    /**
     * 将当前日期转换成毫秒数，按当天开始解析。
     *
     * @return 当前日期的毫秒数
     */
    public long toTimestamp() {
        return toTimestamp(false);
    }

    /**
     * 将当前日期转换成毫秒数。
     *
     * @param onEndOfDay 为 true 时按当天 23:59:59 解析
     * @return 当前日期的毫秒数
     */
    public long toTimestamp(boolean onEndOfDay) {
        return parseTimestamp(formatDate(), onEndOfDay);
    }

    /**
     * 将日期字符串解析成毫秒数。
     *
     * @param dateString 日期字符串
     * @param onEndOfDay 为 true 时按当天 23:59:59 解析
     * @return 字符串对应的毫秒数
     */
    public long parseTimestamp(String dateString, boolean onEndOfDay) {
        // A non-zero cachedTimestamp wins over both dateString and onEndOfDay. Zero means the
        // string is parsed.
        if (cachedTimestamp == 0) {
            if (onEndOfDay) {
                // The time suffix must be added before parsing so the string matches the longer
                // pattern.
                dateString += " 23:59:59";
            }

            return DateUtil.parseToMillis(dateString,
                    onEndOfDay ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
        }

        return cachedTimestamp;
    }
}
