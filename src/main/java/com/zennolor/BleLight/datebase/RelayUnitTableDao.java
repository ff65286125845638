/*
 * Maps RelayUnitTable objects to and from the relay_unit_table SQLite table through greenDAO's
 * AbstractDao, keyed by the Long id column. Each Properties ordinal fixes a column's position, and
 * that position drives the column order in createTable, the 1-based bind indexes in both
 * bindValues overloads and the cursor offsets in both readEntity methods, so the four must change
 * together. updateKeyAfterInsert writes the generated id back into each inserted entity, and
 * attachEntity gives loaded entities the DaoSession. Five lazily built, cached queries list the
 * relay units tied to a label, scene, sleep entry or smart panel: three filter on a foreign-key
 * column in this table and two go through a join table.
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

public class RelayUnitTableDao extends AbstractDao<RelayUnitTable, Long> {

    /**
     * The same name is hard-coded in the SQL of createTable and dropTable, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "relay_unit_table";

    /**
     * Properties of entity RelayUnitTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: bindValues binds at ordinal+1 and readEntity
         * reads offset+ordinal, e.g. UUID with ordinal 9 is bind index 10 and cursor column
         * offset+9. Only Id is flagged as primary key, and it maps to "_id" rather than an
         * upper-case column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mac_addr = new Property(2, String.class, "mac_addr", false, "MAC_ADDR");
        public final static Property DevType = new Property(3, String.class, "devType", false, "DEV_TYPE");
        /**
         * Onoff and Online are primitive int, matching their NOT NULL columns and their
         * unconditional binds and reads; the other numeric fields are nullable Long.
         */
        public final static Property Onoff = new Property(4, int.class, "onoff", false, "ONOFF");
        public final static Property Version = new Property(5, String.class, "version", false, "VERSION");
        public final static Property Label_id = new Property(6, Long.class, "label_id", false, "LABEL_ID");
        public final static Property Smart_panel_id = new Property(7, Long.class, "smart_panel_id", false, "SMART_PANEL_ID");
        public final static Property Mesh_id = new Property(8, Long.class, "mesh_id", false, "MESH_ID");
        public final static Property UUID = new Property(9, String.class, "UUID", false, "UUID");
        public final static Property DeviceKey = new Property(10, String.class, "deviceKey", false, "DEVICE_KEY");
        public final static Property Sleep_id = new Property(11, Long.class, "sleep_id", false, "SLEEP_ID");
        public final static Property Online = new Property(12, int.class, "online", false, "ONLINE");
        /**
         * Lable_relay_unit_id, Smart_panel_relay_unit_id and Sleep_relay_unit_id are the columns
         * filtered by the three single-table relationship queries at the end of this class.
         */
        public final static Property Lable_relay_unit_id = new Property(13, Long.class, "lable_relay_unit_id", false, "LABLE_RELAY_UNIT_ID");
        public final static Property Smart_panel_relay_unit_id = new Property(14, Long.class, "smart_panel_relay_unit_id", false, "SMART_PANEL_RELAY_UNIT_ID");
        public final static Property Sleep_relay_unit_id = new Property(15, Long.class, "sleep_relay_unit_id", false, "SLEEP_RELAY_UNIT_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity it attaches.
     */
    private DaoSession daoSession;

    /**
     * Each cached Query stays null until its _query method first runs and is then reused by every
     * later call; the null check and build are guarded by synchronized(this).
     */
    private Query<RelayUnitTable> labelTable_LabelRelayUnitListQuery;

    private Query<RelayUnitTable> sceneTable_MrelayUnitTablesQuery;

    private Query<RelayUnitTable> sleepTable_RelayUnitTablesQuery;

    private Query<RelayUnitTable> sleepTable_SleepRelayUnitListQuery;

    private Query<RelayUnitTable> smartPanelTable_SpRelayUnitListQuery;

    public RelayUnitTableDao(DaoConfig config) {
        super(config);
    }

    public RelayUnitTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, SQLite raises an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns ids that are not reused
        // after deletes; DEV_TYPE, ONOFF and ONLINE are the only NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"relay_unit_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MAC_ADDR\" TEXT," + // 2: mac_addr
                "\"DEV_TYPE\" TEXT NOT NULL ," + // 3: devType
                "\"ONOFF\" INTEGER NOT NULL ," + // 4: onoff
                "\"VERSION\" TEXT," + // 5: version
                "\"LABEL_ID\" INTEGER," + // 6: label_id
                "\"SMART_PANEL_ID\" INTEGER," + // 7: smart_panel_id
                "\"MESH_ID\" INTEGER," + // 8: mesh_id
                "\"UUID\" TEXT," + // 9: UUID
                "\"DEVICE_KEY\" TEXT," + // 10: deviceKey
                "\"SLEEP_ID\" INTEGER," + // 11: sleep_id
                "\"ONLINE\" INTEGER NOT NULL ," + // 12: online
                "\"LABLE_RELAY_UNIT_ID\" INTEGER," + // 13: lable_relay_unit_id
                "\"SMART_PANEL_RELAY_UNIT_ID\" INTEGER," + // 14: smart_panel_relay_unit_id
                "\"SLEEP_RELAY_UNIT_ID\" INTEGER);"); // 15: sleep_relay_unit_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes SQLite throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"relay_unit_table\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity onto a statement whose placeholders follow the table's column order, with
     * bind index equal to the Properties ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RelayUnitTable entity) {
        // Clearing first resets every slot to NULL, so a null field skipped below is stored as
        // NULL instead of keeping a value left from the previous entity bound to this reused
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which lets SQLite generate the key on insert.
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
        // devType and onoff are bound with no null check, matching their NOT NULL columns, so
        // devType must be non-null before the entity is written.
        stmt.bindString(4, entity.getDevType());
        stmt.bindLong(5, entity.getOnoff());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(7, label_id);
        }
 
        Long smart_panel_id = entity.getSmart_panel_id();
        if (smart_panel_id != null) {
            stmt.bindLong(8, smart_panel_id);
        }
 
        Long mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindLong(9, mesh_id);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(10, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(11, deviceKey);
        }
 
        Long sleep_id = entity.getSleep_id();
        if (sleep_id != null) {
            stmt.bindLong(12, sleep_id);
        }
        // online, like onoff, is a primitive int and is always bound; a value of 0 is stored as 0,
        // not NULL.
        stmt.bindLong(13, entity.getOnline());
 
        Long lable_relay_unit_id = entity.getLable_relay_unit_id();
        if (lable_relay_unit_id != null) {
            stmt.bindLong(14, lable_relay_unit_id);
        }
 
        Long smart_panel_relay_unit_id = entity.getSmart_panel_relay_unit_id();
        if (smart_panel_relay_unit_id != null) {
            stmt.bindLong(15, smart_panel_relay_unit_id);
        }
 
        Long sleep_relay_unit_id = entity.getSleep_relay_unit_id();
        if (sleep_relay_unit_id != null) {
            stmt.bindLong(16, sleep_relay_unit_id);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for Android's SQLiteStatement; any
     * change in column handling must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RelayUnitTable entity) {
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
        stmt.bindString(4, entity.getDevType());
        stmt.bindLong(5, entity.getOnoff());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(7, label_id);
        }
 
        Long smart_panel_id = entity.getSmart_panel_id();
        if (smart_panel_id != null) {
            stmt.bindLong(8, smart_panel_id);
        }
 
        Long mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindLong(9, mesh_id);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(10, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(11, deviceKey);
        }
 
        Long sleep_id = entity.getSleep_id();
        if (sleep_id != null) {
            stmt.bindLong(12, sleep_id);
        }
        stmt.bindLong(13, entity.getOnline());
 
        Long lable_relay_unit_id = entity.getLable_relay_unit_id();
        if (lable_relay_unit_id != null) {
            stmt.bindLong(14, lable_relay_unit_id);
        }
 
        Long smart_panel_relay_unit_id = entity.getSmart_panel_relay_unit_id();
        if (smart_panel_relay_unit_id != null) {
            stmt.bindLong(15, smart_panel_relay_unit_id);
        }
 
        Long sleep_relay_unit_id = entity.getSleep_relay_unit_id();
        if (sleep_relay_unit_id != null) {
            stmt.bindLong(16, sleep_relay_unit_id);
        }
    }

    /**
     * Gives each entity this DAO's session through __setDaoSession, after the base class hook has
     * run.
     */
    @Override
    protected final void attachEntity(RelayUnitTable entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key at column offset+0, returning null for a NULL _id rather than the
     * 0 that getLong would give.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one row, reading column offset+n for Properties ordinal n; a
     * nonzero offset lets this entity's columns start partway along a wider row. Nullable columns
     * are checked with isNull so they come back as null rather than 0.
     */
    @Override
    public RelayUnitTable readEntity(Cursor cursor, int offset) {
        RelayUnitTable entity = new RelayUnitTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac_addr
            cursor.getString(offset + 3), // devType
            cursor.getInt(offset + 4), // onoff
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // version
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // label_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // smart_panel_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // mesh_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // UUID
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceKey
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // sleep_id
            cursor.getInt(offset + 12), // online
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // lable_relay_unit_id
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // smart_panel_relay_unit_id
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // sleep_relay_unit_id
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row in the same column order as the
     * constructor-based readEntity, e.g. with offset 0, column 3 goes to devType and column 12 to
     * online.
     */
    @Override
    public void readEntity(Cursor cursor, RelayUnitTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac_addr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // DEV_TYPE, ONOFF and ONLINE are read without isNull checks because the schema forbids
        // NULL in them.
        entity.setDevType(cursor.getString(offset + 3));
        entity.setOnoff(cursor.getInt(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLabel_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSmart_panel_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMesh_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUUID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDeviceKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSleep_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setOnline(cursor.getInt(offset + 12));
        entity.setLable_relay_unit_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setSmart_panel_relay_unit_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setSleep_relay_unit_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    /**
     * The _id column aliases SQLite's rowid, so the rowId from the insert is the new id; storing
     * it lets later updates and deletes find this row.
     */
    @Override
    protected final Long updateKeyAfterInsert(RelayUnitTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RelayUnitTable entity) {
        // Returns null both for a null entity and for an entity that has not yet been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RelayUnitTable entity) {
        // Unlike getKey, this expects a non-null entity; false means the entity has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "labelRelayUnitList" to-many relationship of LabelTable. */
    public List<RelayUnitTable> _queryLabelTable_LabelRelayUnitList(Long lable_relay_unit_id) {
        // The lock covers only building the shared Query; forCurrentThread then gives each thread
        // its own instance, so setParameter on one thread does not change another thread's
        // parameter.
        synchronized (this) {
            if (labelTable_LabelRelayUnitListQuery == null) {
                QueryBuilder<RelayUnitTable> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real label key is set on every call
                // below, so the cached query never keeps a fixed value.
                queryBuilder.where(Properties.Lable_relay_unit_id.eq(null));
                labelTable_LabelRelayUnitListQuery = queryBuilder.build();
            }
        }
        Query<RelayUnitTable> query = labelTable_LabelRelayUnitListQuery.forCurrentThread();
        query.setParameter(0, lable_relay_unit_id);
        // Returns rows whose LABLE_RELAY_UNIT_ID equals the argument; a null argument binds NULL,
        // which SQL's = comparison never matches, giving an empty list.
        return query.list();
    }

    /** Internal query to resolve the "mrelayUnitTables" to-many relationship of SceneTable. */
    public List<RelayUnitTable> _querySceneTable_MrelayUnitTables(Long join_sceneId) {
        synchronized (this) {
            if (sceneTable_MrelayUnitTablesQuery == null) {
                QueryBuilder<RelayUnitTable> queryBuilder = queryBuilder();
                // Matches SceneJoinTable rows whose dev_id equals this table's primary key, then
                // keeps those whose join_sceneId equals the argument, giving the relay units
                // linked to that scene.
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Dev_id)
                    .where(SceneJoinTableDao.Properties.Join_sceneId.eq(join_sceneId));
                sceneTable_MrelayUnitTablesQuery = queryBuilder.build();
            }
        }
        Query<RelayUnitTable> query = sceneTable_MrelayUnitTablesQuery.forCurrentThread();
        // The join_sceneId passed to eq at build time is only the first caller's value; resetting
        // parameter 0 on every call makes later scene ids take effect.
        query.setParameter(0, join_sceneId);
        return query.list();
    }

    /** Internal query to resolve the "relayUnitTables" to-many relationship of SleepTable. */
    public List<RelayUnitTable> _querySleepTable_RelayUnitTables(Long sleep_relayunitId) {
        synchronized (this) {
            if (sleepTable_RelayUnitTablesQuery == null) {
                QueryBuilder<RelayUnitTable> queryBuilder = queryBuilder();
                // Matches SleepJoinTable rows whose Sleep_relayunitId property equals this table's
                // primary key, then filters on their Join_sleepId property using the argument.
                queryBuilder.join(SleepJoinTable.class, SleepJoinTableDao.Properties.Sleep_relayunitId)
                    .where(SleepJoinTableDao.Properties.Join_sleepId.eq(sleep_relayunitId));
                sleepTable_RelayUnitTablesQuery = queryBuilder.build();
            }
        }
        Query<RelayUnitTable> query = sleepTable_RelayUnitTablesQuery.forCurrentThread();
        query.setParameter(0, sleep_relayunitId);
        return query.list();
    }

    /** Internal query to resolve the "sleepRelayUnitList" to-many relationship of SleepTable. */
    public List<RelayUnitTable> _querySleepTable_SleepRelayUnitList(Long sleep_relay_unit_id) {
        synchronized (this) {
            if (sleepTable_SleepRelayUnitListQuery == null) {
                QueryBuilder<RelayUnitTable> queryBuilder = queryBuilder();
                // Uses the same placeholder pattern as the label query, filtering on
                // SLEEP_RELAY_UNIT_ID.
                queryBuilder.where(Properties.Sleep_relay_unit_id.eq(null));
                sleepTable_SleepRelayUnitListQuery = queryBuilder.build();
            }
        }
        Query<RelayUnitTable> query = sleepTable_SleepRelayUnitListQuery.forCurrentThread();
        query.setParameter(0, sleep_relay_unit_id);
        return query.list();
    }

    /** Internal query to resolve the "spRelayUnitList" to-many relationship of SmartPanelTable. */
    public List<RelayUnitTable> _querySmartPanelTable_SpRelayUnitList(Long smart_panel_relay_unit_id) {
        synchronized (this) {
            if (smartPanelTable_SpRelayUnitListQuery == null) {
                QueryBuilder<RelayUnitTable> queryBuilder = queryBuilder();
                // Uses the same placeholder pattern again, on SMART_PANEL_RELAY_UNIT_ID, with the
                // panel's key bound at call time.
                queryBuilder.where(Properties.Smart_panel_relay_unit_id.eq(null));
                smartPanelTable_SpRelayUnitListQuery = queryBuilder.build();
            }
        }
        Query<RelayUnitTable> query = smartPanelTable_SpRelayUnitListQuery.forCurrentThread();
        query.setParameter(0, smart_panel_relay_unit_id);
        return query.list();
    }

}
