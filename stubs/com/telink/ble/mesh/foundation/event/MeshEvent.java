package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for the Telink BLE mesh SDK's MeshEvent: the direct (proxy) link to the mesh logged in
 * or dropped.
 */
public class MeshEvent extends Event<String> {

    public static final String EVENT_TYPE_DISCONNECTED = "com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED";

    public static final String EVENT_TYPE_AUTO_CONNECT_LOGIN = "com.telink.ble.mesh.EVENT_TYPE_AUTO_CONNECT_LOGIN";

    private final String desc;

    public MeshEvent(Object sender, String type, String desc) {
        super(sender, type);
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
