package com.zennolor.BleLight.comm.model;

import java.io.Serializable;

/**
 * The static OOB used to provision one device, kept with the mesh so it is found again by the
 * device's UUID.
 */
public class OOBPair implements Serializable {

    private static final long serialVersionUID = 1L;

    public byte[] deviceUUID;

    public byte[] oob;

    /**
     * When the pair was made, in ms.
     */
    public long timestamp;
}
