/*
 * Serializable bean of control values for one mesh device: its address and type, on/off and
 * per-key states, scene, level, brightness, color temperature, timers and several group ids. Every
 * field is package-private with a plain getter and setter that stores or returns the value
 * unchanged, with no range check, so classes in the same package can also reach the fields
 * directly. Unset int fields read as 0, while deviceType and tableId read as null.
 */
package com.zennolor.BleLight.comm.model;

import com.zennolor.BleLight.ble.DeviceType;

import java.io.Serializable;

public class DeviceControlInfo implements Serializable {

    /**
     * Address of the device in the mesh; it stays 0 until setMeshAddress is called.
     */
    int meshAddress;
    /**
     * Serializing this object requires deviceType to be null or of a serializable type, or
     * writeObject throws NotSerializableException.
     */
    DeviceType deviceType;
    int relayType;

    /**
     * Capitalised unlike the other fields; getControl and setControl are its accessors.
     */
    int Control;
    int scene;
    int level;
    int revert;
    int onoff;
    int back_light;
    //类型
    int light_type;
    //色温
    int color_temperature;
    //睡眠等级
    int sleep_level;
    //定时器id
    int time_id;
    //亮度
    int brightness;
    //舒适等级
    int comfortable;
    /**
     * Three timer values, each stored on its own and exposed through its own getter and setter.
     */
    int timer_1;
    int timer_2;
    int timer_3;

    // for key
    int key_1;
    /**
     * Like key_1, each key value is stored as given, with nothing here tying it to the onoff_
     * fields below.
     */
    int key_2;
    int key_3;

    int key_4;

    //按键1开关状态
    int onoff_1;
    //按键2开关状态
    int onoff_2;
    //按键3开关状态
    int onoff_3;

    /**
     * Four separate ids that stay 0 until their setters run.
     */
    int lampVGId;
    int curtainVGId;
    int mainLightVGId;
    int subLightVGId;

    //表Id
    Long tableId;

    public int getBack_light() {
        return back_light;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getColor_temperature() {
        return color_temperature;
    }

    public int getComfortable() {
        return comfortable;
    }

    public int getControl() {
        return Control;
    }

    public int getCurtainVGId() {
        return curtainVGId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public int getKey_1() {
        return key_1;
    }

    public int getKey_2() {
        return key_2;
    }

    public int getKey_3() {
        return key_3;
    }

    public int getKey_4() {
        return key_4;
    }

    public int getLampVGId() {
        return lampVGId;
    }

    public int getLevel() {
        return level;
    }

    public int getLight_type() {
        return light_type;
    }

    public int getMainLightVGId() {
        return mainLightVGId;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public int getOnoff() {
        return onoff;
    }

    public int getOnoff_1() {
        return onoff_1;
    }

    public int getOnoff_2() {
        return onoff_2;
    }

    public int getOnoff_3() {
        return onoff_3;
    }

    public int getRelayType() {
        return relayType;
    }

    public int getRevert() {
        return revert;
    }

    public int getScene() {
        return scene;
    }

    public int getSleep_level() {
        return sleep_level;
    }

    public int getSubLightVGId() {
        return subLightVGId;
    }

    /**
     * Returns null when setTableId was never called or was given null, so unboxing the result to
     * long would throw NullPointerException.
     */
    public Long getTableId() {
        return tableId;
    }

    public int getTime_id() {
        return time_id;
    }

    public int getTimer_1() {
        return timer_1;
    }

    public int getTimer_2() {
        return timer_2;
    }

    public int getTimer_3() {
        return timer_3;
    }

    public void setBack_light(int back_light) {
        this.back_light = back_light;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setColor_temperature(int color_temperature) {
        this.color_temperature = color_temperature;
    }

    public void setComfortable(int comfortable) {
        this.comfortable = comfortable;
    }

    /**
     * The parameter differs from the field only in case, so the plain name refers to the field
     * Control without this.
     */
    public void setControl(int control) {
        Control = control;
    }

    public void setCurtainVGId(int curtainVGId) {
        this.curtainVGId = curtainVGId;
    }

    /**
     * Stores the reference as given; null is accepted.
     */
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setKey_1(int key_1) {
        this.key_1 = key_1;
    }

    public void setKey_2(int key_2) {
        this.key_2 = key_2;
    }

    public void setKey_3(int key_3) {
        this.key_3 = key_3;
    }

    public void setKey_4(int key_4) {
        this.key_4 = key_4;
    }

    public void setLampVGId(int lampVGId) {
        this.lampVGId = lampVGId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLight_type(int light_type) {
        this.light_type = light_type;
    }

    public void setMainLightVGId(int mainLightVGId) {
        this.mainLightVGId = mainLightVGId;
    }

    /**
     * Stores any int, including negatives; nothing here limits it to a range.
     */
    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public void setOnoff_1(int onoff_1) {
        this.onoff_1 = onoff_1;
    }

    public void setOnoff_2(int onoff_2) {
        this.onoff_2 = onoff_2;
    }

    public void setOnoff_3(int onoff_3) {
        this.onoff_3 = onoff_3;
    }

    public void setRelayType(int relayType) {
        this.relayType = relayType;
    }

    public void setRevert(int revert) {
        this.revert = revert;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSleep_level(int sleep_level) {
        this.sleep_level = sleep_level;
    }

    public void setSubLightVGId(int subLightVGId) {
        this.subLightVGId = subLightVGId;
    }

    /**
     * Accepts null, which getTableId then returns.
     */
    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public void setTime_id(int time_id) {
        this.time_id = time_id;
    }

    public void setTimer_1(int timer_1) {
        this.timer_1 = timer_1;
    }

    public void setTimer_2(int timer_2) {
        this.timer_2 = timer_2;
    }

    public void setTimer_3(int timer_3) {
        this.timer_3 = timer_3;
    }
}
