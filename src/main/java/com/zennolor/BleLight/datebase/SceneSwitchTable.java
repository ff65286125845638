/*
 * Holds one switch record as both a greenDAO entity and a Parcelable. The record has a name, MAC
 * address, type, key_1 to key_4, UUID, device key, back light, version, label and mesh ids, and an
 * online flag. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, with a 0/1 flag byte before each nullable Long. When greenDAO attaches the entity it calls
 * __setDaoSession. That enables lazy loading of related scene tables and the delete, refresh and
 * update shortcuts; an object without a session throws DaoException from all of these. setLabel_id
 * also overwrites lable_scene_switch_id.
 */
package com.zennolor.BleLight.datebase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity for a row of scene_switch_table, also passed between components as a Parcelable that
 * carries its data fields.
 */
public class SceneSwitchTable extends DeviceBean implements Parcelable {
    Long id;
    String name;
    String mac_addr;
    String devType;
    int key_1;
    int key_2;
    int key_3;
    int key_4;
    String UUID;
    String deviceKey;
    int back_light;
    String version;
    Long label_id;
    Long mesh_id;
    int online;
    /**
     * Written by both setLabel_id and setLable_scene_switch_id, so its value depends on which of
     * the two ran last.
     */
    Long lable_scene_switch_id;






    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Every data field is written; no DAO session travels with the object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The Parcel constructor must read the same types
        // in the same order, or every later field is read from the wrong position.
        dest.writeInt(this.key_1);
        dest.writeInt(this.key_2);
        dest.writeInt(this.key_3);
        dest.writeInt(this.key_4);
        dest.writeInt(this.back_light);

        dest.writeString(this.name);
        // Each nullable Long is prefixed with a flag byte: 0 means null and nothing follows, 1
        // means a long follows. For example, id = 42 writes 1 then 42, while id = null writes only
        // 0.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.version);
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
        if (this.lable_scene_switch_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.lable_scene_switch_id);
        }
        dest.writeString(this.mac_addr);
        dest.writeString(this.devType);
        dest.writeString(this.UUID);
        dest.writeString(this.deviceKey);
        // online is written last, so it must also stay the last value the constructor reads.
        dest.writeInt(this.online);

    }


    /**
     * Restores the data fields only. daoSession, myDao and the cached scene list stay null, so
     * relation and active-entity calls on the copy throw until greenDAO attaches it.
     */
    protected SceneSwitchTable(Parcel in) {
        this.key_1 = in.readInt();
        this.key_2 = in.readInt();
        this.key_3 = in.readInt();
        this.key_4 = in.readInt();
        this.back_light = in.readInt();

        this.name = in.readString();
        // Reads the flag byte written by writeToParcel. A 0 flag means no long follows, so the
        // field is restored as null.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.version = in.readString();
        if (in.readByte() == 0) {
            this.label_id = null;
        } else {
            this.label_id = in.readLong();
        }

        if (in.readByte() == 0) {
             this.mesh_id = null;
        } else {
            this.mesh_id = in.readLong();
        }

        if (in.readByte() == 0) {
            this.lable_scene_switch_id = null;
        } else {
            this.lable_scene_switch_id = in.readLong();
        }
        this.mac_addr = in.readString();
        this.devType = in.readString();
        this.UUID = in.readString();
        this.deviceKey = in.readString();
        this.online = in.readInt();
    }

    /**
     * Required by Parcelable. Android uses it to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<SceneSwitchTable> CREATOR = new Creator<SceneSwitchTable>() {
        @Override
        public SceneSwitchTable createFromParcel(Parcel source) {
            return new SceneSwitchTable(source);
        }

        @Override
        public SceneSwitchTable[] newArray(int size) {
            return new SceneSwitchTable[size];
        }
    };

    public int getBack_light() {
        return this.back_light;
    }

    public void setBack_light(int back_light) {
        this.back_light = back_light;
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

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMac_addr() {
        return  mac_addr;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public String getDevType() {
        return devType;
    }

    public int getKey_1() {
        return key_1;
    }

    public void setKey_1(int key_1) {
        this.key_1 = key_1;
    }

    public void setDevType(String devType) { this.devType = devType;
    }

    public int getKey_2() {
        return key_2;
    }

    public void setKey_2(int key_2) {
        this.key_2 = key_2;
    }

    public int getKey_3() {
        return key_3;
    }

    public void setKey_3(int key_3) {
        this.key_3 = key_3;
    }

    public int getKey_4() {
        return key_4;
    }

    public void setKey_4(int key_4) {
        this.key_4 = key_4;
    }




    public Long getLable_scene_switch_id() {
        return this.lable_scene_switch_id;
    }

    public void setLable_scene_switch_id(Long lable_scene_switch_id) {
        this.lable_scene_switch_id = lable_scene_switch_id;
    }

public Long getLabel_id() {
        return this.label_id;
    }

    public void setLabel_id(Long label_id) {
        this.label_id = label_id;
        // Keeps lable_scene_switch_id equal to label_id. For example, setLabel_id(3) leaves both
        // at 3. A later setLable_scene_switch_id call can make them differ again.
        this.lable_scene_switch_id=label_id;

    }

    public Long getMesh_id() {
        return this.mesh_id;
    }

    public void setMesh_id(Long mesh_id) {
        this.mesh_id = mesh_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }




    /**
     * Leaves every Long and String null and every int 0.
     */
    public SceneSwitchTable() {

    }

    /**
     * The argument order matches the order used by SceneSwitchTableDao.readEntity.
     * lable_scene_switch_id is assigned directly, so here it can differ from label_id.
     */
    public SceneSwitchTable(Long id, String name,String mac_addr,String devType,int key_1,int key_2,int key_3,int key_4,String UUID,String deviceKey,int back_light, String version,Long label_id,Long mesh_id,int online,
                            Long lable_scene_switch_id) {
        this.id = id;
        this.name = name;
        this.mac_addr = mac_addr;
        this.devType = devType;
        this.key_1 = key_1;
        this.key_2 = key_2;
        this.key_3 = key_3;
        this.key_4 = key_4;
        this.UUID = UUID;
        this.deviceKey = deviceKey;
        this.back_light = back_light;
        this.version = version;
        this.label_id = label_id;
        this.mesh_id = mesh_id;
        this.online = online;
        this.lable_scene_switch_id = lable_scene_switch_id;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SceneSwitchTableDao myDao;

    /**
     * Cached result of the to-many relation. Null means it has not been loaded yet or was reset.
     */
    private List<SceneTable> sceneswitchSceneTables;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SceneTable> getSceneswitchSceneTables() {
        // Checks without locking first, so once the list is loaded, every call returns the same
        // list at no further cost.
        if (sceneswitchSceneTables == null) {
            final DaoSession daoSession = this.daoSession;
            // The session is only set by __setDaoSession, so objects created with new or from a
            // Parcel have none.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneTableDao targetDao = daoSession.getSceneTableDao();
            // Runs the query keyed by this entity's id outside the lock, so two threads may both
            // query. The synchronized block keeps whichever result is stored first, and every
            // caller returns that stored list.
            List<SceneTable> sceneswitchSceneTablesNew = targetDao._querySceneSwitchTable_SceneswitchSceneTables(id);
            synchronized (this) {
                if(sceneswitchSceneTables == null) {
                    sceneswitchSceneTables = sceneswitchSceneTablesNew;
                }
            }
        }
        return sceneswitchSceneTables;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSceneswitchSceneTables() {
        // Synchronized on the same monitor as the store in the getter, so a reset cannot
        // interleave with a concurrent load.
        sceneswitchSceneTables = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set together with daoSession by __setDaoSession. Without it there is no DAO to
        // delegate to.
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
        // Overwrites this object's fields with the values stored for its id.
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
        // Writes all of this object's fields to the row with its id.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null too, so delete, refresh and update
        // throw again.
        myDao = daoSession != null ? daoSession.getSceneSwitchTableDao() : null;
    }

}
