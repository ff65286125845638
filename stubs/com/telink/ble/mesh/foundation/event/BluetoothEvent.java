package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for the Telink BLE mesh SDK's BluetoothEvent: the adapter's state (BluetoothAdapter
 * STATE_ON, STATE_OFF, ...).
 */
public class BluetoothEvent extends Event<String> {

    public static final String EVENT_TYPE_BLUETOOTH_STATE_CHANGE = "com.telink.ble.mesh.EVENT_TYPE_BLUETOOTH_STATE_CHANGE";

    private final int state;

    public BluetoothEvent(Object sender, String type, int state) {
        super(sender, type);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
