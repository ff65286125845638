package com.zennolor.BleLight.comm.model;

import android.content.Context;

import com.telink.ble.mesh.foundation.MeshConfiguration;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.device.AppPrefs;
import util.ByteUtils;
import util.FileUtil;

/**
 * The app's mesh network: keys, IV index and sequence number, this phone's address, the next
 * address to hand out, the nodes and the OOB pairs. Kept by Java serialisation in the app's files
 * under {@link #STORAGE_NAME} (BLEManager.init reads it back).
 */
public class MeshInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String STORAGE_NAME = "com.zennolor.BleLight.STORAGE";

    /**
     * One application key and its index.
     */
    public static class AppKey implements Serializable {
        private static final long serialVersionUID = 1L;

        public int index;

        public byte[] key;

        public AppKey(int index, byte[] key) {
            this.index = index;
            this.key = key;
        }
    }

    public String meshUUID;

    /**
     * UUID of this phone as provisioner.
     */
    public String provisionerUUID;

    public int netKeyIndex;

    public byte[] networkKey;

    public List<AppKey> appKeyList = new ArrayList<>();

    public int ivIndex;

    public int sequenceNumber;

    /**
     * Unicast address of this phone.
     */
    public int localAddress;

    /**
     * Address the next provisioned node gets.
     */
    public int provisionIndex = 1;

    public List<NodeInfo> nodes = new ArrayList<>();

    public List<OOBPair> oobPairs = new ArrayList<>();

    /**
     * A new network with random keys; this phone takes the local address kept in AppPrefs.
     */
    public static MeshInfo createNewMesh() {
        SecureRandom random = new SecureRandom();
        MeshInfo meshInfo = new MeshInfo();
        meshInfo.meshUUID = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        meshInfo.provisionerUUID = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        meshInfo.networkKey = new byte[16];
        random.nextBytes(meshInfo.networkKey);
        byte[] appKey = new byte[16];
        random.nextBytes(appKey);
        meshInfo.appKeyList.add(new AppKey(0, appKey));
        meshInfo.netKeyIndex = 0;
        meshInfo.ivIndex = 0;
        meshInfo.sequenceNumber = 0;
        meshInfo.localAddress = AppPrefs.getMeshLocalAddress();
        meshInfo.provisionIndex = 1;
        return meshInfo;
    }

    /**
     * Writes this network to the app's files.
     */
    public void saveOrUpdate(Context context) {
        FileUtil.writeObject(context, STORAGE_NAME, this);
    }

    /**
     * The network as MeshService takes it.
     */
    public MeshConfiguration convertToConfiguration() {
        MeshConfiguration configuration = new MeshConfiguration();
        configuration.netKeyIndex = netKeyIndex;
        configuration.networkKey = networkKey;
        for (AppKey appKey : appKeyList) {
            configuration.appKeyMap.put(appKey.index, appKey.key);
        }
        configuration.ivIndex = ivIndex;
        configuration.sequenceNumber = sequenceNumber;
        configuration.localAddress = localAddress;
        for (NodeInfo node : nodes) {
            if (node.deviceKey != null) {
                configuration.deviceKeyMap.put(node.meshAddress, node.deviceKey);
            }
        }
        return configuration;
    }

    public int getDefaultAppKeyIndex() {
        return appKeyList.isEmpty() ? 0 : appKeyList.get(0).index;
    }

    /**
     * @return the OOB of the newest pair for this device UUID, null if there is none
     */
    public byte[] getOOBByDeviceUUID(byte[] deviceUUID) {
        for (int i = oobPairs.size() - 1; i >= 0; i--) {
            OOBPair pair = oobPairs.get(i);
            if (ByteUtils.bytesEqual(pair.deviceUUID, deviceUUID)) {
                return pair.oob;
            }
        }
        return null;
    }

    /**
     * Adds a node, replacing the one with the same mesh address.
     */
    public void insertDevice(NodeInfo nodeInfo) {
        removeDeviceByMeshAddress(nodeInfo.meshAddress);
        nodes.add(nodeInfo);
    }

    public void removeDeviceByMeshAddress(int meshAddress) {
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nodes.get(i).meshAddress == meshAddress) {
                nodes.remove(i);
            }
        }
    }

    /**
     * A summary for the logs, without keys.
     */
    @Override
    public String toString() {
        return "MeshInfo{meshUUID=" + meshUUID
                + ", localAddress=" + String.format("0x%04X", localAddress)
                + ", provisionIndex=" + provisionIndex
                + ", ivIndex=" + ivIndex
                + ", sequenceNumber=" + sequenceNumber
                + ", nodes=" + nodes.size()
                + ", oobPairs=" + oobPairs.size() + "}";
    }
}
