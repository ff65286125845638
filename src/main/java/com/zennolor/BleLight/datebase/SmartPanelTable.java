/*
 * Holds one smart panel device record that is stored through greenDAO and can be passed between
 * Android components as a Parcelable. Scalar fields hold the panel's keys, timers, group ids,
 * label and mesh links and connection details. Five child lists (scenes, curtains, relay units,
 * table lamps and other lights) are loaded lazily from their DAOs, each selected by this panel's
 * id. The relation getters and delete, refresh and update only work after __setDaoSession has
 * attached a session; otherwise they throw DaoException. writeToParcel and the Parcel constructor
 * must move fields in the same order.
 */
package com.zennolor.BleLight.datebase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SmartPanelTable  extends DeviceBean implements Parcelable {
    /**
     * Primary key, boxed so it can be null before the row is stored. Every to-many getter passes
     * this value to its DAO query to pick the children.
     */
    Long id;
    String name;
    String mac_addr;
    String devType;
    /**
     * Four key values. The parcel carries them first, in order 1 to 4.
     */
    int key_1;
    int key_2;
    int key_3;
    int key_4;

    /**
     * Timer id and three timer values. The parcel writes them as one run, right after the id.
     */
    int time_id;
    int timer_1;
    int timer_2;
    int timer_3;

    String version;
    /**
     * setLabel_id copies this value into lable_smart_panel_id. The full constructor and
     * setLable_smart_panel_id set the two fields separately, so they can differ.
     */
    Long label_id;
    Long mesh_id;
    int vdgroup_id;
    String UUID;
    String deviceKey;
    int online;

    /**
     * Cache for the scene relation. Null means not loaded yet, and the next getter call runs the
     * query. resetSmartpanelSceneTables puts it back to null.
     */
    private List<SceneTable> smartpanelSceneTables;

    List<CurtainTable> spCurtainList;

    List<RelayUnitTable> spRelayUnitList;

    List<TableLampTable> spTableLampList;

    List<OthreLightTable> spOthreLightList;

    /**
     * The main light, sub light, lamp and curtain VG ids travel through the parcel as four
     * consecutive ints.
     */
    int mainLightVGId;
    int subLightVGId;
    int lampVGId;

    int curtainVGId;

    Long lable_smart_panel_id;


    public SmartPanelTable() {
    }

    /**
     * Sets only the MAC address. Every other field keeps its Java default, and all relation lists
     * stay null until a getter loads them.
     */
    public SmartPanelTable(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    /**
     * The parameters list the four VG ids before UUID, deviceKey and online, which is not the
     * field declaration order. Positional callers must follow this signature. Relation lists are
     * left null here, so they load on first access.
     */
    public SmartPanelTable(Long id, String name, String mac_addr, String devType, int key_1, int key_2, int key_3, int key_4, int time_id, int timer_1, int timer_2, int timer_3, String version, Long label_id, Long mesh_id, int vdgroup_id, int mainLightVGId, int subLightVGId, int lampVGId, int curtainVGId, String UUID, String deviceKey, int online, Long lable_smart_panel_id) {
        this.id = id;
        this.name = name;
        this.mac_addr = mac_addr;
        this.devType = devType;
        this.key_1 = key_1;
        this.key_2 = key_2;
        this.key_3 = key_3;
        this.key_4 = key_4;
        this.time_id = time_id;
        this.timer_1 = timer_1;
        this.timer_2 = timer_2;
        this.timer_3 = timer_3;
        this.version = version;
        this.label_id = label_id;
        this.mesh_id = mesh_id;
        this.vdgroup_id = vdgroup_id;
        this.mainLightVGId = mainLightVGId;
        this.subLightVGId = subLightVGId;
        this.lampVGId = lampVGId;
        this.curtainVGId = curtainVGId;
        this.UUID = UUID;
        this.deviceKey = deviceKey;
        this.online = online;
        this.lable_smart_panel_id = lable_smart_panel_id;
    }

    public String getDevType() {
        return this.devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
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

    public int getCurtainVGId() {
        return curtainVGId;
    }

    public void setCurtainVGId(int curtainVGId) {
        this.curtainVGId = curtainVGId;
    }

    public int getSubLightVGId() {
        return this.subLightVGId;
    }

    public void setSubLightVGId(int subLightVGId) {
        this.subLightVGId = subLightVGId;
    }

    public int getLampVGId() {
        return this.lampVGId;
    }

    public void setLampVGId(int lampVGId) {
        this.lampVGId = lampVGId;
    }

    public int getMainLightVGId() {
        return this.mainLightVGId;
    }

    public void setMainLightVGId(int mainLightVGId) {
        this.mainLightVGId = mainLightVGId;
    }

    public int getVdgroup_id() {
        return this.vdgroup_id;
    }

    public void setVdgroup_id(int vdgroup_id) {
        this.vdgroup_id = vdgroup_id;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getMesh_id() {
        return this.mesh_id;
    }

    public void setMesh_id(Long mesh_id) {
        this.mesh_id = mesh_id;
    }

    public Long getLabel_id() {
        return this.label_id;
    }

    public void setLabel_id(Long label_id) {
        this.label_id = label_id;
        // Mirrors the label id into lable_smart_panel_id so both fields hold the same value after
        // this call.
        this.lable_smart_panel_id = label_id;
    }

    public int getTimer_3() {
        return this.timer_3;
    }

    public void setTimer_3(int timer_3) {
        this.timer_3 = timer_3;
    }

    public int getTimer_2() {
        return this.timer_2;
    }

    public void setTimer_2(int timer_2) {
        this.timer_2 = timer_2;
    }

    public int getTimer_1() {
        return this.timer_1;
    }

    public void setTimer_1(int timer_1) {
        this.timer_1 = timer_1;
    }

    public int getTime_id() {
        return this.time_id;
    }

    public void setTime_id(int time_id) {
        this.time_id = time_id;
    }

    public int getKey_4() {
        return this.key_4;
    }

    public void setKey_4(int key_4) {
        this.key_4 = key_4;
    }

    public int getKey_3() {
        return this.key_3;
    }

    public void setKey_3(int key_3) {
        this.key_3 = key_3;
    }

    public int getKey_2() {
        return this.key_2;
    }

    public void setKey_2(int key_2) {
        this.key_2 = key_2;
    }

    public int getKey_1() {
        return this.key_1;
    }

    public void setKey_1(int key_1) {
        this.key_1 = key_1;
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

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SceneTable> getSmartpanelSceneTables() {
        // A non-null cache is returned as is, even an empty list. The query runs only while the
        // field is null.
        if (smartpanelSceneTables == null) {
            // Copies the transient session into a local before using it. A detached entity fails
            // here with DaoException instead of a NullPointerException later.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneTableDao targetDao = daoSession.getSceneTableDao();
            // The query runs outside the lock, so two threads can both query at the same time.
            List<SceneTable> smartpanelSceneTablesNew = targetDao._querySmartPanelTable_SmartpanelSceneTables(id);
            // Checks again under the lock. If another thread already stored its list, that list is
            // kept and this result is dropped, so all callers end up with the same instance.
            synchronized (this) {
                if (smartpanelSceneTables == null) {
                    smartpanelSceneTables = smartpanelSceneTablesNew;
                }
            }
        }
        return smartpanelSceneTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSmartpanelSceneTables() {
        // Synchronized on the same monitor as the getters' store step. Callers that still hold the
        // old list keep their stale copy, and only the next getter call queries again.
        smartpanelSceneTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CurtainTable> getSpCurtainList() {
        // Same lazy load as the scene getter, keyed on id, against the curtain DAO.
        if (spCurtainList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CurtainTableDao targetDao = daoSession.getCurtainTableDao();
            List<CurtainTable> spCurtainListNew = targetDao
                    ._querySmartPanelTable_SpCurtainList(id);
            synchronized (this) {
                if (spCurtainList == null) {
                    spCurtainList = spCurtainListNew;
                }
            }
        }
        return spCurtainList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSpCurtainList() {
        // Forces the next getSpCurtainList call to query the curtain DAO again.
        spCurtainList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<RelayUnitTable> getSpRelayUnitList() {
        // Lazy load of relay units by panel id. The check, query and locked store follow the same
        // steps as the scene getter.
        if (spRelayUnitList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RelayUnitTableDao targetDao = daoSession.getRelayUnitTableDao();
            List<RelayUnitTable> spRelayUnitListNew = targetDao
                    ._querySmartPanelTable_SpRelayUnitList(id);
            synchronized (this) {
                if (spRelayUnitList == null) {
                    spRelayUnitList = spRelayUnitListNew;
                }
            }
        }
        return spRelayUnitList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSpRelayUnitList() {
        // Forces the next getSpRelayUnitList call to query again.
        spRelayUnitList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TableLampTable> getSpTableLampList() {
        // Lazy load of table lamps. A list restored from a parcel is non-null, so this returns it
        // without touching the DAO.
        if (spTableLampList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TableLampTableDao targetDao = daoSession.getTableLampTableDao();
            List<TableLampTable> spTableLampListNew = targetDao
                    ._querySmartPanelTable_SpTableLampList(id);
            synchronized (this) {
                if (spTableLampList == null) {
                    spTableLampList = spTableLampListNew;
                }
            }
        }
        return spTableLampList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSpTableLampList() {
        // Clears the table lamp cache, including a list that came from a parcel, so the next
        // getter call needs an attached session.
        spTableLampList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OthreLightTable> getSpOthreLightList() {
        // Lazy load of other lights. Like the table lamps, a list restored from a parcel skips the
        // query.
        if (spOthreLightList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OthreLightTableDao targetDao = daoSession.getOthreLightTableDao();
            List<OthreLightTable> spOthreLightListNew = targetDao
                    ._querySmartPanelTable_SpOthreLightList(id);
            synchronized (this) {
                if (spOthreLightList == null) {
                    spOthreLightList = spOthreLightListNew;
                }
            }
        }
        return spOthreLightList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSpOthreLightList() {
        // Clears the other-light cache so the next getter call queries again.
        spOthreLightList = null;
    }

    public Long getLable_smart_panel_id() {
        return this.lable_smart_panel_id;
    }

    public void setLable_smart_panel_id(Long lable_smart_panel_id) {
        // Sets only this field. label_id is left unchanged.
        this.lable_smart_panel_id = lable_smart_panel_id;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SmartPanelTableDao myDao;

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an
     * entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity built with new, or restored from
        // a parcel, throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an
     * entity context.
     */
    public void refresh() {
        // Reloads this entity's fields from its stored row, which replaces any unsaved changes
        // held in memory.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an
     * entity context.
     */
    public void update() {
        // Writes the current field values to the stored row. The cached relation lists are not
        // saved; their changes must be made through the child entities.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The entity DAO is taken from the session. Passing null detaches both, and the relation
        // getters and active operations then throw.
        myDao = daoSession != null ? daoSession.getSmartPanelTableDao() : null;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read. vdgroup_id and the scene,
     * curtain and relay lists are not carried, so they come back as null or 0.
     */
    protected SmartPanelTable(Parcel in) {
        // The read order must match writeToParcel exactly: keys, name, id, timers, version, label,
        // mesh, VG ids, lable id, the two lists, then the string fields and online.
        this.key_1 = in.readInt();
        this.key_2 = in.readInt();
        this.key_3 = in.readInt();
        this.key_4 = in.readInt();
        this.name = in.readString();
        // Presence byte: 0 means null and no long follows. Any other value means a long comes
        // next.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.time_id = in.readInt();
        this.timer_1 = in.readInt();
        this.timer_2 = in.readInt();
        this.timer_3 = in.readInt();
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
        this.mainLightVGId = in.readInt();
        this.subLightVGId = in.readInt();
        this.lampVGId = in.readInt();
        this.curtainVGId = in.readInt();
        if (in.readByte() == 0) {
            this.lable_smart_panel_id = null;
        } else {
            this.lable_smart_panel_id = in.readLong();
        }
        // The elements are rebuilt through each element type's CREATOR. If the sender's list was
        // null, this returns null, and the getter will then query.
        this.spTableLampList = in.createTypedArrayList(TableLampTable.CREATOR);
        this.spOthreLightList = in.createTypedArrayList(OthreLightTable.CREATOR);
        // daoSession and myDao are not read, so the rebuilt panel is detached. Calling
        // getSmartpanelSceneTables, getSpCurtainList or getSpRelayUnitList on it throws
        // DaoException.
        this.mac_addr = in.readString();
        this.devType = in.readString();
        this.UUID = in.readString();
        this.deviceKey = in.readString();
        this.online = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in the Parcel constructor.
        dest.writeInt(this.key_1);
        dest.writeInt(this.key_2);
        dest.writeInt(this.key_3);
        dest.writeInt(this.key_4);
        dest.writeString(this.name);
        // Example: an id of 42 writes byte 1 and then long 42. A null id writes only byte 0, so
        // the reader skips readLong.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeInt(this.time_id);
        dest.writeInt(this.timer_1);
        dest.writeInt(this.timer_2);
        dest.writeInt(this.timer_3);
        dest.writeString(this.version);
        // label_id and mesh_id each get their own presence byte, so either one can be null
        // independently.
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
        dest.writeInt(this.mainLightVGId);
        dest.writeInt(this.subLightVGId);
        dest.writeInt(this.lampVGId);
        dest.writeInt(this.curtainVGId);
        // Uses the same null-marker scheme as id. This is the last nullable Long before the lists.
        if (this.lable_smart_panel_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.lable_smart_panel_id);
        }
        // Writes the list's size and then each element. A null list writes a marker that
        // createTypedArrayList reads back as null.
        dest.writeTypedList(this.spTableLampList);
        dest.writeTypedList(this.spOthreLightList);
        // The MAC address is written near the end, not first, and the reader follows this same
        // position.
        dest.writeString(this.mac_addr);
        dest.writeString(this.devType);
        dest.writeString(this.UUID);
        dest.writeString(this.deviceKey);
        dest.writeInt(this.online);
    }

    /**
     * Android looks up this static field to rebuild panels from a parcel. newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Creator<SmartPanelTable> CREATOR = new Creator<SmartPanelTable>() {
        @Override
        public SmartPanelTable createFromParcel(Parcel in) {
            return new SmartPanelTable(in);
        }

        @Override
        public SmartPanelTable[] newArray(int size) {
            return new SmartPanelTable[size];
        }
    };
}
