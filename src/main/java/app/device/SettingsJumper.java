package app.device;

import android.app.Activity;

/**
 * Sends the user to this app's page in the system settings.
 */
public final class SettingsJumper {

    private SettingsJumper() {
    }

    public static void openAppSettings(Activity activity) {
        AppSetup.show(activity);
    }
}
