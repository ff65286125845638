/*
 * Stores SleepCurtainTable objects in the SLEEP_CURTAIN_TABLE SQLite table through greenDAO and
 * reads them back. The four Property ordinals match the column order in createTable, the bind
 * index minus one in bindValues and the cursor offset in readEntity. isSleep is kept as an INTEGER
 * 0 or 1, and after an insert the generated row id is written back into the entity. Unlike
 * SceneTableDao, it keeps no session reference and has no relation queries.
 */
package com.zennolor.BleLight.datebase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "SLEEP_CURTAIN_TABLE".
*/
public class SleepCurtainTableDao extends AbstractDao<SleepCurtainTable, Long> {

    public static final String TABLENAME = "SLEEP_CURTAIN_TABLE";

    /**
     * Properties of entity SleepCurtainTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Curtain_id = new Property(1, int.class, "curtain_id", false, "CURTAIN_ID");
        public final static Property Curtain_level = new Property(2, int.class, "curtain_level", false, "CURTAIN_LEVEL");
        public final static Property IsSleep = new Property(3, boolean.class, "isSleep", false, "IS_SLEEP");
    }


    public SleepCurtainTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the superclass; no attachEntity override here passes it on to
     * entities.
     */
    public SleepCurtainTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_CURTAIN_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CURTAIN_ID\" INTEGER NOT NULL ," + // 1: curtain_id
                "\"CURTAIN_LEVEL\" INTEGER NOT NULL ," + // 2: curtain_level
                "\"IS_SLEEP\" INTEGER NOT NULL );"); // 3: isSleep
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_CURTAIN_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepCurtainTable entity) {
        // Clearing first means a null id leaves parameter 1 NULL instead of a value from an
        // earlier bind, and AUTOINCREMENT then assigns the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCurtain_id());
        stmt.bindLong(3, entity.getCurtain_level());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false in the
        // NOT NULL IS_SLEEP column.
        stmt.bindLong(4, entity.getIsSleep() ? 1L: 0L);
    }

    /**
     * Binds the same values as the DatabaseStatement overload, for an Android SQLiteStatement;
     * keep both in the same column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepCurtainTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCurtain_id());
        stmt.bindLong(3, entity.getCurtain_level());
        stmt.bindLong(4, entity.getIsSleep() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SleepCurtainTable readEntity(Cursor cursor, int offset) {
        // With offset 0, the id comes from column 0 and IS_SLEEP from column 3, and any nonzero
        // stored value reads back as true.
        SleepCurtainTable entity = new SleepCurtainTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // curtain_id
            cursor.getInt(offset + 2), // curtain_level
            cursor.getShort(offset + 3) != 0 // isSleep
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepCurtainTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurtain_id(cursor.getInt(offset + 1));
        entity.setCurtain_level(cursor.getInt(offset + 2));
        // Uses the same nonzero test as the constructing overload, but writes into an existing
        // entity through its setters.
        entity.setIsSleep(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SleepCurtainTable entity, long rowId) {
        // rowId equals the new _id because SQLite treats an INTEGER PRIMARY KEY column as the row
        // id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SleepCurtainTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepCurtainTable entity) {
        // False for an entity that has never been inserted and has not been given an id by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
