/*
 * Maps RelaySwitchTable objects to rows of the SQLite table relay_switch_table through greenDAO's
 * AbstractDao, keyed by the nullable Long _id. The Properties ordinals, the CREATE TABLE column
 * order, the 1-based bind indexes and the cursor offsets all follow one column order. A write
 * therefore binds field n at index n+1, and a read takes it from offset+n. Entities attached by
 * this DAO get its DaoSession. Four cached queries return rows matched either by a column of this
 * table or through a join table, each taking one id as its only parameter.
 */
package com.zennolor.BleLight.datebase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "relay_switch_table".
*/
public class RelaySwitchTableDao extends AbstractDao<RelaySwitchTable, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable, which repeat it as a
     * literal instead of using this constant.
     */
    public static final String TABLENAME = "relay_switch_table";

    /**
     * Properties of entity RelaySwitchTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first constructor argument is the column's position: it is the cursor offset in
         * readEntity and one less than the bind index in bindValues. True marks _id as the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mac_addr = new Property(2, String.class, "mac_addr", false, "MAC_ADDR");
        public final static Property DevType = new Property(3, String.class, "devType", false, "DEV_TYPE");
        public final static Property Back_light = new Property(4, int.class, "back_light", false, "BACK_LIGHT");
        public final static Property Version = new Property(5, String.class, "version", false, "VERSION");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Onoff_1 = new Property(7, int.class, "onoff_1", false, "ONOFF_1");
        public final static Property Onoff_2 = new Property(8, int.class, "onoff_2", false, "ONOFF_2");
        public final static Property Onoff_3 = new Property(9, int.class, "onoff_3", false, "ONOFF_3");
        /**
         * Long.class columns from here on hold ids that may be absent; they are stored as NULL,
         * not 0, and read back as null.
         */
        public final static Property Label_id = new Property(10, Long.class, "label_id", false, "LABEL_ID");
        public final static Property Mesh_id = new Property(11, Long.class, "mesh_id", false, "MESH_ID");
        public final static Property UUID = new Property(12, String.class, "UUID", false, "UUID");
        public final static Property DeviceKey = new Property(13, String.class, "deviceKey", false, "DEVICE_KEY");
        public final static Property Online = new Property(14, int.class, "online", false, "ONLINE");
        public final static Property Sleep_id = new Property(15, Long.class, "sleep_id", false, "SLEEP_ID");
        public final static Property Lable_relay_switch_id = new Property(16, Long.class, "lable_relay_switch_id", false, "LABLE_RELAY_SWITCH_ID");
        public final static Property Sleep_relay_switch_id = new Property(17, Long.class, "sleep_relay_switch_id", false, "SLEEP_RELAY_SWITCH_ID");
    }

    /**
     * Stays null when the single-argument constructor is used, so attachEntity then hands the
     * entity a null session.
     */
    private DaoSession daoSession;

    /**
     * Each of the four queries is built once, on first use, and reused for every later call; only
     * its parameter changes.
     */
    private Query<RelaySwitchTable> labelTable_LabelRelaySwitchListQuery;
    private Query<RelaySwitchTable> sceneTable_MrelaySwitchTablesQuery;
    private Query<RelaySwitchTable> sleepTable_RelaySwitchTablesQuery;
    private Query<RelaySwitchTable> sleepTable_SleepRelaySwitchListQuery;

    /**
     * Used without a session, for example by table tooling; entities attached through this
     * instance get no session.
     */
    public RelaySwitchTableDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own copy of the session so attachEntity can pass it to each entity.
     */
    public RelaySwitchTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"relay_switch_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MAC_ADDR\" TEXT," + // 2: mac_addr
                "\"DEV_TYPE\" TEXT NOT NULL ," + // 3: devType
                "\"BACK_LIGHT\" INTEGER NOT NULL ," + // 4: back_light
                "\"VERSION\" TEXT," + // 5: version
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"ONOFF_1\" INTEGER NOT NULL ," + // 7: onoff_1
                "\"ONOFF_2\" INTEGER NOT NULL ," + // 8: onoff_2
                "\"ONOFF_3\" INTEGER NOT NULL ," + // 9: onoff_3
                "\"LABEL_ID\" INTEGER," + // 10: label_id
                "\"MESH_ID\" INTEGER," + // 11: mesh_id
                "\"UUID\" TEXT," + // 12: UUID
                "\"DEVICE_KEY\" TEXT," + // 13: deviceKey
                "\"ONLINE\" INTEGER NOT NULL ," + // 14: online
                "\"SLEEP_ID\" INTEGER," + // 15: sleep_id
                "\"LABLE_RELAY_SWITCH_ID\" INTEGER," + // 16: lable_relay_switch_id
                "\"SLEEP_RELAY_SWITCH_ID\" INTEGER);"); // 17: sleep_relay_switch_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"relay_switch_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RelaySwitchTable entity) {
        // The statement is reused across entities, so old bindings must be cleared; each nullable
        // field skipped below then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Position 1 is _id; leaving it unbound when the id is null lets SQLite assign the next
        // AUTOINCREMENT value on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String mac_addr = entity.getMac_addr();
        if (mac_addr != null) {
            stmt.bindString(3, mac_addr);
        }
        // DEV_TYPE is NOT NULL and is bound without a null check, so devType must be set before
        // the entity is written.
        stmt.bindString(4, entity.getDevType());
        // The int fields are bound as longs; NOT NULL is always met because an int has no null.
        stmt.bindLong(5, entity.getBack_light());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getOnoff_1());
        stmt.bindLong(9, entity.getOnoff_2());
        stmt.bindLong(10, entity.getOnoff_3());
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(11, label_id);
        }
 
        Long mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindLong(12, mesh_id);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(13, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(14, deviceKey);
        }
        // Example of the index rule: online has ordinal 14, so it binds at 15 here and is read
        // from offset + 14.
        stmt.bindLong(15, entity.getOnline());
 
        Long sleep_id = entity.getSleep_id();
        if (sleep_id != null) {
            stmt.bindLong(16, sleep_id);
        }
 
        Long lable_relay_switch_id = entity.getLable_relay_switch_id();
        if (lable_relay_switch_id != null) {
            stmt.bindLong(17, lable_relay_switch_id);
        }
 
        Long sleep_relay_switch_id = entity.getSleep_relay_switch_id();
        if (sleep_relay_switch_id != null) {
            stmt.bindLong(18, sleep_relay_switch_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RelaySwitchTable entity) {
        // Same column-by-column binding as the DatabaseStatement overload above, against Android's
        // SQLiteStatement; both must be kept in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String mac_addr = entity.getMac_addr();
        if (mac_addr != null) {
            stmt.bindString(3, mac_addr);
        }
        // As in the other overload, devType must be non-null because this column is NOT NULL.
        stmt.bindString(4, entity.getDevType());
        stmt.bindLong(5, entity.getBack_light());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getOnoff_1());
        stmt.bindLong(9, entity.getOnoff_2());
        stmt.bindLong(10, entity.getOnoff_3());
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(11, label_id);
        }
 
        Long mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindLong(12, mesh_id);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(13, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(14, deviceKey);
        }
        stmt.bindLong(15, entity.getOnline());
 
        Long sleep_id = entity.getSleep_id();
        if (sleep_id != null) {
            stmt.bindLong(16, sleep_id);
        }
 
        Long lable_relay_switch_id = entity.getLable_relay_switch_id();
        if (lable_relay_switch_id != null) {
            stmt.bindLong(17, lable_relay_switch_id);
        }
 
        Long sleep_relay_switch_id = entity.getSleep_relay_switch_id();
        if (sleep_relay_switch_id != null) {
            stmt.bindLong(18, sleep_relay_switch_id);
        }
    }

    @Override
    protected final void attachEntity(RelaySwitchTable entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, so the entity holds the session this
        // DAO was created with.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row window starting at offset; a NULL _id gives null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RelaySwitchTable readEntity(Cursor cursor, int offset) {
        // The offset lets one cursor row carry several entities side by side; for example, with
        // offset 18 this entity's name is at column 19.
        RelaySwitchTable entity = new RelaySwitchTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac_addr
            cursor.getString(offset + 3), // devType
            cursor.getInt(offset + 4), // back_light
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // version
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // onoff_1
            cursor.getInt(offset + 8), // onoff_2
            cursor.getInt(offset + 9), // onoff_3
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // label_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // mesh_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // UUID
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // deviceKey
            cursor.getInt(offset + 14), // online
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // sleep_id
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // lable_relay_switch_id
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // sleep_relay_switch_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RelaySwitchTable entity, int offset) {
        // Fills an existing instance in place. Every field is overwritten, including those that
        // become null, so no stale value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac_addr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // NOT NULL columns are read directly. For the int columns, getInt is used without an
        // isNull check.
        entity.setDevType(cursor.getString(offset + 3));
        entity.setBack_light(cursor.getInt(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setOnoff_1(cursor.getInt(offset + 7));
        entity.setOnoff_2(cursor.getInt(offset + 8));
        entity.setOnoff_3(cursor.getInt(offset + 9));
        entity.setLabel_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMesh_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUUID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDeviceKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOnline(cursor.getInt(offset + 14));
        entity.setSleep_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setLable_relay_switch_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setSleep_relay_switch_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }

    @Override
    protected final Long updateKeyAfterInsert(RelaySwitchTable entity, long rowId) {
        // For a table whose _id is an INTEGER PRIMARY KEY, SQLite's rowid is the same value.
        // Storing it makes the entity count as saved for hasKey.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RelaySwitchTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RelaySwitchTable entity) {
        // An entity whose id is still null is treated as not yet inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update rows for existing entities and refresh loaded
        // instances in place.
        return true;
    }

    /** Internal query to resolve the "LabelRelaySwitchList" to-many relationship of LabelTable. */
    public List<RelaySwitchTable> _queryLabelTable_LabelRelaySwitchList(Long sleep_relay_switch_id) {
        // The lock only guards the one-time build, so two threads cannot both build and assign the
        // cached query.
        synchronized (this) {
            if (labelTable_LabelRelaySwitchListQuery == null) {
                QueryBuilder<RelaySwitchTable> queryBuilder = queryBuilder();
                // The null value is a placeholder for parameter 0; it is replaced on every call by
                // setParameter below. The filter is on LABLE_RELAY_SWITCH_ID, whatever the
                // argument is named.
                queryBuilder.where(Properties.Lable_relay_switch_id.eq(null));
                labelTable_LabelRelaySwitchListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // cannot race with another thread using the shared one.
        Query<RelaySwitchTable> query = labelTable_LabelRelaySwitchListQuery.forCurrentThread();
        query.setParameter(0, sleep_relay_switch_id);
        return query.list();
    }

    /** Internal query to resolve the "MrelaySwitchTables" to-many relationship of SceneTable. */
    public List<RelaySwitchTable> _querySceneTable_MrelaySwitchTables(Long join_sceneId) {
        synchronized (this) {
            if (sceneTable_MrelaySwitchTablesQuery == null) {
                QueryBuilder<RelaySwitchTable> queryBuilder = queryBuilder();
                // The join matches this table's primary key against the join table's Dev_id. The
                // join_sceneId passed on the first call is baked in only until setParameter
                // overwrites it, and every later call supplies its own.
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Dev_id)
                    .where(SceneJoinTableDao.Properties.Join_sceneId.eq(join_sceneId));
                sceneTable_MrelaySwitchTablesQuery = queryBuilder.build();
            }
        }
        Query<RelaySwitchTable> query = sceneTable_MrelaySwitchTablesQuery.forCurrentThread();
        query.setParameter(0, join_sceneId);
        return query.list();
    }

    /** Internal query to resolve the "RelaySwitchTables" to-many relationship of SleepTable. */
    public List<RelaySwitchTable> _querySleepTable_RelaySwitchTables(Long join_sleepId) {
        synchronized (this) {
            if (sleepTable_RelaySwitchTablesQuery == null) {
                QueryBuilder<RelaySwitchTable> queryBuilder = queryBuilder();
                // Returns rows whose _id appears as Sleep_relayswitchId in a SleepJoinTable row
                // with the given Join_sleepId; parameter 0 is reset on each call.
                queryBuilder.join(SleepJoinTable.class, SleepJoinTableDao.Properties.Sleep_relayswitchId)
                    .where(SleepJoinTableDao.Properties.Join_sleepId.eq(join_sleepId));
                sleepTable_RelaySwitchTablesQuery = queryBuilder.build();
            }
        }
        Query<RelaySwitchTable> query = sleepTable_RelaySwitchTablesQuery.forCurrentThread();
        query.setParameter(0, join_sleepId);
        return query.list();
    }

    /** Internal query to resolve the "SleepRelaySwitchList" to-many relationship of SleepTable. */
    public List<RelaySwitchTable> _querySleepTable_SleepRelaySwitchList(Long id) {
        synchronized (this) {
            if (sleepTable_SleepRelaySwitchListQuery == null) {
                QueryBuilder<RelaySwitchTable> queryBuilder = queryBuilder();
                // Placeholder condition on SLEEP_RELAY_SWITCH_ID; the actual id is supplied as
                // parameter 0 on each call.
                queryBuilder.where(Properties.Sleep_relay_switch_id.eq(null));
                sleepTable_SleepRelaySwitchListQuery = queryBuilder.build();
            }
        }
        Query<RelaySwitchTable> query = sleepTable_SleepRelaySwitchListQuery.forCurrentThread();
        // With id null the comparison becomes = NULL in SQL, which matches no row, so an empty
        // list is returned.
        query.setParameter(0, id);
        return query.list();
    }

}
