/*
 * Holds one curtain's saved level and sleep flag under curtain_id, with an id that stays null
 * until SleepCurtainTableDao writes the inserted row id back.
 */
package com.zennolor.BleLight.datebase;

public class SleepCurtainTable {

    Long id;

    int curtain_id;//窗帘id
    /**
     * The -1 default only lasts when the no-argument constructor is used; both other constructors
     * overwrite it.
     */
    int curtain_level=-1;//窗帘等级
    boolean isSleep;

    /**
     * Leaves id null, the form used for a new row whose key the insert assigns.
     */
    public SleepCurtainTable(int curtain_id, int curtain_level, boolean isSleep) {
        this.curtain_id = curtain_id;
        this.curtain_level = curtain_level;
        this.isSleep = isSleep;
    }

    public int getCurtain_id() {
        return this.curtain_id;
    }

    public void setCurtain_id(int Curtain_id) {
        this.curtain_id = Curtain_id;
    }

    public int getCurtain_level() {
        return this.curtain_level;
    }

    public void setCurtain_level(int curtain_level) {
        this.curtain_level = curtain_level;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsSleep() {
        return this.isSleep;
    }

    public void setIsSleep(boolean isSleep) {
        this.isSleep = isSleep;
    }

    public SleepCurtainTable() {
    }

    /**
     * Sets every field, including id, in the argument order SleepCurtainTableDao.readEntity uses.
     */
    public SleepCurtainTable(Long id, int curtain_id, int curtain_level,
            boolean isSleep) {
        this.id = id;
        this.curtain_id = curtain_id;
        this.curtain_level = curtain_level;
        this.isSleep = isSleep;
    }


}
