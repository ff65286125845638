/*
 * A curtain device record that greenDAO can store and that Android can pass between components as
 * a Parcelable. It holds plain state ints (onoff, level, revert, sleep_level, online), identity
 * strings (mac_addr, devType, version, UUID, deviceKey), and link ids to a smart panel, label,
 * sleep entry and mesh. The smart panel, label and sleep links each have a mirror field that the
 * short constructors and the link setters keep equal to the link. writeToParcel and the Parcel
 * constructor must use one field order. The relationship getters and the delete, refresh and
 * update calls work only after __setDaoSession has attached a session.
 */
package com.zennolor.BleLight.datebase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class CurtainTable extends DeviceBean implements Parcelable {
    /**
     * Primary key; the two relationship getters pass it to the scene and sleep queries to find the
     * rows linked to this curtain.
     */
    Long id;
    String name;
    int onoff;
    int level;
    int revert;
    Long smart_panel_id;
    Long label_id;
    Long sleep_id;
    int sleep_level;
    Long mesh_id;
    /**
     * Mirror ids of sleep_id, label_id and smart_panel_id; the link setters and the short
     * constructors copy each link into its mirror, but the mirrors have their own setters and can
     * drift apart from the links.
     */
    Long sleep_curtain_id;
    Long lable_curtain_id;
    Long smart_panel_curtain_id;
    String mac_addr;
    String devType;
    String version;
    String UUID;
    String deviceKey;
    int online;


    /**
     * Cached relationship lists, null until the first getter call and again after the matching
     * reset.
     */
    private List<SceneTable> curtainSceneTables;
    private List<SleepTable> curtainTables;
    /**
     * Transient, so Java serialization skips them, and writeToParcel does not write them; a
     * curtain built from a Parcel starts detached until __setDaoSession runs.
     */
    private transient CurtainTableDao myDao;
    private transient DaoSession daoSession;


    public CurtainTable() {
    }

    /**
     * Copies each of the three link ids into its mirror, so for example label_id 7 also gives
     * lable_curtain_id 7; mac_addr, devType, version, UUID and deviceKey stay null and online
     * stays 0.
     */
    public CurtainTable(Long id, String name, int onoff, int level, int revert,
                        Long smart_panel_id, Long label_id, Long sleep_id, int sleep_level, Long mesh_id) {
        this.id = id;
        this.name = name;
        this.onoff = onoff;
        this.level = level;
        this.revert = revert;
        this.smart_panel_id = smart_panel_id;
        this.label_id = label_id;
        this.sleep_id = sleep_id;
        this.sleep_level = sleep_level;
        this.mesh_id = mesh_id;
        this.sleep_curtain_id = sleep_id;
        this.lable_curtain_id = label_id;
        this.smart_panel_curtain_id = smart_panel_id;
    }

    /**
     * Takes the mirror ids as separate arguments, so unlike the other constructors it can load a
     * curtain whose mirrors differ from its links.
     */
    public CurtainTable(Long id, String name, String mac_addr, String devType, int onoff, int level, int revert, Long smart_panel_id, Long label_id, Long sleep_id, int sleep_level, Long mesh_id, String version, String UUID, String deviceKey, int online, Long sleep_curtain_id, Long lable_curtain_id, Long smart_panel_curtain_id) {
        this.id = id;
        this.name = name;
        this.mac_addr = mac_addr;
        this.devType = devType;
        this.onoff = onoff;
        this.level = level;
        this.revert = revert;
        this.smart_panel_id = smart_panel_id;
        this.label_id = label_id;
        this.sleep_id = sleep_id;
        this.sleep_level = sleep_level;
        this.mesh_id = mesh_id;
        this.version = version;
        this.UUID = UUID;
        this.deviceKey = deviceKey;
        this.online = online;
        this.sleep_curtain_id = sleep_curtain_id;
        this.lable_curtain_id = lable_curtain_id;
        this.smart_panel_curtain_id = smart_panel_curtain_id;
    }


    /**
     * Sets only the id, the name and the label link with its mirror; the other Long links stay
     * null and the ints stay 0.
     */
    public CurtainTable(Long id, String name, Long label_id) {
        this.id = id;
        this.name = name;
        this.label_id = label_id;
        this.lable_curtain_id = label_id;
    }

    /**
     * Sets only the MAC address; id stays null, so the relationship getters would query with a
     * null key.
     */
    public CurtainTable(String mac_addr) {
       this.mac_addr = mac_addr;
    }


    /**
     * Reads in exactly the order writeToParcel writes. Each nullable Long is a flag byte, 0 for
     * null, followed by the long only when the flag is nonzero. mac_addr, devType, version, UUID,
     * deviceKey and online follow the mirror ids.
     */
    protected CurtainTable(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        name = in.readString();
        onoff = in.readInt();
        level = in.readInt();
        revert = in.readInt();
        if (in.readByte() == 0) {
            smart_panel_id = null;
        } else {
            smart_panel_id = in.readLong();
        }
        if (in.readByte() == 0) {
            label_id = null;
        } else {
            label_id = in.readLong();
        }
        if (in.readByte() == 0) {
            sleep_id = null;
        } else {
            sleep_id = in.readLong();
        }
        sleep_level = in.readInt();
        if (in.readByte() == 0) {
            mesh_id = null;
        } else {
            mesh_id = in.readLong();
        }

        if (in.readByte() == 0) {
            sleep_curtain_id = null;
        } else {
            sleep_curtain_id = in.readLong();
        }

        if (in.readByte() == 0) {
            lable_curtain_id = null;
        } else {
            lable_curtain_id = in.readLong();
        }

        if (in.readByte() == 0) {
            smart_panel_curtain_id = null;
        } else {
            smart_panel_curtain_id = in.readLong();
        }
        mac_addr = in.readString();
        devType = in.readString();
        version = in.readString();
        UUID = in.readString();
        deviceKey = in.readString();
        online = in.readInt();
    }

    /**
     * Android reads this static CREATOR field to rebuild a CurtainTable from a Parcel;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<CurtainTable> CREATOR = new Creator<CurtainTable>() {
        @Override
        public CurtainTable createFromParcel(Parcel in) {
            return new CurtainTable(in);
        }

        @Override
        public CurtainTable[] newArray(int size) {
            return new CurtainTable[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnoff() {
        return this.onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRevert() {
        return this.revert;
    }

    public void setRevert(int revert) {
        this.revert = revert;
    }

    public Long getSmart_panel_id() {
        return this.smart_panel_id;
    }

    /**
     * Also writes the mirror field, so this setter keeps smart_panel_curtain_id equal to
     * smart_panel_id; calling setSmart_panel_curtain_id alone changes only the mirror.
     */
    public void setSmart_panel_id(Long smart_panel_id) {
        this.smart_panel_id = smart_panel_id;
        setSmart_panel_curtain_id(smart_panel_id);
    }

    public Long getLabel_id() {
        return this.label_id;
    }

    /**
     * Keeps lable_curtain_id equal to label_id in the same way.
     */
    public void setLabel_id(Long label_id) {
        this.label_id = label_id;
        setLable_curtain_id(label_id);
    }

    public Long getSleep_id() {
        return this.sleep_id;
    }

    /**
     * Keeps sleep_curtain_id equal to sleep_id in the same way.
     */
    public void setSleep_id(Long sleep_id) {
        this.sleep_id = sleep_id;
        setSleep_curtain_id(sleep_id);
    }

    public int getSleep_level() {
        return this.sleep_level;
    }

    public void setSleep_level(int sleep_level) {
        this.sleep_level = sleep_level;
    }

    public Long getMesh_id() {
        return this.mesh_id;
    }

    public void setMesh_id(Long mesh_id) {
        this.mesh_id = mesh_id;
    }

    /**
     * The field order here must match the Parcel constructor step for step, so a new field has to
     * go into both methods at the same place. A null id takes one byte, 0; an id of 5 takes byte 1
     * and then the long 5. The flags argument is not read.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(id);
        }

        parcel.writeString(name);
        parcel.writeInt(onoff);
        parcel.writeInt(level);
        parcel.writeInt(revert);
        if (smart_panel_id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(smart_panel_id);
        }
        if (label_id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(label_id);
        }
        if (sleep_id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(sleep_id);
        }
        parcel.writeInt(sleep_level);
        if (mesh_id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(mesh_id);
        }
        // The three mirror ids are written after mesh_id and before mac_addr, as the Parcel
        // constructor reads them.
        if (sleep_curtain_id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(sleep_curtain_id);
        }

        if (lable_curtain_id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(lable_curtain_id);
        }

        if (smart_panel_curtain_id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(smart_panel_curtain_id);
        }
        parcel.writeString(mac_addr);
        parcel.writeString(devType);
        parcel.writeString(version);
        parcel.writeString(UUID);
        parcel.writeString(deviceKey);
        parcel.writeInt(online);


    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    public String getMac_addr() {
        return this.mac_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public String getDevType() {
        return this.devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public Long getSleep_curtain_id() {
        return this.sleep_curtain_id;
    }

    /**
     * Changes only the mirror; sleep_id keeps its old value.
     */
    public void setSleep_curtain_id(Long sleep_curtain_id) {
        this.sleep_curtain_id = sleep_curtain_id;
    }

    public Long getLable_curtain_id() {
        return this.lable_curtain_id;
    }

    public void setLable_curtain_id(Long lable_curtain_id) {
        this.lable_curtain_id = lable_curtain_id;
    }

    public Long getSmart_panel_curtain_id() {
        return this.smart_panel_curtain_id;
    }

    public void setSmart_panel_curtain_id(Long smart_panel_curtain_id) {
        this.smart_panel_curtain_id = smart_panel_curtain_id;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public int getOnline() {
        return this.online;
    }

    public void setOnline(int online) {
        this.online = online;
    }


    /**
    * To-many relationship, resolved on first access (and after reset).
     */
    public List<SceneTable> getCurtainSceneTables() {
        // Queries only while the cache is null. The query runs outside the lock. If two threads
        // both query, the one that enters the synchronized block first stores its list, and the
        // later result is dropped. Once the list is cached it is returned even if the session has
        // since been cleared; the detached exception comes only when a query is needed.
        if (curtainSceneTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneTableDao targetDao = daoSession.getSceneTableDao();
            // Finds the scenes linked to this curtain by its id; the result is not checked for
            // null before it is cached.
            List<SceneTable> curtainSceneTablesNew = targetDao._queryCurtainTable_CurtainSceneTables(id);
            synchronized (this) {
                if (curtainSceneTables == null) {
                    curtainSceneTables = curtainSceneTablesNew;
                }
            }
        }
        return curtainSceneTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetCurtainSceneTables() {
        // Synchronized on this, the same lock the getter uses when it stores a result, so the next
        // get runs a fresh query.
        curtainSceneTables = null;
    }

    /**
    * To-many relationship, resolved on first access (and after reset).
     */
    public List<SleepTable> getCurtainTables() {
        // Same lazy load and double check as getCurtainSceneTables, but it queries the sleep rows
        // linked to this curtain's id.
        if (curtainTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SleepTableDao targetDao = daoSession.getSleepTableDao();
            List<SleepTable> curtainTablesNew = targetDao
                    ._queryCurtainTable_CurtainTables(id);
            synchronized (this) {
                if (curtainTables == null) {
                    curtainTables = curtainTablesNew;
                }
            }
        }
        return curtainTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetCurtainTables() {
        curtainTables = null;
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws while detached instead of failing inside the DAO call; refresh and update below
        // use the same guard.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
    * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, so delete, refresh and update
        // throw, and the relationship getters throw unless their list is already cached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCurtainTableDao() : null;
    }

}
