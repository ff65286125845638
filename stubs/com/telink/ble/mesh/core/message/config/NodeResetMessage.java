package com.telink.ble.mesh.core.message.config;

import com.telink.ble.mesh.core.message.AccessMessage;
import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.networking.AccessType;

/**
 * Stand-in for the Telink BLE mesh SDK's NodeResetMessage: Config Node Reset, which makes the
 * node leave the network; sent with the node's device key, answered by NodeResetStatusMessage.
 */
public class NodeResetMessage extends AccessMessage {

    public NodeResetMessage(int destinationAddress) {
        this.destinationAddress = destinationAddress;
        this.accessType = AccessType.DEVICE;
    }

    @Override
    public int getOpcode() {
        return Opcode.NODE_RESET.value;
    }

    @Override
    public int getResponseOpcode() {
        return Opcode.NODE_RESET_STATUS.value;
    }
}
