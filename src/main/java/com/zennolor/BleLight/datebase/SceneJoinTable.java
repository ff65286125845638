/*
 * Links a scene id to a device id and device type, one object per pairing; RelayUnitTableDao's
 * scene query matches dev_id against relay unit ids and filters on join_sceneId.
 */
package com.zennolor.BleLight.datebase;

public class SceneJoinTable {
    Long id;
    Long join_sceneId;
    int dev_type;
    Long dev_id;

    /**
     * Leaves id null, so the object has no key until one is assigned.
     */
    public SceneJoinTable(Long sceneId, int devType, Long devId) {
        this.join_sceneId=sceneId;
        this.dev_type=devType;
        this.dev_id=devId;
    }

    public Long getDev_id() {
        return dev_id;
    }

    public int getDev_type() {
        return dev_type;
    }

    public Long getId() {
        return id;
    }

    public Long getJoin_sceneId() {
        return join_sceneId;
    }

    public void setDev_id(Long dev_id) {
        this.dev_id = dev_id;
    }

    public void setDev_type(int dev_type) {
        this.dev_type = dev_type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJoin_sceneId(Long join_sceneId) {
        this.join_sceneId = join_sceneId;
    }
    public SceneJoinTable() {
    }
    /**
     * Sets all four fields, including id.
     */
    public SceneJoinTable(Long id, Long join_sceneId, int dev_type, Long dev_id) {
        this.id = id;
        this.join_sceneId = join_sceneId;
        this.dev_type = dev_type;
        this.dev_id = dev_id;
    }
}
