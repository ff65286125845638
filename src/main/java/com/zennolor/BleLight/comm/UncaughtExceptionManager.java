package com.zennolor.BleLight.comm;

import android.util.Log;

import app.log.AppLog;

/**
 * Writes any uncaught exception to the log file, then hands it to the handler that was set
 * before, which ends the process as usual.
 */
public enum UncaughtExceptionManager implements Thread.UncaughtExceptionHandler {
    INSTANCE;

    private Thread.UncaughtExceptionHandler defaultHandler;

    public void init() {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        AppLog.debugToFile("CRASH", "thread " + thread.getName() + ": " + Log.getStackTraceString(throwable));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
