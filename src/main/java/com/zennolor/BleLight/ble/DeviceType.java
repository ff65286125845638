package com.zennolor.BleLight.ble;

/**
 * The device families of the app. getValue is the number stored as dev_type in the scene and
 * sleep tables.
 */
public enum DeviceType {
    TableLamp(0),
    OtherLight(1),
    RelaySwitch(2),
    RelayUnit(3),
    SmartPanel(4),
    SceneSwitch(5),
    Curtain(6),
    GateWay(7),
    Unknown(-1);

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
