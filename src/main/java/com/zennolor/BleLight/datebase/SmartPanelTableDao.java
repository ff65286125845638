/*
 * Maps SmartPanelTable entities to rows of the smart_panel_table SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity's 24 fields into statement slots 1 to 24, and the two readEntity methods read them back
 * from cursor columns offset+0 to offset+23. The Properties ordinals, the CREATE TABLE column
 * order, the bind slots and the cursor offsets are all positional, so they must stay aligned. Two
 * lazily built, cached queries return the panels for one label or one scene, and attachEntity
 * passes the stored DaoSession to each entity it attaches.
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
 * DAO for table "SMART_PANEL_TABLE".
 */
public class SmartPanelTableDao extends AbstractDao<SmartPanelTable, Long> {

    /**
     * Matches the quoted table name that createTable and dropTable write into their SQL.
     */
    public static final String TABLENAME = "smart_panel_table";

    /**
     * Set only by the two-argument constructor. It stays null when the one-argument constructor is
     * used, and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;

    // 标签内去读取表查询标签下面的面板
    private Query<SmartPanelTable> labelTable_LabelSmartPanelListQuery;
    // 标签内去读取表查询标签下面的面板
    @SuppressWarnings("rawtypes")
    public List<SmartPanelTable > _queryLabelTable_LabelSmartPanelList(Long label_smart_panel_id) {
        // Locking on the DAO lets only one thread build and store the cached query. Every later
        // call skips the build and reuses it.
        synchronized (this) {
            if (labelTable_LabelSmartPanelListQuery == null) {
                QueryBuilder<SmartPanelTable> queryBuilder = queryBuilder();
                // The null only reserves parameter 0 in the WHERE clause. setParameter below
                // replaces it with the requested label id before the query runs.
                queryBuilder.where(Properties.Lable_smart_panel_id.eq(null));
                labelTable_LabelSmartPanelListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy of the cached query for this thread, so setting its
        // parameter does not disturb other threads using the same cached query.
        Query query = labelTable_LabelSmartPanelListQuery.forCurrentThread();
        query.setParameter(0, label_smart_panel_id);
        return query.list();
    }

    // 根据场景查询场景下的设备面板
    private Query<SmartPanelTable> sceneTable_MsmartPanelTablesQuery;
    /**
     * The raw Query type used for the per-thread copy is why this warning is suppressed.
     */
    @SuppressWarnings("rawtypes")
     public List<SmartPanelTable> _querySceneTable_MsmartPanelTables(Long sceneId) {
        // The first caller's sceneId is captured when the query is built. The join condition holds
        // the query's only parameter, index 0, and each call rebinds it.
        synchronized (this) {
            if (sceneTable_MsmartPanelTablesQuery == null) {
                QueryBuilder<SmartPanelTable> queryBuilder = queryBuilder();
                // Joins each panel's primary key to SceneJoinTable.dev_id and filters on that
                // row's scene id. A panel is returned once for each matching join row.
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Dev_id)
                        .where(SceneJoinTableDao.Properties.Join_sceneId.eq(sceneId));
                sceneTable_MsmartPanelTablesQuery = queryBuilder.build();
            }
        }
        Query query = sceneTable_MsmartPanelTablesQuery.forCurrentThread();
        // Overwrites the scene id captured at build time, so the result matches this call's
        // sceneId rather than the first caller's.
        query.setParameter(0, sceneId);
        return query.list();
    }



    /**
     * Properties of entity SmartPanelTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column index used by the readEntity offsets and is one less than the
         * bind slot in bindValues. Id is the only property flagged as primary key and maps to the
         * _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mac_addr = new Property(2, String.class, "mac_addr", false, "MAC_ADDR");
        public final static Property DevType = new Property(3, String.class, "devType", false, "DEV_TYPE");
        public final static Property Key_1 = new Property(4, int.class, "key_1", false, "KEY_1");
        public final static Property Key_2 = new Property(5, int.class, "key_2", false, "KEY_2");
        public final static Property Key_3 = new Property(6, int.class, "key_3", false, "KEY_3");
        public final static Property Key_4 = new Property(7, int.class, "key_4", false, "KEY_4");
        public final static Property Time_id = new Property(8, int.class, "time_id", false, "TIME_ID");
        public final static Property Timer_1 = new Property(9, int.class, "timer_1", false, "TIMER_1");
        public final static Property Timer_2 = new Property(10, int.class, "timer_2", false, "TIMER_2");
        public final static Property Timer_3 = new Property(11, int.class, "timer_3", false, "TIMER_3");
        public final static Property Version = new Property(12, String.class, "version", false, "VERSION");
        /**
         * Declared Long, but the column is NOT NULL and readEntity reads it with getLong into a
         * plain long, so a loaded entity never has null here.
         */
        public final static Property Label_id = new Property(13, Long.class, "label_id", false, "LABEL_ID");
        /**
         * Besides _id, this is the only UNIQUE column. Inserting two panels with the same non-null
         * mesh_id fails on the constraint, while any number of rows may leave it NULL.
         */
        public final static Property Mesh_id = new Property(14, Long.class, "mesh_id", false, "MESH_ID");
        public final static Property Vdgroup_id = new Property(15, int.class, "vdgroup_id", false, "VDGROUP_ID");
        public final static Property MainLightVGId = new Property(16, int.class, "mainLightVGId", false, "MAIN_LIGHT_VGID");
        public final static Property SubLightVGId = new Property(17, int.class, "subLightVGId", false, "SUB_LIGHT_VGID");
        public final static Property LampVGId = new Property(18, int.class, "lampVGId", false, "LAMP_VGID");
        public final static Property CurtainVGId = new Property(19, int.class, "curtainVGId", false, "CURTAIN_VGID");

        public final static Property UUID = new Property(20, String.class, "UUID", false, "UUID");
        public final static Property DeviceKey = new Property(21, String.class, "deviceKey", false, "DEVICE_KEY");
        public final static Property Online = new Property(22, int.class, "online", false, "ONLINE");
        /**
         * This is a separate column from Label_id at index 13. The label query above filters on
         * this one.
         */
        public final static Property Lable_smart_panel_id = new Property(23, Long.class, "lable_smart_panel_id", false, "LABLE_SMART_PANEL_ID");
    }

    /**
     * Builds the DAO without a session, so daoSession stays null.
     */
    public SmartPanelTableDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so attachEntity can hand it to each entity.
     */
    public SmartPanelTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "smart_panel_table"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the indexes used everywhere else. A new column must be appended
        // here and matched in Properties, in both bindValues overloads and in both readEntity
        // methods. AUTOINCREMENT keeps SQLite from reusing _id values of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"smart_panel_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MAC_ADDR\" TEXT," + // 2: mac_addr
                "\"DEV_TYPE\" TEXT NOT NULL ," + // 3: devType
                "\"KEY_1\" INTEGER NOT NULL ," + // 4: key_1
                "\"KEY_2\" INTEGER NOT NULL ," + // 5: key_2
                "\"KEY_3\" INTEGER NOT NULL ," + // 6: key_3
                "\"KEY_4\" INTEGER NOT NULL ," + // 7: key_4
                "\"TIME_ID\" INTEGER NOT NULL ," + // 8: time_id
                "\"TIMER_1\" INTEGER NOT NULL ," + // 9: timer_1
                "\"TIMER_2\" INTEGER NOT NULL ," + // 10: timer_2
                "\"TIMER_3\" INTEGER NOT NULL ," + // 11: timer_3
                "\"VERSION\" TEXT," + // 12: version
                "\"LABEL_ID\" INTEGER NOT NULL ," + // 13: label_id
                "\"MESH_ID\" INTEGER UNIQUE ," + // 14: mesh_id
                "\"VDGROUP_ID\" INTEGER NOT NULL ," + // 15: vdgroup_id
                "\"MAIN_LIGHT_VGID\" INTEGER NOT NULL ," + // 16: mainLightVGId
                "\"SUB_LIGHT_VGID\" INTEGER NOT NULL ," + // 17: subLightVGId
                "\"LAMP_VGID\" INTEGER NOT NULL ," + // 18: lampVGId
                "\"CURTAIN_VGID\" INTEGER NOT NULL ," + // 19: curtainVGId
                "\"UUID\" TEXT," + // 20: UUID
                "\"DEVICE_KEY\" TEXT," + // 21: deviceKey
                "\"ONLINE\" INTEGER NOT NULL ," + // 22: online
                "\"LABLE_SMART_PANEL_ID\" INTEGER);"); // 23: lable_smart_panel_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL reads DROP TABLE IF EXISTS "smart_panel_table", which does
        // not fail when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"smart_panel_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartPanelTable entity) {
        // The statement is reused across entities, and a null field skips its bind. Without
        // clearing, that slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so SQLite assigns the next AUTOINCREMENT key on insert.
        // updateKeyAfterInsert then copies that key back.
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
        // devType is bound without a null check, matching its NOT NULL column. A null devType
        // makes bindString throw instead of storing NULL.
        stmt.bindString(4, entity.getDevType());
        // The int getters widen to long for bindLong. These NOT NULL columns are always bound.
        stmt.bindLong(5, entity.getKey_1());
        stmt.bindLong(6, entity.getKey_2());
        stmt.bindLong(7, entity.getKey_3());
        stmt.bindLong(8, entity.getKey_4());
        stmt.bindLong(9, entity.getTime_id());
        stmt.bindLong(10, entity.getTimer_1());
        stmt.bindLong(11, entity.getTimer_2());
        stmt.bindLong(12, entity.getTimer_3());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
        // label_id is bound unconditionally, matching its NOT NULL column.
        stmt.bindLong(14, entity.getLabel_id());
 
        Long mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindLong(15, mesh_id);
        }
        stmt.bindLong(16, entity.getVdgroup_id());
        stmt.bindLong(17, entity.getMainLightVGId());
        stmt.bindLong(18, entity.getSubLightVGId());
        stmt.bindLong(19, entity.getLampVGId());
        stmt.bindLong(20, entity.getCurtainVGId());
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(21, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(22, deviceKey);
        }
        // online is NOT NULL and always bound, so an entity's default int value of 0 is stored as
        // 0.
        stmt.bindLong(23, entity.getOnline());
 
        // A null here stores NULL, which keeps the panel out of every label query result.
        Long lable_smart_panel_id = entity.getLable_smart_panel_id();
        if (lable_smart_panel_id != null) {
            stmt.bindLong(24, lable_smart_panel_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartPanelTable entity) {
        // Uses the same slot layout as the DatabaseStatement overload above, so a change to one
        // must be made to the other.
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
        stmt.bindLong(5, entity.getKey_1());
        stmt.bindLong(6, entity.getKey_2());
        stmt.bindLong(7, entity.getKey_3());
        stmt.bindLong(8, entity.getKey_4());
        stmt.bindLong(9, entity.getTime_id());
        stmt.bindLong(10, entity.getTimer_1());
        stmt.bindLong(11, entity.getTimer_2());
        stmt.bindLong(12, entity.getTimer_3());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
        stmt.bindLong(14, entity.getLabel_id());
 
        Long mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindLong(15, mesh_id);
        }
        stmt.bindLong(16, entity.getVdgroup_id());
        stmt.bindLong(17, entity.getMainLightVGId());
        stmt.bindLong(18, entity.getSubLightVGId());
        stmt.bindLong(19, entity.getLampVGId());
        stmt.bindLong(20, entity.getCurtainVGId());
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(21, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(22, deviceKey);
        }
        stmt.bindLong(23, entity.getOnline());
 
        Long lable_smart_panel_id = entity.getLable_smart_panel_id();
        if (lable_smart_panel_id != null) {
            stmt.bindLong(24, lable_smart_panel_id);
        }
    }

    @Override
    protected final void attachEntity(SmartPanelTable entity) {
        super.attachEntity(entity);
        // Gives the entity the session held by this DAO. That session is null when the DAO came
        // from the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id. The offset lets the key be read when this table's columns start later
        // in a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Long getKey(SmartPanelTable entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmartPanelTable entity) {
        // A null entity throws NullPointerException here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the framework run update calls for this entity type.
        return true;
    }
    
    @Override
    public SmartPanelTable readEntity(Cursor cursor, int offset) {
        // Cursor getters return primitives, so an isNull check is the only way to keep a NULL id,
        // name, mesh_id or other nullable column as null. NOT NULL columns are read directly.
        SmartPanelTable entity = new SmartPanelTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac_addr
            cursor.getString(offset + 3), // devType
            cursor.getInt(offset + 4), // key_1
            cursor.getInt(offset + 5), // key_2
            cursor.getInt(offset + 6), // key_3
            cursor.getInt(offset + 7), // key_4
            cursor.getInt(offset + 8), // time_id
            cursor.getInt(offset + 9), // timer_1
            cursor.getInt(offset + 10), // timer_2
            cursor.getInt(offset + 11), // timer_3
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // version
            cursor.getLong(offset + 13), // label_id
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // mesh_id
            cursor.getInt(offset + 15), // vdgroup_id
            cursor.getInt(offset + 16), // mainLightVGId
            cursor.getInt(offset + 17), // subLightVGId
            cursor.getInt(offset + 18), // lampVGId
            cursor.getInt(offset + 19), // curtainVGId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // UUID
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // deviceKey
            cursor.getInt(offset + 22), // online
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23) // lable_smart_panel_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SmartPanelTable entity, int offset) {
        // Refreshes an existing instance in place using the same offsets as the constructor form
        // above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac_addr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevType(cursor.getString(offset + 3));
        entity.setKey_1(cursor.getInt(offset + 4));
        entity.setKey_2(cursor.getInt(offset + 5));
        entity.setKey_3(cursor.getInt(offset + 6));
        entity.setKey_4(cursor.getInt(offset + 7));
        entity.setTime_id(cursor.getInt(offset + 8));
        entity.setTimer_1(cursor.getInt(offset + 9));
        entity.setTimer_2(cursor.getInt(offset + 10));
        entity.setTimer_3(cursor.getInt(offset + 11));
        entity.setVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Read as a primitive long with no null check, matching the NOT NULL column.
        entity.setLabel_id(cursor.getLong(offset + 13));
        entity.setMesh_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setVdgroup_id(cursor.getInt(offset + 15));
        entity.setMainLightVGId(cursor.getInt(offset + 16));
        entity.setSubLightVGId(cursor.getInt(offset + 17));
        entity.setLampVGId(cursor.getInt(offset + 18));
        entity.setCurtainVGId(cursor.getInt(offset + 19));
        entity.setUUID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDeviceKey(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOnline(cursor.getInt(offset + 22));
        // Only this and the other nullable columns go through isNull, so a NULL label link stays
        // null rather than becoming 0.
        entity.setLable_smart_panel_id(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SmartPanelTable entity, long rowId) {
        // The insert's rowId becomes the entity's id. For example, the first insert into a fresh
        // table returns rowId 1, the id becomes 1, and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }
}
