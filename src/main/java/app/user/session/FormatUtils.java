/*
 * Static helpers for UI text: number, money and date formatting, text input filters and file size
 * display, plus Android tasks such as installing an APK, copying to the clipboard and checking
 * whether an Activity is gone. Most number helpers go through formatNumber, which formats with a
 * pattern from FormatUtil and then trims trailing zeros. The money and amount helpers first send
 * right-to-left locales to MoneyFormatter; otherwise they scale values of 10000 or more down by
 * 10000. The static initializer fills the shared arrays once, when the class loads.
 */
package app.user.session;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.device.FormatUtil;
import app.device.MoneyFormatter;
import app.device.ToastUtils;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.view.widget.voice.LiveVoiceLinkerItemView;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    /**
     * Twelve string resource ids, s1 through s12 in array order.
     */
    public static int[] monthNameIds;
    /**
     * The filters run in array order on each edit. The first two reject the entire insertion with
     * a toast by returning an empty string, or return null to accept it; the last caps the text at
     * 200 characters.
     */
    public static InputFilter[] inputFilters;
    public static boolean initialized;
    public static int count = 0;

    /**
     * Keeps everything after the last slash and removes every .zip occurrence, so
     * files/pack/skin.zip gives skin. With no slash, lastIndexOf returns -1 and the whole string
     * is kept.
     */
    public static String getFileName(String url) {
        int index = url.lastIndexOf("/");
        String filename = url.substring(index + 1);
        return filename.replace(".zip", "");
    }

    public static String addThousandsSeparators(String number) {
        if (TextUtils.isEmpty(number)) return "";
        StringBuffer string = new StringBuffer(number);
        int size = number.contains(".") ? number.substring(0, number.indexOf(".")).length() : string.length();
        // Groups only the digits before the first dot. It walks them right to left and inserts a
        // comma before every third; inserting at i shifts only characters already visited. For
        // 1234567.89, commas go in at index 4 and then at index 1, giving 1,234,567.89.
        for (int i = size - 1, pos = 1; i >= 0; --i, ++pos) {
            if (pos == 3) {
                string.insert(i, ',');
                pos = 0;
            }
        }
        // A comma lands at index 0 when the digit count is a multiple of three (123 becomes ,123),
        // so it is stripped.
        if (string.charAt(0) == ',') {
            return string.substring(1);
        }
        return string.toString();
    }

    public static String formatNumber(double d, String format) {
        if (d == 0) {
            return "0";
        }
        DecimalFormat decimalFormat = FormatUtil.INSTANCE.createNumberFormat(format, true);
        String result = decimalFormat.format(d);
        // Trailing zeros, and then a bare dot, are trimmed only when a dot is present. So 12.50
        // becomes 12.5 and 3.00 becomes 3, while an integer result such as 100 keeps its zeros.
        if (result.contains(".")) {
            while (true) {
                char lastCh = result.charAt(result.length() - 1);
                if (lastCh == '0') {
                    result = result.substring(0, result.length() - 1);
                } else {
                    break;
                }
            }
            if (result.charAt(result.length() - 1) == '.') {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    static {
        monthNameIds = new int[]{R.string.s1, R.string.s2, R.string.s3, R.string.s4, R.string.s5, R.string.s6, R.string.s7, R.string.s8, R.string.s9, R.string.s10, R.string.s11, R.string.s12};
        // The first filter compiles its pattern once. It rejects the insertion with the emoji
        // toast when the pattern finds a match anywhere in the inserted text.
        inputFilters = new InputFilter[]{new InputFilter() {
            public Pattern pattern = Pattern.compile("", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    ToastUtils.showToast(R.string.cant_input_emoji);
                    return "";
                }
                return null;
            }
        }, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Checks each inserted char from start to end. A SURROGATE type catches either
                // half of a character outside the Basic Multilingual Plane, such as most emoji;
                // OTHER_SYMBOL catches many pictographic symbols.
                while (start < end) {
                    int type = Character.getType(source.charAt(start));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        ToastUtils.showToast(R.string.cant_input_special);
                        return "";
                    }
                    start++;
                }
                // A second pattern check follows the char scan; it is compiled again on every call
                // and matched against the whole source.
                Pattern pattern = Pattern.compile("");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    ToastUtils.showToast(R.string.cant_input_special);
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(200)
        };
    }


    public static String formatDecimal(double value) {
        return formatNumber(value, "#0.00");
    }

    public static String formatIntGrouped(int amount) {
        return formatNumber(amount, "#,###.##");
    }

    public static String formatLongGrouped(long amount) {
        return formatNumber(amount, "#,###.##");
    }

    public static String formatMoney(Context context, double amount) {
        return formatMoneyPattern(context, amount, "#0.00");
    }

    /**
     * Values of 10000 or more are divided by 10000 and no unit is appended here, so 25000 with
     * #0.00 gives 2.5. Right-to-left locales skip this scaling.
     */
    public static String formatMoneyPattern(Context context, double amount, String pattern) {
        if (FormatUtil.INSTANCE.isRtlLocale()) {
            return MoneyFormatter.INSTANCE.format(amount, true);
        }
        return amount >= 10000 ? (String.valueOf(formatNumber(amount/10000, pattern))) : formatNumber(amount, pattern);
    }

    public static String formatAmount(String amount) {
        return formatAmountPattern(amount, "#0.00");
    }

    public static String formatAmountPattern(String amount, String pattern) {
        // Null or empty text yields 0 without parsing; any other non-numeric text makes
        // parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(amount)) return "0";
        double value = Double.parseDouble(amount);
        if (FormatUtil.INSTANCE.isRtlLocale()) {
            return MoneyFormatter.INSTANCE.format(value, true);
        }
        // Uses the same scaling as formatMoneyPattern: 150000 becomes 15.00 and is trimmed to 15.
        return value >= 10000 ? (String.valueOf(formatNumber(value/10000, pattern))) : formatNumber(value, pattern);
    }

    /**
     * Unlike formatAmountPattern, nothing is scaled and empty input is not guarded, so callers
     * must pass numeric text or parseDouble throws.
     */
    public static String formatRawAmount(String amount, String pattern) {
        double value = Double.parseDouble(amount);
        if (FormatUtil.INSTANCE.isRtlLocale()) {
            return MoneyFormatter.INSTANCE.format(value, true);
        }
        return formatNumber(value, pattern);
    }


    /**
     * 12345 becomes 1.2345 and is formatted with one decimal as 1.2. 999 stays below the
     * threshold, gives 999.0 and is trimmed to 999.
     */
    public static String formatCount(int count) {
        return formatAmountPattern(String.valueOf(count), "######0.0");
    }


    /**
     * Compares strictly: equal dates give false, and unparseable input also returns false after
     * printing the stack trace.
     */
    public static boolean isBefore(String startDate, String endDate) {
        SimpleDateFormat dateFormat = FormatUtil.INSTANCE.createDateFormat("yyyy-MM-dd", true);
        Date startDateObj;
        Date endDateObj;
        try {
            startDateObj = dateFormat.parse(startDate);
            endDateObj = dateFormat.parse(endDate);

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return (startDateObj.getTime() - endDateObj.getTime()) < 0;
    }

    /**
     * 计算距离今天的年龄（仅按年份差计算），生日晚于当前时间时抛出异常
     */
    public static int getAge(String birthDay) throws Exception {
        DateFormat dateFormat = FormatUtil.INSTANCE.createDateFormat("yyyy-MM-dd", true);
        Date birthDate = dateFormat.parse(birthDay);
        Calendar cal = Calendar.getInstance();
        if (cal.before(birthDate)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);  // 当前年份
        int monthNow = cal.get(Calendar.MONTH);  // 当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
        // The same Calendar is reused, so today's fields must be read before setTime overwrites
        // them with the birth date.
        cal.setTime(birthDate);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;   //计算整岁数
        return age;
    }

    public static String formatDateIso(Long timestamp) {
        return formatDate(timestamp, false);
    }

    public static String formatDate(Long timestamp, boolean dayFirst) {
        String pattern = dayFirst ? "dd-MM-yyyy" : "yyyy-MM-dd";
        return FormatUtil.INSTANCE.createDateFormat(pattern, true).format(new Date(timestamp));
    }

    public static String formatDateWithPattern(String pattern, Long timestamp) {
        return FormatUtil.INSTANCE.createDateFormat(pattern, true).format(new Date(timestamp));
    }

    public static String formatTimestamp(long timestamp, boolean localized) {
        Date date = new Date();
        date.setTime(timestamp);
        return FormatUtil.INSTANCE.createDateFormat("yyyy-MM-dd", localized).format(date);
    }

    public static String getToday() {
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = FormatUtil.INSTANCE.createDateFormat("yyyy-MM-dd", true);
        return dateFormat.format(calendar.getTime());
    }

    public static int[] getTodayParts() {
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = FormatUtil.INSTANCE.createDateFormat("yyyy-MM-dd", true);
        int[] parts = new int[3];
        // Splits the formatted date on dashes into year, month (counted from 1, as the MM field
        // gives) and day. Any part that is not parsed stays 0, because the exception is swallowed.
        String[] arr = dateFormat.format(calendar.getTime()).split("-");
        try {
            parts[0] = Integer.parseInt(arr[0]);
            parts[1] = Integer.parseInt(arr[1]);
            parts[2] = Integer.parseInt(arr[2]);
        } catch (Exception e) {
        }
        return parts;
    }

    /**
     * 获取用户卡片标题图标
     */
    public static int getUserCardTitleIcon(int d) {
        // Values 2 to 5 map to their title icons; any other value returns 0, which is not a valid
        // resource id.
        switch (d) {
            case 2: {
                return R.mipmap.ic_user_card_by_title;
            }
            case 3: {
                return R.mipmap.ic_user_card_hj_title;
            }
            case 4: {
                return R.mipmap.ic_user_card_bj_title;
            }
            case 5: {
                return R.mipmap.ic_user_card_zs_title;
            }
        }
        return 0;
    }

    /**
     * 获取集合中的第一个item
     */
    public static String getFirstPart(String value) {
        // Returns the text before the first comma, so a,b,c gives a and ,b gives an empty string;
        // null or empty input also gives an empty string.
        if (!TextUtils.isEmpty(value)) {
            if (value.contains(",")) {
                return value.substring(0, value.indexOf(","));
            }
            return value;
        }
        return "";
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = "application/vnd.android.package-archive";
        Uri uri = null;
        //判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0, passing a file URI to another app throws FileUriExposedException,
            // so a content URI from FileProvider is used instead.
            uri = FileProvider.getUriForFile(context,
                    "", file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        context.startActivity(intent);
    }

    public static boolean isActivityDestroyed(Activity context) {
        // A null or finishing Activity counts as gone. isDestroyed exists only from API 17, so
        // older devices rely on isFinishing alone.
        if (context == null || context.isFinishing()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            boolean destroyed = context.isDestroyed();
            if (destroyed) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将毫秒值格式化为字符串
     */
    public static String formatTimestampDefault(long time){
        SimpleDateFormat sdf;
        Date d = new Date();
        d.setTime(time);
        sdf = FormatUtil.INSTANCE.createDateFormat(FormatUtil.INSTANCE.isRtlLocale() ? "" : "", true);
        return sdf.format(d);
    }

    public static String formatFileSize(long size) {
        String result;
        // 1048576 is 1024 squared: sizes from one MiB are shown in MiB and sizes from one KiB in
        // KiB. The English locale gives a dot separator, with at most one decimal, and no unit is
        // appended; 1572864 gives 1.5 and 512 gives 512.
        if (size >= 1048576L) {
            NumberFormat formatter = NumberFormat.getInstance(Locale.ENGLISH);
            formatter.setMaximumFractionDigits(1);
            result = formatter.format(size / 1048576F) + "";
        } else if (size >= 1024L) {
            NumberFormat formatter = NumberFormat.getInstance(Locale.ENGLISH);
            formatter.setMaximumFractionDigits(1);
            result = formatter.format(size / 1024F) + "";
        } else {
            result = size + "";
        }
        return result;
    }

    /**
     * 复制
     */
    public static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static void showVoiceLinkers(Context mContext, int isOwn, String nickname, List<LiveVoiceLinkerItemView> data) {

    }


}
