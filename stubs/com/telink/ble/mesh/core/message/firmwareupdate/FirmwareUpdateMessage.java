package com.telink.ble.mesh.core.message.firmwareupdate;

import com.telink.ble.mesh.core.message.AccessMessage;
import com.telink.ble.mesh.core.networking.AccessType;

/**
 * Stand-in for the Telink BLE mesh SDK's FirmwareUpdateMessage: base of the application-key
 * messages of the firmware update family; the subclass gives opcode and parameters.
 */
public abstract class FirmwareUpdateMessage extends AccessMessage {

    public FirmwareUpdateMessage(int src, int address) {
        this.sourceAddress = src;
        this.destinationAddress = address;
        this.accessType = AccessType.APPLICATION;
    }
}
