package com.telink.ble.mesh.core.message;

import com.telink.ble.mesh.core.networking.AccessType;

/**
 * Stand-in for the Telink BLE mesh SDK's MeshMessage, the base of every message the app sends
 * through MeshService.sendMeshMessage: addresses, key index, opcode, parameters and the opcode of
 * the awaited reply.
 */
public abstract class MeshMessage {

    /**
     * Returned by getResponseOpcode when no reply is awaited.
     */
    public static final int OPCODE_INVALID = -1;

    protected int sourceAddress;

    protected int destinationAddress;

    protected int appKeyIndex = 0;

    protected AccessType accessType = AccessType.APPLICATION;

    private int tid = 0;

    /**
     * Index in the parameters where the transaction id is written on sending; -1 for none.
     */
    private int tidPosition = -1;

    public int getOpcode() {
        return OPCODE_INVALID;
    }

    public byte[] getParams() {
        return null;
    }

    public int getResponseOpcode() {
        return OPCODE_INVALID;
    }

    public int getDestinationAddress() {
        return destinationAddress;
    }

    public void setAppKeyIndex(int appKeyIndex) {
        this.appKeyIndex = appKeyIndex;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getTidPosition() {
        return tidPosition;
    }

    public void setTidPosition(int tidPosition) {
        this.tidPosition = tidPosition;
    }
}
