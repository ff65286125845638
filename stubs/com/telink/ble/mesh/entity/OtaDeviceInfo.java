package com.telink.ble.mesh.entity;

/**
 * Stand-in for the device entry of a GATT OTA: its index in the update list and its mesh address.
 */
public class OtaDeviceInfo {

    public final int index;

    public final int meshAddress;

    public OtaDeviceInfo(int index, int meshAddress) {
        this.index = index;
        this.meshAddress = meshAddress;
    }
}
