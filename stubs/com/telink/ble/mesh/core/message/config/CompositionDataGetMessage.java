package com.telink.ble.mesh.core.message.config;

import com.telink.ble.mesh.core.message.AccessMessage;
import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.networking.AccessType;

/**
 * Stand-in for the Telink BLE mesh SDK's CompositionDataGetMessage: Config Composition Data Get
 * for page 0, sent with the node's device key.
 */
public class CompositionDataGetMessage extends AccessMessage {

    public CompositionDataGetMessage(int destinationAddress) {
        this.destinationAddress = destinationAddress;
        this.accessType = AccessType.DEVICE;
    }

    @Override
    public int getOpcode() {
        return Opcode.COMPOSITION_DATA_GET.value;
    }

    @Override
    public byte[] getParams() {
        return new byte[]{0x00};
    }

    @Override
    public int getResponseOpcode() {
        return Opcode.COMPOSITION_DATA_STATUS.value;
    }
}
