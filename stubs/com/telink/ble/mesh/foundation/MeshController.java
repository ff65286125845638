package com.telink.ble.mesh.foundation;

/**
 * Stand-in for the Telink BLE mesh SDK's MeshController; the app reads its Mode.
 */
public class MeshController {

    /**
     * What the mesh service is doing.
     */
    public enum Mode {
        /** nothing running */
        MODE_IDLE,
        /** scanning for unprovisioned devices */
        MODE_SCAN,
        /** provisioning one device */
        MODE_PROVISION,
        /** provisioning several devices at once */
        MODE_FAST_PROVISION,
        /** binding the app key to a new node */
        MODE_BIND,
        /** connecting to nodes of the stored network and keeping the link */
        MODE_DB_INFO_CONNECT,
        /** firmware update over the direct link */
        MODE_OTA
    }
}
