/*
 * Opens the app's SQLite database through greenDAO's DevOpenHelper and replaces its upgrade step.
 * When the schema version changes, all seventeen DAO classes are passed to
 * MigrationHelper.migrate. Both constructors only forward to the parent.
 */
package com.zennolor.BleLight.datebase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class GreenDaoOpenHelper extends DaoMaster.DevOpenHelper {


    public GreenDaoOpenHelper(Context context, String name) {
        super(context, name);
    }

    public GreenDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every DAO class must appear in this list. A table left out is not passed to migrate when
        // the version changes.
        MigrationHelper.migrate(db,
                CurtainTableDao.class,
                GateWayTableDao.class,
                InfoTableDao.class,
                LabelTableDao.class,
                OthreLightTableDao.class,
                RelayUnitTableDao.class,
                RelaySwitchTableDao.class,
                SceneDevStateTableDao.class,
                SceneJoinTableDao.class,
                SceneSwitchTableDao.class,
                SceneTableDao.class,
                SleepCurtainTableDao.class,
                SleepJoinTableDao.class,
                SleepTableDao.class,
                SmartPanelTableDao.class,
                TableLampTableDao.class,
                UserTableDao.class
        );
    }

}
