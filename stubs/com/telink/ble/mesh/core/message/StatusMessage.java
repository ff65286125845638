package com.telink.ble.mesh.core.message;

import android.os.Parcelable;

/**
 * Stand-in for the Telink BLE mesh SDK's StatusMessage: a parsed reply from a node. The mesh
 * address (the node that sent it) and the destination address are filled in by the receiver.
 */
public abstract class StatusMessage implements Parcelable {

    private int meshAddress;

    private int dstAddress;

    /**
     * Reads the reply's parameters into the fields of the subclass.
     */
    public abstract void parse(byte[] params);

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public int getDstAddress() {
        return dstAddress;
    }

    public void setDstAddress(int dstAddress) {
        this.dstAddress = dstAddress;
    }
}
