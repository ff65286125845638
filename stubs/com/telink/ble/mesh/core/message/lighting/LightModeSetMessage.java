package com.telink.ble.mesh.core.message.lighting;

import com.telink.ble.mesh.core.message.AccessMessage;
import com.telink.ble.mesh.core.message.Opcode;

/**
 * Stand-in for the vendor light mode set message (acknowledged or not). Parameters: mode, tid.
 */
public class LightModeSetMessage extends AccessMessage {

    private int mode;

    private boolean ack;

    public LightModeSetMessage(int destinationAddress, int appKeyIndex) {
        this.destinationAddress = destinationAddress;
        this.appKeyIndex = appKeyIndex;
    }

    public static LightModeSetMessage getSimple(int destinationAddress, int appKeyIndex, int mode, boolean ack, int rspMax) {
        LightModeSetMessage message = new LightModeSetMessage(destinationAddress, appKeyIndex);
        message.mode = mode;
        message.ack = ack;
        message.setTidPosition(1);
        return message;
    }

    @Override
    public int getOpcode() {
        return ack ? Opcode.LIGHT_MODE_SET.value : Opcode.LIGHT_MODE_SET_NOACK.value;
    }

    @Override
    public byte[] getParams() {
        return new byte[]{(byte) mode, (byte) getTid()};
    }

    @Override
    public int getResponseOpcode() {
        return ack ? Opcode.LIGHT_MODE_STATUS.value : super.getResponseOpcode();
    }
}
