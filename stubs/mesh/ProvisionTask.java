package mesh;

import com.telink.ble.mesh.entity.ProvisioningDevice;

/**
 * Stand-in for the Telink BLE mesh SDK's provisioning task (MeshService.startProvisioning).
 */
public class ProvisionTask {

    private final ProvisioningDevice provisioningDevice;

    public ProvisionTask(ProvisioningDevice provisioningDevice) {
        this.provisioningDevice = provisioningDevice;
    }

    public ProvisioningDevice getProvisioningDevice() {
        return provisioningDevice;
    }
}
