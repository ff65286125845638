package util;

import android.util.Log;

/**
 * Logcat output at a given android.util.Log priority (2 verbose ... 6 error).
 */
public class LogUtil {
    private static final String TAG = "BleLight";

    public static void log(String message, int priority) {
        Log.println(priority, TAG, message);
    }
}
