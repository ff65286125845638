package com.zennolor.BleLight.ble.json;

import java.io.Serializable;
import java.util.List;

/**
 * The mesh part of the config file as the gateway keeps it: like MeshStorage, with the keys
 * reduced to their key data and the provisioner to its UUID (ConfigFileManager converts both
 * ways).
 */
public class ConfigSyncMeshStorage implements Serializable {

    public static class NetworkKey implements Serializable {
        public String key;
    }

    public static class ApplicationKey implements Serializable {
        public String key;
    }

    public static class Provisioner implements Serializable {
        public String UUID;
    }

    public MeshStorage.AppMeshInfo appMeshInfo;

    public String meshUUID;

    public int provisionIndex;

    public List<NetworkKey> netKeys;

    public List<ApplicationKey> appKeys;

    public List<Provisioner> provisioners;

    public List<MeshStorage.Node> nodes;
}
