package com.telink.ble.mesh.core.message;

/**
 * Stand-in for the Telink BLE mesh SDK's AccessMessage: a mesh message of the access layer.
 */
public abstract class AccessMessage extends MeshMessage {
}
