package com.telink.ble.mesh.entity;

/**
 * Stand-in for the provisioning capabilities a device reports at the start of provisioning; the
 * app reads its element count.
 */
public class DeviceCapability {

    /**
     * Number of elements of the device; each takes one unicast address.
     */
    public int eleNum;

    public DeviceCapability(int eleNum) {
        this.eleNum = eleNum;
    }
}
