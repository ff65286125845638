/*
 * Maps CurtainTable objects to rows of the curtain_table SQLite table for greenDAO: it defines the
 * nineteen columns, creates and drops the table, and converts data in both directions. On write,
 * greenDAO calls one of the two bindValues overloads, which fill statement parameters 1 to 19 in
 * column order. On read, readKey and the two readEntity methods pull the same columns back from a
 * cursor, starting at a given offset. The Properties ordinals, the CREATE TABLE column order, the
 * bind indexes and the cursor offsets must all stay aligned, so adding or moving a column means
 * changing all four together. Five lazily built queries let related tables load their lists of
 * curtains by a foreign-key value.
 */
package com.zennolor.BleLight.datebase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "curtain_table".
 */
public class CurtainTableDao extends AbstractDao<CurtainTable, Long> {

    /**
     * Table name for this DAO; the SQL strings below spell the name out literally, so renaming the
     * table means changing them as well.
     */
    public static final String TABLENAME = "curtain_table";

    /**
     * Properties of entity CurtainTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id. Each Property's ordinal is also its
         * cursor offset and one less than its bind index: Mesh_id, for example, is ordinal 11, is
         * read at offset + 11 and is bound at index 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mac_addr = new Property(2, String.class, "mac_addr", false, "MAC_ADDR");
        public final static Property DevType = new Property(3, String.class, "devType", false, "DEV_TYPE");
        /**
         * Onoff, Level, Revert, Sleep_level and Online are primitive ints, so they are never null
         * and are always written; their columns are declared NOT NULL.
         */
        public final static Property Onoff = new Property(4, int.class, "onoff", false, "ONOFF");
        public final static Property Level = new Property(5, int.class, "level", false, "LEVEL");
        public final static Property Revert = new Property(6, int.class, "revert", false, "REVERT");
        public final static Property Smart_panel_id = new Property(7, Long.class, "smart_panel_id", false, "SMART_PANEL_ID");
        public final static Property Label_id = new Property(8, Long.class, "label_id", false, "LABEL_ID");
        public final static Property Sleep_id = new Property(9, Long.class, "sleep_id", false, "SLEEP_ID");
        public final static Property Sleep_level = new Property(10, int.class, "sleep_level", false, "SLEEP_LEVEL");
        /**
         * Mesh_id maps to a UNIQUE column, so two rows may not share the same non-null value,
         * though SQLite allows any number of NULLs in it.
         */
        public final static Property Mesh_id = new Property(11, Long.class, "mesh_id", false, "MESH_ID");
        public final static Property Version = new Property(12, String.class, "version", false, "VERSION");
        public final static Property UUID = new Property(13, String.class, "UUID", false, "UUID");
        public final static Property DeviceKey = new Property(14, String.class, "deviceKey", false, "DEVICE_KEY");
        public final static Property Online = new Property(15, int.class, "online", false, "ONLINE");
        /**
         * The last three columns are the foreign keys matched by the sleep, label and smart-panel
         * list queries at the end of this class.
         */
        public final static Property Sleep_curtain_id = new Property(16, Long.class, "sleep_curtain_id", false, "SLEEP_CURTAIN_ID");
        public final static Property Lable_curtain_id = new Property(17, Long.class, "lable_curtain_id", false, "LABLE_CURTAIN_ID");
        public final static Property Smart_panel_curtain_id = new Property(18, Long.class, "smart_panel_curtain_id", false, "SMART_PANEL_CURTAIN_ID");
    }

    /**
     * Set only by the two-argument constructor and null with the one-argument one; attachEntity
     * passes it on as it is.
     */
    private DaoSession daoSession;

    /**
     * Cached query objects, one per relationship; each is built on first use inside a synchronized
     * block and reused by every later call.
     */
    private Query<CurtainTable> labelTable_LabelCurtainListQuery;
    private Query<CurtainTable> sceneTable_McurtainTablesQuery;
    private Query<CurtainTable> sleepTable_CurtainTablesQuery;
    private Query<CurtainTable> sleepTable_SleepCurtainListQuery;
    private Query<CurtainTable> smartPanelTable_SpCurtainListQuery;

    public CurtainTableDao(DaoConfig config) {
        super(config);
    }
    
    public CurtainTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists; with true it
        // does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here matches the Properties ordinals and the bind indexes. Because _id is
        // AUTOINCREMENT, SQLite assigns a new id when none is bound, and that id comes back
        // through updateKeyAfterInsert.
        db.execSQL("CREATE TABLE " + constraint + "\"curtain_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MAC_ADDR\" TEXT," + // 2: mac_addr
                "\"DEV_TYPE\" TEXT NOT NULL ," + // 3: devType
                "\"ONOFF\" INTEGER NOT NULL ," + // 4: onoff
                "\"LEVEL\" INTEGER NOT NULL ," + // 5: level
                "\"REVERT\" INTEGER NOT NULL ," + // 6: revert
                "\"SMART_PANEL_ID\" INTEGER," + // 7: smart_panel_id
                "\"LABEL_ID\" INTEGER," + // 8: label_id
                "\"SLEEP_ID\" INTEGER," + // 9: sleep_id
                "\"SLEEP_LEVEL\" INTEGER NOT NULL ," + // 10: sleep_level
                "\"MESH_ID\" INTEGER UNIQUE ," + // 11: mesh_id
                "\"VERSION\" TEXT," + // 12: version
                "\"UUID\" TEXT," + // 13: UUID
                "\"DEVICE_KEY\" TEXT," + // 14: deviceKey
                "\"ONLINE\" INTEGER NOT NULL ," + // 15: online
                "\"SLEEP_CURTAIN_ID\" INTEGER," + // 16: sleep_curtain_id
                "\"LABLE_CURTAIN_ID\" INTEGER," + // 17: lable_curtain_id
                "\"SMART_PANEL_CURTAIN_ID\" INTEGER);"); // 18: smart_panel_curtain_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the drop passes silently when the table is absent; with false it
        // fails in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"curtain_table\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields to an insert or update statement through greenDAO's Database
     * abstraction. The SQLiteStatement overload below does the same for a plain Android statement,
     * and the two must be kept identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CurtainTable entity) {
        // Statements are reused, so clearing first makes every parameter skipped below for a null
        // field go in as NULL, instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which lets SQLite pick the next _id on insert.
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
        // devType and the int fields are bound without a null check, matching their NOT NULL
        // columns; a non-null devType is expected here.
        stmt.bindString(4, entity.getDevType());
        stmt.bindLong(5, entity.getOnoff());
        stmt.bindLong(6, entity.getLevel());
        stmt.bindLong(7, entity.getRevert());
 
        Long smart_panel_id = entity.getSmart_panel_id();
        if (smart_panel_id != null) {
            stmt.bindLong(8, smart_panel_id);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(9, label_id);
        }
 
        Long sleep_id = entity.getSleep_id();
        if (sleep_id != null) {
            stmt.bindLong(10, sleep_id);
        }
        stmt.bindLong(11, entity.getSleep_level());
 
        Long mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindLong(12, mesh_id);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(14, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(15, deviceKey);
        }
        stmt.bindLong(16, entity.getOnline());
 
        Long sleep_curtain_id = entity.getSleep_curtain_id();
        if (sleep_curtain_id != null) {
            stmt.bindLong(17, sleep_curtain_id);
        }
 
        Long lable_curtain_id = entity.getLable_curtain_id();
        if (lable_curtain_id != null) {
            stmt.bindLong(18, lable_curtain_id);
        }
 
        Long smart_panel_curtain_id = entity.getSmart_panel_curtain_id();
        if (smart_panel_curtain_id != null) {
            // Index 19 is the last column, smart_panel_curtain_id, whose ordinal is 18.
            stmt.bindLong(19, smart_panel_curtain_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CurtainTable entity) {
        // Same steps as the overload above, for when greenDAO works on an Android SQLiteStatement
        // directly.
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
        stmt.bindLong(6, entity.getLevel());
        stmt.bindLong(7, entity.getRevert());
 
        Long smart_panel_id = entity.getSmart_panel_id();
        if (smart_panel_id != null) {
            stmt.bindLong(8, smart_panel_id);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(9, label_id);
        }
 
        Long sleep_id = entity.getSleep_id();
        if (sleep_id != null) {
            stmt.bindLong(10, sleep_id);
        }
        stmt.bindLong(11, entity.getSleep_level());
 
        Long mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindLong(12, mesh_id);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(14, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(15, deviceKey);
        }
        stmt.bindLong(16, entity.getOnline());
 
        Long sleep_curtain_id = entity.getSleep_curtain_id();
        if (sleep_curtain_id != null) {
            stmt.bindLong(17, sleep_curtain_id);
        }
 
        Long lable_curtain_id = entity.getLable_curtain_id();
        if (lable_curtain_id != null) {
            stmt.bindLong(18, lable_curtain_id);
        }
 
        Long smart_panel_curtain_id = entity.getSmart_panel_curtain_id();
        if (smart_panel_curtain_id != null) {
            stmt.bindLong(19, smart_panel_curtain_id);
        }
    }

    @Override
    protected final void attachEntity(CurtainTable entity) {
        // Lets the base class handle the entity first, then hands the entity this DAO's session,
        // which is null if the DAO was built with the one-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key from this table's first column and returns null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CurtainTable readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row. The offset is where this table's columns start in the
        // cursor, so a nonzero offset lets the row follow other columns in the result. Nullable
        // columns are checked with isNull so they become null rather than a default value; NOT
        // NULL columns are read directly.
        CurtainTable entity = new CurtainTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac_addr
            cursor.getString(offset + 3), // devType
            cursor.getInt(offset + 4), // onoff
            cursor.getInt(offset + 5), // level
            cursor.getInt(offset + 6), // revert
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // smart_panel_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // label_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // sleep_id
            cursor.getInt(offset + 10), // sleep_level
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // mesh_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // version
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // UUID
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // deviceKey
            cursor.getInt(offset + 15), // online
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // sleep_curtain_id
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // lable_curtain_id
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // smart_panel_curtain_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CurtainTable entity, int offset) {
        // Refreshes an existing entity in place from the row, using the same offsets as the
        // constructor call above, so existing references to that object see the new values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac_addr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevType(cursor.getString(offset + 3));
        entity.setOnoff(cursor.getInt(offset + 4));
        entity.setLevel(cursor.getInt(offset + 5));
        entity.setRevert(cursor.getInt(offset + 6));
        entity.setSmart_panel_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLabel_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSleep_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSleep_level(cursor.getInt(offset + 10));
        entity.setMesh_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUUID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeviceKey(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOnline(cursor.getInt(offset + 15));
        entity.setSleep_curtain_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setLable_curtain_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setSmart_panel_curtain_id(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CurtainTable entity, long rowId) {
        // Copies the row id that SQLite returned into the entity. For an INTEGER PRIMARY KEY
        // column the row id is the _id value, so after this the entity carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CurtainTable entity) {
        // Tolerates a null entity by returning null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CurtainTable entity) {
        // Unlike getKey, this does not handle a null entity; an entity whose id is null counts as
        // not yet stored.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports that existing CurtainTable objects can be changed in place, which matches the
        // setter-based readEntity above.
        return true;
    }
    
    /** Internal query to resolve the "LabelCurtainList" to-many relationship of LabelTable. */
    public List<CurtainTable> _queryLabelTable_LabelCurtainList(Long lable_curtain_id) {
        // Only one thread builds the query; later callers find it already set and skip the build.
        synchronized (this) {
            if (labelTable_LabelCurtainListQuery == null) {
                QueryBuilder<CurtainTable> queryBuilder = queryBuilder();
                // eq(null) only reserves a parameter at index 0; its real value is set on each
                // call below.
                queryBuilder.where(Properties.Lable_curtain_id.eq(null));
                labelTable_LabelCurtainListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread copy of the cached query, so the parameter set here
        // cannot clash with another thread. For example, passing 7 returns every curtain whose
        // LABLE_CURTAIN_ID is 7; passing null matches no row, because SQL "= NULL" is never true.
        Query<CurtainTable> query = labelTable_LabelCurtainListQuery.forCurrentThread();
        query.setParameter(0, lable_curtain_id);
        return query.list();
    }

    /** Internal query to resolve the "McurtainTables" to-many relationship of SceneTable. */
    public List<CurtainTable> _querySceneTable_McurtainTables(Long scene_id) {
        synchronized (this) {
            if (sceneTable_McurtainTablesQuery == null) {
                QueryBuilder<CurtainTable> queryBuilder = queryBuilder();
                // Joins scene join-table rows whose Dev_id equals a curtain's primary key, and
                // keeps those whose Join_sceneId matches. The scene_id given on the first call
                // only fills the query while it is built, because setParameter below replaces it
                // on every call.
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Dev_id)
                    .where(SceneJoinTableDao.Properties.Join_sceneId.eq(scene_id));
                sceneTable_McurtainTablesQuery = queryBuilder.build();
            }
        }
        Query<CurtainTable> query = sceneTable_McurtainTablesQuery.forCurrentThread();
        // Index 0 is the join's only parameter. Each call therefore lists the curtains that have a
        // join row pairing them with the given scene; for example, scene 3 returns every curtain
        // linked to scene 3.
        query.setParameter(0, scene_id);
        return query.list();
    }

    /** Internal query to resolve the "curtainTables" to-many relationship of SleepTable. */
    public List<CurtainTable> _querySleepTable_CurtainTables(Long sleep_id) {
        synchronized (this) {
            if (sleepTable_CurtainTablesQuery == null) {
                QueryBuilder<CurtainTable> queryBuilder = queryBuilder();
                // Same shape as the scene query: sleep join-table rows are matched to curtains by
                // Sleep_curtainId and then filtered by Join_sleepId.
                queryBuilder.join(SleepJoinTable.class, SleepJoinTableDao.Properties.Sleep_curtainId)
                    .where(SleepJoinTableDao.Properties.Join_sleepId.eq(sleep_id));
                sleepTable_CurtainTablesQuery = queryBuilder.build();
            }
        }
        Query<CurtainTable> query = sleepTable_CurtainTablesQuery.forCurrentThread();
        query.setParameter(0, sleep_id);
        return query.list();
    }

    /** Internal query to resolve the "sleepCurtainList" to-many relationship of SleepTable. */
    public List<CurtainTable> _querySleepTable_SleepCurtainList(Long sleep_curtain_id) {
        synchronized (this) {
            if (sleepTable_SleepCurtainListQuery == null) {
                QueryBuilder<CurtainTable> queryBuilder = queryBuilder();
                // Placeholder parameter, filled on each call with the SLEEP_CURTAIN_ID value to
                // match.
                queryBuilder.where(Properties.Sleep_curtain_id.eq(null));
                sleepTable_SleepCurtainListQuery = queryBuilder.build();
            }
        }
        Query<CurtainTable> query = sleepTable_SleepCurtainListQuery.forCurrentThread();
        query.setParameter(0, sleep_curtain_id);
        return query.list();
    }

    /** Internal query to resolve the "spCurtainList" to-many relationship of SmartPanelTable. */
    public List<CurtainTable> _querySmartPanelTable_SpCurtainList(Long smart_panel_curtain_id) {
        synchronized (this) {
            if (smartPanelTable_SpCurtainListQuery == null) {
                QueryBuilder<CurtainTable> queryBuilder = queryBuilder();
                // Placeholder parameter, filled on each call with the SMART_PANEL_CURTAIN_ID value
                // to match.
                queryBuilder.where(Properties.Smart_panel_curtain_id.eq(null));
                smartPanelTable_SpCurtainListQuery = queryBuilder.build();
            }
        }
        Query<CurtainTable> query = smartPanelTable_SpCurtainListQuery.forCurrentThread();
        query.setParameter(0, smart_panel_curtain_id);
        return query.list();
    }

}
