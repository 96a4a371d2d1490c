package app.core.lib.util.device;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Tells whether denied permissions were refused for good ("don't ask again"), so the app must
 * send the user to the settings page instead of asking again.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /** Denied and the system will no longer show the request dialog for it. */
    public static boolean isPermanentlyDenied(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean isAnyPermanentlyDenied(Activity activity, String[] permissions) {
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (isPermanentlyDenied(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
