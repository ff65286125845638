/*
 * Maps OthreLightTable entities to and from the SQLite table othre_light_table through greenDAO's
 * AbstractDao, keyed by a Long _id. Each column has one index, shared by the ordinal in
 * Properties, the column order in createTable and the cursor offset in readEntity. The 1-based
 * bind positions in bindValues are that index plus one. On reads, readEntity builds the entity
 * from a cursor and attachEntity then gives it the DaoSession kept by the second constructor; on
 * inserts, bindValues fills the statement and updateKeyAfterInsert writes the new row id back into
 * the entity. The five _query methods each build one cached Query under the DAO's monitor on first
 * use, then run a per-thread copy with the caller's id bound as parameter 0.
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
 * DAO for table {@link OthreLightTable}.
*/
public class OthreLightTableDao extends AbstractDao<OthreLightTable, Long> {

    /**
     * Name used by queries built from this DAO; createTable and dropTable spell the same name as
     * their own literal, so a rename must change all three.
     */
    public static final String TABLENAME = "othre_light_table";

    /**
     * Properties of entity OthreLightTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (the true argument) and maps to the "_id"
         * column; ordinal 0 means it is read at cursor offset 0 and bound at statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mac_addr = new Property(2, String.class, "mac_addr", false, "MAC_ADDR");
        public final static Property DevType = new Property(3, String.class, "devType", false, "DEV_TYPE");
        /**
         * Properties typed int map to NOT NULL INTEGER columns and are read without a null check;
         * DevType is the one String property whose column is also NOT NULL.
         */
        public final static Property Light_type = new Property(4, int.class, "light_type", false, "LIGHT_TYPE");
        public final static Property Scene = new Property(5, int.class, "scene", false, "SCENE");
        public final static Property Onoff = new Property(6, int.class, "onoff", false, "ONOFF");
        public final static Property Brightness = new Property(7, int.class, "brightness", false, "BRIGHTNESS");
        public final static Property Color_temperature = new Property(8, int.class, "color_temperature", false, "COLOR_TEMPERATURE");
        public final static Property Comfortable = new Property(9, int.class, "comfortable", false, "COMFORTABLE");
        public final static Property Version = new Property(10, String.class, "version", false, "VERSION");
        public final static Property Label_id = new Property(11, Long.class, "label_id", false, "LABEL_ID");
        public final static Property Sleep_id = new Property(12, Long.class, "sleep_id", false, "SLEEP_ID");
        public final static Property Smart_panel_id = new Property(13, Long.class, "smart_panel_id", false, "SMART_PANEL_ID");
        public final static Property Mesh_id = new Property(14, int.class, "mesh_id", false, "MESH_ID");
        public final static Property UUID = new Property(15, String.class, "UUID", false, "UUID");
        public final static Property DeviceKey = new Property(16, String.class, "deviceKey", false, "DEVICE_KEY");
        public final static Property Online = new Property(17, int.class, "online", false, "ONLINE");
        public final static Property Sleep_othre_light_id = new Property(18, Long.class, "sleep_othre_light_id", false, "SLEEP_OTHRE_LIGHT_ID");
        public final static Property Lable_othre_light_id = new Property(19, Long.class, "lable_othre_light_id", false, "LABLE_OTHRE_LIGHT_ID");
        public final static Property Smart_panel_othre_light_id = new Property(20, Long.class, "smart_panel_othre_light_id", false, "SMART_PANEL_OTHRE_LIGHT_ID");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes that null on to each entity.
     */
    private DaoSession daoSession;

    /**
     * Each cached query stays null until its matching _query method first runs, and is then reused
     * for every later call; all five are built inside synchronized (this).
     */
    private Query<OthreLightTable> labelTable_LabelOthreLightListQuery;
    private Query<OthreLightTable> sceneTable_MothreLightTablesQuery;
    private Query<OthreLightTable> sleepTable_OthreLightTablesQuery;
    private Query<OthreLightTable> sleepTable_SleepOthreLightListQuery;
    private Query<OthreLightTable> smartPanelTable_SpOthreLightListQuery;

    /**
     * Leaves daoSession null, so entities read through this DAO are attached without a session.
     */
    public OthreLightTableDao(DaoConfig config) {
        super(config);
    }
    
    public OthreLightTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay in step with the Properties ordinals, readEntity offsets and
        // bindValues indices. AUTOINCREMENT on _id stops SQLite from reusing the id of a deleted
        // row.
        db.execSQL("CREATE TABLE " + constraint + "\"othre_light_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MAC_ADDR\" TEXT," + // 2: mac_addr
                "\"DEV_TYPE\" TEXT NOT NULL ," + // 3: devType
                "\"LIGHT_TYPE\" INTEGER NOT NULL ," + // 4: light_type
                "\"SCENE\" INTEGER NOT NULL ," + // 5: scene
                "\"ONOFF\" INTEGER NOT NULL ," + // 6: onoff
                "\"BRIGHTNESS\" INTEGER NOT NULL ," + // 7: brightness
                "\"COLOR_TEMPERATURE\" INTEGER NOT NULL ," + // 8: color_temperature
                "\"COMFORTABLE\" INTEGER NOT NULL ," + // 9: comfortable
                "\"VERSION\" TEXT," + // 10: version
                "\"LABEL_ID\" INTEGER," + // 11: label_id
                "\"SLEEP_ID\" INTEGER," + // 12: sleep_id
                "\"SMART_PANEL_ID\" INTEGER," + // 13: smart_panel_id
                "\"MESH_ID\" INTEGER NOT NULL ," + // 14: mesh_id
                "\"UUID\" TEXT," + // 15: UUID
                "\"DEVICE_KEY\" TEXT," + // 16: deviceKey
                "\"ONLINE\" INTEGER NOT NULL ," + // 17: online
                "\"SLEEP_OTHRE_LIGHT_ID\" INTEGER," + // 18: sleep_othre_light_id
                "\"LABLE_OTHRE_LIGHT_ID\" INTEGER," + // 19: lable_othre_light_id
                "\"SMART_PANEL_OTHRE_LIGHT_ID\" INTEGER);"); // 20: smart_panel_othre_light_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is a plain DROP TABLE, which fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"othre_light_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OthreLightTable entity) {
        // The statement may be reused for several entities, and null fields below are skipped
        // rather than bound; clearing first makes every skipped parameter NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind index is the Properties ordinal plus one because SQLite parameters are 1-based:
            // id has ordinal 0 and index 1, smart_panel_othre_light_id has ordinal 20 and index
            // 21.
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
        // columns; each int is widened to long for bindLong.
        stmt.bindString(4, entity.getDevType());
        stmt.bindLong(5, entity.getLight_type());
        stmt.bindLong(6, entity.getScene());
        stmt.bindLong(7, entity.getOnoff());
        stmt.bindLong(8, entity.getBrightness());
        stmt.bindLong(9, entity.getColor_temperature());
        stmt.bindLong(10, entity.getComfortable());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(11, version);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(12, label_id);
        }
 
        Long sleep_id = entity.getSleep_id();
        if (sleep_id != null) {
            stmt.bindLong(13, sleep_id);
        }
 
        Long smart_panel_id = entity.getSmart_panel_id();
        if (smart_panel_id != null) {
            stmt.bindLong(14, smart_panel_id);
        }
        // mesh_id is an int field bound directly at index 15, between the nullable id columns and
        // UUID.
        stmt.bindLong(15, entity.getMesh_id());
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(16, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(17, deviceKey);
        }
        // online is an int bound at index 18; the three Long link ids that follow are optional and
        // left NULL when unset.
        stmt.bindLong(18, entity.getOnline());
 
        Long sleep_othre_light_id = entity.getSleep_othre_light_id();
        if (sleep_othre_light_id != null) {
            stmt.bindLong(19, sleep_othre_light_id);
        }
 
        Long lable_othre_light_id = entity.getLable_othre_light_id();
        if (lable_othre_light_id != null) {
            stmt.bindLong(20, lable_othre_light_id);
        }
 
        Long smart_panel_othre_light_id = entity.getSmart_panel_othre_light_id();
        if (smart_panel_othre_light_id != null) {
            stmt.bindLong(21, smart_panel_othre_light_id);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; any
     * change to column order or nullability has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OthreLightTable entity) {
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
        stmt.bindLong(5, entity.getLight_type());
        stmt.bindLong(6, entity.getScene());
        stmt.bindLong(7, entity.getOnoff());
        stmt.bindLong(8, entity.getBrightness());
        stmt.bindLong(9, entity.getColor_temperature());
        stmt.bindLong(10, entity.getComfortable());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(11, version);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(12, label_id);
        }
 
        Long sleep_id = entity.getSleep_id();
        if (sleep_id != null) {
            stmt.bindLong(13, sleep_id);
        }
 
        Long smart_panel_id = entity.getSmart_panel_id();
        if (smart_panel_id != null) {
            stmt.bindLong(14, smart_panel_id);
        }
        stmt.bindLong(15, entity.getMesh_id());
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(16, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(17, deviceKey);
        }
        stmt.bindLong(18, entity.getOnline());
 
        Long sleep_othre_light_id = entity.getSleep_othre_light_id();
        if (sleep_othre_light_id != null) {
            stmt.bindLong(19, sleep_othre_light_id);
        }
 
        Long lable_othre_light_id = entity.getLable_othre_light_id();
        if (lable_othre_light_id != null) {
            stmt.bindLong(20, lable_othre_light_id);
        }
 
        Long smart_panel_othre_light_id = entity.getSmart_panel_othre_light_id();
        if (smart_panel_othre_light_id != null) {
            stmt.bindLong(21, smart_panel_othre_light_id);
        }
    }

    @Override
    protected final void attachEntity(OthreLightTable entity) {
        // After the superclass step, the entity receives this DAO's session, which is null when
        // the one-argument constructor built the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, so it is read at offset + 0; a
        // NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the cursor column where this entity's 21 columns begin, so column k is read at
     * offset + k; with offset 5, devType (k = 3) comes from column 8.
     */
    @Override
    public OthreLightTable readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so they come back as Java null; NOT NULL columns are
        // read straight with getString or getInt, in constructor-argument order.
        OthreLightTable entity = new OthreLightTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac_addr
            cursor.getString(offset + 3), // devType
            cursor.getInt(offset + 4), // light_type
            cursor.getInt(offset + 5), // scene
            cursor.getInt(offset + 6), // onoff
            cursor.getInt(offset + 7), // brightness
            cursor.getInt(offset + 8), // color_temperature
            cursor.getInt(offset + 9), // comfortable
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // version
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // label_id
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // sleep_id
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // smart_panel_id
            cursor.getInt(offset + 14), // mesh_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // UUID
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // deviceKey
            cursor.getInt(offset + 17), // online
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // sleep_othre_light_id
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // lable_othre_light_id
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20) // smart_panel_othre_light_id
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance in place, using the same offsets as the
     * constructing overload, so both must change together.
     */
    @Override
    public void readEntity(Cursor cursor, OthreLightTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac_addr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevType(cursor.getString(offset + 3));
        entity.setLight_type(cursor.getInt(offset + 4));
        entity.setScene(cursor.getInt(offset + 5));
        entity.setOnoff(cursor.getInt(offset + 6));
        entity.setBrightness(cursor.getInt(offset + 7));
        entity.setColor_temperature(cursor.getInt(offset + 8));
        entity.setComfortable(cursor.getInt(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLabel_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setSleep_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSmart_panel_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setMesh_id(cursor.getInt(offset + 14));
        entity.setUUID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDeviceKey(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOnline(cursor.getInt(offset + 17));
        entity.setSleep_othre_light_id(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setLable_othre_light_id(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setSmart_panel_othre_light_id(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OthreLightTable entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; storing it makes hasKey true for
        // the entity and lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OthreLightTable entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OthreLightTable entity) {
        // Unlike getKey, this calls getId directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this table may be updated in place.
        return true;
    }

    public List<OthreLightTable> _queryLabelTable_LabelOthreLightList(Long lable_othre_light_id) {
        // The null check and build happen under the DAO's monitor, so concurrent first calls build
        // the query only once and every caller sees the same instance.
        synchronized (this) {
            if (labelTable_LabelOthreLightListQuery == null) {
                QueryBuilder<OthreLightTable> queryBuilder = queryBuilder();
                // The null passed to eq only reserves parameter 0; the real value is set per call
                // through setParameter.
                queryBuilder.where(Properties.Lable_othre_light_id.eq(null));
                labelTable_LabelOthreLightListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so setting its
        // parameter does not disturb another thread running the same query.
        Query<OthreLightTable> query = labelTable_LabelOthreLightListQuery.forCurrentThread();
        // Finds rows whose LABLE_OTHRE_LIGHT_ID equals the argument; a null argument matches
        // nothing, because SQL equality with NULL is never true.
        query.setParameter(0, lable_othre_light_id);
        return query.list();
    }

    public List<OthreLightTable> _querySceneTable_MothreLightTables(Long join_sceneId) {
        synchronized (this) {
            if (sceneTable_MothreLightTablesQuery == null) {
                QueryBuilder<OthreLightTable> queryBuilder = queryBuilder();
                // Joins SceneJoinTable rows whose Dev_id equals this table's _id, then filters on
                // Join_sceneId; that filter value is parameter 0 and is replaced by setParameter
                // on every call.
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Dev_id)
                    .where(SceneJoinTableDao.Properties.Join_sceneId.eq(join_sceneId));
                sceneTable_MothreLightTablesQuery = queryBuilder.build();
            }
        }
        Query<OthreLightTable> query = sceneTable_MothreLightTablesQuery.forCurrentThread();
        // Every call, the first included, rebinds parameter 0 to the caller's scene id, so the
        // rows returned always belong to this call's argument.
        query.setParameter(0, join_sceneId);
        return query.list();
    }

    public List<OthreLightTable> _querySleepTable_OthreLightTables(Long join_sleepId) {
        synchronized (this) {
            if (sleepTable_OthreLightTablesQuery == null) {
                QueryBuilder<OthreLightTable> queryBuilder = queryBuilder();
                // Joins SleepJoinTable rows whose Sleep_otherlightId equals this table's _id and
                // filters on Join_sleepId, which is parameter 0 of the built query.
                queryBuilder.join(SleepJoinTable.class, SleepJoinTableDao.Properties.Sleep_otherlightId)
                    .where(SleepJoinTableDao.Properties.Join_sleepId.eq(join_sleepId));
                sleepTable_OthreLightTablesQuery = queryBuilder.build();
            }
        }
        Query<OthreLightTable> query = sleepTable_OthreLightTablesQuery.forCurrentThread();
        // Each call binds its own sleep id to parameter 0 on the thread-local copy before listing
        // the joined rows.
        query.setParameter(0, join_sleepId);
        return query.list();
    }

    public List<OthreLightTable> _querySleepTable_SleepOthreLightList(Long sleep_othre_light_id) {
        synchronized (this) {
            if (sleepTable_SleepOthreLightListQuery == null) {
                QueryBuilder<OthreLightTable> queryBuilder = queryBuilder();
                // Filters on SLEEP_OTHRE_LIGHT_ID; the null is only a placeholder for parameter 0,
                // filled per call below.
                queryBuilder.where(Properties.Sleep_othre_light_id.eq(null));
                sleepTable_SleepOthreLightListQuery = queryBuilder.build();
            }
        }
        Query<OthreLightTable> query = sleepTable_SleepOthreLightListQuery.forCurrentThread();
        // Returns rows whose SLEEP_OTHRE_LIGHT_ID matches the argument; rows with that column NULL
        // are never returned.
        query.setParameter(0, sleep_othre_light_id);
        return query.list();
    }

    public List<OthreLightTable> _querySmartPanelTable_SpOthreLightList(Long smart_panel_othre_light_id) {
        synchronized (this) {
            if (smartPanelTable_SpOthreLightListQuery == null) {
                QueryBuilder<OthreLightTable> queryBuilder = queryBuilder();
                // Filters on SMART_PANEL_OTHRE_LIGHT_ID with a placeholder null that setParameter
                // replaces on each call.
                queryBuilder.where(Properties.Smart_panel_othre_light_id.eq(null));
                smartPanelTable_SpOthreLightListQuery = queryBuilder.build();
            }
        }
        Query<OthreLightTable> query = smartPanelTable_SpOthreLightListQuery.forCurrentThread();
        // Binds the caller's panel id as parameter 0 and lists the matching rows; no match gives
        // an empty list.
        query.setParameter(0, smart_panel_othre_light_id);
        return query.list();
    }

}
