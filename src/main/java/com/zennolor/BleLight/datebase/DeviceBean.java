/*
 * Empty base type shared by device record classes such as GateWayTable.
 */
package com.zennolor.BleLight.datebase;

public class DeviceBean {
}
