package com.telink.ble.mesh.core.message.lighting;

import android.os.Parcel;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for the vendor light mode status reply: one byte, the light's present mode (0 free
 * control, other values the comfortable modes).
 */
public class LightModeStatusMessage extends StatusMessage {

    private byte presentmode;

    @Override
    public void parse(byte[] params) {
        this.presentmode = params[0];
    }

    public byte getPresentmode() {
        return presentmode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(presentmode);
    }
}
