package com.telink.ble.mesh.core.message.lighting;

import com.telink.ble.mesh.core.message.AccessMessage;
import com.telink.ble.mesh.core.message.Opcode;

/**
 * Stand-in for the vendor light mode get message, answered by LightModeStatusMessage.
 */
public class LightModeGetMessage extends AccessMessage {

    public LightModeGetMessage(int destinationAddress, int appKeyIndex) {
        this.destinationAddress = destinationAddress;
        this.appKeyIndex = appKeyIndex;
    }

    /**
     * @param rspMax replies awaited (kept for the caller's form; one reply is awaited)
     */
    public static LightModeGetMessage getSimple(int destinationAddress, int appKeyIndex, int rspMax) {
        return new LightModeGetMessage(destinationAddress, appKeyIndex);
    }

    @Override
    public int getOpcode() {
        return Opcode.LIGHT_MODE_GET.value;
    }

    @Override
    public int getResponseOpcode() {
        return Opcode.LIGHT_MODE_STATUS.value;
    }
}
