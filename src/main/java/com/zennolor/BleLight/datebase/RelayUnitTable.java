package com.zennolor.BleLight.datebase;

import android.os.Parcel;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.ToMany;

@Entity(active = true,
        nameInDb = "RELAY_UNIT_TABLE",
        createInDb = false
)
public class RelayUnitTable extends DeviceBean implements android.os.Parcelable{


    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 100959662)
    private transient RelayUnitTableDao myDao;

    @Keep
    int onoff;
    @Keep
    String name;
    @Keep
    String version;
    @Id(autoincrement = true)
    @Keep
    Long id;
    @Keep
    Long label_id;
    @Keep
    Long smart_panel_id;
    @Keep
    Long mesh_id;
    @Keep
    String mac_addr;
    @Keep
    String devType;
    @Keep
    String UUID;//uuid
    @Keep
    String deviceKey;
    @Keep
    Long sleep_id;
    @Keep
    int online;
    @Keep
    Long lable_relay_unit_id;
    @Keep
    Long smart_panel_relay_unit_id;
    @Keep
    Long sleep_relay_unit_id;

    /*
     * ToMany
     */

    @ToMany(referencedJoinProperty = "relay_unit_id")
    private List<SleepTable> relayunitTables;

    @ToMany(referencedJoinProperty = "scene_relay_unit_id")
    private List<SceneTable> relayunitSceneTables;

    public RelayUnitTable() {
    }

    public RelayUnitTable(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    @Keep
    public RelayUnitTable(Long id, String name, Long label_id, Long smart_panel_relay_unit_id) {
        this.name = name;
        this.id = id;
        this.label_id = label_id;
        this.lable_relay_unit_id = label_id;
        this.smart_panel_relay_unit_id = smart_panel_relay_unit_id;
    }

    @Keep
    public RelayUnitTable(Long id,  String name,int onoff, String version,Long label_id, Long smart_panel_id, Long mesh_id) {
        this.onoff = onoff;
        this.name = name;
        this.version = version;
        this.id = id;
        this.label_id = label_id;
        this.smart_panel_id = smart_panel_id;
        this.mesh_id = mesh_id;
        this.lable_relay_unit_id = label_id;
        this.smart_panel_relay_unit_id = smart_panel_id;
    }
    @Keep
    public RelayUnitTable(Long id, String name, String mac_addr, String devType,
                   int onoff, String version, Long label_id, Long smart_panel_id, Long mesh_id,
                          Long sleep_id,int online) {
        this.id = id;
        this.name = name;
        this.mac_addr = mac_addr;
        this.devType = devType;
        this.onoff = onoff;
        this.version = version;
        this.label_id = label_id;
        this.smart_panel_id = smart_panel_id;
        this.mesh_id = mesh_id;
        this.sleep_id=sleep_id;
        this.online=online;
        this.lable_relay_unit_id = label_id;
        this.smart_panel_relay_unit_id = smart_panel_id;
        this.sleep_relay_unit_id = sleep_id;
    }

    @Keep
    public RelayUnitTable(Long id, String name, String mac_addr, String devType,
                   int onoff, String version, Long label_id, Long smart_panel_id, Long mesh_id, String UUID, String deviceKey, Long sleep_id, int online, Long lable_relay_unit_id, Long smart_panel_relay_unit_id, Long sleep_relay_unit_id) {
        this.id = id;
        this.name = name;
        this.mac_addr = mac_addr;
        this.devType = devType;
        this.onoff = onoff;
        this.version = version;
        this.label_id = label_id;
        this.smart_panel_id = smart_panel_id;
        this.mesh_id = mesh_id;
        this.UUID = UUID;
        this.deviceKey = deviceKey;
        this.sleep_id = sleep_id;
        this.online = online;
        this.lable_relay_unit_id = lable_relay_unit_id;
        this.smart_panel_relay_unit_id = smart_panel_relay_unit_id;
        this.sleep_relay_unit_id = sleep_relay_unit_id;
    }

    public String getDevType() {
        return devType;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public Long getId() {
        return id;
    }

    public Long getSleep_id() {
        return sleep_id;
    }

    public Long getLabel_id() {
        return label_id;
    }

    public Long getLable_relay_unit_id() {
        return lable_relay_unit_id;
    }

    public String getMac_addr() {
        return mac_addr;
    }

    public Long getMesh_id() {
        return mesh_id;
    }

    public String getName() {
        return name;
    }

    public int getOnline() {
        return online;
    }

    public int getOnoff() {
        return onoff;
    }

    public Long getSleep_relay_unit_id() {
        return sleep_relay_unit_id;
    }

    public Long getSmart_panel_id() {
        return smart_panel_id;
    }

    public Long getSmart_panel_relay_unit_id() {
        return smart_panel_relay_unit_id;
    }

    public String getUUID() {
        return UUID;
    }

    public String getVersion() {
        return version;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabel_id(Long label_id) {
        this.label_id = label_id;
        this.lable_relay_unit_id = label_id;
    }

    public void setLable_relay_unit_id(Long lable_relay_unit_id) {
        this.lable_relay_unit_id = lable_relay_unit_id;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public void setMesh_id(Long mesh_id) {
        this.mesh_id = mesh_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public void setSleep_id(Long sleep_id) {
        this.sleep_id = sleep_id;
        this.sleep_relay_unit_id = sleep_id;
    }

    public void setSleep_relay_unit_id(Long sleep_relay_unit_id) {
        this.sleep_relay_unit_id = sleep_relay_unit_id;
    }


    public void setSmart_panel_id(Long smart_panel_id) {
        this.smart_panel_id = smart_panel_id;
        this.smart_panel_relay_unit_id = smart_panel_id;
    }

    public void setSmart_panel_relay_unit_id(Long smart_panel_relay_unit_id) {
        this.smart_panel_relay_unit_id = smart_panel_relay_unit_id;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.onoff);
        dest.writeString(this.name);
        dest.writeString(this.version);
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (label_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(label_id);
        }
        if (smart_panel_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(smart_panel_id);
        }
        if (mesh_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mesh_id);
        }
        if (lable_relay_unit_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(lable_relay_unit_id);
        }
        if (smart_panel_relay_unit_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(smart_panel_relay_unit_id);
        }
        dest.writeString(this.mac_addr);
        dest.writeString(this.devType);
        dest.writeString(this.UUID);
        dest.writeString(this.deviceKey);
        if (sleep_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sleep_id);
        }
        dest.writeInt(this.online);
        if (sleep_relay_unit_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sleep_relay_unit_id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected RelayUnitTable(Parcel in) {
        this.onoff = in.readInt();
        this.name = in.readString();
        this.version = in.readString();
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        if (in.readByte() == 0) {
            this.label_id = null;
        } else {
            this.label_id = in.readLong();
        }
        if (in.readByte() == 0) {
            this.smart_panel_id = null;
        } else {
            this.smart_panel_id = in.readLong();
        }
        if (in.readByte() == 0) {
            this.mesh_id = null;
        } else {
            this.mesh_id = in.readLong();
        }
        if (in.readByte() == 0) {
            this.lable_relay_unit_id = null;
        } else {
            this.lable_relay_unit_id = in.readLong();
        }
        if (in.readByte() == 0) {
            this.smart_panel_relay_unit_id = null;
        } else {
            this.smart_panel_relay_unit_id = in.readLong();
        }
        this.mac_addr = in.readString();
        this.devType = in.readString();
        this.UUID = in.readString();
        this.deviceKey = in.readString();
        if (in.readByte() == 0) {
            this.sleep_id = null;
        } else {
            this.sleep_id = in.readLong();
        }
        this.online = in.readInt();
        if (in.readByte() == 0) {
            this.sleep_relay_unit_id = null;
        } else {
            this.sleep_relay_unit_id = in.readLong();
        }
    }

    public static final android.os.Parcelable.Creator<RelayUnitTable> CREATOR = new android.os.Parcelable.Creator<RelayUnitTable>() {
        @Override
        public RelayUnitTable createFromParcel(Parcel source) {
            return new RelayUnitTable(source);
        }

        @Override
        public RelayUnitTable[] newArray(int size) {
            return new RelayUnitTable[size];
        }
    };

    //=================================自动生成的代码======================================
    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 252775145)
    public List<SleepTable> getRelayunitTables() {
        if (relayunitTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SleepTableDao targetDao = daoSession.getSleepTableDao();
            List<SleepTable> relayunitTablesNew = targetDao
                    ._queryRelayUnitTable_RelayunitTables(id);
            synchronized (this) {
                if (relayunitTables == null) {
                    relayunitTables = relayunitTablesNew;
                }
            }
        }
        return relayunitTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 237626495)
    public synchronized void resetRelayunitTables() {
        relayunitTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1447684809)
    public List<SceneTable> getRelayunitSceneTables() {
        if (relayunitSceneTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneTableDao targetDao = daoSession.getSceneTableDao();
            List<SceneTable> relayunitSceneTablesNew = targetDao
                    ._queryRelayUnitTable_RelayunitSceneTables(id);
            synchronized (this) {
                if (relayunitSceneTables == null) {
                    relayunitSceneTables = relayunitSceneTablesNew;
                }
            }
        }
        return relayunitSceneTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 1230893239)
    public synchronized void resetRelayunitSceneTables() {
        relayunitSceneTables = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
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
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 509819575)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRelayUnitTableDao() : null;
    }

}
