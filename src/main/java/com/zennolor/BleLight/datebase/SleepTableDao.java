/*
 * Maps SleepTable entities to and from rows of the SQLite table "sleep_table" on top of greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity's fields
 * into statement slots 1 to 20 in column order, and readKey and readEntity read them back from a
 * cursor starting at a given offset, so the SQL column order, the Properties ordinals, the bind
 * slots and the cursor offsets must all stay aligned. The session given to the two-argument
 * constructor is kept and handed to each entity that gets attached. Six lazily built, cached
 * queries resolve to-many relations from other tables: five go through a join on SleepJoinTable,
 * and one matches a column of this table directly.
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
 * DAO for table "sleep_table".
 */
public class SleepTableDao extends AbstractDao<SleepTable, Long> {

    /**
     * Must match the table name written literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "sleep_table";

    /**
     * Properties of entity SleepTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's ordinal is the column's index in the cursor, and ordinal plus one is its
         * bind slot. For example, Mid has ordinal 19, so it is read at offset + 19 and bound at
         * slot 20. Id is the primary key and maps to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Label = new Property(2, String.class, "label", false, "LABEL");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Hour = new Property(4, int.class, "hour", false, "HOUR");
        public final static Property Minute = new Property(5, int.class, "minute", false, "MINUTE");
        public final static Property OnOff = new Property(6, int.class, "onOff", false, "ON_OFF");
        public final static Property IsCycle = new Property(7, int.class, "isCycle", false, "IS_CYCLE");
        public final static Property Mon_valid = new Property(8, int.class, "mon_valid", false, "MON_VALID");
        public final static Property Tues_valid = new Property(9, int.class, "tues_valid", false, "TUES_VALID");
        public final static Property Wed_valid = new Property(10, int.class, "wed_valid", false, "WED_VALID");
        public final static Property Thur_valid = new Property(11, int.class, "thur_valid", false, "THUR_VALID");
        public final static Property Fri_valid = new Property(12, int.class, "fri_valid", false, "FRI_VALID");
        public final static Property Sat_valid = new Property(13, int.class, "sat_valid", false, "SAT_VALID");
        public final static Property Sun_valid = new Property(14, int.class, "sun_valid", false, "SUN_VALID");
        public final static Property Repetition = new Property(15, int.class, "repetition", false, "REPETITION");
        /**
         * createTable declares VENDOR_GROUP_ID UNIQUE, so a second row with the same vendorGroupId
         * is rejected by SQLite's constraint.
         */
        public final static Property VendorGroupId = new Property(16, int.class, "vendorGroupId", false, "VENDOR_GROUP_ID");
        /**
         * LableId and Lable_sleep_id are Long and nullable, unlike the int columns, so they are
         * written and read with null checks.
         */
        public final static Property LableId = new Property(17, Long.class, "lableId", false, "LABLE_ID");
        public final static Property Lable_sleep_id = new Property(18, Long.class, "lable_sleep_id", false, "LABLE_SLEEP_ID");
        public final static Property Mid = new Property(19, int.class, "mid", false, "MID");
    };

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes that
     * null to the entity.
     */
    private DaoSession daoSession;

    /**
     * Each cached query is null until its _query method first runs. It is then built once inside
     * synchronized(this) and reused by later calls.
     */
    private Query<SleepTable> curtainTable_CurtainTablesQuery;
    private Query<SleepTable> tableLampTable_TableLampSleepTablesQuery;
    private Query<SleepTable> relaySwitchTable_RelaySwSleepTablesQuery;
    private Query<SleepTable> relayUnitTable_RelayunitTablesQuery;
    private Query<SleepTable> labelTable_LabelSleepListQuery;
    private Query<SleepTable> othreLightTable_OtherlightTablesQuery;

    /**
     * Without a session, daoSession is never assigned.
     */
    public SleepTableDao(DaoConfig config) {
        super(config);
    }
    
    public SleepTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists, instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the ordinals used by Properties, bindValues and
        // readEntity. AUTOINCREMENT lets SQLite assign _id when an insert binds it as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"sleep_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"LABEL\" TEXT," + // 2: label
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"HOUR\" INTEGER NOT NULL ," + // 4: hour
                "\"MINUTE\" INTEGER NOT NULL ," + // 5: minute
                "\"ON_OFF\" INTEGER NOT NULL ," + // 6: onOff
                "\"IS_CYCLE\" INTEGER NOT NULL ," + // 7: isCycle
                "\"MON_VALID\" INTEGER NOT NULL ," + // 8: mon_valid
                "\"TUES_VALID\" INTEGER NOT NULL ," + // 9: tues_valid
                "\"WED_VALID\" INTEGER NOT NULL ," + // 10: wed_valid
                "\"THUR_VALID\" INTEGER NOT NULL ," + // 11: thur_valid
                "\"FRI_VALID\" INTEGER NOT NULL ," + // 12: fri_valid
                "\"SAT_VALID\" INTEGER NOT NULL ," + // 13: sat_valid
                "\"SUN_VALID\" INTEGER NOT NULL ," + // 14: sun_valid
                "\"REPETITION\" INTEGER NOT NULL ," + // 15: repetition
                "\"VENDOR_GROUP_ID\" INTEGER NOT NULL UNIQUE ," + // 16: vendorGroupId
                "\"LABLE_ID\" INTEGER," + // 17: lableId
                "\"LABLE_SLEEP_ID\" INTEGER," + // 18: lable_sleep_id
                "\"MID\" INTEGER NOT NULL );"); // 19: mid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does nothing instead of raising an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleep_table\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepTable entity) {
        // Clearing first matters because nullable slots are skipped when their value is null. A
        // reused statement would otherwise keep the previous entity's value there, whereas after
        // clearing the slot is written as NULL. For example, an entity with a null id leaves slot
        // 1 NULL, so the insert gets a new row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Unlike label, name is bound without a null check, matching its NOT NULL column.
        stmt.bindString(2, entity.getName());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(3, label);
        }
        // The int fields widen to long for bindLong. Slots 4 to 17 follow the column order 3 to
        // 16.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getHour());
        stmt.bindLong(6, entity.getMinute());
        stmt.bindLong(7, entity.getOnOff());
        stmt.bindLong(8, entity.getIsCycle());
        stmt.bindLong(9, entity.getMon_valid());
        stmt.bindLong(10, entity.getTues_valid());
        stmt.bindLong(11, entity.getWed_valid());
        stmt.bindLong(12, entity.getThur_valid());
        stmt.bindLong(13, entity.getFri_valid());
        stmt.bindLong(14, entity.getSat_valid());
        stmt.bindLong(15, entity.getSun_valid());
        stmt.bindLong(16, entity.getRepetition());
        stmt.bindLong(17, entity.getVendorGroupId());
 
        // A null lableId leaves slot 18 unbound, so the column is stored as NULL.
        Long lableId = entity.getLableId();
        if (lableId != null) {
            stmt.bindLong(18, lableId);
        }
 
        Long lable_sleep_id = entity.getLable_sleep_id();
        if (lable_sleep_id != null) {
            stmt.bindLong(19, lable_sleep_id);
        }
        // mid is the last column and takes the final slot, 20.
        stmt.bindLong(20, entity.getMid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepTable entity) {
        // Same mapping as the DatabaseStatement overload, for Android's own statement type. The
        // two overloads must be changed together or inserts would differ by path.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(3, label);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getHour());
        stmt.bindLong(6, entity.getMinute());
        stmt.bindLong(7, entity.getOnOff());
        stmt.bindLong(8, entity.getIsCycle());
        stmt.bindLong(9, entity.getMon_valid());
        stmt.bindLong(10, entity.getTues_valid());
        stmt.bindLong(11, entity.getWed_valid());
        stmt.bindLong(12, entity.getThur_valid());
        stmt.bindLong(13, entity.getFri_valid());
        stmt.bindLong(14, entity.getSat_valid());
        stmt.bindLong(15, entity.getSun_valid());
        stmt.bindLong(16, entity.getRepetition());
        stmt.bindLong(17, entity.getVendorGroupId());
 
        Long lableId = entity.getLableId();
        if (lableId != null) {
            stmt.bindLong(18, lableId);
        }
 
        Long lable_sleep_id = entity.getLable_sleep_id();
        if (lable_sleep_id != null) {
            stmt.bindLong(19, lable_sleep_id);
        }
        stmt.bindLong(20, entity.getMid());
    }

    @Override
    protected final void attachEntity(SleepTable entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, it receives the session so it can later
        // resolve its relations through the session's DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id. NULL yields a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SleepTable readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column. With offset 5, name is read
        // from column 6 and mid from column 24. Nullable columns are checked with isNull so that a
        // NULL becomes null; NOT NULL columns are read directly with getInt or getString.
        SleepTable entity = new SleepTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // label
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // hour
            cursor.getInt(offset + 5), // minute
            cursor.getInt(offset + 6), // onOff
            cursor.getInt(offset + 7), // isCycle
            cursor.getInt(offset + 8), // mon_valid
            cursor.getInt(offset + 9), // tues_valid
            cursor.getInt(offset + 10), // wed_valid
            cursor.getInt(offset + 11), // thur_valid
            cursor.getInt(offset + 12), // fri_valid
            cursor.getInt(offset + 13), // sat_valid
            cursor.getInt(offset + 14), // sun_valid
            cursor.getInt(offset + 15), // repetition
            cursor.getInt(offset + 16), // vendorGroupId
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // lableId
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // lable_sleep_id
            cursor.getInt(offset + 19) // mid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SleepTable entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setHour(cursor.getInt(offset + 4));
        entity.setMinute(cursor.getInt(offset + 5));
        entity.setOnOff(cursor.getInt(offset + 6));
        entity.setIsCycle(cursor.getInt(offset + 7));
        entity.setMon_valid(cursor.getInt(offset + 8));
        entity.setTues_valid(cursor.getInt(offset + 9));
        entity.setWed_valid(cursor.getInt(offset + 10));
        entity.setThur_valid(cursor.getInt(offset + 11));
        entity.setFri_valid(cursor.getInt(offset + 12));
        entity.setSat_valid(cursor.getInt(offset + 13));
        entity.setSun_valid(cursor.getInt(offset + 14));
        entity.setRepetition(cursor.getInt(offset + 15));
        entity.setVendorGroupId(cursor.getInt(offset + 16));
        entity.setLableId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setLable_sleep_id(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setMid(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SleepTable entity, long rowId) {
        // Writes the row id returned by the insert back into the entity and uses it as the key.
        // For example, inserting an entity with a null id that SQLite stores as row 7 leaves the
        // entity with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SleepTable entity) {
        // Returns null for a null entity, and also for an entity that has not yet been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SleepTable entity) {
        // True only once an id is set. The entity must be non-null because getId is called on it
        // directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "curtainTables" to-many relationship of CurtainTable. */
    public List<SleepTable> _queryCurtainTable_CurtainTables(Long Sleep_curtainId) {
        // On the first call, the query is built with this call's argument as its value. It joins
        // SleepJoinTable rows whose Join_sleepId links to a sleep row and filters them on
        // Sleep_curtainId. Later calls skip building and only replace the parameter.
        synchronized (this) {
            if (curtainTable_CurtainTablesQuery == null) {
                QueryBuilder<SleepTable> queryBuilder = queryBuilder();
                queryBuilder.join(SleepJoinTable.class, SleepJoinTableDao.Properties.Join_sleepId).where(SleepJoinTableDao.Properties.Sleep_curtainId.eq(Sleep_curtainId));
                curtainTable_CurtainTablesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter on one thread
        // does not change a query running on another.
        Query<SleepTable> query = curtainTable_CurtainTablesQuery.forCurrentThread();
        // Parameter 0 is the only placeholder, the Sleep_curtainId comparison. If the first call
        // passes 3 and the second passes 5, the second still filters on 5 even though the query
        // was built with 3.
        query.setParameter(0, Sleep_curtainId);
        return query.list();
    }

    /** Internal query to resolve the "tableLampSleepTables" to-many relationship of TableLampTable. */
    public List<SleepTable> _queryTableLampTable_TableLampSleepTables(Long Sleep_tablelampId) {
        // Same lazy build-and-reuse pattern, filtering the join on Sleep_tablelampId instead.
        synchronized (this) {
            if (tableLampTable_TableLampSleepTablesQuery == null) {
                QueryBuilder<SleepTable> queryBuilder = queryBuilder();
                queryBuilder.join(SleepJoinTable.class, SleepJoinTableDao.Properties.Join_sleepId).where(SleepJoinTableDao.Properties.Sleep_tablelampId.eq(Sleep_tablelampId));
                tableLampTable_TableLampSleepTablesQuery = queryBuilder.build();
            }
        }
        Query<SleepTable> query = tableLampTable_TableLampSleepTablesQuery.forCurrentThread();
        query.setParameter(0, Sleep_tablelampId);
        return query.list();
    }

    /** Internal query to resolve the "relaySwSleepTables" to-many relationship of RelaySwitchTable. */
    public List<SleepTable> _queryRelaySwitchTable_RelaySwSleepTables(Long Sleep_relayswitchId) {
        // Same pattern, filtering the join on Sleep_relayswitchId.
        synchronized (this) {
            if (relaySwitchTable_RelaySwSleepTablesQuery == null) {
                QueryBuilder<SleepTable> queryBuilder = queryBuilder();
                queryBuilder.join(SleepJoinTable.class, SleepJoinTableDao.Properties.Join_sleepId).where(SleepJoinTableDao.Properties.Sleep_relayswitchId.eq(Sleep_relayswitchId));
                relaySwitchTable_RelaySwSleepTablesQuery = queryBuilder.build();
            }
        }
        Query<SleepTable> query = relaySwitchTable_RelaySwSleepTablesQuery.forCurrentThread();
        query.setParameter(0, Sleep_relayswitchId);
        return query.list();
    }

    /** Internal query to resolve the "relayunitTables" to-many relationship of RelayUnitTable. */
    public List<SleepTable> _queryRelayUnitTable_RelayunitTables(Long Sleep_relayunitId) {
        // Same pattern, filtering the join on Sleep_relayunitId.
        synchronized (this) {
            if (relayUnitTable_RelayunitTablesQuery == null) {
                QueryBuilder<SleepTable> queryBuilder = queryBuilder();
                queryBuilder.join(SleepJoinTable.class, SleepJoinTableDao.Properties.Join_sleepId).where(SleepJoinTableDao.Properties.Sleep_relayunitId.eq(Sleep_relayunitId));
                relayUnitTable_RelayunitTablesQuery = queryBuilder.build();
            }
        }
        Query<SleepTable> query = relayUnitTable_RelayunitTablesQuery.forCurrentThread();
        query.setParameter(0, Sleep_relayunitId);
        return query.list();
    }

    /** Internal query to resolve the "labelSleepList" to-many relationship of LabelTable. */
    public List<SleepTable> _queryLabelTable_LabelSleepList(Long Lable_sleep_id) {
        synchronized (this) {
            if (labelTable_LabelSleepListQuery == null) {
                QueryBuilder<SleepTable> queryBuilder = queryBuilder();
                // No join here: the condition is on this table's own LABLE_SLEEP_ID column.
                // eq(null) only creates the placeholder, and the real value is set on each call
                // below.
                queryBuilder.where(Properties.Lable_sleep_id.eq(null));
                labelTable_LabelSleepListQuery = queryBuilder.build();
            }
        }
        Query<SleepTable> query = labelTable_LabelSleepListQuery.forCurrentThread();
        // Rows match when LABLE_SLEEP_ID equals the argument. A null argument gives "= NULL",
        // which SQL never treats as true, so the list comes back empty.
        query.setParameter(0, Lable_sleep_id);
        return query.list();
    }

    /** Internal query to resolve the "otherlightTables" to-many relationship of OtherLightTable. */
    public List<SleepTable> _queryOthreLightTable_OtherlightTables(Long Sleep_otherlightId) {
        // Same join pattern as the other device relations, filtering on Sleep_otherlightId.
        synchronized (this) {
            if (othreLightTable_OtherlightTablesQuery == null) {
                QueryBuilder<SleepTable> queryBuilder = queryBuilder();
                queryBuilder.join(SleepJoinTable.class, SleepJoinTableDao.Properties.Join_sleepId).where(SleepJoinTableDao.Properties.Sleep_otherlightId.eq(Sleep_otherlightId));
                othreLightTable_OtherlightTablesQuery = queryBuilder.build();
            }
        }
        Query<SleepTable> query = othreLightTable_OtherlightTablesQuery.forCurrentThread();
        // As in the other methods, only the per-thread copy's parameter changes, and the cached
        // shared query is left untouched.
        query.setParameter(0, Sleep_otherlightId);
        return query.list();
    }

}
