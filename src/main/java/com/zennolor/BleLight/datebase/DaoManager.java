package com.zennolor.BleLight.datebase;

import android.content.Context;

/**
 * Holds the one database of the app: its open helper, DaoMaster and the shared DaoSession.
 * init only keeps the context. The database is opened on the first getDaoMaster or
 * getDaoSession call, so init must come first.
 */
public class DaoManager {

    private static final String DB_NAME = "ble_light.db";

    private static volatile DaoManager manager;

    private Context context;
    private GreenDaoOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (manager == null) {
            synchronized (DaoManager.class) {
                if (manager == null) {
                    manager = new DaoManager();
                }
            }
        }
        return manager;
    }

    /**
     * Screens call this again with their application; the database already opened stays in use, so
     * every caller shares one session.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Opens the database through GreenDaoOpenHelper on first use; an older schema is migrated there.
     */
    public synchronized DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            helper = new GreenDaoOpenHelper(context, DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * The one shared session. getDaoMaster().newSession() gives a separate one with its own
     * entity cache.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }

}
