/*
 * Remembers whether the app runs on an emulator in the static emulatorState, where 0 means not yet
 * checked, 1 not an emulator and 2 emulator, so that below Android O the EmulatorDetectUtil check
 * only runs until a result is cached. From Android O on, both methods report false without
 * checking.
 */
package app.device;

import android.content.Context;
import android.os.Build;

import com.snail.antifake.jni.EmulatorDetectUtil;

import kotlin.jvm.internal.Intrinsics;

public final class EmulatorChecker {

    public static final EmulatorChecker INSTANCE = new EmulatorChecker();
    public static int emulatorState = 0;

    public static boolean isRunningOnEmulator(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // On API 26 and above the cached state is set to 1, so a later isEmulatorLegacy call also
        // reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            emulatorState = 1;
        } else if (emulatorState == 0) {
            boolean result = EmulatorDetectUtil.isEmulator(context);
            emulatorState = result ? 2 : 1;
        }
        return emulatorState == 2;
    }


    public static boolean isEmulatorLegacy(Context context) {
        boolean result;
        Intrinsics.checkNotNullParameter(context, "context");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return false;
        }
        if (emulatorState == 0) {
            result = EmulatorDetectUtil.isEmulator(context);
            emulatorState = result ? 2 : 1;
        }
        return emulatorState == 2;
    }
}
