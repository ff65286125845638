/*
 * Maps SceneTable objects to rows of the scene_table SQLite table through greenDAO, and back. Each
 * column's Properties ordinal is also its position in createTable, its bind index minus one in
 * bindValues and its cursor offset in readEntity, so all four must change together. After an
 * insert, updateKeyAfterInsert writes the generated row id back into the entity, and attachEntity
 * hands the entity the DaoSession. The _query methods serve relation lookups from other entities:
 * each builds its Query once under the DAO's lock, caches it in a field, and reruns a per-thread
 * copy with the caller's id bound as parameter 0.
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
 * DAO for table "scene_table".
 */
public class SceneTableDao extends AbstractDao<SceneTable, Long> {

    /**
     * createTable and dropTable spell the table name out as literals, so renaming the table means
     * changing those strings too.
     */
    public static final String TABLENAME = "scene_table";

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity then passes null to every entity.
     */
    private DaoSession daoSession;

    /**
     * Each cached query stays null until its _query method first runs and is reused for every
     * later call; the null check and the build happen inside synchronized(this).
     */
    private Query<SceneTable> tableLampTable_TableLampSceneTablesQuery;
    private Query<SceneTable> smartPanelTable_SmartpanelSceneTablesQuery;
    private Query<SceneTable> relaySwitchTable_RelaySwitchSceneTablesQuery;
    private Query<SceneTable> sceneSwitchTable_SceneswitchSceneTablesQuery;
    private Query<SceneTable> labelTable_LabelSceneListQuery;
    private Query<SceneTable> relayUnitTable_RelayunitSceneTablesQuery;
    private Query<SceneTable> curtainTable_CurtainSceneTablesQuery;
    private Query<SceneTable> othreLightTable_OtherlightSceneTablesQuery;

    /**
     * Properties of entity SceneTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Label_id = new Property(2, Long.class, "label_id", false, "LABEL_ID");
        /**
         * Properties typed int.class map to NOT NULL columns and are bound and read without null
         * checks, while the Long and String ones may hold NULL.
         */
        public final static Property Mode = new Property(3, int.class, "mode", false, "MODE");
        public final static Property Link = new Property(4, int.class, "link", false, "LINK");
        public final static Property Scene_no = new Property(5, int.class, "scene_no", false, "SCENE_NO");
        public final static Property On_off = new Property(6, int.class, "on_off", false, "ON_OFF");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Lumi = new Property(8, int.class, "lumi", false, "LUMI");
        public final static Property Temp = new Property(9, int.class, "temp", false, "TEMP");
        public final static Property SModeId = new Property(10, int.class, "sModeId", false, "S_MODE_ID");
        public final static Property CurtLevel = new Property(11, int.class, "curtLevel", false, "CURT_LEVEL");
        public final static Property VendorGroupId = new Property(12, int.class, "vendorGroupId", false, "VENDOR_GROUP_ID");
        public final static Property SceneNum = new Property(13, Long.class, "sceneNum", false, "SCENE_NUM");
        public final static Property SceneMid = new Property(14, Long.class, "sceneMid", false, "SCENE_MID");
        public final static Property Lable_scene_id = new Property(15, Long.class, "lable_scene_id", false, "LABLE_SCENE_ID");
    }


    public SceneTableDao(DaoConfig config) {
        super(config);
    }
    
    public SceneTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the quoted name, giving CREATE TABLE IF
        // NOT EXISTS "scene_table" when ifNotExists is true and CREATE TABLE "scene_table"
        // otherwise.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite choose the _id when an insert leaves it NULL, and ids of
        // deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"scene_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"LABEL_ID\" INTEGER," + // 2: label_id
                "\"MODE\" INTEGER NOT NULL ," + // 3: mode
                "\"LINK\" INTEGER NOT NULL ," + // 4: link
                "\"SCENE_NO\" INTEGER NOT NULL ," + // 5: scene_no
                "\"ON_OFF\" INTEGER NOT NULL ," + // 6: on_off
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"LUMI\" INTEGER NOT NULL ," + // 8: lumi
                "\"TEMP\" INTEGER NOT NULL ," + // 9: temp
                "\"S_MODE_ID\" INTEGER NOT NULL ," + // 10: sModeId
                "\"CURT_LEVEL\" INTEGER NOT NULL ," + // 11: curtLevel
                "\"VENDOR_GROUP_ID\" INTEGER NOT NULL ," + // 12: vendorGroupId
                "\"SCENE_NUM\" INTEGER," + // 13: sceneNum
                "\"SCENE_MID\" INTEGER," + // 14: sceneMid
                "\"LABLE_SCENE_ID\" INTEGER);"); // 15: lable_scene_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes the statement fail; with
        // true it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"scene_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SceneTable entity) {
        // The statement is reused across entities, and a null field skips its bind, so without
        // this clear the previous entity's value would stay in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the insert lets SQLite assign the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(3, label_id);
        }
        // Indexes 4 to 13 hold the int fields and are always bound; each index is the Property
        // ordinal plus one, e.g. Mode has ordinal 3 and index 4.
        stmt.bindLong(4, entity.getMode());
        stmt.bindLong(5, entity.getLink());
        stmt.bindLong(6, entity.getScene_no());
        stmt.bindLong(7, entity.getOn_off());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getLumi());
        stmt.bindLong(10, entity.getTemp());
        stmt.bindLong(11, entity.getSModeId());
        stmt.bindLong(12, entity.getCurtLevel());
        stmt.bindLong(13, entity.getVendorGroupId());
 
        Long sceneNum = entity.getSceneNum();
        if (sceneNum != null) {
            stmt.bindLong(14, sceneNum);
        }
 
        Long sceneMid = entity.getSceneMid();
        if (sceneMid != null) {
            stmt.bindLong(15, sceneMid);
        }
 
        Long lable_scene_id = entity.getLable_scene_id();
        if (lable_scene_id != null) {
            stmt.bindLong(16, lable_scene_id);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, for a plain Android
     * SQLiteStatement; both must keep the same column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SceneTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(3, label_id);
        }
        stmt.bindLong(4, entity.getMode());
        stmt.bindLong(5, entity.getLink());
        stmt.bindLong(6, entity.getScene_no());
        stmt.bindLong(7, entity.getOn_off());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getLumi());
        stmt.bindLong(10, entity.getTemp());
        stmt.bindLong(11, entity.getSModeId());
        stmt.bindLong(12, entity.getCurtLevel());
        stmt.bindLong(13, entity.getVendorGroupId());
 
        Long sceneNum = entity.getSceneNum();
        if (sceneNum != null) {
            stmt.bindLong(14, sceneNum);
        }
 
        Long sceneMid = entity.getSceneMid();
        if (sceneMid != null) {
            stmt.bindLong(15, sceneMid);
        }
 
        Long lable_scene_id = entity.getLable_scene_id();
        if (lable_scene_id != null) {
            stmt.bindLong(16, lable_scene_id);
        }
    }

    @Override
    protected final void attachEntity(SceneTable entity) {
        // Runs for an entity that has just been loaded or inserted, giving it daoSession, which is
        // null if this DAO was built without a session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so offset 0 reads the key
        // from column 0 and offset 16 reads it from column 16.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SceneTable readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties ordinals; with offset 3, name comes from column 4 and
        // lable_scene_id from column 18, and the int columns use getInt without a null check
        // because they are NOT NULL.
        SceneTable entity = new SceneTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // label_id
            cursor.getInt(offset + 3), // mode
            cursor.getInt(offset + 4), // link
            cursor.getInt(offset + 5), // scene_no
            cursor.getInt(offset + 6), // on_off
            cursor.getInt(offset + 7), // type
            cursor.getInt(offset + 8), // lumi
            cursor.getInt(offset + 9), // temp
            cursor.getInt(offset + 10), // sModeId
            cursor.getInt(offset + 11), // curtLevel
            cursor.getInt(offset + 12), // vendorGroupId
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // sceneNum
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // sceneMid
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // lable_scene_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SceneTable entity, int offset) {
        // Writes every column into an entity the caller already holds, through its setters and in
        // the same column order, so that entity can be refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabel_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMode(cursor.getInt(offset + 3));
        entity.setLink(cursor.getInt(offset + 4));
        entity.setScene_no(cursor.getInt(offset + 5));
        entity.setOn_off(cursor.getInt(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setLumi(cursor.getInt(offset + 8));
        entity.setTemp(cursor.getInt(offset + 9));
        entity.setSModeId(cursor.getInt(offset + 10));
        entity.setCurtLevel(cursor.getInt(offset + 11));
        entity.setVendorGroupId(cursor.getInt(offset + 12));
        entity.setSceneNum(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setSceneMid(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setLable_scene_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SceneTable entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's rowId equals the new _id, so storing it
        // keeps the entity's key in step with its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SceneTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SceneTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity mutable, in line with updateKeyAfterInsert and the in-place
        // readEntity writing through its setters.
        return true;
    }
    
    /** Internal query to resolve the "tableLampSceneTables" to-many relationship of TableLampTable. */
    public List<SceneTable> _queryTableLampTable_TableLampSceneTables(Long join_sceneId) {
        // The lock makes concurrent first calls build the cached query only once; the value given
        // to eq at build time only reserves parameter 0.
        synchronized (this) {
            if (tableLampTable_TableLampSceneTablesQuery == null) {
                QueryBuilder<SceneTable> queryBuilder = queryBuilder();
                // This join matches each scene's primary key against SceneJoinTable.Join_sceneId,
                // and the where clause keeps only join rows whose Dev_id equals parameter 0, so
                // the result is every scene listed in join rows for that Dev_id.
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Join_sceneId).where(SceneJoinTableDao.Properties.Dev_id.eq(join_sceneId));
                tableLampTable_TableLampSceneTablesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so the setParameter below
        // cannot change the value another thread is using; list returns an empty list when nothing
        // matches.
        Query<SceneTable> query = tableLampTable_TableLampSceneTablesQuery.forCurrentThread();
        query.setParameter(0, join_sceneId);
        return query.list();
    }

    /** Internal query to resolve the "smartpanelSceneTables" to-many relationship of SmartPanelTable. */
    public List<SceneTable> _querySmartPanelTable_SmartpanelSceneTables(Long join_sceneId) {
        // Same cached join and per-thread binding as the table-lamp lookup, in its own field; it
        // also filters on SceneJoinTable.Dev_id.
        synchronized (this) {
            if (smartPanelTable_SmartpanelSceneTablesQuery == null) {
                QueryBuilder<SceneTable> queryBuilder = queryBuilder();
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Join_sceneId).where(SceneJoinTableDao.Properties.Dev_id.eq(join_sceneId));
                smartPanelTable_SmartpanelSceneTablesQuery = queryBuilder.build();
            }
        }
        Query<SceneTable> query = smartPanelTable_SmartpanelSceneTablesQuery.forCurrentThread();
        query.setParameter(0, join_sceneId);
        return query.list();
    }

    /** Internal query to resolve the "relaySwitchSceneTables" to-many relationship of RelaySwitchTable. */
    public List<SceneTable> _queryRelaySwitchTable_RelaySwitchSceneTables(Long join_sceneId) {
        // Same join on Join_sceneId with a Dev_id filter, cached separately.
        synchronized (this) {
            if (relaySwitchTable_RelaySwitchSceneTablesQuery == null) {
                QueryBuilder<SceneTable> queryBuilder = queryBuilder();
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Join_sceneId).where(SceneJoinTableDao.Properties.Dev_id.eq(join_sceneId));
                relaySwitchTable_RelaySwitchSceneTablesQuery = queryBuilder.build();
            }
        }
        Query<SceneTable> query = relaySwitchTable_RelaySwitchSceneTablesQuery.forCurrentThread();
        query.setParameter(0, join_sceneId);
        return query.list();
    }

    /** Internal query to resolve the "sceneswitchSceneTables" to-many relationship of SceneSwitchTable. */
    public List<SceneTable> _querySceneSwitchTable_SceneswitchSceneTables(Long join_sceneId) {
        // Same join on Join_sceneId with a Dev_id filter, cached separately.
        synchronized (this) {
            if (sceneSwitchTable_SceneswitchSceneTablesQuery == null) {
                QueryBuilder<SceneTable> queryBuilder = queryBuilder();
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Join_sceneId).where(SceneJoinTableDao.Properties.Dev_id.eq(join_sceneId));
                sceneSwitchTable_SceneswitchSceneTablesQuery = queryBuilder.build();
            }
        }
        Query<SceneTable> query = sceneSwitchTable_SceneswitchSceneTablesQuery.forCurrentThread();
        query.setParameter(0, join_sceneId);
        return query.list();
    }

    /** Internal query to resolve the "labelSceneList" to-many relationship of LabelTable. */
    public List<SceneTable> _queryLabelTable_LabelSceneList(Long lable_scene_id) {
        // Unlike the join lookups, this one filters scene_table itself on LABLE_SCENE_ID.
        synchronized (this) {
            if (labelTable_LabelSceneListQuery == null) {
                QueryBuilder<SceneTable> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the value bound at each call decides the
                // result, so passing 7 returns the scenes whose LABLE_SCENE_ID is 7.
                queryBuilder.where(Properties.Lable_scene_id.eq(null));
                labelTable_LabelSceneListQuery = queryBuilder.build();
            }
        }
        Query<SceneTable> query = labelTable_LabelSceneListQuery.forCurrentThread();
        query.setParameter(0, lable_scene_id);
        return query.list();
    }

    /** Internal query to resolve the "relayunitSceneTables" to-many relationship of RelayUnitTable. */
    public List<SceneTable> _queryRelayUnitTable_RelayunitSceneTables(Long join_sceneId) {
        // Same join on Join_sceneId with a Dev_id filter, cached separately.
        synchronized (this) {
            if (relayUnitTable_RelayunitSceneTablesQuery == null) {
                QueryBuilder<SceneTable> queryBuilder = queryBuilder();
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Join_sceneId).where(SceneJoinTableDao.Properties.Dev_id.eq(join_sceneId));
                relayUnitTable_RelayunitSceneTablesQuery = queryBuilder.build();
            }
        }
        Query<SceneTable> query = relayUnitTable_RelayunitSceneTablesQuery.forCurrentThread();
        query.setParameter(0, join_sceneId);
        return query.list();
    }

    /** Internal query to resolve the "curtainSceneTables" to-many relationship of CurtainTable. */
    public List<SceneTable> _queryCurtainTable_CurtainSceneTables(Long join_sceneId) {
        // Same join on Join_sceneId with a Dev_id filter, cached separately.
        synchronized (this) {
            if (curtainTable_CurtainSceneTablesQuery == null) {
                QueryBuilder<SceneTable> queryBuilder = queryBuilder();
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Join_sceneId).where(SceneJoinTableDao.Properties.Dev_id.eq(join_sceneId));
                curtainTable_CurtainSceneTablesQuery = queryBuilder.build();
            }
        }
        Query<SceneTable> query = curtainTable_CurtainSceneTablesQuery.forCurrentThread();
        query.setParameter(0, join_sceneId);
        return query.list();
    }

    /** Internal query to resolve the "otherlightSceneTables" to-many relationship of OtherLightTable. */
    public List<SceneTable> _queryOthreLightTable_OtherlightSceneTables(Long join_sceneId) {
        // Same join on Join_sceneId with a Dev_id filter, cached separately.
        synchronized (this) {
            if (othreLightTable_OtherlightSceneTablesQuery == null) {
                QueryBuilder<SceneTable> queryBuilder = queryBuilder();
                queryBuilder.join(SceneJoinTable.class, SceneJoinTableDao.Properties.Join_sceneId).where(SceneJoinTableDao.Properties.Dev_id.eq(join_sceneId));
                othreLightTable_OtherlightSceneTablesQuery = queryBuilder.build();
            }
        }
        Query<SceneTable> query = othreLightTable_OtherlightSceneTablesQuery.forCurrentThread();
        query.setParameter(0, join_sceneId);
        return query.list();
    }

}
