// Stand-in for FlowCamera: the library's log helper.
package com.hbzhou.open.flowcamera.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "FlowCamera";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
