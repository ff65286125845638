/*
 * Maps between the app's MeshInfo and the MeshStorage form of the config file. meshToJson writes
 * one network key, each application key bound to that key's index, one provisioner, the IV index
 * as eight hex digits and an empty node list. importExternal parses the JSON with the singleton's
 * Gson, takes the first network key, all application keys and the nodes, and fills the phone's own
 * fields from the MeshInfo passed in. meshToJson is static, while importExternal needs the
 * instance from getInstance.
 */
package com.zennolor.BleLight.ble.json;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.model.MeshInfo;
import com.zennolor.BleLight.comm.model.NodeInfo;

import java.util.ArrayList;

import util.ByteUtils;

/**
 * Converts the app's MeshInfo to the MeshStorage JSON of the config file and back.
 */
public class MeshStorageService {

    private static final MeshStorageService INSTANCE = new MeshStorageService();

    private final Gson gson = new Gson();

    private MeshStorageService() {
    }

    public static MeshStorageService getInstance() {
        return INSTANCE;
    }

    /**
     * The network of meshInfo as MeshStorage. The node list starts empty: the exported nodes are
     * the devices of the database (BLEManager.updateExportBLEConfigNodesMeshStorage).
     *
     * @param provisionerName this phone's name
     */
    public static MeshStorage meshToJson(MeshInfo meshInfo, String provisionerName) {
        MeshStorage storage = new MeshStorage();
        storage.meshUUID = meshInfo.meshUUID;
        storage.provisionIndex = meshInfo.provisionIndex;
        // %08X pads to eight upper-case hex digits, e.g. 26 gives "0000001A", and -1 prints as
        // "FFFFFFFF", which importExternal reads back as -1.
        storage.ivIndex = String.format("%08X", meshInfo.ivIndex);

        MeshStorage.AppMeshInfo appMeshInfo = new MeshStorage.AppMeshInfo();
        appMeshInfo.provisionerName = provisionerName;
        appMeshInfo.localAddress = meshInfo.localAddress;
        appMeshInfo.sequenceNumber = meshInfo.sequenceNumber;
        storage.appMeshInfo = appMeshInfo;

        MeshStorage.NetworkKey netKey = new MeshStorage.NetworkKey();
        netKey.index = meshInfo.netKeyIndex;
        netKey.phase = 0;
        netKey.minSecurity = "secure";
        netKey.key = ByteUtils.bytesToHex(meshInfo.networkKey);
        storage.netKeys.add(netKey);

        for (MeshInfo.AppKey key : meshInfo.appKeyList) {
            MeshStorage.ApplicationKey appKey = new MeshStorage.ApplicationKey();
            appKey.index = key.index;
            // Every application key is bound to the single network key written above.
            appKey.boundNetKey = meshInfo.netKeyIndex;
            appKey.key = ByteUtils.bytesToHex(key.key);
            storage.appKeys.add(appKey);
        }

        MeshStorage.Provisioner provisioner = new MeshStorage.Provisioner();
        provisioner.UUID = meshInfo.provisionerUUID;
        storage.provisioners.add(provisioner);

        storage.nodes = new ArrayList<>();
        return storage;
    }

    /**
     * Builds a MeshInfo from MeshStorage JSON. This phone keeps its own address, sequence number and
     * OOB pairs from current.
     *
     * @return the imported network, or null when the JSON holds no network or application key
     */
    public MeshInfo importExternal(String json, MeshInfo current) {
        MeshStorage storage = gson.fromJson(json, MeshStorage.class);
        // Without at least one network key and one application key no network can be built, so
        // null is returned; a malformed JSON string makes Gson throw instead.
        if (storage == null || storage.netKeys == null || storage.netKeys.isEmpty()
                || storage.appKeys == null || storage.appKeys.isEmpty()) {
            return null;
        }
        MeshInfo meshInfo = new MeshInfo();
        meshInfo.meshUUID = storage.meshUUID;
        // current must be non-null: it supplies the provisioner UUID when the file lists none, as
        // well as the local address, sequence number and OOB pairs below.
        meshInfo.provisionerUUID = storage.provisioners == null || storage.provisioners.isEmpty()
                ? current.provisionerUUID : storage.provisioners.get(0).UUID;
        // Only the first network key is imported; any further entries are ignored.
        meshInfo.netKeyIndex = storage.netKeys.get(0).index;
        meshInfo.networkKey = ByteUtils.hexStringToBytes(storage.netKeys.get(0).key);
        for (MeshStorage.ApplicationKey appKey : storage.appKeys) {
            meshInfo.appKeyList.add(new MeshInfo.AppKey(appKey.index, ByteUtils.hexStringToBytes(appKey.key)));
        }
        // Parsed as a long so all eight hex digits fit, then narrowed: "0000001A" gives 26 and
        // "FFFFFFFF" gives -1, while a missing value becomes 0.
        meshInfo.ivIndex = storage.ivIndex == null ? 0 : (int) Long.parseLong(storage.ivIndex, 16);
        meshInfo.provisionIndex = storage.provisionIndex;
        meshInfo.localAddress = current.localAddress;
        meshInfo.sequenceNumber = current.sequenceNumber;
        meshInfo.oobPairs = current.oobPairs;
        if (storage.nodes != null) {
            for (MeshStorage.Node node : storage.nodes) {
                NodeInfo nodeInfo = new NodeInfo();
                nodeInfo.macAddress = node.macAddress;
                nodeInfo.deviceUUID = ByteUtils.hexStringToBytes(node.UUID);
                // The unicast address is hex, e.g. "0003" gives 3; a null or non-hex value throws
                // NumberFormatException out of this method.
                nodeInfo.meshAddress = Integer.parseInt(node.unicastAddress, 16);
                nodeInfo.deviceKey = ByteUtils.hexStringToBytes(node.deviceKey);
                // Nodes whose UUID maps to RELAY_UNIT get one element, and all others get two.
                nodeInfo.elementCnt = PIDConvert.parsePidByUuid(nodeInfo.deviceUUID) == PIDConvert.PID.RELAY_UNIT ? 1 : 2;
                if (nodeInfo.deviceUUID != null && nodeInfo.deviceUUID.length >= 14) {
                    // UUID bytes 12 and 13 form cid low byte first, so 0x11 and 0x02 give 0x0211;
                    // a null UUID or one shorter than 14 bytes leaves cid unset.
                    nodeInfo.cid = (nodeInfo.deviceUUID[12] & 0xFF) | ((nodeInfo.deviceUUID[13] & 0xFF) << 8);
                }
                meshInfo.insertDevice(nodeInfo);
            }
        }
        return meshInfo;
    }
}
