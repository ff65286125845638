/*
 * Builds a request that writes one parameter value to a node, acknowledged or not. The factory
 * fixes the type, value, delay, ack flag and tid. getParams lays these out as a 3-byte header
 * followed by the raw value bytes, and the ack flag picks both the request opcode and whether a
 * status reply is expected.
 */
package com.telink.ble.mesh.core.message.generic;

import com.telink.ble.mesh.core.message.Opcode;

import java.util.Arrays;

public class ParMsgSetMessage extends AppAccessMessage {


    private byte transitionTime = 0;
    private byte delay = 0;
    private boolean ack = false;
    private byte[] parVal;
    private byte parType;


    public ParMsgSetMessage(int src, int address) {
        super(src, address);

    }


    public static ParMsgSetMessage create(int src, int address, int delay, byte parType, byte[] parVal, boolean ack, int tid) {
        ParMsgSetMessage message = new ParMsgSetMessage(src, address);
        message.parType = parType;
        // The caller's array is kept by reference, so changing it after create changes the payload
        // that getParams later builds.
        message.parVal = parVal;
        message.ack = ack;
        message.delay = (byte) delay;
        message.setTidPosition(0);
        message.setTid(tid);

        return message;
    }

    /**
     * Same as create, addressed by destination and application key index (the source is the
     * phone's own address, set on sending).
     */
    public static ParMsgSetMessage getSimple(int address, int appKeyIndex, int delay, byte parType, byte[] parVal, boolean ack, int tid) {
        ParMsgSetMessage message = create(0, address, delay, parType, parVal, ack, tid);
        message.setAppKeyIndex(appKeyIndex);
        return message;
    }


    @Override
    public int getOpcode() {
        return ack ? Opcode.G_PAR_MSG_SET.value : Opcode.G_PAR_MSG_SET_NOACK.value;
    }


    @Override
    public byte[] getParams() {

        byte[] params = new byte[]{delay, transitionTime, parType};
        // copyOf pads the header with zeros out to the full length, and arraycopy then fills the
        // tail. For example, a 2-byte value gives the 5-byte payload [delay, transitionTime,
        // parType, v0, v1]. parVal must be non-null; an empty array leaves just the 3-byte header.
        byte[] result = Arrays.copyOf(params, params.length+parVal.length);
        System.arraycopy(parVal, 0, result, params.length, parVal.length);

        return result;
    }

    @Override
    public int getResponseOpcode() {

        // Only the acknowledged form waits for a parameter status reply; otherwise the superclass
        // default is used.
        return ack ? Opcode.G_PAR_MSG_STATUS.value : super.getResponseOpcode();
    }

    public void setTransitionTime(byte transitionTime) {
        this.transitionTime = transitionTime;
    }
}
