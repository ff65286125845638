/*
 * Sets up the app's whole greenDAO database: it creates or drops every table through each DAO's
 * static helper, and registers each DAO class so that sessions can be built from their configs.
 * The nested open helpers create all tables on first open, and DevOpenHelper rebuilds them when
 * the schema version changes. A typical path runs from an open helper giving a writable Database,
 * to a DaoMaster wrapping it, to newSession returning a DaoSession.
 */
package com.zennolor.BleLight.datebase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; opening a database that stores a lower
     * version leads to onUpgrade.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates its own table. With ifNotExists false, the first table that already
        // exists stops the run with an error.
        CurtainTableDao.createTable(db, ifNotExists);
        GateWayTableDao.createTable(db, ifNotExists);
        InfoTableDao.createTable(db, ifNotExists);
        LabelTableDao.createTable(db, ifNotExists);
        OthreLightTableDao.createTable(db, ifNotExists);
        RelaySwitchTableDao.createTable(db, ifNotExists);
        RelayUnitTableDao.createTable(db, ifNotExists);
        SceneDevStateTableDao.createTable(db, ifNotExists);
        SceneJoinTableDao.createTable(db, ifNotExists);
        SceneSwitchTableDao.createTable(db, ifNotExists);
        SceneTableDao.createTable(db, ifNotExists);
        SleepCurtainTableDao.createTable(db, ifNotExists);
        SleepJoinTableDao.createTable(db, ifNotExists);
        SleepTableDao.createTable(db, ifNotExists);
        SmartPanelTableDao.createTable(db, ifNotExists);
        TableLampTableDao.createTable(db, ifNotExists);
        UserTableDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops the same seventeen tables, in the same order as createAllTables.
        CurtainTableDao.dropTable(db, ifExists);
        GateWayTableDao.dropTable(db, ifExists);
        InfoTableDao.dropTable(db, ifExists);
        LabelTableDao.dropTable(db, ifExists);
        OthreLightTableDao.dropTable(db, ifExists);
        RelaySwitchTableDao.dropTable(db, ifExists);
        RelayUnitTableDao.dropTable(db, ifExists);
        SceneDevStateTableDao.dropTable(db, ifExists);
        SceneJoinTableDao.dropTable(db, ifExists);
        SceneSwitchTableDao.dropTable(db, ifExists);
        SceneTableDao.dropTable(db, ifExists);
        SleepCurtainTableDao.dropTable(db, ifExists);
        SleepJoinTableDao.dropTable(db, ifExists);
        SleepTableDao.dropTable(db, ifExists);
        SmartPanelTableDao.dropTable(db, ifExists);
        TableLampTableDao.dropTable(db, ifExists);
        UserTableDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in every table is lost here. The tables are dropped, with ifExists true so
            // any missing table is skipped, and then rebuilt empty at the current schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /** Creates all tables when the database is first created. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists can be false because onCreate runs only for a new, empty database.
            createAllTables(db, false);
        }
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // Opens the database with DevOpenHelper, so on this path a change of schema version wipes
        // the stored data.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the plain Android database in greenDAO's Database interface and delegates to the
        // other constructor.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which newSession passes to every
        // session it creates.
        registerDaoClass(CurtainTableDao.class);
        registerDaoClass(GateWayTableDao.class);
        registerDaoClass(InfoTableDao.class);
        registerDaoClass(LabelTableDao.class);
        registerDaoClass(OthreLightTableDao.class);
        registerDaoClass(RelaySwitchTableDao.class);
        registerDaoClass(RelayUnitTableDao.class);
        registerDaoClass(SceneDevStateTableDao.class);
        registerDaoClass(SceneJoinTableDao.class);
        registerDaoClass(SceneSwitchTableDao.class);
        registerDaoClass(SceneTableDao.class);
        registerDaoClass(SleepCurtainTableDao.class);
        registerDaoClass(SleepJoinTableDao.class);
        registerDaoClass(SleepTableDao.class);
        registerDaoClass(SmartPanelTableDao.class);
        registerDaoClass(TableLampTableDao.class);
        registerDaoClass(UserTableDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The Session identity scope lets a session return the same object for the same row key,
        // so repeated loads share one instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example None to get a fresh object on
        // every load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
