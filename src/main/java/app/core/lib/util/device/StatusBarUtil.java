package app.core.lib.util.device;

import android.app.Activity;
import android.view.View;

/**
 * Status bar look: dark mode gives dark icons and text on a light bar.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
