package com.telink.ble.mesh.foundation;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Telink BLE mesh SDK's MeshConfiguration: the network MeshService works in, set
 * with MeshService.setupMeshNetwork.
 */
public class MeshConfiguration {

    public int netKeyIndex;

    public byte[] networkKey;

    /**
     * Application keys by key index.
     */
    public Map<Integer, byte[]> appKeyMap = new HashMap<>();

    public int ivIndex;

    public int sequenceNumber;

    /**
     * Unicast address of this phone in the network.
     */
    public int localAddress;

    /**
     * Device keys of the provisioned nodes by unicast address.
     */
    public Map<Integer, byte[]> deviceKeyMap = new HashMap<>();
}
