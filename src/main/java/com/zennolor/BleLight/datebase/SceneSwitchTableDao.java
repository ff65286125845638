/*
 * Maps rows of scene_switch_table to SceneSwitchTable objects for greenDAO. createTable defines 16
 * columns, and bindValues writes an entity into a statement using 1-based parameter indexes.
 * readEntity reads the row back from 0-based cursor offsets in the same order as Properties. Two
 * cached queries find switches: one by the LABLE_SCENE_SWITCH_ID column, the other through
 * SCENE_JOIN_TABLE by join scene id. attachEntity hands entities this DAO's session, which their
 * relation getter needs. That session exists only when the DAO was built with the two-argument
 * constructor.
 */
package com.zennolor.BleLight.datebase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SceneSwitchTableDao extends AbstractDao<SceneSwitchTable, Long> {

    public static final String TABLENAME = "scene_switch_table";

    /**
     * Properties of entity SceneSwitchTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 15 are the cursor offsets readEntity uses and follow createTable's
         * column order. Adding a column means updating Properties, createTable, both bindValues
         * overloads and both readEntity methods together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mac_addr = new Property(2,String.class, "mac_addr",  false, "MAC_ADDR");
        public final static Property DevType = new Property(3,String.class, "devType",  false, "DEV_TYPE");
        public final static Property Key_1 = new Property(4,int.class, "key_1",  false, "KEY_1");
        public final static Property Key_2 = new Property(5,int.class, "key_2",  false, "KEY_2");
        public final static Property Key_3 = new Property(6,int.class, "key_3",  false, "KEY_3");
        public final static Property Key_4 = new Property(7,int.class, "key_4",  false, "KEY_4");
        public final static Property UUID = new Property(8, String.class, "UUID", false, "UUID");
        public final static Property DeviceKey = new Property(9, String.class, "deviceKey", false, "DEVICE_KEY");
        public final static Property Back_light= new Property(10, int.class, "back_light", false, "BACK_LIGHT");
        public final static Property Version = new Property(11,String.class, "version",  false, "VERSION");
        public final static Property Label_id = new Property(12, Long.class, "label_id", false, "LABEL_ID");
        public final static Property Mesh_id = new Property(13, Long.class, "mesh_id", false, "MESH_ID");
        public final static Property Online = new Property(14, int.class, "online", false, "ONLINE");
        public final static Property Lable_scene_switch_id = new Property(15, Long.class, "lable_scene_switch_id", false, "LABLE_SCENE_SWITCH_ID");

    }

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands
     * entities a null session.
     */
    private DaoSession daoSession;


    public SceneSwitchTableDao(DaoConfig config) {
        super(config);
    }
    
    public SceneSwitchTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEV_TYPE and all int-backed columns are NOT NULL. The remaining columns are nullable and
        // correspond to the Long and String fields that bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"scene_switch_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MAC_ADDR\" TEXT," + // 2: mac_addr
                "\"DEV_TYPE\" TEXT NOT NULL ," + // 3: devType
                "\"KEY_1\" INTEGER NOT NULL ," + // 4: key_1
                "\"KEY_2\" INTEGER NOT NULL ," + // 5: key_2
                "\"KEY_3\" INTEGER NOT NULL ," + // 6: key_3
                "\"KEY_4\" INTEGER NOT NULL ," + // 7: key_4
                "\"UUID\" TEXT," +// 8: UUID
                "\"DEVICE_KEY\" TEXT," +// 9: deviceKey
                "\"BACK_LIGHT\" INTEGER NOT NULL ," + // 10: back_light
                "\"VERSION\" TEXT," + // 11: version
                "\"LABEL_ID\" INTEGER," +// 12: label_id
                "\"MESH_ID\" INTEGER," +// 13: mesh_id
                "\"ONLINE\" INTEGER NOT NULL ," + // 14: online
                "\"LABLE_SCENE_SWITCH_ID\" INTEGER);"); // 15: lable_scene_switch_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the drop is a no-op when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"scene_switch_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SceneSwitchTable entity) {
        // Clears earlier values on the reused statement, so any field skipped below is stored as
        // NULL rather than carrying over another entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is _id. Leaving it unbound on insert lets SQLite assign the id, which
            // updateKeyAfterInsert then copies back into the entity.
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
         // Unlike the fields around it, devType is bound with no null check because DEV_TYPE is
         // NOT NULL. It therefore has to be set before the entity is inserted or updated.
         stmt.bindString(4, entity.getDevType());
        // The four key ints and, below, back_light and online are primitives. They are always
        // bound, to parameters 5 to 8, 11 and 15.
        stmt.bindLong(5, entity.getKey_1());
stmt.bindLong(6, entity.getKey_2());
stmt.bindLong(7, entity.getKey_3());
stmt.bindLong(8, entity.getKey_4());
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(9, UUID);
        }
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(10, deviceKey);
        }
        stmt.bindLong(11, entity.getBack_light());
        String version=entity.getVersion();
        if (version != null) {
            stmt.bindString(12, version);
        }
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(13, label_id);
        }

        Long mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindLong(14, mesh_id);
        }
        // lable_scene_switch_id goes to parameter 16, the last of the 16 columns. It comes from
        // its own getter, not from label_id.
        stmt.bindLong(15, entity.getOnline());
        Long lable_scene_switch_id = entity.getLable_scene_switch_id();
        if (lable_scene_switch_id != null) {
            stmt.bindLong(16, lable_scene_switch_id);
        }

    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SceneSwitchTable entity) {
        // Same mapping as the DatabaseStatement overload, but for a raw SQLiteStatement. The two
        // overloads must stay identical in indexes and null handling.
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
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for a null value,
        // so a null devType fails at this point.
        stmt.bindString(4, entity.getDevType());
        stmt.bindLong(5, entity.getKey_1());
stmt.bindLong(6, entity.getKey_2());
stmt.bindLong(7, entity.getKey_3());
stmt.bindLong(8, entity.getKey_4());
        String UUID =  entity.getUUID();
        if (UUID != null) {
            stmt.bindString(9, UUID);
        }
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(10, deviceKey);
        }
        stmt.bindLong(11, entity.getBack_light());
        String version=entity.getVersion();
        if (version != null) {
            stmt.bindString(12, version);
        }
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(13, label_id);
        }
        Long  mesh_id  = entity.getMesh_id();
        if ( mesh_id  != null) {
            stmt.bindLong(14,  mesh_id);
        }
         stmt.bindLong(15, entity.getOnline());
        Long lable_scene_switch_id = entity.getLable_scene_switch_id();
        if (lable_scene_switch_id != null) {
            stmt.bindLong(16, lable_scene_switch_id  );
        }



    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset + 0. A NULL _id gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public SceneSwitchTable readEntity(Cursor cursor, int offset) {
        // The arguments follow the SceneSwitchTable constructor order. Nullable columns are
        // checked with isNull because getLong would turn NULL into 0, while DEV_TYPE and the int
        // columns are read directly. For example, with offset 4, id comes from column 4 and
        // lable_scene_switch_id from column 19.
        SceneSwitchTable entity = new SceneSwitchTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac_addr;
            cursor.getString(offset + 3),//devtype
            cursor.getInt(offset + 4),
        cursor.getInt(offset + 5),
        cursor.getInt(offset + 6),
        cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // UUID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceKey
            cursor.getInt(offset + 10),// back_light
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // version
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // label_id
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13),//mesh_id
            cursor.getInt(offset + 14), // online
          cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15)////lable_scene_switch_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SceneSwitchTable entity, int offset) {
        // Fills an existing object in place, using the same offsets as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac_addr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevType(cursor.getString(offset + 3));
        entity.setKey_1(cursor.getInt(offset + 4));
        entity.setKey_2(cursor.getInt(offset + 5));
        entity.setKey_3(cursor.getInt(offset + 6));
        entity.setKey_4(cursor.getInt(offset + 7));
        entity.setUUID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBack_light(cursor.getInt(offset + 10));
        entity.setVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // setLabel_id also overwrites lable_scene_switch_id with the LABEL_ID value. The line
        // after it must therefore run afterwards to restore the stored LABLE_SCENE_SWITCH_ID;
        // swapping the two would leave both fields equal to label_id.
        entity.setLabel_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setMesh_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setOnline(cursor.getInt(offset + 14));
        entity.setLable_scene_switch_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));

     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SceneSwitchTable entity, long rowId) {
        // Copies the generated row id into the entity. For example, an insert returning 12 sets
        // getId() to 12, so later update, refresh or delete calls address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SceneSwitchTable entity) {
        // Null-safe: a null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SceneSwitchTable entity) {
        // Dereferences entity, so the argument must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO reload values into existing objects through readEntity(cursor,
        // entity, offset).
        return true;
    }

     /**
      * Returns switches whose LABLE_SCENE_SWITCH_ID equals the argument. The query is built once
      * under the DAO's lock with a placeholder value and then cached. forCurrentThread gives each
      * thread its own instance, so concurrent callers setting parameter 0 do not overwrite each
      * other.
      */
     public List<SceneSwitchTable> _queryLabelTable_LabelSceneSwitchList(Long lable_scene_switch_id) {
        synchronized (this) {
            if (labelTable_LabelSceneSwitchListQuery == null) {
                QueryBuilder<SceneSwitchTable> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Lable_scene_switch_id.eq(null));
                labelTable_LabelSceneSwitchListQuery = queryBuilder.build();
            }
        }
        Query<SceneSwitchTable> query = labelTable_LabelSceneSwitchListQuery.forCurrentThread();
        // Parameter 0 is the only condition value. A null argument returns an empty list, because
        // = NULL never matches in SQL.
        query.setParameter(0, lable_scene_switch_id);
        return query.list();
    }

    /**
     * Built lazily on first use and shared across threads; each thread works on its own copy from
     * forCurrentThread.
     */
    private Query<SceneSwitchTable> labelTable_LabelSceneSwitchListQuery;




    /**
     * Returns switches that belong to a join scene. It joins SCENE_JOIN_TABLE rows whose DEV_ID
     * equals this table's _id and keeps those whose JOIN_SCENE_ID equals the argument. For
     * example, join rows (scene 5, dev 2) and (scene 5, dev 9) make a call with 5 return switches
     * 2 and 9.
     */
    public List<SceneSwitchTable> _querySceneTable_MsceneSwitchTables(Long _idjoin_sceneid) {
        synchronized (this) {
            if (sceneTable_MsceneSwitchTablesQuery == null) {
                QueryBuilder<SceneSwitchTable> queryBuilder = queryBuilder();
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Dev_id)
                        .where(SceneJoinTableDao.Properties.Join_sceneId.eq(_idjoin_sceneid));
                sceneTable_MsceneSwitchTablesQuery = queryBuilder.build();
            }
        }
        Query<SceneSwitchTable> query = sceneTable_MsceneSwitchTablesQuery.forCurrentThread();
        // The join's condition value is parameter 0 of the built query. Setting it on every call
        // re-points the cached query at the new scene id, replacing the value fixed in when the
        // query was first built.
        query.setParameter(0, _idjoin_sceneid);
        return query.list();
    }
    /**
     * Built lazily on first use and shared across threads; each caller works on its own per-thread
     * copy from forCurrentThread.
     */
    private Query<SceneSwitchTable> sceneTable_MsceneSwitchTablesQuery;









    /** Hands the session to each attached entity so it can resolve relations. */
    @Override
    protected final void attachEntity(SceneSwitchTable entity) {
        super.attachEntity(entity);
        // Setting the session also sets the entity's myDao, which enables its relation getter and
        // its delete, refresh and update shortcuts. A DAO built without a session passes null
        // here, which leaves those calls throwing DaoException.
        entity.__setDaoSession(daoSession);
    }

}
