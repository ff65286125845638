/*
 * Decodes a parameter status reply into a type byte and a value array, and carries that pair
 * across Android process boundaries as a Parcelable.
 */
package com.telink.ble.mesh.core.message.generic;

import android.os.Parcel;
import android.os.Parcelable;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * status
 */


public class ParMsgStatusMessage extends StatusMessage {

    private byte parType;
    private byte[] parVal;

    public byte getParType() {
        return parType;
    }

    public byte[] getParVal() {
        return parVal;
    }
    @Override
    public void parse(byte[] params) {

        // The first byte is the type and the rest is copied out as the value; for example, [2, 1]
        // gives type 2 and value [1]. A 1-byte reply gives an empty value, while an empty array
        // fails on params[0].
        parType = (params[0]);
        byte[] pVal = new byte[params.length - 1];
        for(int i=1;i<params.length;i++){
            pVal[i-1]=params[i];
        }
        parVal = pVal;

    }

    public void setParType(byte parType) {
        this.parType = parType;
    }

    public void setParVal(byte[] parVal) {
        this.parVal = parVal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The parcel constructor reads these fields back in this same order, so the two places
        // must change together.
        dest.writeByte(this.parType);
        dest.writeByteArray(this.parVal);
    }

    public static final Parcelable.Creator<ParMsgStatusMessage> CREATOR = new Parcelable.Creator<ParMsgStatusMessage>() {
        @Override
        public ParMsgStatusMessage createFromParcel(Parcel source) {
            return new ParMsgStatusMessage(source);
        }

        @Override
        public ParMsgStatusMessage[] newArray(int size) {
            return new ParMsgStatusMessage[size];
        }
    };

    public ParMsgStatusMessage() {
    }

    protected ParMsgStatusMessage(Parcel in) {

        this.parType=in.readByte();
        this.parVal = in.createByteArray();
    }

}
