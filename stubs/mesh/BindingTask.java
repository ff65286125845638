package mesh;

import com.telink.ble.mesh.entity.BindingDevice;

/**
 * Stand-in for the Telink BLE mesh SDK's key binding task (MeshService.startBinding).
 */
public class BindingTask {

    private final BindingDevice bindingDevice;

    public BindingTask(BindingDevice bindingDevice) {
        this.bindingDevice = bindingDevice;
    }

    public BindingDevice getBindingDevice() {
        return bindingDevice;
    }
}
