package com.telink.ble.mesh.foundation;

/**
 * Stand-in for the Telink BLE mesh SDK's EventHandler: where MeshService hands the events it
 * raises (the application, see MeshApplication).
 */
public interface EventHandler {
    void onEventHandle(Event<String> event);
}
