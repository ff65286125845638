/*
 * A persisted lamp record. It holds the lamp's state (scene, on/off, brightness, online), its
 * identity (MAC address, UUID, device key, type) and nullable ids that link it to a label, a smart
 * panel, a mesh and a sleep record. The label, smart panel and sleep ids each have a second
 * *_table_lamp_id copy that the matching setters and most constructors keep equal. The object can
 * cross Android process or component boundaries as a Parcelable, with the writer and the Parcel
 * constructor walking the same field order. Once greenDAO attaches it through __setDaoSession, it
 * can lazily load its scene and sleep lists by id and delete, refresh or update itself; a detached
 * instance throws DaoException for all of these.
 */
package com.zennolor.BleLight.datebase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class TableLampTable extends DeviceBean implements Parcelable{

    /**
     * Primary key and the value passed to both relation queries; it may be null, for example after
     * the two-argument or MAC-only constructors.
     */
    Long id ;

    String mac_addr;
    /**
     * scene, onoff and brightness are stored exactly as given, with no range checks; unset they
     * are Java's default 0.
     */
    int scene;
    int onoff;
    int brightness;
    String name;
    String version;
    Long smart_panel_id;
    Long label_id;
    Long mesh_id;

    String UUID;
    String deviceKey;
    Long sleep_id;
    String devType;
    int online;

    /**
     * These three mirror label_id, smart_panel_id and sleep_id. Their own setters change only the
     * mirror, and the 18-argument constructor takes them separately, so the pair can differ after
     * those calls.
     */
    Long lable_table_lamp_id;
    Long smart_panel_table_lamp_id;
    Long sleep_table_lamp_id;

    /**
     * A null list means the relation is not loaded yet. The cached lists are not parcelled, so
     * they start null in any unparcelled copy.
     */
    private List<SceneTable> tableLampSceneTables;

    private List<SleepTable> tableLampSleepTables;

    /**
     * UUID and deviceKey stay null here, and each of the three linked ids is copied into its
     * mirror.
     */
    public TableLampTable(Long id, String name, String mac_addr, String devType, int scene, int onoff, int brightness, String version, Long smart_panel_id, Long label_id, Long mesh_id, Long sleep_id, int online) {
        this.id = id;
        this.name = name;
        this.mac_addr = mac_addr;
        this.devType = devType;
        this.scene = scene;
        this.onoff = onoff;
        this.brightness = brightness;
        this.version = version;
        this.smart_panel_id = smart_panel_id;
        this.label_id = label_id;
        this.mesh_id = mesh_id;
        this.sleep_id = sleep_id;
        this.online=online;
        this.lable_table_lamp_id = label_id;
        this.smart_panel_table_lamp_id = smart_panel_id;
        this.sleep_table_lamp_id = sleep_id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Writes the fields in a fixed order, and the Parcel constructor reads them back in exactly
     * that order. Adding, removing or moving a field here without the same change there shifts
     * every later read. Every data field is written, while the DAO session and the cached
     * relation lists are not.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.scene);
        dest.writeInt(this.onoff);
        dest.writeInt(this.brightness);
        dest.writeString(this.name);
        // Each nullable Long is written as a flag byte, 0 for null or 1 followed by the value. An
        // id of 42 writes byte 1 then long 42, while a null id writes only byte 0.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.version);
        if (this.smart_panel_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.smart_panel_id);
        }
        if (this.label_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.label_id);
        }
        if (this.mesh_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mesh_id);
        }
        if (this.lable_table_lamp_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.lable_table_lamp_id);
        }
        if (this.smart_panel_table_lamp_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.smart_panel_table_lamp_id);
        }
        dest.writeString(this.mac_addr);
        dest.writeString(this.devType);
        dest.writeString(this.UUID);
        dest.writeString(this.deviceKey);
        // The two sleep ids use writeValue rather than a flag byte, so the reader must use
        // readValue for exactly these two; a null survives the round trip through the type tag
        // writeValue records.
        dest.writeValue(this.sleep_id);
        dest.writeValue(this.sleep_table_lamp_id);
        dest.writeInt(this.online);
    }

    /**
     * The Parcelable contract requires this static CREATOR. newArray only allocates the array and
     * leaves every slot null.
     */
    public static final Parcelable.Creator<TableLampTable> CREATOR = new Parcelable.Creator<TableLampTable>() {
        @Override
        public TableLampTable createFromParcel(Parcel source) {
            return new TableLampTable(source);
        }

        @Override
        public TableLampTable[] newArray(int size) {
            return new TableLampTable[size];
        }
    };

    /**
     * The daoSession and myDao fields stay null here, so a copy read from a parcel is detached.
     * Relation getters, delete, refresh and update throw until __setDaoSession is called on it.
     */
    protected  TableLampTable(Parcel source) {
        this.scene = source.readInt();
        this.onoff = source.readInt();
        this.brightness = source.readInt();
        this.name = source.readString();
        // The flag byte must be read before deciding whether a long follows; skipping it would
        // misalign every later read.
        if (source.readByte() == 0) {
            this.id = null;
        } else {
            this.id = source.readLong();
        }
        this.version = source.readString();
        if (source.readByte() == 0) {
            this.smart_panel_id = null;
        } else {
            this.smart_panel_id = source.readLong();
        }
        if (source.readByte() == 0) {
            this.label_id = null;
        } else {
            this.label_id = source.readLong();
        }
        if (source.readByte() == 0) {
            this.mesh_id = null;
        } else {
            this.mesh_id = source.readLong();
        }

        if (source.readByte() == 0) {
            this.lable_table_lamp_id = null;
        } else {
            this.lable_table_lamp_id = source.readLong();
        }
        if (source.readByte() == 0) {
            this.smart_panel_table_lamp_id = null;
        } else {
            this.smart_panel_table_lamp_id = source.readLong();
        }
        this.mac_addr = source.readString();
        this.devType = source.readString();
        this.UUID = source.readString();
        this.deviceKey = source.readString();
        // readValue returns Object, so the cast relies on the writer having stored a Long or null
        // in this slot.
        this.sleep_id = (Long) source.readValue(Long.class.getClassLoader());
        this.sleep_table_lamp_id = (Long) source.readValue(Long.class.getClassLoader());
        this.online = source.readInt();

    }


    /**
     * Only name, id and label fields are set; scene, onoff, brightness and online are 0, and every
     * other reference is null.
     */
    public TableLampTable(Long id , String name,Long label_id) {
        this.name = name;
        this.id = id;
        this.label_id = label_id;
        this.lable_table_lamp_id = label_id;
    }

    /**
     * Leaves id null, which suits a record whose key is assigned later.
     */
    public TableLampTable(String name,Long label_id) {
        this.name = name;
        this.label_id = label_id;
        this.lable_table_lamp_id = label_id;
    }

    /**
     * The MAC address, type, UUID, key and both sleep ids stay null; only the label and smart
     * panel ids are mirrored.
     */
    public TableLampTable(Long id, String name, int scene, int onoff, int brightness, String version,
            Long smart_panel_id, Long label_id, Long mesh_id) {
        this.scene = scene;
        this.onoff = onoff;
        this.brightness = brightness;
        this.name = name;
        this.id = id;
        this.version = version;
        this.smart_panel_id = smart_panel_id;
        this.label_id = label_id;
        this.mesh_id = mesh_id;
        this.lable_table_lamp_id = label_id;
        this.smart_panel_table_lamp_id = smart_panel_id;
    }

    /**
     * The all-field constructor copies every value as passed, including the three mirrors, without
     * syncing them to their sources.
     */
    public TableLampTable(Long id, String name, String mac_addr, String devType, int scene, int onoff,
            int brightness, String version, Long smart_panel_id, Long label_id, Long mesh_id, String UUID,
            String deviceKey, Long sleep_id, int online, Long lable_table_lamp_id, Long smart_panel_table_lamp_id,
            Long sleep_table_lamp_id) {
        this.id = id;
        this.name = name;
        this.mac_addr = mac_addr;
        this.devType = devType;
        this.scene = scene;
        this.onoff = onoff;
        this.brightness = brightness;
        this.version = version;
        this.smart_panel_id = smart_panel_id;
        this.label_id = label_id;
        this.mesh_id = mesh_id;
        this.UUID = UUID;
        this.deviceKey = deviceKey;
        this.sleep_id = sleep_id;
        this.online = online;
        this.lable_table_lamp_id = lable_table_lamp_id;
        this.smart_panel_table_lamp_id = smart_panel_table_lamp_id;
        this.sleep_table_lamp_id = sleep_table_lamp_id;
    }

    /**
     * Every field is null or 0.
     */
    public TableLampTable() {
    }

    /**
     * Sets only the MAC address; useful as a lookup key.
     */
    public TableLampTable(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac_addr() {
        return mac_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getOnoff() {
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getSmart_panel_id() {
        return smart_panel_id;
    }

    /**
     * Also updates the mirror, so the two stay equal after this call.
     */
    public void setSmart_panel_id(Long smart_panel_id) {
        this.smart_panel_id = smart_panel_id;
        this.smart_panel_table_lamp_id =smart_panel_id;
    }

    public Long getLabel_id() {
        return label_id;
    }

    public void setLabel_id(Long label_id) {
        this.label_id = label_id;
        this.lable_table_lamp_id = label_id;
    }

    public Long getMesh_id() {
        return mesh_id;
    }

    /**
     * The mesh id has no mirror field, so only it changes.
     */
    public void setMesh_id(Long mesh_id) {
        this.mesh_id = mesh_id;
    }

    public Long getLable_table_lamp_id() {
        return this.lable_table_lamp_id;
    }

    /**
     * Changes only the mirror; label_id keeps its old value.
     */
    public void setLable_table_lamp_id(Long lable_table_lamp_id) {
        this.lable_table_lamp_id = lable_table_lamp_id;
    }

    public Long getSmart_panel_table_lamp_id() {
        return this.smart_panel_table_lamp_id;
    }

    public void setSmart_panel_table_lamp_id(Long smart_panel_table_lamp_id) {
        this.smart_panel_table_lamp_id = smart_panel_table_lamp_id;
    }
    public String getUUID() {
        return this.UUID;
    }
    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
    public String getDeviceKey() {
        return this.deviceKey;
    }
    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }
    public Long getSleep_id() {
        return sleep_id;
    }
    public void setSleep_id(Long sleep_id) {
        this.sleep_id = sleep_id;
        // Keeps the mirror in step, as the label and smart panel setters do.
        this.sleep_table_lamp_id = sleep_id;
    }
    public Long getSleep_table_lamp_id() {
        return sleep_table_lamp_id ;
    }
    public void setSleep_table_lamp_id(Long sleep_table_lamp_id) {
        this.sleep_table_lamp_id = sleep_table_lamp_id;
    }
    public String getDevType() {
        return devType;
    }
    public void setDevType(String devType) {
        this.devType = devType;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SceneTable> getTableLampSceneTables() {
        // The query runs outside the lock, so two threads may both query. The second null check
        // inside the lock keeps the first stored list, and both callers return that one.
        if (tableLampSceneTables == null) {
            final DaoSession daoSession = this.daoSession;
            // Without a session there is no DAO to query, so the call fails rather than returning
            // an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneTableDao targetDao = daoSession.getSceneTableDao();
            List<SceneTable> tableLampSceneTablesNew = targetDao._queryTableLampTable_TableLampSceneTables(id);
            synchronized (this) {
                if (tableLampSceneTables == null) {
                    tableLampSceneTables = tableLampSceneTablesNew;
                }
            }
        }
        return tableLampSceneTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTableLampSceneTables() {
        // Synchronized with the guarded store in the getter, so a reset is not overwritten by a
        // half-finished load.
        tableLampSceneTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SleepTable> getTableLampSleepTables() {
        // Uses the same lazy, double-checked load as the scene list, keyed on id against the sleep
        // table.
        if (tableLampSleepTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SleepTableDao targetDao = daoSession.getSleepTableDao();
            // The query runs with the id current at first access; a later setId does not reload
            // the list until resetTableLampSleepTables is called.
            List<SleepTable> tableLampSleepTablesNew = targetDao._queryTableLampTable_TableLampSleepTables(id);
            synchronized (this) {
                if (tableLampSleepTables == null) {
                    tableLampSleepTables = tableLampSleepTablesNew;
                }
            }
        }
        return tableLampSleepTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTableLampSleepTables() {
        tableLampSleepTables = null;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TableLampTableDao myDao;

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so any instance never attached, or read from a
        // parcel, fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity from the database through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the fields in place from the row that matches this entity.
        myDao.refresh(this);
    }

    /**
     * Writes this entity to the database through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session clears both fields, which detaches the entity; a non-null session sets
        // myDao from that session's lamp DAO.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTableLampTableDao() : null;
    }
}
