package com.telink.ble.mesh.core.access;

/**
 * Stand-in for the Telink BLE mesh SDK's BindingBearer: the path the app key binding takes,
 * only over the direct GATT link to the new node, or over any node of the mesh.
 */
public enum BindingBearer {
    GattOnly,
    Any
}
