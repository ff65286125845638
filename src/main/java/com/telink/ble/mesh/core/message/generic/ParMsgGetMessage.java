/*
 * Builds a request that asks a node for one parameter, named by a type byte and an index byte, and
 * names the parameter status opcode as the expected reply.
 */
package com.telink.ble.mesh.core.message.generic;

import com.telink.ble.mesh.core.message.Opcode;

public class ParMsgGetMessage extends AppAccessMessage {

    private byte parIndex;
    private byte parType;

    public ParMsgGetMessage(int src, int address) {
        super(src, address);

    }


    /**
     * Both parameter values are cast to bytes, so only the low 8 bits are kept; for example, a
     * parIndex of 300 becomes 44. The argument order is tid, type, index, which differs from the
     * payload order.
     */
    public static ParMsgGetMessage create(int src, int address, int tid, int parType, int parIndex) {
        ParMsgGetMessage message = new ParMsgGetMessage(src, address);
        message.setTid(tid);
        message.parType=(byte)parType;
        message.parIndex=(byte)parIndex;

        return message;
    }

    /**
     * Same as create, addressed by destination and application key index (the source is the
     * phone's own address, set on sending).
     */
    public static ParMsgGetMessage getSimple(int address, int appKeyIndex, int tid, int parType, int parIndex) {
        ParMsgGetMessage message = create(0, address, tid, parType, parIndex);
        message.setAppKeyIndex(appKeyIndex);
        return message;
    }



    @Override
    public int getOpcode() {
        return Opcode.G_PAR_MSG_GET.value;
    }


    @Override
    public byte[] getParams() {

            // The type comes before the index in the 2-byte payload.
            return new byte[]{parType,parIndex};
    }

    @Override
    public int getResponseOpcode() {

            return Opcode.G_PAR_MSG_STATUS.value;
    }


}
