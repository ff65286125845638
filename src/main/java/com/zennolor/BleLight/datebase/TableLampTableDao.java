/*
 * Maps TableLampTable objects to rows of an 18-column SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. On writes the base class calls bindValues to copy
 * entity fields into statement positions, and on reads it calls readKey and readEntity to rebuild
 * entities from cursor columns. After an insert, updateKeyAfterInsert writes the generated row id
 * back and attachEntity hands the entity the stored DaoSession. Five _query methods return lamp
 * lists for other entities' relations; each builds its Query once under the DAO's lock, caches it
 * in a field, then binds the caller's id on a per-thread copy.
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
 * DAO for table "table_lamp_table".
 * Table lamp rows. The label, sleep and smart panel lists read the *_table_lamp_id mirror columns;
 * scenes and sleep groups also reach lamps through their join tables.
*/
public class TableLampTableDao extends AbstractDao<TableLampTable, Long> {

    /**
     * The name is spelled out again in the SQL of createTable and dropTable, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "table_lamp_table";

    /**
     * Properties of entity TableLampTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n of createTable, bind index n + 1 and cursor offset + n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mac_addr = new Property(2, String.class, "mac_addr", false, "MAC_ADDR");
        /**
         * DEV_TYPE is NOT NULL in createTable, so this String must be non-null whenever a lamp is
         * inserted or updated.
         */
        public final static Property DevType = new Property(3, String.class, "devType", false, "DEV_TYPE");
        /**
         * Scene, Onoff, Brightness and Online are primitive int, so they can never be null; their
         * columns are NOT NULL and bindValues binds them without a null check.
         */
        public final static Property Scene = new Property(4, int.class, "scene", false, "SCENE");
        public final static Property Onoff = new Property(5, int.class, "onoff", false, "ONOFF");
        public final static Property Brightness = new Property(6, int.class, "brightness", false, "BRIGHTNESS");
        public final static Property Version = new Property(7, String.class, "version", false, "VERSION");
        /**
         * Smart_panel_id, Label_id and Sleep_id are plain nullable columns that none of this DAO's
         * _query methods filter on, so changing only one of these leaves the lamp's place in those
         * relation lists unchanged.
         */
        public final static Property Smart_panel_id = new Property(8, Long.class, "smart_panel_id", false, "SMART_PANEL_ID");
        public final static Property Label_id = new Property(9, Long.class, "label_id", false, "LABEL_ID");
        public final static Property Mesh_id = new Property(10, Long.class, "mesh_id", false, "MESH_ID");
        public final static Property UUID = new Property(11, String.class, "UUID", false, "UUID");
        public final static Property DeviceKey = new Property(12, String.class, "deviceKey", false, "DEVICE_KEY");
        public final static Property Sleep_id = new Property(13, Long.class, "sleep_id", false, "SLEEP_ID");
        public final static Property Online = new Property(14, int.class, "online", false, "ONLINE");
        /**
         * Read by _queryLabelTable_LabelTableLampList; a lamp shows in that list only while this
         * equals the value the method is called with.
         */
        public final static Property Lable_table_lamp_id = new Property(15, Long.class, "lable_table_lamp_id", false, "LABLE_TABLE_LAMP_ID");
        public final static Property Smart_panel_table_lamp_id = new Property(16, Long.class, "smart_panel_table_lamp_id", false, "SMART_PANEL_TABLE_LAMP_ID");
        /**
         * Read by _querySleepTable_SleepTableLampList, while _querySleepTable_TableLampTables
         * ignores it and goes through the sleep join table, so the two sleep lists can differ.
         */
        public final static Property Sleep_table_lamp_id = new Property(17, Long.class, "sleep_table_lamp_id", false, "SLEEP_TABLE_LAMP_ID");
    }

    /**
     * Kept only so attachEntity can pass it on to each entity it attaches.
     */
    private DaoSession daoSession;

    /**
     * These cached queries are null until the first call to the matching _query method.
     */
    private Query<TableLampTable> labelTable_LabelTableLampListQuery;
    private Query<TableLampTable> sceneTable_MsceneTableLampTablesQuery;
    private Query<TableLampTable> sleepTable_TableLampTablesQuery;
    private Query<TableLampTable> sleepTable_SleepTableLampListQuery;
    private Query<TableLampTable> smartPanelTable_SpTableLampListQuery;

    /**
     * Leaves daoSession null, so attachEntity hands entities a null session.
     */
    public TableLampTableDao(DaoConfig config) {
        super(config);
    }
    
    public TableLampTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already has the
        // table; with false it fails there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Adding or moving a column means changing this SQL, Properties, both bindValues and both
        // readEntity methods together, since all of them address columns by position.
        // AUTOINCREMENT makes SQLite pick a new _id when NULL is bound and never reuse ids of
        // deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"table_lamp_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MAC_ADDR\" TEXT," + // 2: mac_addr
                "\"DEV_TYPE\" TEXT NOT NULL ," + // 3: devType
                "\"SCENE\" INTEGER NOT NULL ," + // 4: scene
                "\"ONOFF\" INTEGER NOT NULL ," + // 5: onoff
                "\"BRIGHTNESS\" INTEGER NOT NULL ," + // 6: brightness
                "\"VERSION\" TEXT," + // 7: version
                "\"SMART_PANEL_ID\" INTEGER," + // 8: smart_panel_id
                "\"LABEL_ID\" INTEGER," + // 9: label_id
                "\"MESH_ID\" INTEGER," + // 10: mesh_id
                "\"UUID\" TEXT," + // 11: UUID
                "\"DEVICE_KEY\" TEXT," + // 12: deviceKey
                "\"SLEEP_ID\" INTEGER," + // 13: sleep_id
                "\"ONLINE\" INTEGER NOT NULL ," + // 14: online
                "\"LABLE_TABLE_LAMP_ID\" INTEGER," + // 15: lable_table_lamp_id
                "\"SMART_PANEL_TABLE_LAMP_ID\" INTEGER," + // 16: smart_panel_table_lamp_id
                "\"SLEEP_TABLE_LAMP_ID\" INTEGER);"); // 17: sleep_table_lamp_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping deletes every stored lamp row; with ifExists false it fails when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"table_lamp_table\"";
        db.execSQL(sql);
    }

    /**
     * Copies the entity into statement positions 1 to 18 for insert and update; the base class
     * calls this overload or the SQLiteStatement one depending on the statement's underlying type,
     * so both must bind the same positions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TableLampTable entity) {
        // The statement is reused across entities, so without clearing, a null field here would
        // keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        // A null id leaves position 1 NULL so SQLite generates the key on insert; a set id inserts
        // or updates that exact row.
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
        // These four are bound without null checks: devType must be non-null because Android's
        // bindString rejects null and the column is NOT NULL.
        stmt.bindString(4, entity.getDevType());
        stmt.bindLong(5, entity.getScene());
        stmt.bindLong(6, entity.getOnoff());
        stmt.bindLong(7, entity.getBrightness());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
 
        Long smart_panel_id = entity.getSmart_panel_id();
        if (smart_panel_id != null) {
            stmt.bindLong(9, smart_panel_id);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(10, label_id);
        }
 
        Long mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindLong(11, mesh_id);
        }
 
        // UUID and deviceKey are optional text; when null their positions stay NULL from
        // clearBindings.
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(12, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(13, deviceKey);
        }
 
        Long sleep_id = entity.getSleep_id();
        if (sleep_id != null) {
            stmt.bindLong(14, sleep_id);
        }
        stmt.bindLong(15, entity.getOnline());
 
        Long lable_table_lamp_id = entity.getLable_table_lamp_id();
        if (lable_table_lamp_id != null) {
            stmt.bindLong(16, lable_table_lamp_id);
        }
 
        Long smart_panel_table_lamp_id = entity.getSmart_panel_table_lamp_id();
        if (smart_panel_table_lamp_id != null) {
            stmt.bindLong(17, smart_panel_table_lamp_id);
        }
 
        Long sleep_table_lamp_id = entity.getSleep_table_lamp_id();
        if (sleep_table_lamp_id != null) {
            stmt.bindLong(18, sleep_table_lamp_id);
        }
    }

    /**
     * Same layout as the DatabaseStatement overload above; an edit to one must be copied to the
     * other or writes will differ by statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TableLampTable entity) {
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
        stmt.bindLong(5, entity.getScene());
        stmt.bindLong(6, entity.getOnoff());
        stmt.bindLong(7, entity.getBrightness());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(8, version);
        }
 
        Long smart_panel_id = entity.getSmart_panel_id();
        if (smart_panel_id != null) {
            stmt.bindLong(9, smart_panel_id);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(10, label_id);
        }
 
        Long mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindLong(11, mesh_id);
        }
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(12, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(13, deviceKey);
        }
 
        Long sleep_id = entity.getSleep_id();
        if (sleep_id != null) {
            stmt.bindLong(14, sleep_id);
        }
        stmt.bindLong(15, entity.getOnline());
 
        Long lable_table_lamp_id = entity.getLable_table_lamp_id();
        if (lable_table_lamp_id != null) {
            stmt.bindLong(16, lable_table_lamp_id);
        }
 
        Long smart_panel_table_lamp_id = entity.getSmart_panel_table_lamp_id();
        if (smart_panel_table_lamp_id != null) {
            stmt.bindLong(17, smart_panel_table_lamp_id);
        }
 
        Long sleep_table_lamp_id = entity.getSleep_table_lamp_id();
        if (sleep_table_lamp_id != null) {
            stmt.bindLong(18, sleep_table_lamp_id);
        }
    }

    @Override
    protected final void attachEntity(TableLampTable entity) {
        super.attachEntity(entity);
        // Called by the base class for each entity it attaches to this DAO; passes along the
        // session given to the constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0, the _id, is read; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TableLampTable readEntity(Cursor cursor, int offset) {
        // offset is where this table's first column sits in the cursor row, so with offset 5 the
        // id comes from column 5 and sleep_table_lamp_id from column 22. Nullable columns go
        // through isNull first; the NOT NULL ones are read directly.
        TableLampTable entity = new TableLampTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac_addr
            cursor.getString(offset + 3), // devType
            cursor.getInt(offset + 4), // scene
            cursor.getInt(offset + 5), // onoff
            cursor.getInt(offset + 6), // brightness
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // version
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // smart_panel_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // label_id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // mesh_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // UUID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // deviceKey
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // sleep_id
            cursor.getInt(offset + 14), // online
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // lable_table_lamp_id
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // smart_panel_table_lamp_id
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // sleep_table_lamp_id
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object in place; every field, id included, is overwritten, so nothing
     * from its earlier state survives.
     */
    @Override
    public void readEntity(Cursor cursor, TableLampTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac_addr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevType(cursor.getString(offset + 3));
        entity.setScene(cursor.getInt(offset + 4));
        entity.setOnoff(cursor.getInt(offset + 5));
        entity.setBrightness(cursor.getInt(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSmart_panel_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLabel_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMesh_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUUID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDeviceKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSleep_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setOnline(cursor.getInt(offset + 14));
        entity.setLable_table_lamp_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setSmart_panel_table_lamp_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setSleep_table_lamp_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    /**
     * For a table with an INTEGER PRIMARY KEY, SQLite's rowId is that _id, so writing it back lets
     * later updates and deletes by key find the row just inserted.
     */
    @Override
    protected final Long updateKeyAfterInsert(TableLampTable entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Unlike hasKey, a null entity is tolerated and gives a null key.
     */
    @Override
    public Long getKey(TableLampTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * entity must not be null; false means no id has been set on it or written back by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(TableLampTable entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "LabelTableLampList" to-many relationship of LabelTable. */
    public List<TableLampTable> _queryLabelTable_LabelTableLampList(Long lable_table_lamp_id) {
        // The lock only guards the one-time build so two threads don't both build and overwrite
        // the field; the query itself runs outside it.
        synchronized (this) {
            if (labelTable_LabelTableLampListQuery == null) {
                QueryBuilder<TableLampTable> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 for a LABLE_TABLE_LAMP_ID = ? condition;
                // the real value is set per call below.
                queryBuilder.where(Properties.Lable_table_lamp_id.eq(null));
                labelTable_LabelTableLampListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so setting the
        // parameter cannot clash with another thread running the same query.
        Query<TableLampTable> query = labelTable_LabelTableLampListQuery.forCurrentThread();
        // Example: called with 7, this lists every lamp whose LABLE_TABLE_LAMP_ID is 7.
        query.setParameter(0, lable_table_lamp_id);
        return query.list();
    }

    /** Internal query to resolve the "msceneTableLampTables" to-many relationship of SceneTable. */
    public List<TableLampTable> _querySceneTable_MsceneTableLampTables(Long join_sceneId) {
        synchronized (this) {
            if (sceneTable_MsceneTableLampTablesQuery == null) {
                QueryBuilder<TableLampTable> queryBuilder = queryBuilder();
                // Joins each lamp to SceneJoinTable rows whose Dev_id equals the lamp's _id, then
                // keeps rows whose Join_sceneId matches; a lamp linked to the scene by two join
                // rows appears twice.
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Dev_id)
                    .where(SceneJoinTableDao.Properties.Join_sceneId.eq(join_sceneId));
                sceneTable_MsceneTableLampTablesQuery = queryBuilder.build();
            }
        }
        Query<TableLampTable> query = sceneTable_MsceneTableLampTablesQuery.forCurrentThread();
        // The value given when the query was first built only seeds it; with no where clause on
        // the lamp table, slot 0 is the join's Join_sceneId condition, and each call replaces it
        // here.
        query.setParameter(0, join_sceneId);
        return query.list();
    }

    /** Internal query to resolve the "tableLampTables" to-many relationship of SleepTable. */
    public List<TableLampTable> _querySleepTable_TableLampTables(Long join_sleepId) {
        synchronized (this) {
            if (sleepTable_TableLampTablesQuery == null) {
                QueryBuilder<TableLampTable> queryBuilder = queryBuilder();
                // Same pattern as the scene query, through SleepJoinTable: Sleep_tablelampId is
                // matched to the lamp's _id and Join_sleepId to the argument.
                queryBuilder.join(SleepJoinTable.class, SleepJoinTableDao.Properties.Sleep_tablelampId)
                    .where(SleepJoinTableDao.Properties.Join_sleepId.eq(join_sleepId));
                sleepTable_TableLampTablesQuery = queryBuilder.build();
            }
        }
        Query<TableLampTable> query = sleepTable_TableLampTablesQuery.forCurrentThread();
        // As with the scene query, slot 0 is the join condition, so each call's join_sleepId
        // replaces the one used at build time.
        query.setParameter(0, join_sleepId);
        return query.list();
    }

    /** Internal query to resolve the "sleepTableLampList" to-many relationship of SleepTable. */
    public List<TableLampTable> _querySleepTable_SleepTableLampList(Long sleep_table_lamp_id) {
        synchronized (this) {
            if (sleepTable_SleepTableLampListQuery == null) {
                QueryBuilder<TableLampTable> queryBuilder = queryBuilder();
                // Slot 0 becomes SLEEP_TABLE_LAMP_ID = ?, filled with sleep_table_lamp_id on each
                // call below.
                queryBuilder.where(Properties.Sleep_table_lamp_id.eq(null));
                sleepTable_SleepTableLampListQuery = queryBuilder.build();
            }
        }
        Query<TableLampTable> query = sleepTable_SleepTableLampListQuery.forCurrentThread();
        query.setParameter(0, sleep_table_lamp_id);
        return query.list();
    }

    /** Internal query to resolve the "spTableLampList" to-many relationship of SmartPanelTable. */
    public List<TableLampTable> _querySmartPanelTable_SpTableLampList(Long smart_panel_table_lamp_id) {
        synchronized (this) {
            if (smartPanelTable_SpTableLampListQuery == null) {
                QueryBuilder<TableLampTable> queryBuilder = queryBuilder();
                // Slot 0 becomes SMART_PANEL_TABLE_LAMP_ID = ?; the Query is cached but not its
                // results, so list() runs the SQL again on every call.
                queryBuilder.where(Properties.Smart_panel_table_lamp_id.eq(null));
                smartPanelTable_SpTableLampListQuery = queryBuilder.build();
            }
        }
        Query<TableLampTable> query = smartPanelTable_SpTableLampListQuery.forCurrentThread();
        query.setParameter(0, smart_panel_table_lamp_id);
        return query.list();
    }

}
