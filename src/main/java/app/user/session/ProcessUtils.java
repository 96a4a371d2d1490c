/*
 * Decides whether the calling process is the app's main process, the one whose process name equals
 * the package name, by finding the current pid among running processes. If the process list is
 * null, it falls back to running services and matches the pid and the service's package instead.
 */
package app.user.session;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ProcessUtils {
    public final static String TAG = "";
    /**
     * 判定是否处于主进程
     * @param context 上下文
     * @return true 主进程，false: 子进程
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processes = manager
                .getRunningAppProcesses();
        if (processes == null) {
            Log.i(TAG, "isMainProcess get getRunningAppProcesses null");
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            // With no service list either, the process is reported as not the main one.
            if(services == null){
                Log.i(TAG, "isMainProcess get getRunningServices null");
                return false;
            }
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.pid == pid && packageName.equals(info.service.getPackageName())) {
                    return true;
                }
            }
        } else {
            // Both pid and name must match, because other processes of this app share the package
            // but carry a suffixed name such as package:remote.
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid && packageName.equals(info.processName)) {
                    return true;
                }
            }
        }

        return false;
    }

}
