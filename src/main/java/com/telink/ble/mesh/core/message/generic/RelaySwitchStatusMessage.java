/*
 * Decodes a relay switch status reply into three single-byte states at indexes 0, 1 and 2, and
 * passes them across processes as a Parcelable.
 */
package com.telink.ble.mesh.core.message.generic;

import android.os.Parcel;
import android.os.Parcelable;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * status
 */


public class RelaySwitchStatusMessage extends StatusMessage {
    /**
     * 下标0,1,2
     */
    private byte light_0;
    private byte light_1;
    private byte light_2;

    /**
     * 3个byte
     */
    private static final int DATA_LEN_COMPLETE = 3;


    public byte getLight_0() {
        return light_0;
    }

    public byte getLight_1() {
        return light_1;
    }

    public byte getLight_2() {
        return light_2;
    }


    @Override
    public void parse(byte[] params) {
        // The first three bytes are read by position. A reply shorter than 3 bytes throws, and any
        // bytes after the third are ignored.
        light_0 = params[0];
        light_1 = params[1];
        light_2 = params[2];


    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The three bytes are written in a fixed order, and the parcel constructor below reads
        // them back in exactly this order. Adding or reordering a field means changing both
        // places, or every value shifts.
        dest.writeByte(this.light_0);
        dest.writeByte(this.light_1);
        dest.writeByte(this.light_2);
    }

    public static final Parcelable.Creator<RelaySwitchStatusMessage> CREATOR = new Parcelable.Creator<RelaySwitchStatusMessage>() {
        @Override
        public RelaySwitchStatusMessage createFromParcel(Parcel source) {
            return new RelaySwitchStatusMessage(source);
        }

        @Override
        public RelaySwitchStatusMessage[] newArray(int size) {
            return new RelaySwitchStatusMessage[size];
        }
    };

    public RelaySwitchStatusMessage() {
    }

    protected RelaySwitchStatusMessage(Parcel in) {

        this.light_0 = in.readByte();
        this.light_1 = in.readByte();
        this.light_2 = in.readByte();

    }
}
