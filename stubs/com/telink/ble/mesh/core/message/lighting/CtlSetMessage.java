package com.telink.ble.mesh.core.message.lighting;

import com.telink.ble.mesh.core.message.AccessMessage;
import com.telink.ble.mesh.core.message.Opcode;

/**
 * Stand-in for the Telink BLE mesh SDK's CtlSetMessage: Light CTL Set (acknowledged or not).
 * Parameters: lightness, temperature, delta UV (2 bytes each, little-endian), tid, and with a
 * transition, transition time and delay.
 */
public class CtlSetMessage extends AccessMessage {

    private int lightness;

    private int temperature;

    private int deltaUV;

    private boolean ack;

    private boolean hasTransition = false;

    private byte transitionTime = 0;

    private byte delay = 0;

    public CtlSetMessage(int destinationAddress, int appKeyIndex) {
        this.destinationAddress = destinationAddress;
        this.appKeyIndex = appKeyIndex;
    }

    /**
     * This stub ignores rspMax, so no count of awaited replies is kept. The Telink SDK stores it
     * as the message's response maximum.
     */
    public static CtlSetMessage getSimple(int destinationAddress, int appKeyIndex, int lightness, int temperature, int deltaUV, boolean ack, int rspMax) {
        CtlSetMessage message = new CtlSetMessage(destinationAddress, appKeyIndex);
        message.lightness = lightness;
        message.temperature = temperature;
        message.deltaUV = deltaUV;
        message.ack = ack;
        message.setTidPosition(6);
        return message;
    }

    @Override
    public int getOpcode() {
        return ack ? Opcode.LIGHT_CTL_SET.value : Opcode.LIGHT_CTL_SET_NOACK.value;
    }

    @Override
    public byte[] getParams() {
        byte[] base = new byte[]{
                (byte) lightness, (byte) (lightness >> 8),
                (byte) temperature, (byte) (temperature >> 8),
                (byte) deltaUV, (byte) (deltaUV >> 8),
                (byte) getTid()};
        if (!hasTransition) {
            return base;
        }
        byte[] params = new byte[base.length + 2];
        System.arraycopy(base, 0, params, 0, base.length);
        params[base.length] = transitionTime;
        params[base.length + 1] = delay;
        return params;
    }

    @Override
    public int getResponseOpcode() {
        return ack ? Opcode.LIGHT_CTL_STATUS.value : super.getResponseOpcode();
    }

    public void setHasTransition(boolean hasTransition) {
        this.hasTransition = hasTransition;
    }

    public void setTransitionTime(byte transitionTime) {
        this.transitionTime = transitionTime;
    }
}
