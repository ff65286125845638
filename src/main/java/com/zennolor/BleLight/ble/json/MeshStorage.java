package com.zennolor.BleLight.ble.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The mesh network as JSON for the config file exchanged with the gateway (see
 * MeshStorageService and ConfigFileManager): keys, provisioner, IV index, the next address and the
 * nodes.
 */
public class MeshStorage {

    /**
     * This phone's place in the network.
     */
    public static class AppMeshInfo implements Serializable {
        public String provisionerName;

        public int localAddress;

        public int sequenceNumber;
    }

    public static class NetworkKey {
        public int index;

        public int phase;

        public String minSecurity;

        /**
         * hex
         */
        public String key;
    }

    public static class ApplicationKey {
        public int index;

        public int boundNetKey;

        /**
         * hex
         */
        public String key;
    }

    public static class Provisioner {
        public String UUID;
    }

    /**
     * One node: Bluetooth address, device UUID (hex), unicast address (4 hex digits), device key
     * (hex).
     */
    public static class Node implements Serializable {
        public String macAddress;

        public String UUID;

        public String unicastAddress;

        public String deviceKey;

        public Node(String macAddress, String uuid, String unicastAddress, String deviceKey) {
            this.macAddress = macAddress;
            this.UUID = uuid;
            this.unicastAddress = unicastAddress;
            this.deviceKey = deviceKey;
        }
    }

    public AppMeshInfo appMeshInfo;

    public String meshUUID;

    public int provisionIndex;

    public List<NetworkKey> netKeys = new ArrayList<>();

    public List<ApplicationKey> appKeys = new ArrayList<>();

    public List<Provisioner> provisioners = new ArrayList<>();

    public List<Node> nodes = new ArrayList<>();

    /**
     * 8 hex digits
     */
    public String ivIndex;
}
