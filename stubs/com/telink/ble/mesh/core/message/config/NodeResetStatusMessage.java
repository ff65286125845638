package com.telink.ble.mesh.core.message.config;

import android.os.Parcel;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for the Telink BLE mesh SDK's NodeResetStatusMessage: a node's reply to Config Node
 * Reset, without parameters. The node leaves the network after sending it.
 */
public class NodeResetStatusMessage extends StatusMessage {

    @Override
    public void parse(byte[] params) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
