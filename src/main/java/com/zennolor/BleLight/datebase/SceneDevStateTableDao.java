/*
 * Maps SceneDevStateTable entities to rows of SCENE_DEV_STATE_TABLE for greenDAO's AbstractDao,
 * which calls these methods when it inserts, updates, loads and refreshes. Writes go through
 * bindValues, which copies the 30 fields into statement parameters 1 to 30. Reads go through
 * readEntity, which takes them back from cursor columns offset to offset + 29. The one shared
 * contract is column order: createTable, Properties, both bindValues methods and both readEntity
 * methods must list the fields in the same order. The _id key is nullable so SQLite can assign it
 * on insert, and updateKeyAfterInsert copies the assigned row id back into the entity.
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
 * DAO for table "SCENE_DEV_STATE_TABLE".
 * One row per device of a scene, holding the state the scene sets on it.
*/
public class SceneDevStateTableDao extends AbstractDao<SceneDevStateTable, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out literally instead of using
     * this constant, so a rename has to be made in all three places.
     */
    public static final String TABLENAME = "SCENE_DEV_STATE_TABLE";

    /**
     * Properties of entity SceneDevStateTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n of createTable, bind index n + 1 and cursor offset + n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Scene_id and Dev_id are Long like Id and map to nullable columns. Every property from
         * Dev_type on is a primitive int whose column is declared NOT NULL, which is why
         * bindValues binds those without a null check.
         */
        public final static Property Scene_id = new Property(1, Long.class, "scene_id", false, "SCENE_ID");
        public final static Property Dev_id = new Property(2, Long.class, "dev_id", false, "DEV_ID");
        public final static Property Dev_type = new Property(3, int.class, "dev_type", false, "DEV_TYPE");
        public final static Property Onoff = new Property(4, int.class, "onoff", false, "ONOFF");
        public final static Property Back_light = new Property(5, int.class, "back_light", false, "BACK_LIGHT");
        public final static Property Level = new Property(6, int.class, "level", false, "LEVEL");
        public final static Property Revert = new Property(7, int.class, "revert", false, "REVERT");
        public final static Property Sleep_level = new Property(8, int.class, "sleep_level", false, "SLEEP_LEVEL");
        public final static Property Light_type = new Property(9, int.class, "light_type", false, "LIGHT_TYPE");
        public final static Property Brightness = new Property(10, int.class, "brightness", false, "BRIGHTNESS");
        public final static Property Color_temperature = new Property(11, int.class, "color_temperature", false, "COLOR_TEMPERATURE");
        public final static Property Comfortable = new Property(12, int.class, "comfortable", false, "COMFORTABLE");
        public final static Property Scene = new Property(13, int.class, "scene", false, "SCENE");
        public final static Property Type = new Property(14, int.class, "type", false, "TYPE");
        public final static Property Onoff_1 = new Property(15, int.class, "onoff_1", false, "ONOFF_1");
        public final static Property Onoff_2 = new Property(16, int.class, "onoff_2", false, "ONOFF_2");
        public final static Property Onoff_3 = new Property(17, int.class, "onoff_3", false, "ONOFF_3");
        public final static Property Key_1 = new Property(18, int.class, "key_1", false, "KEY_1");
        public final static Property Key_2 = new Property(19, int.class, "key_2", false, "KEY_2");
        public final static Property Key_3 = new Property(20, int.class, "key_3", false, "KEY_3");
        public final static Property Key_4 = new Property(21, int.class, "key_4", false, "KEY_4");
        public final static Property Time_id = new Property(22, int.class, "time_id", false, "TIME_ID");
        public final static Property Timer_1 = new Property(23, int.class, "timer_1", false, "TIMER_1");
        public final static Property Timer_2 = new Property(24, int.class, "timer_2", false, "TIMER_2");
        public final static Property Timer_3 = new Property(25, int.class, "timer_3", false, "TIMER_3");
        /**
         * Column names here do not follow the property names letter for letter (mainLightVGId is
         * stored as MAIN_LIGHT_VGID), so raw SQL has to use the column strings shown, not the
         * property names.
         */
        public final static Property MainLightVGId = new Property(26, int.class, "mainLightVGId", false, "MAIN_LIGHT_VGID");
        public final static Property SubLightVGId = new Property(27, int.class, "subLightVGId", false, "SUB_LIGHT_VGID");
        public final static Property LampVGId = new Property(28, int.class, "lampVGId", false, "LAMP_VGID");
        public final static Property CurtainVGId = new Property(29, int.class, "curtainVGId", false, "CURTAIN_VGID");
    }

    /**
     * Builds the DAO from a DaoConfig alone, with no session; the config supplies the table's
     * property list and statements.
     */
    public SceneDevStateTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao along with the config.
     */
    public SceneDevStateTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing; with false, SQLite raises an
        // error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only SCENE_ID and DEV_ID lack NOT NULL besides the key. _id, as INTEGER PRIMARY KEY
        // AUTOINCREMENT, is the SQLite rowid, so a NULL bound to it on insert makes SQLite pick a
        // new id larger than any used before in this table.
        db.execSQL("CREATE TABLE " + constraint + "\"SCENE_DEV_STATE_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCENE_ID\" INTEGER," + // 1: scene_id
                "\"DEV_ID\" INTEGER," + // 2: dev_id
                "\"DEV_TYPE\" INTEGER NOT NULL ," + // 3: dev_type
                "\"ONOFF\" INTEGER NOT NULL ," + // 4: onoff
                "\"BACK_LIGHT\" INTEGER NOT NULL ," + // 5: back_light
                "\"LEVEL\" INTEGER NOT NULL ," + // 6: level
                "\"REVERT\" INTEGER NOT NULL ," + // 7: revert
                "\"SLEEP_LEVEL\" INTEGER NOT NULL ," + // 8: sleep_level
                "\"LIGHT_TYPE\" INTEGER NOT NULL ," + // 9: light_type
                "\"BRIGHTNESS\" INTEGER NOT NULL ," + // 10: brightness
                "\"COLOR_TEMPERATURE\" INTEGER NOT NULL ," + // 11: color_temperature
                "\"COMFORTABLE\" INTEGER NOT NULL ," + // 12: comfortable
                "\"SCENE\" INTEGER NOT NULL ," + // 13: scene
                "\"TYPE\" INTEGER NOT NULL ," + // 14: type
                "\"ONOFF_1\" INTEGER NOT NULL ," + // 15: onoff_1
                "\"ONOFF_2\" INTEGER NOT NULL ," + // 16: onoff_2
                "\"ONOFF_3\" INTEGER NOT NULL ," + // 17: onoff_3
                "\"KEY_1\" INTEGER NOT NULL ," + // 18: key_1
                "\"KEY_2\" INTEGER NOT NULL ," + // 19: key_2
                "\"KEY_3\" INTEGER NOT NULL ," + // 20: key_3
                "\"KEY_4\" INTEGER NOT NULL ," + // 21: key_4
                "\"TIME_ID\" INTEGER NOT NULL ," + // 22: time_id
                "\"TIMER_1\" INTEGER NOT NULL ," + // 23: timer_1
                "\"TIMER_2\" INTEGER NOT NULL ," + // 24: timer_2
                "\"TIMER_3\" INTEGER NOT NULL ," + // 25: timer_3
                "\"MAIN_LIGHT_VGID\" INTEGER NOT NULL ," + // 26: mainLightVGId
                "\"SUB_LIGHT_VGID\" INTEGER NOT NULL ," + // 27: subLightVGId
                "\"LAMP_VGID\" INTEGER NOT NULL ," + // 28: lampVGId
                "\"CURTAIN_VGID\" INTEGER NOT NULL );"); // 29: curtainVGId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails with an SQL error; true
        // makes it a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCENE_DEV_STATE_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SceneDevStateTable entity) {
        // A statement can be reused for several entities, and a parameter skipped below for a null
        // field must read as NULL, not as the value bound for the previous entity; clearing first
        // guarantees that.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, that is NULL, so an insert lets SQLite assign the
        // key. For example, after rows 1 to 7 have been inserted, inserting an entity whose id is
        // null creates row 8.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // scene_id and dev_id follow the same rule: null stays NULL in the column rather than
        // becoming 0.
        Long scene_id = entity.getScene_id();
        if (scene_id != null) {
            stmt.bindLong(2, scene_id);
        }
 
        Long dev_id = entity.getDev_id();
        if (dev_id != null) {
            stmt.bindLong(3, dev_id);
        }
        // The int getters are widened to long for bindLong, and each value is always bound since
        // its column is NOT NULL.
        stmt.bindLong(4, entity.getDev_type());
        stmt.bindLong(5, entity.getOnoff());
        stmt.bindLong(6, entity.getBack_light());
        stmt.bindLong(7, entity.getLevel());
        stmt.bindLong(8, entity.getRevert());
        stmt.bindLong(9, entity.getSleep_level());
        stmt.bindLong(10, entity.getLight_type());
        stmt.bindLong(11, entity.getBrightness());
        stmt.bindLong(12, entity.getColor_temperature());
        stmt.bindLong(13, entity.getComfortable());
        stmt.bindLong(14, entity.getScene());
        stmt.bindLong(15, entity.getType());
        stmt.bindLong(16, entity.getOnoff_1());
        stmt.bindLong(17, entity.getOnoff_2());
        stmt.bindLong(18, entity.getOnoff_3());
        stmt.bindLong(19, entity.getKey_1());
        stmt.bindLong(20, entity.getKey_2());
        stmt.bindLong(21, entity.getKey_3());
        stmt.bindLong(22, entity.getKey_4());
        stmt.bindLong(23, entity.getTime_id());
        stmt.bindLong(24, entity.getTimer_1());
        stmt.bindLong(25, entity.getTimer_2());
        stmt.bindLong(26, entity.getTimer_3());
        stmt.bindLong(27, entity.getMainLightVGId());
        stmt.bindLong(28, entity.getSubLightVGId());
        stmt.bindLong(29, entity.getLampVGId());
        stmt.bindLong(30, entity.getCurtainVGId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SceneDevStateTable entity) {
        // Same binding as the DatabaseStatement version, for paths that hold a native Android
        // SQLiteStatement; the two must be changed together or inserts and updates will write
        // different values depending on the statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long scene_id = entity.getScene_id();
        if (scene_id != null) {
            stmt.bindLong(2, scene_id);
        }
 
        Long dev_id = entity.getDev_id();
        if (dev_id != null) {
            stmt.bindLong(3, dev_id);
        }
        stmt.bindLong(4, entity.getDev_type());
        stmt.bindLong(5, entity.getOnoff());
        stmt.bindLong(6, entity.getBack_light());
        stmt.bindLong(7, entity.getLevel());
        stmt.bindLong(8, entity.getRevert());
        stmt.bindLong(9, entity.getSleep_level());
        stmt.bindLong(10, entity.getLight_type());
        stmt.bindLong(11, entity.getBrightness());
        stmt.bindLong(12, entity.getColor_temperature());
        stmt.bindLong(13, entity.getComfortable());
        stmt.bindLong(14, entity.getScene());
        stmt.bindLong(15, entity.getType());
        stmt.bindLong(16, entity.getOnoff_1());
        stmt.bindLong(17, entity.getOnoff_2());
        stmt.bindLong(18, entity.getOnoff_3());
        stmt.bindLong(19, entity.getKey_1());
        stmt.bindLong(20, entity.getKey_2());
        stmt.bindLong(21, entity.getKey_3());
        stmt.bindLong(22, entity.getKey_4());
        stmt.bindLong(23, entity.getTime_id());
        stmt.bindLong(24, entity.getTimer_1());
        stmt.bindLong(25, entity.getTimer_2());
        stmt.bindLong(26, entity.getTimer_3());
        stmt.bindLong(27, entity.getMainLightVGId());
        stmt.bindLong(28, entity.getSubLightVGId());
        stmt.bindLong(29, entity.getLampVGId());
        stmt.bindLong(30, entity.getCurtainVGId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor: 0 for a plain query, larger
        // when the entity is read out of a joined query. The key is always the first column of
        // that block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SceneDevStateTable readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order. The three Long columns keep SQL NULL as null,
        // while the int columns are read with getInt. For example, with offset 4, dev_type is read
        // from cursor column 7 and curtainVGId from column 33.
        SceneDevStateTable entity = new SceneDevStateTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // scene_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dev_id
            cursor.getInt(offset + 3), // dev_type
            cursor.getInt(offset + 4), // onoff
            cursor.getInt(offset + 5), // back_light
            cursor.getInt(offset + 6), // level
            cursor.getInt(offset + 7), // revert
            cursor.getInt(offset + 8), // sleep_level
            cursor.getInt(offset + 9), // light_type
            cursor.getInt(offset + 10), // brightness
            cursor.getInt(offset + 11), // color_temperature
            cursor.getInt(offset + 12), // comfortable
            cursor.getInt(offset + 13), // scene
            cursor.getInt(offset + 14), // type
            cursor.getInt(offset + 15), // onoff_1
            cursor.getInt(offset + 16), // onoff_2
            cursor.getInt(offset + 17), // onoff_3
            cursor.getInt(offset + 18), // key_1
            cursor.getInt(offset + 19), // key_2
            cursor.getInt(offset + 20), // key_3
            cursor.getInt(offset + 21), // key_4
            cursor.getInt(offset + 22), // time_id
            cursor.getInt(offset + 23), // timer_1
            cursor.getInt(offset + 24), // timer_2
            cursor.getInt(offset + 25), // timer_3
            cursor.getInt(offset + 26), // mainLightVGId
            cursor.getInt(offset + 27), // subLightVGId
            cursor.getInt(offset + 28), // lampVGId
            cursor.getInt(offset + 29) // curtainVGId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SceneDevStateTable entity, int offset) {
        // Refills an existing instance in place, the path greenDAO uses for refresh, so the
        // object's identity is kept; the column-to-field mapping must stay identical to the
        // constructing readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScene_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDev_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDev_type(cursor.getInt(offset + 3));
        entity.setOnoff(cursor.getInt(offset + 4));
        entity.setBack_light(cursor.getInt(offset + 5));
        entity.setLevel(cursor.getInt(offset + 6));
        entity.setRevert(cursor.getInt(offset + 7));
        entity.setSleep_level(cursor.getInt(offset + 8));
        entity.setLight_type(cursor.getInt(offset + 9));
        entity.setBrightness(cursor.getInt(offset + 10));
        entity.setColor_temperature(cursor.getInt(offset + 11));
        entity.setComfortable(cursor.getInt(offset + 12));
        entity.setScene(cursor.getInt(offset + 13));
        entity.setType(cursor.getInt(offset + 14));
        entity.setOnoff_1(cursor.getInt(offset + 15));
        entity.setOnoff_2(cursor.getInt(offset + 16));
        entity.setOnoff_3(cursor.getInt(offset + 17));
        entity.setKey_1(cursor.getInt(offset + 18));
        entity.setKey_2(cursor.getInt(offset + 19));
        entity.setKey_3(cursor.getInt(offset + 20));
        entity.setKey_4(cursor.getInt(offset + 21));
        entity.setTime_id(cursor.getInt(offset + 22));
        entity.setTimer_1(cursor.getInt(offset + 23));
        entity.setTimer_2(cursor.getInt(offset + 24));
        entity.setTimer_3(cursor.getInt(offset + 25));
        entity.setMainLightVGId(cursor.getInt(offset + 26));
        entity.setSubLightVGId(cursor.getInt(offset + 27));
        entity.setLampVGId(cursor.getInt(offset + 28));
        entity.setCurtainVGId(cursor.getInt(offset + 29));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SceneDevStateTable entity, long rowId) {
        // AbstractDao calls this after an insert with the row id SQLite assigned. Writing it back
        // means a later update or hasKey call on the same object sees the key, and the returned
        // value is the key greenDAO then tracks the entity under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SceneDevStateTable entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SceneDevStateTable entity) {
        // Unlike getKey this dereferences the entity, so it must not be null; an entity not yet
        // inserted (id null) reports false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update and refresh for this entity type.
        return true;
    }

}
