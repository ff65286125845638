package com.telink.ble.mesh.core.message.lighting;

import android.os.Parcel;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for the Telink BLE mesh SDK's CtlStatusMessage: the Light CTL Status reply (present
 * lightness and temperature, and the targets and remaining time when reported), 16-bit
 * little-endian values.
 */
public class CtlStatusMessage extends StatusMessage {

    private int presentLightness;

    private int presentTemperature;

    private int targetLightness;

    private int targetTemperature;

    private byte remainingTime;

    private boolean isComplete = false;

    @Override
    public void parse(byte[] params) {
        this.presentLightness = (params[0] & 0xFF) | ((params[1] & 0xFF) << 8);
        this.presentTemperature = (params[2] & 0xFF) | ((params[3] & 0xFF) << 8);
        if (params.length >= 9) {
            this.isComplete = true;
            this.targetLightness = (params[4] & 0xFF) | ((params[5] & 0xFF) << 8);
            this.targetTemperature = (params[6] & 0xFF) | ((params[7] & 0xFF) << 8);
            this.remainingTime = params[8];
        }
    }

    public int getPresentLightness() {
        return presentLightness;
    }

    public int getPresentTemperature() {
        return presentTemperature;
    }

    public int getTargetLightness() {
        return targetLightness;
    }

    public int getTargetTemperature() {
        return targetTemperature;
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
        dest.writeInt(presentTemperature);
        dest.writeInt(targetLightness);
        dest.writeInt(targetTemperature);
        dest.writeByte(remainingTime);
        dest.writeByte((byte) (isComplete ? 1 : 0));
    }
}
