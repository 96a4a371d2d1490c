/*
 * Resolves the app's language from a saved preference, falling back to the device locale, and
 * derives display rules from that language code. Every check re-reads the preference on each call.
 */
package com.privador.library.util.language;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 描述：支持的语言
 */
public class SupportLanguageUtil {

    public static String getCountryCode(Context context) {
        // Ignores the context and always returns "CN".
        return "CN";
    }

    /**
     * Initial capacity is 7, but the map holds only the "zh-hant" and "en" entries.
     */
    public static Map<String, Locale> supportedLocales = new HashMap<String, Locale>(7) {
        {
            put("zh-hant", Locale.TRADITIONAL_CHINESE); // 繁体中文
            put("en", Locale.ENGLISH);
        }
    };

    public static String getLanguage(Context context) {
        // The saved value sits under key "language" in the private preferences file of the same
        // name; an empty value means none was saved.
        String region = context.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", "");
        if (TextUtils.isEmpty(region)) region = getSystemLanguage(context);
        return region;
    }

    public static String getSystemLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static boolean isEnglish(Context context) {
        return getLanguage(context).equals("en");
    }

    /** Any language but Chinese: levels are then shown as "LV.<rank>". */
    public static boolean isForeignLanguage(Context context) {
        // A prefix test, so a saved "zh-hant" counts as Chinese while "en" or "ar" do not.
        return !getLanguage(context).startsWith("zh");
    }

    public static boolean checkLanguage(Context context) {
        return isForeignLanguage(context);
    }

    /** Arabic: its texts take no count argument. */
    public static boolean isSpecialLanguage(Context context) {
        return getLanguage(context).equals("ar");
    }

    /** The language has a singular form for a count of 1. */
    public static boolean needsSingularForm(Context context) {
        return isEnglish(context);
    }

    public static boolean hasSavedLanguage(Context context) {
        return !TextUtils.isEmpty(context.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", ""));
    }

    public static String appendLanguageParam(Context context, String url) {
        // Example: "a/b" becomes "a/b?la=CN", and "a/b?x=1" becomes "a/b?x=1&la=CN".
        return url.contains("?") ? url + "&la=" + getCountryCode(context) : url + "?la=" + getCountryCode(context);
    }
}
