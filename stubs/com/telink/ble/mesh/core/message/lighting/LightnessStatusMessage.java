package com.telink.ble.mesh.core.message.lighting;

import android.os.Parcel;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for the Telink BLE mesh SDK's LightnessStatusMessage: the Light Lightness Status reply
 * (present lightness, and target and remaining time when reported), 16-bit little-endian values.
 */
public class LightnessStatusMessage extends StatusMessage {

    private int presentLightness;

    private int targetLightness;

    private byte remainingTime;

    private boolean isComplete = false;

    @Override
    public void parse(byte[] params) {
        this.presentLightness = (params[0] & 0xFF) | ((params[1] & 0xFF) << 8);
        if (params.length >= 5) {
            this.isComplete = true;
            this.targetLightness = (params[2] & 0xFF) | ((params[3] & 0xFF) << 8);
            this.remainingTime = params[4];
        }
    }

    public int getPresentLightness() {
        return presentLightness;
    }

    public int getTargetLightness() {
        return targetLightness;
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
        dest.writeInt(presentLightness);
        dest.writeInt(targetLightness);
        dest.writeByte(remainingTime);
        dest.writeByte((byte) (isComplete ? 1 : 0));
    }
}
