/*
 * Builds a request for a node's relay switch state and names the relay switch status opcode as the
 * reply. It is built on the firmware update message base rather than the app access base.
 */
package com.telink.ble.mesh.core.message.generic;

import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.firmwareupdate.FirmwareUpdateMessage;

public class RelaySwitchGetMessage extends FirmwareUpdateMessage {

    public RelaySwitchGetMessage(int src, int address) {
        super(src, address);
    }


    public static RelaySwitchGetMessage create(int src, int address) {
        RelaySwitchGetMessage message = new RelaySwitchGetMessage(src, address);
        // The tid is fixed at 1 because the factory takes no tid argument, so every request built
        // here carries the same tid.
        message.setTid(1);

        return message;
    }

    /**
     * Same as create, addressed by destination and application key index (the source is the
     * phone's own address, set on sending).
     */
    public static RelaySwitchGetMessage getSimple(int address, int appKeyIndex) {
        RelaySwitchGetMessage message = create(0, address);
        message.setAppKeyIndex(appKeyIndex);
        return message;
    }

    @Override
    public int getOpcode() {
        return Opcode.RelaySwitch_GET.value;
    }

    @Override
    public int getResponseOpcode() {
        return Opcode.RelaySwitch_STATUS.value;
    }


}
