package com.telink.ble.mesh.core.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

/**
 * Stand-in for the Telink BLE mesh SDK's GattConnection: the phone's one direct link into the
 * mesh. In this stand-in the link goes to a simulated device, so there is no BluetoothGatt behind
 * it; MeshService opens it and is told when it drops.
 */
public class GattConnection {

    /**
     * Told when a link that was up goes down.
     */
    public interface LinkListener {
        void onLinkDown(String mac);
    }

    private final LinkListener listener;

    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    private String macAddress;

    public GattConnection(LinkListener listener) {
        this.listener = listener;
    }

    public synchronized void setConnecting(String mac) {
        this.macAddress = mac;
        this.connectionState = BluetoothProfile.STATE_CONNECTING;
    }

    public synchronized void setConnected(String mac) {
        this.macAddress = mac;
        this.connectionState = BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * A connection attempt failed: back to disconnected without a link-down report.
     */
    public synchronized void setConnectFailed() {
        this.macAddress = null;
        this.connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * Drops the link; a link that was up is reported down.
     */
    public void disconnect() {
        String mac;
        boolean wasUp;
        synchronized (this) {
            wasUp = connectionState == BluetoothProfile.STATE_CONNECTED;
            mac = macAddress;
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
            macAddress = null;
        }
        if (wasUp && listener != null) {
            listener.onLinkDown(mac);
        }
    }

    /**
     * Releases the connection; same as disconnect here.
     */
    public void close() {
        disconnect();
    }

    public synchronized int getConnectionState() {
        return connectionState;
    }

    public synchronized boolean isConnected() {
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    public synchronized String getMacAddress() {
        return macAddress;
    }

    /**
     * @return the platform GATT client; null, as the simulated link has none
     */
    public BluetoothGatt getGatt() {
        return null;
    }
}
