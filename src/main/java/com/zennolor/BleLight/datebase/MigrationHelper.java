/*
 * Runs the whole upgrade inside one transaction. First every listed table is renamed, then every
 * DAO's createTable is called by reflection, then each renamed table is copied back and dropped.
 * Table names come from each DAO through DaoConfig and are kept in a list indexed like daoClasses
 * and the existed flags. Any exception leaves the transaction unmarked, so endTransaction rolls
 * back all the renames and creates together.
 */
package com.zennolor.BleLight.datebase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Schema upgrade that keeps the stored rows. Each listed table is renamed aside, created again
 * from its DAO's createTable, and refilled with the columns the old and new tables share. A new
 * NOT NULL column that the old table lacked gets 0, or '' for text. Tables not yet present are
 * just created.
 */
public final class MigrationHelper {

    private static final String TAG = "MigrationHelper";
    /**
     * Appended to a table name for its copy during migration; for example, INFO_TABLE becomes
     * INFO_TABLE_MIGRATION_TEMP.
     */
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDb, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDb);
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        db.beginTransaction();
        try {
            // 1. move the old tables aside
            List<Boolean> existed = new ArrayList<>();
            for (String table : tables) {
                boolean exists = tableExists(db, table);
                existed.add(exists);
                if (exists) {
                    // Drops any table already holding the temp name, since the rename would fail
                    // on a name that is taken.
                    db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
                    db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + TEMP_SUFFIX + "\"");
                }
            }
            // 2. create the tables of the current schema
            for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
                // After the rename the name is free, so a fresh table is created even with IF NOT
                // EXISTS.
                invokeStatic(daoClass, "createTable", db, true);
            }
            // 3. copy the shared columns back and drop the old tables
            for (int i = 0; i < tables.size(); i++) {
                if (existed.get(i)) {
                    restore(db, tables.get(i));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void restore(Database db, String table) {
        String temp = table + TEMP_SUFFIX;
        Map<String, String[]> oldColumns = columns(db, temp);
        Map<String, String[]> newColumns = columns(db, table);
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        // Walks the new table's columns in their order, building the INSERT column list and the
        // matching SELECT list side by side.
        for (Map.Entry<String, String[]> column : newColumns.entrySet()) {
            String name = column.getKey();
            String value;
            if (oldColumns.containsKey(name)) {
                value = "\"" + name + "\"";
            } else if ("1".equals(column.getValue()[1])) {
                value = column.getValue()[0].toUpperCase().contains("TEXT") ? "''" : "0";
            } else {
                continue;
            }
            if (into.length() > 0) {
                into.append(',');
                select.append(',');
            }
            into.append('"').append(name).append('"');
            select.append(value);
        }
        // With no column to copy, the INSERT is skipped and the old rows go away with the temp
        // table.
        if (into.length() > 0) {
            // For example, old columns _id and NAME against new _id, NAME and VENDOR_GROUP_ID NOT
            // NULL give INSERT INTO "label_table" ("_id","NAME","VENDOR_GROUP_ID") SELECT
            // "_id","NAME",0 FROM "label_table_MIGRATION_TEMP", which keeps each row's id.
            db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE \"" + temp + "\"");
        Log.i(TAG, "migrated " + table);
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Column name to {declared type, "1" when NOT NULL else "0"}, in table order.
     */
    private static Map<String, String[]> columns(Database db, String table) {
        Map<String, String[]> result = new LinkedHashMap<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int name = cursor.getColumnIndex("name");
            int type = cursor.getColumnIndex("type");
            int notNull = cursor.getColumnIndex("notnull");
            while (cursor.moveToNext()) {
                String declared = cursor.getString(type);
                // A column declared without a type gives a null type, which is stored as an empty
                // string so that restore can call toUpperCase on it.
                result.put(cursor.getString(name), new String[]{declared == null ? "" : declared,
                        String.valueOf(cursor.getInt(notNull))});
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static void invokeStatic(Class<?> daoClass, String methodName, Database db, boolean flag) {
        try {
            // Finds a public method taking (Database, boolean) and invokes it with a null
            // receiver, because it is static. Any reflective failure becomes an
            // IllegalStateException, which aborts the migration.
            Method method = daoClass.getMethod(methodName, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            throw new IllegalStateException(methodName + " failed for " + daoClass.getSimpleName(), e);
        }
    }

}
