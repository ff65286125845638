/*
 * Builds a Generic OnOff set request that switches a node on or off, acknowledged or not. The
 * factories fill in the state, the ack flag and the transaction id. The sending side then reads
 * getOpcode, getParams and getResponseOpcode, which all branch on the ack and transition flags, so
 * those flags must be set before the message is sent.
 */
package com.telink.ble.mesh.core.message.generic;

import com.telink.ble.mesh.core.message.Opcode;

public class OnOffSetMessage extends AppAccessMessage {

    private byte onOff;
    private byte tid = 0;
    private byte transitionTime = 0;
    private byte delay = 0;

    private boolean ack = false;
    private boolean hasTransition = false;

    public OnOffSetMessage(int src, int address) {
        super(src, address);
    }

    /**
     * onOff is cast to a byte, so only its low 8 bits survive. Index 1 is marked as the tid
     * position because the payload puts the state at index 0 and the tid at index 1.
     */
    public static OnOffSetMessage create(int src, int address, int onOff, boolean ack, int tid) {
        OnOffSetMessage message = new OnOffSetMessage(src, address);
        message.onOff = (byte) onOff;
        message.ack = ack;
        message.setTidPosition(1);
        message.setTid(tid);
        return message;
    }

    /**
     * Same as create, addressed by destination and application key index (the source is the
     * phone's own address, set on sending).
     */
    public static OnOffSetMessage getSimple(int address, int appKeyIndex, int onOff, boolean ack, int tid) {
        OnOffSetMessage message = create(0, address, onOff, ack, tid);
        message.setAppKeyIndex(appKeyIndex);
        return message;
    }

    @Override
    public int getOpcode() {
        return ack ? Opcode.G_ONOFF_SET.value : Opcode.G_ONOFF_SET_NOACK.value;
    }


    @Override
    public byte[] getParams() {
        // With a transition the payload is 4 bytes (state, tid, transition time, delay); without
        // one it is 2 bytes (state, tid).
        if (hasTransition) {
            return new byte[]{onOff, tid, transitionTime, delay};
        } else {
            return new byte[]{onOff, tid};
        }
    }

    @Override
    public int getResponseOpcode() {
        // Only the acknowledged form expects a status reply; the unacknowledged form keeps the
        // superclass default.
        if (ack) {
            return Opcode.G_ONOFF_STATUS.value;
        }
        return super.getResponseOpcode();
    }


    public void setHasTransition(boolean hasTransition) {
        this.hasTransition = hasTransition;
    }

    public void setTransitionTime(byte transitionTime) {
        this.transitionTime = transitionTime;
    }
}
