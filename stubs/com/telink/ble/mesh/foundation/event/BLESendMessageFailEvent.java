package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for the SDK's send failure event: a message to an address got no reply with the
 * awaited opcode in time.
 */
public class BLESendMessageFailEvent extends Event<String> {

    public static final String EVENT_TYPE_SEND_MESSAGE_FAIL = "com.telink.ble.mesh.EVENT_TYPE_SEND_MESSAGE_FAIL";

    private final int address;

    private final int opCode;

    /**
     * @param address destination of the failed message
     * @param opCode  the reply opcode that was awaited
     */
    public BLESendMessageFailEvent(Object sender, String type, int address, int opCode) {
        super(sender, type);
        this.address = address;
        this.opCode = opCode;
    }

    public int getAddress() {
        return address;
    }

    public int getOpCode() {
        return opCode;
    }
}
