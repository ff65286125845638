/*
 * Maps SCENE_JOIN_TABLE rows, each linking a join scene id to a device id and a device type, to
 * SceneJoinTable objects for greenDAO. createTable and dropTable manage the schema. bindValues
 * fills a statement's parameters in column order, and readKey and both readEntity methods read
 * that same order back from a cursor. After an insert, updateKeyAfterInsert writes the generated
 * id into the entity. SceneSwitchTableDao joins this table on DEV_ID to find the switches that
 * belong to a join scene.
 */
package com.zennolor.BleLight.datebase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SceneJoinTableDao extends AbstractDao<SceneJoinTable, Long> {

    public static final String TABLENAME = "SCENE_JOIN_TABLE";

    /**
     * Properties of entity SceneJoinTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 3 must match both the column order in createTable and the cursor
         * offsets used by readEntity. Id is the primary key and maps to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Join_sceneId = new Property(1, Long.class, "join_sceneId", false, "JOIN_SCENE_ID");
        public final static Property Dev_type = new Property(2, int.class, "dev_type", false, "DEV_TYPE");
        public final static Property Dev_id = new Property(3, Long.class, "dev_id", false, "DEV_ID");
    }


    public SceneJoinTableDao(DaoConfig config) {
        super(config);
    }
    
    public SceneJoinTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, both the CREATE TABLE and the CREATE UNIQUE INDEX get "IF NOT
        // EXISTS ", so running this again on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so an insert that leaves it NULL gets a new row id. DEV_TYPE is
        // NOT NULL, which is why bindValues always binds it.
        db.execSQL("CREATE TABLE " + constraint + "\"SCENE_JOIN_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JOIN_SCENE_ID\" INTEGER," + // 1: join_sceneId
                "\"DEV_TYPE\" INTEGER NOT NULL ," + // 2: dev_type
                "\"DEV_ID\" INTEGER);"); // 3: dev_id
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SCENE_JOIN_TABLE__id_DESC_DEV_TYPE_DESC" +
                " ON \"SCENE_JOIN_TABLE\"" +
                " (\"_id\" DESC,\"DEV_TYPE\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the drop does nothing when the table is absent instead of raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCENE_JOIN_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SceneJoinTable entity) {
        // Statements are reused, so bindings are cleared first. Any nullable field skipped below
        // then goes in as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so index 1 is _id. A null id leaves it NULL, and
            // SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }
 
        Long join_sceneId = entity.getJoin_sceneId();
        if (join_sceneId != null) {
            stmt.bindLong(2, join_sceneId);
        }
        // dev_type is a primitive int, so it is bound every time, which satisfies the NOT NULL
        // column.
        stmt.bindLong(3, entity.getDev_type());
 
        Long dev_id = entity.getDev_id();
        if (dev_id != null) {
            stmt.bindLong(4, dev_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SceneJoinTable entity) {
        // Same mapping as the DatabaseStatement overload, but for a raw SQLiteStatement. Both
        // overloads must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long join_sceneId = entity.getJoin_sceneId();
        if (join_sceneId != null) {
            stmt.bindLong(2, join_sceneId);
        }
        stmt.bindLong(3, entity.getDev_type());
 
        Long dev_id = entity.getDev_id();
        if (dev_id != null) {
            stmt.bindLong(4, dev_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor, hence offset + 0. A
        // NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public SceneJoinTable readEntity(Cursor cursor, int offset) {
        // Cursor offsets are 0-based from offset and follow the Properties order. Nullable Long
        // columns are checked with isNull because getLong would turn NULL into 0. For example,
        // with offset 4, dev_id is read from column 7.
        SceneJoinTable entity = new SceneJoinTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // join_sceneId
            cursor.getInt(offset + 2), // dev_type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // dev_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SceneJoinTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJoin_sceneId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // DEV_TYPE is NOT NULL, so it is read without a null check.
        entity.setDev_type(cursor.getInt(offset + 2));
        entity.setDev_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SceneJoinTable entity, long rowId) {
        // Copies the generated row id into the entity so that later update or delete calls find
        // the row. For example, an insert that returns row 7 leaves getId() equal to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SceneJoinTable entity) {
        // Null-safe: a null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SceneJoinTable entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that the entity has setters, so values can be reloaded
        // into an existing object through readEntity(cursor, entity, offset).
        return true;
    }
    
}
