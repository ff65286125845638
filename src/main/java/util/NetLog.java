package util;

import app.log.AppLog;

/**
 * Log lines of the network discovery, passed on to AppLog.
 */
public class NetLog {
    public static void debug(String tag, String message) {
        AppLog.debug(tag, message);
    }

    public static void info(String tag, String message) {
        AppLog.info(tag, message);
    }

    public static void error(String tag, String message) {
        AppLog.error(tag, message);
    }
}
