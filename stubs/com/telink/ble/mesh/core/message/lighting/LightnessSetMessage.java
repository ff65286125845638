package com.telink.ble.mesh.core.message.lighting;

import com.telink.ble.mesh.core.message.AccessMessage;
import com.telink.ble.mesh.core.message.Opcode;

/**
 * Stand-in for the Telink BLE mesh SDK's LightnessSetMessage: Light Lightness Set (acknowledged or
 * not). Parameters: lightness (2 bytes, little-endian), tid, and with a transition, transition
 * time and delay.
 */
public class LightnessSetMessage extends AccessMessage {

    private int lightness;

    private boolean ack;

    private boolean hasTransition = false;

    private byte transitionTime = 0;

    private byte delay = 0;

    public LightnessSetMessage(int destinationAddress, int appKeyIndex) {
        this.destinationAddress = destinationAddress;
        this.appKeyIndex = appKeyIndex;
    }

    /**
     * This stub ignores rspMax, so no count of awaited replies is kept. The Telink SDK stores it
     * as the message's response maximum.
     */
    public static LightnessSetMessage getSimple(int destinationAddress, int appKeyIndex, int lightness, boolean ack, int rspMax) {
        LightnessSetMessage message = new LightnessSetMessage(destinationAddress, appKeyIndex);
        message.lightness = lightness;
        message.ack = ack;
        message.setTidPosition(2);
        return message;
    }

    @Override
    public int getOpcode() {
        return ack ? Opcode.LIGHTNESS_SET.value : Opcode.LIGHTNESS_SET_NOACK.value;
    }

    @Override
    public byte[] getParams() {
        if (hasTransition) {
            return new byte[]{(byte) lightness, (byte) (lightness >> 8), (byte) getTid(), transitionTime, delay};
        }
        return new byte[]{(byte) lightness, (byte) (lightness >> 8), (byte) getTid()};
    }

    @Override
    public int getResponseOpcode() {
        return ack ? Opcode.LIGHTNESS_STATUS.value : super.getResponseOpcode();
    }

    public void setHasTransition(boolean hasTransition) {
        this.hasTransition = hasTransition;
    }

    public void setTransitionTime(byte transitionTime) {
        this.transitionTime = transitionTime;
    }

    public void setDelay(byte delay) {
        this.delay = delay;
    }
}
