package com.zennolor.BleLight.datebase;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A sleep (type 0) or wake (type 1) group: its time, repeat days, label and vendor group. The
 * devices of a group are linked through SleepJoinTable rows whose join_sleepId is this id. mid is
 * the group's number on the gateway.
 */
public class SleepTable {
    Long id;
    String name;
    String label;
    int type;
    int hour;
    int minute;
    /** Set to -1 for a group just added, before its state is known. */
    int onOff;
    int isCycle;
    int mon_valid;
    int tues_valid;
    int wed_valid;
    int thur_valid;
    int fri_valid;
    int sat_valid;
    int sun_valid;
    int repetition;
    int vendorGroupId;
    /**
     * setLableId also writes lable_sleep_id, which the label query reads, so the pair stays equal
     * unless setLable_sleep_id sets it apart.
     */
    Long lableId;
    Long lable_sleep_id;
    int mid;

    /**
     * Cached relationship lists; null means not loaded yet or reset.
     */
    private List<CurtainTable> curtainTables;
    private List<OthreLightTable> othreLightTables;
    private List<RelaySwitchTable> relaySwitchTables;
    private List<RelayUnitTable> relayUnitTables;
    private List<TableLampTable> tableLampTables;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public SleepTable() {
    }

    /**
     * Sets every field as given, in column order.
     */
    public SleepTable(Long id, String name, String label, int type, int hour, int minute,
            int onOff, int isCycle, int mon_valid, int tues_valid, int wed_valid, int thur_valid,
            int fri_valid, int sat_valid, int sun_valid, int repetition, int vendorGroupId,
            Long lableId, Long lable_sleep_id, int mid) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.type = type;
        this.hour = hour;
        this.minute = minute;
        this.onOff = onOff;
        this.isCycle = isCycle;
        this.mon_valid = mon_valid;
        this.tues_valid = tues_valid;
        this.wed_valid = wed_valid;
        this.thur_valid = thur_valid;
        this.fri_valid = fri_valid;
        this.sat_valid = sat_valid;
        this.sun_valid = sun_valid;
        this.repetition = repetition;
        this.vendorGroupId = vendorGroupId;
        this.lableId = lableId;
        this.lable_sleep_id = lable_sleep_id;
        this.mid = mid;
    }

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

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getOnOff() {
        return this.onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getIsCycle() {
        return this.isCycle;
    }

    public void setIsCycle(int isCycle) {
        this.isCycle = isCycle;
    }

    public int getMon_valid() {
        return this.mon_valid;
    }

    public void setMon_valid(int mon_valid) {
        this.mon_valid = mon_valid;
    }

    public int getTues_valid() {
        return this.tues_valid;
    }

    public void setTues_valid(int tues_valid) {
        this.tues_valid = tues_valid;
    }

    public int getWed_valid() {
        return this.wed_valid;
    }

    public void setWed_valid(int wed_valid) {
        this.wed_valid = wed_valid;
    }

    public int getThur_valid() {
        return this.thur_valid;
    }

    public void setThur_valid(int thur_valid) {
        this.thur_valid = thur_valid;
    }

    public int getFri_valid() {
        return this.fri_valid;
    }

    public void setFri_valid(int fri_valid) {
        this.fri_valid = fri_valid;
    }

    public int getSat_valid() {
        return this.sat_valid;
    }

    public void setSat_valid(int sat_valid) {
        this.sat_valid = sat_valid;
    }

    public int getSun_valid() {
        return this.sun_valid;
    }

    public void setSun_valid(int sun_valid) {
        this.sun_valid = sun_valid;
    }

    public int getRepetition() {
        return this.repetition;
    }

    public void setRepetition(int repetition) {
        this.repetition = repetition;
    }

    public int getVendorGroupId() {
        return this.vendorGroupId;
    }

    public void setVendorGroupId(int vendorGroupId) {
        this.vendorGroupId = vendorGroupId;
    }

    public Long getLableId() {
        return this.lableId;
    }

    public void setLableId(Long lableId) {
        this.lableId = lableId;
        this.lable_sleep_id = lableId;
    }

    public Long getLable_sleep_id() {
        return this.lable_sleep_id;
    }

    public void setLable_sleep_id(Long lable_sleep_id) {
        this.lable_sleep_id = lable_sleep_id;
    }

    public int getMid() {
        return this.mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CurtainTable> getCurtainTables() {
        // Devices linked through SleepJoinTable rows of this id. Loaded once and cached; later
        // calls return the same list until the reset method is called.
        if (curtainTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CurtainTableDao targetDao = daoSession.getCurtainTableDao();
            List<CurtainTable> curtainTablesNew = targetDao._querySleepTable_CurtainTables(id);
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
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OthreLightTable> getOthreLightTables() {
        if (othreLightTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OthreLightTableDao targetDao = daoSession.getOthreLightTableDao();
            List<OthreLightTable> othreLightTablesNew = targetDao._querySleepTable_OthreLightTables(id);
            synchronized (this) {
                if (othreLightTables == null) {
                    othreLightTables = othreLightTablesNew;
                }
            }
        }
        return othreLightTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOthreLightTables() {
        othreLightTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<RelaySwitchTable> getRelaySwitchTables() {
        if (relaySwitchTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RelaySwitchTableDao targetDao = daoSession.getRelaySwitchTableDao();
            List<RelaySwitchTable> relaySwitchTablesNew = targetDao._querySleepTable_RelaySwitchTables(id);
            synchronized (this) {
                if (relaySwitchTables == null) {
                    relaySwitchTables = relaySwitchTablesNew;
                }
            }
        }
        return relaySwitchTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetRelaySwitchTables() {
        relaySwitchTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<RelayUnitTable> getRelayUnitTables() {
        if (relayUnitTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RelayUnitTableDao targetDao = daoSession.getRelayUnitTableDao();
            List<RelayUnitTable> relayUnitTablesNew = targetDao._querySleepTable_RelayUnitTables(id);
            synchronized (this) {
                if (relayUnitTables == null) {
                    relayUnitTables = relayUnitTablesNew;
                }
            }
        }
        return relayUnitTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetRelayUnitTables() {
        relayUnitTables = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TableLampTable> getTableLampTables() {
        if (tableLampTables == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TableLampTableDao targetDao = daoSession.getTableLampTableDao();
            List<TableLampTable> tableLampTablesNew = targetDao._querySleepTable_TableLampTables(id);
            synchronized (this) {
                if (tableLampTables == null) {
                    tableLampTables = tableLampTablesNew;
                }
            }
        }
        return tableLampTables;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTableLampTables() {
        tableLampTables = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity, and the relationship getters then throw.
        this.daoSession = daoSession;
    }

}
