package ota;

import com.telink.ble.mesh.entity.OtaDeviceInfo;

/**
 * Stand-in for the Telink BLE mesh SDK's OTA parameters: the target node and the firmware image.
 */
public class OtaParams {

    public final OtaDeviceInfo deviceInfo;

    public final byte[] firmware;

    public OtaParams(OtaDeviceInfo deviceInfo, byte[] firmware) {
        this.deviceInfo = deviceInfo;
        this.firmware = firmware;
    }
}
