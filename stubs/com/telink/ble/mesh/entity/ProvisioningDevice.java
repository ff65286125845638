package com.telink.ble.mesh.entity;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the Telink BLE mesh SDK's ProvisioningDevice: the device being provisioned, the
 * unicast address it gets, the OOB auth value to use, and after provisioning its capabilities and
 * device key.
 */
public class ProvisioningDevice {

    private final BluetoothDevice bluetoothDevice;

    private final byte[] deviceUUID;

    private final int unicastAddress;

    private byte[] authValue;

    private boolean autoUseNoOOB = false;

    private DeviceCapability deviceCapability;

    private byte[] deviceKey;

    public ProvisioningDevice(BluetoothDevice bluetoothDevice, byte[] deviceUUID, int unicastAddress) {
        this.bluetoothDevice = bluetoothDevice;
        this.deviceUUID = deviceUUID;
        this.unicastAddress = unicastAddress;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public byte[] getDeviceUUID() {
        return deviceUUID;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    public byte[] getAuthValue() {
        return authValue;
    }

    public void setAuthValue(byte[] authValue) {
        this.authValue = authValue;
    }

    public boolean isAutoUseNoOOB() {
        return autoUseNoOOB;
    }

    /**
     * @param autoUseNoOOB true to provision without OOB when no auth value is set
     */
    public void setAutoUseNoOOB(boolean autoUseNoOOB) {
        this.autoUseNoOOB = autoUseNoOOB;
    }

    public DeviceCapability getDeviceCapability() {
        return deviceCapability;
    }

    public void setDeviceCapability(DeviceCapability deviceCapability) {
        this.deviceCapability = deviceCapability;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }
}
