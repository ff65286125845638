/*
 * Maps LabelTable objects to rows of label_table for greenDAO. The DDL, the statement bindings and
 * the cursor reads all use the column order id, name, vendorGroupId. Inserts and updates go
 * through bindValues and loads go through readEntity. After an insert, updateKeyAfterInsert stores
 * the assigned row id in the entity.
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
 * DAO for table "label_table".
 * The devices, scenes and sleep groups of a label are read through their own DAOs' label queries.
*/
public class LabelTableDao extends AbstractDao<LabelTable, Long> {

    public static final String TABLENAME = "label_table";

    /**
     * Properties of entity LabelTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is column n of createTable, bind index n + 1 and cursor offset + n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property VendorGroupId = new Property(2, int.class, "vendorGroupId", false, "VENDOR_GROUP_ID");
    }

    public LabelTableDao(DaoConfig config) {
        super(config);
    }
    
    public LabelTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked for, so a call with false on an existing table
        // makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VENDOR_GROUP_ID is NOT NULL, matching the primitive int field, which is why it is always
        // bound and is read without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"label_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VENDOR_GROUP_ID\" INTEGER NOT NULL );"); // 2: vendorGroupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"label_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelTable entity) {
        // Clears the bindings left from the previous row. id and name stay NULL when they are
        // null, while vendorGroupId is bound every time, including 0.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getVendorGroupId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelTable entity) {
        // Platform-statement twin of the overload above; indexes 1 to 3 must stay the same in
        // both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getVendorGroupId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LabelTable readEntity(Cursor cursor, int offset) {
        // vendorGroupId is read with getInt and no isNull check, because the NOT NULL column
        // always holds a value.
        LabelTable entity = new LabelTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2) // vendorGroupId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LabelTable entity, int offset) {
        // Overwrites every field of the given object from the cursor row, starting at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVendorGroupId(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LabelTable entity, long rowId) {
        // The row id chosen by SQLite becomes the entity's id, so a label stored with a null id
        // can be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LabelTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LabelTable entity) {
        // Dereferences entity, so the entity must be non-null, unlike for getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
