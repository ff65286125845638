/*
 * Lazily created singleton holding the log directory and a scheduled thread pool; init sets the
 * directory and then starts the file log writer on that pool.
 */
package app.log;

import android.os.Environment;

import java.io.File;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class LogStorage {
    private static final String TAG = "a";
    private File logDir = null;
    private ScheduledThreadPoolExecutor executor = null;
    private static LogStorage instance;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * CPU count minus one, clamped to 2..4: 8 cores give 4, and 2 cores give max(2, 1) = 2.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    public static LogStorage getInstance() {
        synchronized (LogStorage.class) {
            if (instance == null) {
                instance = new LogStorage();
            }
            return instance;
        }
    }

    /**
     * Creates the directory on first use. init must have run first, because logDir is null until
     * then and the writer started by init reads it here.
     */
    public File getLogDir() {
        if (!logDir.exists()) {
            boolean b = logDir.mkdirs();
            if (!b) {
                AppLog.error(TAG, String.format("create dir(%s) failure.", logDir.getAbsoluteFile()));
            }
        }
        return logDir;
    }

    public void init() {
        File dir = new File(Environment.getExternalStorageDirectory(), "bleLight");
        logDir = new File(dir, "log");
        File crashDir = new File(dir, "crash");

        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(POOL_SIZE);
        }
        LogDispatcher.start(executor);
    }
}
