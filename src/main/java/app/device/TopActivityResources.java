/*
 * Looks up string resources through whichever Activity ActivityStack reports as top, so the text
 * comes from that Activity's resources. Each method logs and returns an empty string when no
 * Activity is on top. The formatted variants pass one or two arguments to String.format, with the
 * resource text as the pattern.
 */
package app.device;

import android.app.Activity;

import app.activity.ActivityStack;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class TopActivityResources {

    public static final TopActivityResources INSTANCE = new TopActivityResources();

    public static String getString(int resourceId) {
        if (ActivityStack.Companion.getManager().getTopActivity() == null) {
            Logger.d("----TopActivity为null");
            return "";
        }
        Activity activity = ActivityStack.Companion.getManager().getTopActivity();
        return activity.getResources().getText(resourceId).toString();
    }


    public static String getFormattedString(int resourceId, Object arg) {
        if (ActivityStack.Companion.getManager().getTopActivity() == null) {
            Logger.d("----TopActivity为null");
            return "";
        }
        // The resource text is the format pattern, so its placeholders must match the single
        // argument; a pattern wanting more arguments makes String.format throw
        // MissingFormatArgumentException.
        String format = String.format(ActivityStack.Companion.getManager().getTopActivity().getResources().getText(resourceId).toString(), Arrays.copyOf(new Object[]{arg}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        return format;
    }


    public static String getFormattedStringWithTwoArgs(int resourceId, Object arg1, Object arg2) {
        if (ActivityStack.Companion.getManager().getTopActivity() == null) {
            Logger.d("----TopActivity为null");
            return "";
        }
        String format = String.format(ActivityStack.Companion.getManager().getTopActivity().getResources().getText(resourceId).toString(), Arrays.copyOf(new Object[]{arg1, arg2}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        return format;
    }
}
