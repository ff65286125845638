/*
 * Maps GateWayTable objects to rows of the GATE_WAY_TABLE SQLite table for greenDAO. Properties
 * gives each column's index, Java type and name. createTable lays out the columns in that index
 * order, bindValues writes fields into statement slots at index plus one, and readEntity reads
 * them back at cursor offset plus index, so these three must stay aligned. The key is the nullable
 * Long _id, which is filled from the row id after insert.
 */
package com.zennolor.BleLight.datebase;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GATE_WAY_TABLE".
*/
public class GateWayTableDao extends AbstractDao<GateWayTable, Long> {

    public static final String TABLENAME = "GATE_WAY_TABLE";

    /**
     * Properties of entity GateWayTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and must match its place in createTable and
         * readEntity. The true flag marks the primary key, and the last argument is the SQL column
         * name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mesh_id = new Property(1, String.class, "mesh_id", false, "MESH_ID");
        public final static Property Mac_addr = new Property(2, String.class, "mac_addr", false, "MAC_ADDR");
        public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
        public final static Property DevType = new Property(4, String.class, "devType", false, "DEV_TYPE");
        public final static Property UUID = new Property(5, String.class, "UUID", false, "UUID");
        public final static Property DeviceKey = new Property(6, String.class, "deviceKey", false, "DEVICE_KEY");
        public final static Property Online = new Property(7, int.class, "online", false, "ONLINE");
        public final static Property Wifi_version = new Property(8, String.class, "wifi_version", false, "WIFI_VERSION");
        public final static Property Gw_version = new Property(9, String.class, "gw_version", false, "GW_VERSION");
    }


    /**
     * Builds the DAO with no session; the two-argument form below is the one DaoSession uses.
     */
    public GateWayTableDao(DaoConfig config) {
        super(config);
    }
    
    public GateWayTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table without
        // raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an autoincrement integer key, so SQLite assigns a new rising id whenever it is
        // inserted as NULL. DEV_TYPE and ONLINE reject NULL, and every other column accepts it.
        db.execSQL("CREATE TABLE " + constraint + "\"GATE_WAY_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESH_ID\" TEXT," + // 1: mesh_id
                "\"MAC_ADDR\" TEXT," + // 2: mac_addr
                "\"VERSION\" TEXT," + // 3: version
                "\"DEV_TYPE\" TEXT NOT NULL ," + // 4: devType
                "\"UUID\" TEXT," + // 5: UUID
                "\"DEVICE_KEY\" TEXT," + // 6: deviceKey
                "\"ONLINE\" INTEGER NOT NULL ," + // 7: online
                "\"WIFI_VERSION\" TEXT," + // 8: wifi_version
                "\"GW_VERSION\" TEXT);"); // 9: gw_version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GATE_WAY_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GateWayTable entity) {
        // Statements are reused and null fields are skipped rather than bound. Without clearing,
        // an old value would stay in its slot: after an entity with UUID "x", a following entity
        // with a null UUID would still store "x" in slot 6.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, so on insert SQLite generates the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindString(2, mesh_id);
        }
 
        String mac_addr = entity.getMac_addr();
        if (mac_addr != null) {
            stmt.bindString(3, mac_addr);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
        // Slots are the column index plus one, so devType at index 4 goes to slot 5. It is bound
        // unconditionally because its column is NOT NULL.
        stmt.bindString(5, entity.getDevType());
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(6, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(7, deviceKey);
        }
        // The primitive int cannot be null, so it is always bound, widened to long, into slot 8.
        stmt.bindLong(8, entity.getOnline());
 
        String wifi_version = entity.getWifi_version();
        if (wifi_version != null) {
            stmt.bindString(9, wifi_version);
        }
 
        String gw_version = entity.getGw_version();
        if (gw_version != null) {
            stmt.bindString(10, gw_version);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GateWayTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mesh_id = entity.getMesh_id();
        if (mesh_id != null) {
            stmt.bindString(2, mesh_id);
        }
 
        String mac_addr = entity.getMac_addr();
        if (mac_addr != null) {
            stmt.bindString(3, mac_addr);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }
        stmt.bindString(5, entity.getDevType());
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(6, UUID);
        }
 
        String deviceKey = entity.getDeviceKey();
        if (deviceKey != null) {
            stmt.bindString(7, deviceKey);
        }
        stmt.bindLong(8, entity.getOnline());
 
        String wifi_version = entity.getWifi_version();
        if (wifi_version != null) {
            stmt.bindString(9, wifi_version);
        }
 
        String gw_version = entity.getGw_version();
        if (gw_version != null) {
            stmt.bindString(10, gw_version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and column 0 of that
        // block is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GateWayTable readEntity(Cursor cursor, int offset) {
        // Reads columns 0 to 9 in constructor order. devType and online skip the null check
        // because their columns are NOT NULL.
        GateWayTable entity = new GateWayTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mesh_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac_addr
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // version
            cursor.getString(offset + 4), // devType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // UUID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deviceKey
            cursor.getInt(offset + 7), // online
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // wifi_version
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // gw_version
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GateWayTable entity, int offset) {
        // Overwrites every field of an existing object from the row, so an instance already held
        // by a caller is refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMesh_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac_addr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDevType(cursor.getString(offset + 4));
        entity.setUUID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOnline(cursor.getInt(offset + 7));
        entity.setWifi_version(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGw_version(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GateWayTable entity, long rowId) {
        // Copies SQLite's row id into the entity so later updates and deletes can find the row.
        // For example, an insert that gets row id 5 leaves entity.getId() equal to 5, and 5 is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GateWayTable entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GateWayTable entity) {
        // An entity counts as keyed only once its id is set. A fresh, never-inserted object
        // returns false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
