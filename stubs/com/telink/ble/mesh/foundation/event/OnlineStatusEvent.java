package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for the Telink BLE mesh SDK's OnlineStatusEvent: raw online status data from nodes.
 */
public class OnlineStatusEvent extends Event<String> {

    public static final String EVENT_TYPE_ONLINE_STATUS_NOTIFY = "com.telink.ble.mesh.EVENT_TYPE_ONLINE_STATUS_NOTIFY";

    private final byte[] rawData;

    public OnlineStatusEvent(Object sender, String type, byte[] rawData) {
        super(sender, type);
        this.rawData = rawData;
    }

    public byte[] getRawData() {
        return rawData;
    }
}
