/*
 * Holds one device's saved state within a scene as plain fields: nullable Long id, scene id and
 * device id, followed by int settings, with getters, setters and two constructors and no logic of
 * its own. When the no-argument constructor is used, every int field except onoff starts at 0 and
 * onoff starts at -1. The full constructor sets all thirty fields in declaration order.
 */
package com.zennolor.BleLight.datebase;

public class SceneDevStateTable {

    /**
     * id, scene_id and dev_id are boxed Long so they can be null, e.g. an id not yet assigned;
     * their getters return them unchanged, so callers must handle null before unboxing.
     */
    private Long id;
    private Long scene_id;
    private Long dev_id;
    /**
     * dev_type is private like the ids, while every field from onoff on has package access and can
     * be read or written by other classes in this package without the accessors.
     */
    private int dev_type;
    /**
     * -1 is the only non-zero default, and it applies only to objects built with the no-argument
     * constructor, since the full constructor always overwrites it.
     */
    int onoff = -1;
    int back_light;
    int level;
    int revert;
    int sleep_level;
    int light_type;
    int brightness;
    int color_temperature;
    int comfortable;
    int scene;
    int type;
    /**
     * onoff_1 to onoff_3, key_1 to key_4 and timer_1 to timer_3 are separate numbered fields, each
     * with its own getter and setter, rather than arrays.
     */
    int onoff_1;
    int onoff_2;
    int onoff_3;
    int key_1;
    int key_2;
    int key_3;
    int key_4;
    int time_id;
    int timer_1;
    int timer_2;
    int timer_3;
    /**
     * The four VGId fields are ints like the rest, so their starting value under the no-argument
     * constructor is 0.
     */
    int mainLightVGId;
    int subLightVGId;
    int lampVGId;
    int curtainVGId;
    /**
     * Accessors are listed alphabetically, not in field order, and do no validation; any int,
     * including a negative one, is stored as given.
     */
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
    public int getCurtainVGId() {
        return curtainVGId;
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
    public int getRevert() {
        return revert;
    }
    public int getScene() {
        return scene;
    }
    public Long getScene_id() {
        return scene_id;
    }
    public int getSleep_level() {
        return sleep_level;
    }
    public int getSubLightVGId() {
        return subLightVGId;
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
    public int getType() {
        return type;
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
    public void setCurtainVGId(int curtainVGId) {
        this.curtainVGId = curtainVGId;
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
     * Setting onoff replaces the -1 default, and nothing here tells a stored -1 apart from a value
     * that was never set.
     */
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
    public void setRevert(int revert) {
        this.revert = revert;
    }
    public void setScene(int scene) {
        this.scene = scene;
    }
    public void setScene_id(Long scene_id) {
        this.scene_id = scene_id;
    }
    public void setSleep_level(int sleep_level) {
        this.sleep_level = sleep_level;
    }
    public void setSubLightVGId(int subLightVGId) {
        this.subLightVGId = subLightVGId;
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
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Parameters follow field declaration order, not the alphabetical accessor order, so callers
     * passing twenty-seven positional ints must match this list exactly; swapping two int
     * arguments still compiles.
     */
    public SceneDevStateTable(Long id, Long scene_id, Long dev_id, int dev_type,
            int onoff, int back_light, int level, int revert, int sleep_level,
            int light_type, int brightness, int color_temperature, int comfortable,
            int scene, int type, int onoff_1, int onoff_2, int onoff_3, int key_1,
            int key_2, int key_3, int key_4, int time_id, int timer_1, int timer_2,
            int timer_3, int mainLightVGId, int subLightVGId, int lampVGId,
            int curtainVGId) {
        this.id = id;
        this.scene_id = scene_id;
        this.dev_id = dev_id;
        this.dev_type = dev_type;
        this.onoff = onoff;
        this.back_light = back_light;
        this.level = level;
        this.revert = revert;
        this.sleep_level = sleep_level;
        this.light_type = light_type;
        this.brightness = brightness;
        this.color_temperature = color_temperature;
        this.comfortable = comfortable;
        this.scene = scene;
        this.type = type;
        this.onoff_1 = onoff_1;
        this.onoff_2 = onoff_2;
        this.onoff_3 = onoff_3;
        this.key_1 = key_1;
        this.key_2 = key_2;
        this.key_3 = key_3;
        this.key_4 = key_4;
        this.time_id = time_id;
        this.timer_1 = timer_1;
        this.timer_2 = timer_2;
        this.timer_3 = timer_3;
        this.mainLightVGId = mainLightVGId;
        this.subLightVGId = subLightVGId;
        this.lampVGId = lampVGId;
        this.curtainVGId = curtainVGId;
    }
    /**
     * Leaves the ids null, onoff at -1 and every other int at 0 until setters run.
     */
    public SceneDevStateTable() {
    }

}
