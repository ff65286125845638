package com.telink.ble.mesh.core.message.scheduler;

import android.os.Parcel;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for the Telink BLE mesh SDK's SchedulerActionStatusMessage: the stored scheduler
 * register entry, 10 bytes as Scheduler.toBytes writes them.
 */
public class SchedulerActionStatusMessage extends StatusMessage {

    private byte[] schedulerParams;

    @Override
    public void parse(byte[] params) {
        this.schedulerParams = params;
    }

    public byte[] getSchedulerParams() {
        return schedulerParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(schedulerParams);
    }
}
