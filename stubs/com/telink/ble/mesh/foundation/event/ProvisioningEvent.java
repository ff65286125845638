package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.entity.ProvisioningDevice;
import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for the Telink BLE mesh SDK's ProvisioningEvent: provisioning of one device succeeded
 * or failed.
 */
public class ProvisioningEvent extends Event<String> {

    public static final String EVENT_TYPE_PROVISION_SUCCESS = "com.telink.ble.mesh.EVENT_TYPE_PROVISION_SUCCESS";

    public static final String EVENT_TYPE_PROVISION_FAIL = "com.telink.ble.mesh.EVENT_TYPE_PROVISION_FAIL";

    private final ProvisioningDevice provisioningDevice;

    private final String desc;

    public ProvisioningEvent(Object sender, String type, ProvisioningDevice provisioningDevice, String desc) {
        super(sender, type);
        this.provisioningDevice = provisioningDevice;
        this.desc = desc;
    }

    public ProvisioningDevice getProvisioningDevice() {
        return provisioningDevice;
    }

    public String getDesc() {
        return desc;
    }
}
