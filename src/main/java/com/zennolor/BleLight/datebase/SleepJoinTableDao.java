/*
 * Maps SleepJoinTable entities to SLEEP_JOIN_TABLE rows for greenDAO's AbstractDao. bindValues
 * copies the seven Long fields into parameters 1 to 7, readEntity reads them back from cursor
 * columns offset to offset + 6, and updateKeyAfterInsert stores the row id SQLite assigns. Every
 * column, the key included, is a nullable INTEGER, so each field is bound only when non-null and
 * read back as null when the column is NULL. createTable, Properties and the bind and read methods
 * share one column order and must change together.
 */
package com.zennolor.BleLight.datebase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SLEEP_JOIN_TABLE".
 * Each row links one sleep group (join_sleepId) to one device; the device tables join on the
 * column of their own type.
*/
public class SleepJoinTableDao extends AbstractDao<SleepJoinTable, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal rather than using the
     * constant.
     */
    public static final String TABLENAME = "SLEEP_JOIN_TABLE";

    /**
     * Properties of entity SleepJoinTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n of createTable, bind index n + 1 and cursor offset + n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each property here is a Long, so a row may carry any mix of device ids with the rest
         * left NULL.
         */
        public final static Property Join_sleepId = new Property(1, Long.class, "join_sleepId", false, "JOIN_SLEEP_ID");
        public final static Property Sleep_otherlightId = new Property(2, Long.class, "sleep_otherlightId", false, "SLEEP_OTHERLIGHT_ID");
        public final static Property Sleep_curtainId = new Property(3, Long.class, "sleep_curtainId", false, "SLEEP_CURTAIN_ID");
        public final static Property Sleep_tablelampId = new Property(4, Long.class, "sleep_tablelampId", false, "SLEEP_TABLELAMP_ID");
        public final static Property Sleep_relayunitId = new Property(5, Long.class, "sleep_relayunitId", false, "SLEEP_RELAYUNIT_ID");
        public final static Property Sleep_relayswitchId = new Property(6, Long.class, "sleep_relayswitchId", false, "SLEEP_RELAYSWITCH_ID");
    }

    public SleepJoinTableDao(DaoConfig config) {
        super(config);
    }
    
    public SleepJoinTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the AUTOINCREMENT key, no column has NOT NULL, a default or a foreign-key
        // clause. SQLite therefore accepts a row with any of the id columns missing and does not
        // check that the ids exist in other tables.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_JOIN_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JOIN_SLEEP_ID\" INTEGER," + // 1: join_sleepId
                "\"SLEEP_OTHERLIGHT_ID\" INTEGER," + // 2: sleep_otherlightId
                "\"SLEEP_CURTAIN_ID\" INTEGER," + // 3: sleep_curtainId
                "\"SLEEP_TABLELAMP_ID\" INTEGER," + // 4: sleep_tablelampId
                "\"SLEEP_RELAYUNIT_ID\" INTEGER," + // 5: sleep_relayunitId
                "\"SLEEP_RELAYSWITCH_ID\" INTEGER);"); // 6: sleep_relayswitchId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_JOIN_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepJoinTable entity) {
        // The statement may be reused, and a skipped null field must bind as NULL rather than keep
        // the previous entity's value, so bindings are cleared before any are set.
        stmt.clearBindings();
 
        // A null id stays unbound, so on insert SQLite assigns the next key; a non-null id is
        // written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each link column uses the same null check. For example, an entity with join_sleepId 3
        // and only sleep_curtainId 12 binds parameters 2 and 4 and leaves 3, 5, 6 and 7 as NULL.
        Long join_sleepId = entity.getJoin_sleepId();
        if (join_sleepId != null) {
            stmt.bindLong(2, join_sleepId);
        }
 
        Long sleep_otherlightId = entity.getSleep_otherlightId();
        if (sleep_otherlightId != null) {
            stmt.bindLong(3, sleep_otherlightId);
        }
 
        Long sleep_curtainId = entity.getSleep_curtainId();
        if (sleep_curtainId != null) {
            stmt.bindLong(4, sleep_curtainId);
        }
 
        Long sleep_tablelampId = entity.getSleep_tablelampId();
        if (sleep_tablelampId != null) {
            stmt.bindLong(5, sleep_tablelampId);
        }
 
        Long sleep_relayunitId = entity.getSleep_relayunitId();
        if (sleep_relayunitId != null) {
            stmt.bindLong(6, sleep_relayunitId);
        }
 
        Long sleep_relayswitchId = entity.getSleep_relayswitchId();
        if (sleep_relayswitchId != null) {
            stmt.bindLong(7, sleep_relayswitchId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepJoinTable entity) {
        // Mirror of the DatabaseStatement version for native Android statements; both must bind
        // the same fields to the same indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long join_sleepId = entity.getJoin_sleepId();
        if (join_sleepId != null) {
            stmt.bindLong(2, join_sleepId);
        }
 
        Long sleep_otherlightId = entity.getSleep_otherlightId();
        if (sleep_otherlightId != null) {
            stmt.bindLong(3, sleep_otherlightId);
        }
 
        Long sleep_curtainId = entity.getSleep_curtainId();
        if (sleep_curtainId != null) {
            stmt.bindLong(4, sleep_curtainId);
        }
 
        Long sleep_tablelampId = entity.getSleep_tablelampId();
        if (sleep_tablelampId != null) {
            stmt.bindLong(5, sleep_tablelampId);
        }
 
        Long sleep_relayunitId = entity.getSleep_relayunitId();
        if (sleep_relayunitId != null) {
            stmt.bindLong(6, sleep_relayunitId);
        }
 
        Long sleep_relayswitchId = entity.getSleep_relayswitchId();
        if (sleep_relayswitchId != null) {
            stmt.bindLong(7, sleep_relayswitchId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block, which starts at offset within the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SleepJoinTable readEntity(Cursor cursor, int offset) {
        // Every column passes through isNull first, so SQL NULL becomes a null Long instead of a
        // number.
        SleepJoinTable entity = new SleepJoinTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // join_sleepId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sleep_otherlightId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sleep_curtainId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sleep_tablelampId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // sleep_relayunitId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // sleep_relayswitchId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepJoinTable entity, int offset) {
        // Overwrites all seven fields of an existing instance, as greenDAO does on refresh, so no
        // stale link survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJoin_sleepId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSleep_otherlightId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSleep_curtainId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSleep_tablelampId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSleep_relayunitId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSleep_relayswitchId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SleepJoinTable entity, long rowId) {
        // Writes the SQLite-assigned row id back so the same object can be updated or deleted by
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SleepJoinTable entity) {
        // Null-safe, unlike hasKey, which calls getId on the entity directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepJoinTable entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update and refresh rows of this type.
        return true;
    }

}
