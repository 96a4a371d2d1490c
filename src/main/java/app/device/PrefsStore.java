package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.activity.AppInitializer;
import app.config.AppContext;

/**
 * Key-value settings kept in SharedPreferences. The preferences are looked up at each use (the
 * platform keeps them open), so the store can be reached before the application context is set.
 * Longs are kept in a file of their own, so that an int and a long stored under one key do not
 * replace each other.
 */
public final class PrefsStore {

    public static final PrefsStore instance = new PrefsStore("app_prefs");
    private static final PrefsStore defaultStore = new PrefsStore(null);

    private final String name;

    private PrefsStore(String name) {
        this.name = name;
    }

    public static PrefsStore getInstance() {
        return instance;
    }

    /** The app's default preferences file (package name + "_preferences"). */
    public static PrefsStore getDefault() {
        return defaultStore;
    }

    private SharedPreferences prefs() {
        return open("");
    }

    private SharedPreferences longs() {
        return open("_long");
    }

    private SharedPreferences open(String suffix) {
        Context context = AppInitializer.getAppContext();
        if (context == null) {
            context = AppContext.appContext;
        }
        String file = name != null ? name : context.getPackageName() + "_preferences";
        return context.getSharedPreferences(file + suffix, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when there is none. */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public String getStringOrDefault(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Stores the value under its own type; other objects are stored as their text. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return longs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        longs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
        longs().edit().remove(key).apply();
    }
}
