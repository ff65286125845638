package com.telink.ble.mesh.core.message.generic;

import com.telink.ble.mesh.core.message.Opcode;

public class OnOffGetMessage extends AppAccessMessage {

    public OnOffGetMessage(int src, int address) {
        super(src, address);
    }

    public static OnOffGetMessage create(int src, int address, int tid) {
        OnOffGetMessage getMessage = new OnOffGetMessage(src, address);
        getMessage.setTid(tid);
        return getMessage;
    }

    /**
     * Same as create, addressed by destination and application key index (the source is the
     * phone's own address, set on sending).
     */
    public static OnOffGetMessage getSimple(int address, int appKeyIndex, int tid) {
        OnOffGetMessage message = create(0, address, tid);
        message.setAppKeyIndex(appKeyIndex);
        return message;
    }

    @Override
    public int getOpcode() {
        return Opcode.G_ONOFF_GET.value;
    }


    @Override
    public byte[] getParams() {
        // The get carries no parameters. Only the opcode is sent, and the reply is expected as
        // G_ONOFF_STATUS.
        return null;
    }

    @Override
    public int getResponseOpcode() {
        return Opcode.G_ONOFF_STATUS.value;
    }


}
