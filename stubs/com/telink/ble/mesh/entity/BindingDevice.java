package com.telink.ble.mesh.entity;

import com.telink.ble.mesh.core.access.BindingBearer;

/**
 * Stand-in for the Telink BLE mesh SDK's BindingDevice: the node whose models get the app key
 * bound after provisioning.
 */
public class BindingDevice {

    private final int meshAddress;

    private final byte[] deviceUUID;

    private final int appKeyIndex;

    /**
     * True when the node binds its models by itself (no Config AppKey Add / Model App Bind).
     */
    private boolean defaultBound = false;

    private BindingBearer bearer = BindingBearer.GattOnly;

    public BindingDevice(int meshAddress, byte[] deviceUUID, int appKeyIndex) {
        this.meshAddress = meshAddress;
        this.deviceUUID = deviceUUID;
        this.appKeyIndex = appKeyIndex;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public byte[] getDeviceUUID() {
        return deviceUUID;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public boolean isDefaultBound() {
        return defaultBound;
    }

    public void setDefaultBound(boolean defaultBound) {
        this.defaultBound = defaultBound;
    }

    public BindingBearer getBearer() {
        return bearer;
    }

    public void setBearer(BindingBearer bearer) {
        this.bearer = bearer;
    }
}
