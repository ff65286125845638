package com.telink.ble.mesh.core.message.generic;

import android.os.Parcel;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for the Telink BLE mesh SDK's OnOffStatusMessage: the Generic OnOff Status reply,
 * present state, and when a transition was reported, target state and remaining time.
 */
public class OnOffStatusMessage extends StatusMessage {

    private byte presentOnOff;

    private byte targetOnOff;

    private byte remainingTime;

    /**
     * True when the reply carried the target state and remaining time.
     */
    private boolean isComplete = false;

    @Override
    public void parse(byte[] params) {
        this.presentOnOff = params[0];
        if (params.length >= 3) {
            this.isComplete = true;
            this.targetOnOff = params[1];
            this.remainingTime = params[2];
        }
    }

    public byte getPresentOnOff() {
        return presentOnOff;
    }

    public byte getTargetOnOff() {
        return targetOnOff;
    }

    public boolean isComplete() {
        return isComplete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(presentOnOff);
        dest.writeByte(targetOnOff);
        dest.writeByte(remainingTime);
        dest.writeByte((byte) (isComplete ? 1 : 0));
    }
}
