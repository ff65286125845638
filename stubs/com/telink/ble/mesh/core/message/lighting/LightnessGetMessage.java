package com.telink.ble.mesh.core.message.lighting;

import com.telink.ble.mesh.core.message.AccessMessage;
import com.telink.ble.mesh.core.message.Opcode;

/**
 * Stand-in for the Telink BLE mesh SDK's LightnessGetMessage: Light Lightness Get, answered by LightnessStatusMessage.
 */
public class LightnessGetMessage extends AccessMessage {

    public LightnessGetMessage(int destinationAddress, int appKeyIndex) {
        this.destinationAddress = destinationAddress;
        this.appKeyIndex = appKeyIndex;
    }

    /**
     * @param rspMax replies awaited (kept for the caller's form; one reply is awaited)
     */
    public static LightnessGetMessage getSimple(int destinationAddress, int appKeyIndex, int rspMax) {
        return new LightnessGetMessage(destinationAddress, appKeyIndex);
    }

    @Override
    public int getOpcode() {
        return Opcode.LIGHTNESS_GET.value;
    }

    @Override
    public int getResponseOpcode() {
        return Opcode.LIGHTNESS_STATUS.value;
    }
}
