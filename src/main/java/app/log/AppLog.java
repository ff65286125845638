/*
 * Static logging front end over android.util.Log, gated by one shared enabled switch. The level
 * methods write straight to logcat. debugToFile also passes the text to writeToFile, which
 * prefixes a timestamp and hands the line to LogDispatcher's queue for a background writer to
 * append to a file.
 */
package app.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppLog {
    /**
     * Each logging method checks this first; while it is false, nothing reaches logcat or the file
     * queue.
     */
    private static boolean enabled = true;
    /**
     * Shared across caller threads, so writeToFile formats under a lock on it, because
     * SimpleDateFormat keeps mutable state and is not thread-safe.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.e(tag, message, throwable);
        }
    }

    public static void debugToFile(String tag, String message) {
        if (!enabled) {
            return;
        }

        // Level 4 equals Log.INFO, so the logcat copy goes out at info level under a fixed tag,
        // with the caller's tag folded into the text.
        logLevel(4, "ACME====APP==", tag + ":  " + message, null);
        writeToFile(tag + ":  " + message);
    }

    public static void writeToFile(String message) {
        if (!enabled) {
            return;
        }
        // A null message is replaced by the caller's location, so the file line still records
        // where the call came from.
        if (message == null) {
            message = callerLocation();
        }

        String stamp;
        synchronized (dateFormat) {
            stamp = dateFormat.format(new Date());
        }
        // Produces lines of the form "MM-dd HH:mm:ss.SSS  text"; if the dispatcher has no queue
        // yet, the line is dropped with an error.
        LogDispatcher.enqueue(String.format("%s  %s", stamp, message));
    }

    public static String callerLocation() {
        // Index 5 is a fixed number of frames from the top of the stack, so the reported caller
        // depends on how many calls sit between the logged code and this method.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
        String callerClasName = caller.getClassName();
        // Keeps only the simple class name: for a.b.Foo the result is "<<Foo#method:line>> ".
        return "<<" + callerClasName.substring(callerClasName.lastIndexOf(".") + 1)
                + "#" + caller.getMethodName() + ":" + caller.getLineNumber() + ">> ";
    }

    /**
     * Maps an android.util.Log level constant to the matching logcat call and passes the throwable
     * only when one is given; null messages and unknown levels are dropped.
     */
    private static void logLevel(int logLevel, String tag, String message, Throwable tr) {
        if (!enabled) {
            return;
        }
        if (message == null) {
            return;
        }
        switch (logLevel) {
            case android.util.Log.VERBOSE:
                if (tr == null) {
                    Log.v(tag, message);
                } else {
                    Log.v(tag, message, tr);
                }
                break;
            case android.util.Log.DEBUG:
                if (tr == null) {
                    Log.d(tag, message);
                } else {
                    Log.d(tag, message, tr);
                }
                break;
            case android.util.Log.INFO:
                if (tr == null) {
                    Log.i(tag, message);
                } else {
                    Log.i(tag, message, tr);
                }
                break;
            case android.util.Log.WARN:
                if (tr == null) {
                    Log.w(tag, message);
                } else {
                    Log.w(tag, message, tr);
                }
                break;
            case android.util.Log.ERROR:
                if (tr == null) {
                    Log.e(tag, message);
                } else {
                    Log.e(tag, message, tr);
                }
                break;
            default:
                break;
        }

    }
}
