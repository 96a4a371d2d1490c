package app.voice.room.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择辅助：拆分 "yyyy-MM-dd"，今天的日期，可选的最大年份。
 */
public final class SessionDateHelper {
    public static final SessionDateHelper instance = new SessionDateHelper();

    private SessionDateHelper() {
    }

    /**
     * "yyyy-MM-dd" -> [年, 月, 日]
     */
    public List<Integer> splitDate(String date) {
        List<Integer> result = new ArrayList<>();
        for (String part : date.trim().split("-")) {
            result.add(Integer.parseInt(part.trim()));
        }
        return result;
    }

    public int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public String getTodayString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
