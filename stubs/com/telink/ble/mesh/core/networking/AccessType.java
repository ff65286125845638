package com.telink.ble.mesh.core.networking;

/**
 * Stand-in for the Telink BLE mesh SDK's AccessType: which key encrypts an access message,
 * the application key or the node's device key.
 */
public enum AccessType {
    APPLICATION,
    DEVICE
}
