package com.telink.ble.mesh.entity;

/**
 * Stand-in for the Telink BLE mesh SDK's CompositionData: page 0 header of a node's composition
 * (company id, product id, version id, replay protection list size, features), little-endian.
 */
public class CompositionData {

    public int cid;

    public int pid;

    public int vid;

    public int crpl;

    public int features;

    /**
     * Reads the header starting at offset; a short array leaves the missing fields 0.
     */
    public static CompositionData from(byte[] data, int offset) {
        CompositionData cd = new CompositionData();
        int[] values = new int[5];
        for (int i = 0; i < values.length; i++) {
            int at = offset + i * 2;
            if (data != null && at + 1 < data.length) {
                values[i] = (data[at] & 0xFF) | ((data[at + 1] & 0xFF) << 8);
            }
        }
        cd.cid = values[0];
        cd.pid = values[1];
        cd.vid = values[2];
        cd.crpl = values[3];
        cd.features = values[4];
        return cd;
    }

    public byte[] toBytes() {
        int[] values = {cid, pid, vid, crpl, features};
        byte[] data = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            data[i * 2] = (byte) values[i];
            data[i * 2 + 1] = (byte) (values[i] >> 8);
        }
        return data;
    }
}
