package com.telink.ble.mesh.core.message.config;

import android.os.Parcel;

import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.entity.CompositionData;

/**
 * Stand-in for the Telink BLE mesh SDK's CompositionDataStatusMessage: Config Composition Data
 * Status, page byte followed by composition data page 0.
 */
public class CompositionDataStatusMessage extends StatusMessage {

    private byte page;

    private CompositionData compositionData;

    @Override
    public void parse(byte[] params) {
        page = params[0];
        compositionData = CompositionData.from(params, 1);
    }

    public CompositionData getCompositionData() {
        return compositionData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This stub writes only the page and the cid, pid and vid values, with 0 for each when nothing
     * was parsed. The Telink SDK writes the whole CompositionData as a Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(page);
        dest.writeInt(compositionData == null ? 0 : compositionData.cid);
        dest.writeInt(compositionData == null ? 0 : compositionData.pid);
        dest.writeInt(compositionData == null ? 0 : compositionData.vid);
    }
}
