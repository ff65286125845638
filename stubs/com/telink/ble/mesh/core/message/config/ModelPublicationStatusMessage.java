package com.telink.ble.mesh.core.message.config;

import android.os.Parcel;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for the Telink BLE mesh SDK's ModelPublicationStatusMessage: Config Model Publication
 * Status (status code, element address, publish address). The app only subscribes to its type.
 */
public class ModelPublicationStatusMessage extends StatusMessage {

    private byte status;

    private int elementAddress;

    private int publishAddress;

    @Override
    public void parse(byte[] params) {
        if (params.length >= 5) {
            status = params[0];
            elementAddress = (params[1] & 0xFF) | ((params[2] & 0xFF) << 8);
            publishAddress = (params[3] & 0xFF) | ((params[4] & 0xFF) << 8);
        }
    }

    public byte getStatus() {
        return status;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getPublishAddress() {
        return publishAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(status);
        dest.writeInt(elementAddress);
        dest.writeInt(publishAddress);
    }
}
