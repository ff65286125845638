/*
 * Background file log: producers push lines into a bounded in-memory queue, and one task drains
 * that queue into a daily file. start must run before enqueue, because lines sent while the queue
 * is null are dropped. start creates the queue before the task, because the task captures the
 * queue when it is constructed. stop cancels the task, which interrupts its blocking take; the
 * queue is then cleared and dropped by stop and by the task's cleanup.
 */
package app.log;

import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

public class LogDispatcher {
    private static Runnable writerTask;
    /**
     * Volatile because enqueue runs on caller threads while start, stop and the writer's cleanup
     * replace it.
     */
    private static volatile LinkedBlockingQueue<String> queue;
    private static Future future;

    public static void enqueue(String message) {
        // Read once into a local so that a concurrent stop cannot null the field between the check
        // and the offer.
        LinkedBlockingQueue<String> queue = LogDispatcher.queue;
        if (queue == null) {
            AppLog.error("LogManager", "mQueue is null!");
            return;
        }
        boolean status = queue.offer(message);
        // At the capacity of 200 lines, the oldest pending line is removed to make room, so a
        // burst keeps the newest lines.
        if (!status) {
            AppLog.error("LogManager", String.format(Locale.getDefault(), "offer failure. queue is full(%d).", queue.size()));
            queue.poll();
            queue.offer(message);
        }
    }

    public static void start(ThreadPoolExecutor executor) {
        if (queue == null) {
            AppLog.info("LogManager","queue init");
            queue = new LinkedBlockingQueue<>(200);
        }
        if (writerTask == null) {
            writerTask = new WriterTask();
            // Submitted only while writerTask is null, and stop clears it, so repeated start calls
            // do not add writers.
            future = executor.submit(writerTask);
        }
    }

    public static void stop() {
        if (future != null) {
            // cancel(true) interrupts the writer blocked in take, which ends its loop and runs its
            // cleanup.
            future.cancel(true);
        }else {
            return;
        }
        writerTask = null;
        // the writer task may already have dropped the queue
        LinkedBlockingQueue<String> pending = queue;
        if (pending != null) {
            pending.clear();
        }
        queue = null;
        AppLog.info("LogManager","queue set null");
    }

    private static class WriterTask implements Runnable {
        private File logFile;
        /**
         * Captured at construction, which is why start creates the queue first; the task drains
         * this queue even if the static field later changes.
         */
        private final LinkedBlockingQueue<String> ownQueue = queue;

        WriterTask() {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // Named from the current yyyyMMdd stamp plus .log, so a writer started on another day
            // opens a new file.
            logFile = new File(LogStorage.getInstance().getLogDir(), dateFormat.format(new Date()) + ".log");

            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            FileWriter fstream = null;
            PrintWriter printWriter = null;
            try {
                // Append mode keeps lines written earlier to the same day's file.
                fstream = new FileWriter(logFile, true);
                printWriter = new PrintWriter(fstream);
                AppLog.info("LogManager",String.format("log file path {%s}", this.logFile.getPath()));

                while (!Thread.currentThread().isInterrupted()) {
                    String log = ownQueue.take();
                    printWriter.println(log);
                    // Flushed after each line so the file is current even without a close.
                    printWriter.flush();
                }

            }catch (IOException ioEx) {
                AppLog.error("LogManager",ioEx.getMessage());
            }catch (InterruptedException e) {
                AppLog.info("LogManager",e.getMessage());
            }finally {
                if (printWriter != null) {
                    printWriter.close();
                }
                if (fstream != null) {
                    try {
                        fstream.close();
                    } catch (IOException e) {
                        AppLog.info("LogManager",e.getMessage());
                    }
                }
                if (ownQueue != null) {
                    ownQueue.clear();
                    // Drops the static queue only if it is still this task's, so a queue made by a
                    // later start is left alone.
                    if (queue == ownQueue) {
                        queue = null;
                    }
                }
            }
        }
    }
}
