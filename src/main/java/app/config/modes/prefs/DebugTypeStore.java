/*
 * Stores one integer debug type in its own SharedPreferences file and returns the default mode
 * when nothing has been saved.
 */
package app.config.modes.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.AppContext;
import app.config.modes.ModeValues;

import kotlin.jvm.internal.Intrinsics;

public final class DebugTypeStore {
    public static final DebugTypeStore INSTANCE = new DebugTypeStore();

    private static final String preName = "debugPreName";
    private static final String debugTypeKey = "debugTypeKey";
    public static SharedPreferences prefs;

    static {
        // The preferences are opened in the static initializer, so the app context must already be
        // available when this class is first used.
        SharedPreferences sharedPreferences = AppContext.Companion.getContext().getSharedPreferences(preName, Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "MyApp.mContext.getSharedPreferences(preName, Context.MODE_PRIVATE)");
        prefs = sharedPreferences;
    }

    public final int getDebugType() {
        // Returns the stored value, or the default mode 0 when the key has never been written.
        return prefs.getInt(debugTypeKey, ModeValues.INSTANCE.getDefaultMode());
    }

    public final void setDebugType(int debugType) {
        // commit writes synchronously and blocks until the value is stored, unlike apply. Its
        // success result is ignored.
        prefs.edit().putInt(debugTypeKey, debugType).commit();
    }
}
