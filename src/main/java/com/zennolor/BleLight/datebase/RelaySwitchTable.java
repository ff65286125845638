/*
 * Holds one relay switch device's stored state as a greenDAO entity that can also be passed
 * between Android components as a Parcel. That state covers name, version, backlight, type, three
 * on/off values, label, mesh and sleep ids, MAC address, device type, UUID, key and an online
 * flag. Most constructors, and setLabel_id and setSleep_id, copy the label and sleep ids into
 * lable_relay_switch_id and sleep_relay_switch_id, so each pair stays equal unless a mirror is set
 * on its own. After __setDaoSession attaches a session, the two relation getters lazily load sleep
 * and scene rows keyed by id, and delete, refresh and update forward to this entity's DAO. Without
 * a session those calls throw DaoException. writeToParcel and the Parcel constructor must stay in
 * the same field order with the same null-flag bytes.
 */
package com.zennolor.BleLight.datebase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class RelaySwitchTable extends DeviceBean implements Parcelable {

    /**
     * Android rebuilds instances through this creator, which delegates to the protected Parcel
     * constructor; newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<RelaySwitchTable> CREATOR = new Creator<RelaySwitchTable>() {
        @Override
        public RelaySwitchTable createFromParcel(Parcel in) {
            return new RelaySwitchTable(in);
        }

        @Override
        public RelaySwitchTable[] newArray(int size) {
            return new RelaySwitchTable[size];
        }
    };
    /**
     * Nullable Long, so it is parcelled with a leading presence byte rather than as a plain long.
     */
    Long id;
    String name;
    String version;
    int back_light;
    int type;
    /**
     * The three on/off values are plain ints with no range check in this class; they are stored
     * and parcelled as given.
     */
    int onoff_1;
    int onoff_2;
    int onoff_3;
    /**
     * Mirrored into lable_relay_switch_id by setLabel_id and by every constructor that takes
     * label_id except the full one.
     */
    Long label_id;
    Long mesh_id;
    /**
     * Changed alone only through setLable_relay_switch_id or the full constructor; otherwise it
     * equals label_id.
     */
    Long lable_relay_switch_id;

    String mac_addr;
    String devType;
    String UUID;
    String deviceKey;
    int online;
    /**
     * Mirrored into sleep_relay_switch_id by setSleep_id and by the 14-argument constructor.
     */
    Long sleep_id;
    Long sleep_relay_switch_id;


    /**
     * Only mac_addr is set; every reference field else stays null and every int stays 0.
     */
    public RelaySwitchTable(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    /**
     * Both label fields receive the same label_id, so a later read of either returns it.
     */
    public RelaySwitchTable(Long id, String name, Long label_id) {
        this.name = name;
        this.id = id;
        this.label_id = label_id;
        this.lable_relay_switch_id = label_id;
    }

    /**
     * Leaves mac_addr, devType, UUID, deviceKey and both sleep ids null, and online at 0.
     */
    public RelaySwitchTable(Long id, String name, int back_light, String version,
                            int type, int onoff_1, int onoff_2, int onoff_3, Long label_id, Long mesh_id) {
        this.back_light = back_light;
        this.name = name;
        this.id = id;
        this.version = version;
        this.type = type;
        this.onoff_1 = onoff_1;
        this.onoff_2 = onoff_2;
        this.onoff_3 = onoff_3;
        this.label_id = label_id;
        this.mesh_id = mesh_id;
        this.lable_relay_switch_id = label_id;
    }

    /**
     * Sets everything except UUID and deviceKey, which stay null; both mirror ids are copied from
     * label_id and sleep_id.
     */
    public RelaySwitchTable(Long id, String name, String mac_addr, String devType, int back_light, String version, int type, int onoff_1, int onoff_2, int onoff_3, Long label_id, Long mesh_id, int online, Long sleep_id) {
        this.id = id;
        this.name = name;
        this.mac_addr = mac_addr;
        this.devType = devType;
        this.back_light = back_light;
        this.version = version;
        this.type = type;
        this.onoff_1 = onoff_1;
        this.onoff_2 = onoff_2;
        this.onoff_3 = onoff_3;
        this.label_id = label_id;
        this.mesh_id = mesh_id;
        this.online = online;
        this.sleep_id = sleep_id;
        this.lable_relay_switch_id = label_id;
        this.sleep_relay_switch_id = sleep_id;
    }

    /**
     * The only constructor that sets every field and takes the mirror ids separately, so they may
     * differ from label_id and sleep_id.
     */
    public RelaySwitchTable(Long id, String name, String mac_addr, String devType, int back_light, String version, int type, int onoff_1, int onoff_2, int onoff_3, Long label_id, Long mesh_id, String UUID, String deviceKey, int online, Long sleep_id, Long lable_relay_switch_id, Long sleep_relay_switch_id) {
        this.id = id;
        this.name = name;
        this.mac_addr = mac_addr;
        this.devType = devType;
        this.back_light = back_light;
        this.version = version;
        this.type = type;
        this.onoff_1 = onoff_1;
        this.onoff_2 = onoff_2;
        this.onoff_3 = onoff_3;
        this.label_id = label_id;
        this.mesh_id = mesh_id;
        this.UUID = UUID;
        this.deviceKey = deviceKey;
        this.online = online;
        this.sleep_id = sleep_id;
        this.lable_relay_switch_id = lable_relay_switch_id;
        this.sleep_relay_switch_id = sleep_relay_switch_id;
    }

    public RelaySwitchTable() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. For each nullable Long, a byte of 0 means
     * null and no long follows; any other byte means a long follows. For example, id 7 was written
     * as byte 1 then 7, and a null id as byte 0 alone.
     */
    protected RelaySwitchTable(Parcel in) {
        back_light = in.readInt();
        name = in.readString();
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        version = in.readString();
        type = in.readInt();
        onoff_1 = in.readInt();
        onoff_2 = in.readInt();
        onoff_3 = in.readInt();
        if (in.readByte() == 0) {
            label_id = null;
        } else {
            label_id = in.readLong();
        }
        if (in.readByte() == 0) {
            mesh_id = null;
        } else {
            mesh_id = in.readLong();
        }
        if (in.readByte() == 0) {
            lable_relay_switch_id = null;
        } else {
            lable_relay_switch_id = in.readLong();
        }
        // Parcel.readString returns null where writeString wrote null, so null strings survive the
        // round trip.
        mac_addr = in.readString();
        devType = in.readString();
        UUID = in.readString();
        deviceKey = in.readString();
        if (in.readByte() == 0) {
            sleep_id = null;
        } else {
            sleep_id = in.readLong();
        }
        // online sits between sleep_id and sleep_relay_switch_id here because the writer uses that
        // same order.
        online = in.readInt();
        if (in.readByte() == 0) {
            sleep_relay_switch_id = null;
        } else {
            sleep_relay_switch_id = in.readLong();
        }
    }

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient RelaySwitchTableDao myDao;

    /**
     * Cached relation list; null means not yet loaded. The reset method clears it, and it is not
     * written to the Parcel.
     */
    private List<SleepTable> relaySwSleepTables;

    /**
     * Cached scene relation, with the same null-means-unloaded rule as the sleep list.
     */
    private List<SceneTable> relaySwitchSceneTables;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac_addr() {
        return this.mac_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevType() {
        return this.devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public int getOnline() {
        return this.online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getBack_light() {
        return this.back_light;
    }

    public void setBack_light(int back_light) {
        this.back_light = back_light;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOnoff_1() {
        return this.onoff_1;
    }

    public void setOnoff_1(int onoff_1) {
        this.onoff_1 = onoff_1;
    }

    public int getOnoff_2() {
        return this.onoff_2;
    }

    public void setOnoff_2(int onoff_2) {
        this.onoff_2 = onoff_2;
    }

    public int getOnoff_3() {
        return this.onoff_3;
    }

    public void setOnoff_3(int onoff_3) {
        this.onoff_3 = onoff_3;
    }

    public Long getLabel_id() {
        return this.label_id;
    }

    /**
     * Also overwrites lable_relay_switch_id, so any separate value set earlier through
     * setLable_relay_switch_id is lost.
     */
    public void setLabel_id(Long label_id) {
        this.label_id = label_id;
        this.lable_relay_switch_id = label_id;
    }

    public Long getMesh_id() {
        return this.mesh_id;
    }

    public void setMesh_id(Long mesh_id) {
        this.mesh_id = mesh_id;
    }

    public Long getSleep_id() {
        return sleep_id;
    }

    public void setSleep_id(Long sleep_id) {
        // Also overwrites sleep_relay_switch_id, discarding any value set for it on its own.
        this.sleep_id = sleep_id;
        this.sleep_relay_switch_id = sleep_id;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, so delete, refresh and update
        // throw and uncached relation reads fail.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRelaySwitchTableDao() : null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SleepTable> getRelaySwSleepTables() {
        // The query runs outside the lock, so two threads may both query. Only the first result is
        // stored, and later callers get that stored list.
        if (relaySwSleepTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SleepTableDao targetDao = daoSession.getSleepTableDao();
            // Keyed by this entity's id as it is now; an id set after the list is cached has no
            // effect until reset.
            List<SleepTable> relaySwSleepTablesNew = targetDao
                    ._queryRelaySwitchTable_RelaySwSleepTables(id);
            // Locks on this, the same monitor as resetRelaySwSleepTables, so a reset cannot
            // interleave with the check-and-store.
            synchronized (this) {
                if (relaySwSleepTables == null) {
                    relaySwSleepTables = relaySwSleepTablesNew;
                }
            }
        }
        return relaySwSleepTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetRelaySwSleepTables() {
        relaySwSleepTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SceneTable> getRelaySwitchSceneTables() {
        // Same lazy pattern as the sleep relation: cached list, DaoException when detached, and a
        // query keyed by id.
        if (relaySwitchSceneTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneTableDao targetDao = daoSession.getSceneTableDao();
            List<SceneTable> relaySwitchSceneTablesNew = targetDao
                    ._queryRelaySwitchTable_RelaySwitchSceneTables(id);
            // Shares the monitor with resetRelaySwitchSceneTables; the first stored result wins if
            // two loads race.
            synchronized (this) {
                if (relaySwitchSceneTables == null) {
                    relaySwitchSceneTables = relaySwitchSceneTablesNew;
                }
            }
        }
        return relaySwitchSceneTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetRelaySwitchSceneTables() {
        relaySwitchSceneTables = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so entities built with these constructors and
        // never attached fail here.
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
        // Reloads the persisted field values over this object's in-memory state; cached relation
        // lists are left as they are.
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
        // Writes the current field values, including both mirror ids as they stand, to the
        // existing row.
        myDao.update(this);
    }

    public Long getSleep_relay_switch_id() {
        return sleep_relay_switch_id;
    }

    public void setSleep_relay_switch_id(Long sleep_relay_switch_id) {
        this.sleep_relay_switch_id = sleep_relay_switch_id;
    }

    public Long getLable_relay_switch_id() {
        return lable_relay_switch_id;
    }

    /**
     * Does not touch label_id, so after this call the two label fields can differ.
     */
    public void setLable_relay_switch_id(Long lable_relay_switch_id) {
        this.lable_relay_switch_id = lable_relay_switch_id;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every data field is written. The session is not, so a copy read back is detached.
        dest.writeInt(back_light);
        dest.writeString(name);
        // Presence byte first, then the long only when non-null; the constructor relies on this
        // pairing.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(version);
        dest.writeInt(type);
        dest.writeInt(onoff_1);
        dest.writeInt(onoff_2);
        dest.writeInt(onoff_3);
        if (label_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(label_id);
        }
        if (mesh_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mesh_id);
        }
        if (lable_relay_switch_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(lable_relay_switch_id);
        }
        dest.writeString(mac_addr);
        dest.writeString(devType);
        dest.writeString(UUID);
        dest.writeString(deviceKey);
        if (sleep_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sleep_id);
        }
        // Written after sleep_id and before sleep_relay_switch_id to match the read order in the
        // constructor.
        dest.writeInt(online);
        if (sleep_relay_switch_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sleep_relay_switch_id);
        }
    }
}
