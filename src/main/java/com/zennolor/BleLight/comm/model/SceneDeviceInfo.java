/*
 * Holds one device's entry in a scene: its type, name, scene and group ids, a level, a remark and
 * a SceneDevStateTable, plus selected, locked, enabled and dirty flags. Each of the four
 * constructors sets all four flags to false, and the fields a constructor does not take keep Java
 * defaults, so level is 0 and remark null unless given. Unlike the other model classes here, it
 * does not implement Serializable.
 */
package com.zennolor.BleLight.comm.model;

import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.datebase.SceneDevStateTable;

public class SceneDeviceInfo {
    public DeviceType deviceType;
    public String name;
    public boolean selected;
    public boolean locked;
    public boolean enabled;
    public boolean dirty;
    public Long sceneId;
    public Long groupId;
    public SceneDevStateTable stateTable;
    public int level;
    public String remark;

    public SceneDeviceInfo(DeviceType deviceType, String name, Long sceneId, Long groupId) {
        selected = false;
        locked = false;
        enabled = false;
        dirty = false;
        // Each constructor but the last keeps its own newly created state table.
        stateTable = new SceneDevStateTable();
        this.deviceType = deviceType;
        this.name = name;
        this.sceneId = sceneId;
        this.groupId = groupId;
    }

    public SceneDeviceInfo(DeviceType deviceType, String name, Long sceneId, Long groupId,String remark) {
        selected = false;
        locked = false;
        enabled = false;
        dirty = false;
        stateTable = new SceneDevStateTable();
        this.deviceType = deviceType;
        this.name = name;
        this.sceneId = sceneId;
        this.groupId = groupId;
        this.remark = remark;
    }

    public SceneDeviceInfo(DeviceType deviceType, String name, Long sceneId, Long groupId,int level) {
        selected = false;
        locked = false;
        enabled = false;
        dirty = false;
        stateTable = new SceneDevStateTable();
        this.deviceType = deviceType;
        this.name = name;
        this.sceneId = sceneId;
        this.groupId = groupId;
        this.level = level;
    }

    public SceneDeviceInfo(DeviceType deviceType, String name, Long sceneId, Long groupId,String remark,
                           int level, SceneDevStateTable stateTable) {
        selected = false;
        locked = false;
        enabled = false;
        dirty = false;
        this.stateTable = new SceneDevStateTable();
        this.deviceType = deviceType;
        this.name = name;
        this.sceneId = sceneId;
        this.groupId = groupId;
        this.remark = remark;
        this.level = level;
        // The caller's table replaces the one created above, so this object and the caller share
        // the same table object, and a null argument leaves stateTable null.
        this.stateTable = stateTable;
    }
}
