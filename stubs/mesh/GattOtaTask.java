package mesh;

import ota.OtaParams;

/**
 * Stand-in for the Telink BLE mesh SDK's GATT OTA task (MeshService.startGattOta): firmware sent
 * over the direct link to one node.
 */
public class GattOtaTask {

    private final OtaParams otaParams;

    public GattOtaTask(OtaParams otaParams) {
        this.otaParams = otaParams;
    }

    public OtaParams getOtaParams() {
        return otaParams;
    }
}
