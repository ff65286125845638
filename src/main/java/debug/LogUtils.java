package debug;

import app.log.AppLog;

/**
 * Short debug log calls for tracing a flow.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void log(String message) {
        AppLog.debug(TAG, message);
    }
}
