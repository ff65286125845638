package com.zennolor.BleLight.ble;

import com.telink.ble.mesh.core.message.MeshMessage;

/**
 * Sends the messages of BLEManager.sendMeshMessageWithLocalTime. What the "local time" step did
 * cannot be read from the callers; the message is passed on to BLEManager.sendMeshMessage as it is.
 */
public enum BLETimeHelper {
    INSTANCE;

    public boolean sendMeshMessageWithLocalTime(MeshMessage message, BLEManager.BleRequestListener requestListener) {
        return BLEManager.INSTANCE.sendMeshMessage(message, requestListener);
    }
}
