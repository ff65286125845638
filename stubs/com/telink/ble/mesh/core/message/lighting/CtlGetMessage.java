package com.telink.ble.mesh.core.message.lighting;

import com.telink.ble.mesh.core.message.AccessMessage;
import com.telink.ble.mesh.core.message.Opcode;

/**
 * Stand-in for the Telink BLE mesh SDK's CtlGetMessage: Light CTL Get, answered by CtlStatusMessage.
 */
public class CtlGetMessage extends AccessMessage {

    public CtlGetMessage(int destinationAddress, int appKeyIndex) {
        this.destinationAddress = destinationAddress;
        this.appKeyIndex = appKeyIndex;
    }

    /**
     * @param rspMax replies awaited (kept for the caller's form; one reply is awaited)
     */
    public static CtlGetMessage getSimple(int destinationAddress, int appKeyIndex, int rspMax) {
        return new CtlGetMessage(destinationAddress, appKeyIndex);
    }

    @Override
    public int getOpcode() {
        return Opcode.LIGHT_CTL_GET.value;
    }

    @Override
    public int getResponseOpcode() {
        return Opcode.LIGHT_CTL_STATUS.value;
    }
}
