package com.zennolor.BleLight.comm.model;

import java.io.Serializable;

/**
 * One node of the mesh as the app keeps it: addresses, UUID and device key, element count, the
 * company id read from the UUID, the add/bind state and the last known on/off state.
 */
public class NodeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary unicast address.
     */
    public int meshAddress;

    public String macAddress;

    public byte[] deviceUUID;

    public byte[] deviceKey;

    public int elementCnt;

    /**
     * Company id from UUID bytes 12 (low) and 13 (high).
     */
    public int cid;

    /**
     * 0 provisioning accepted, 1 binding.
     */
    public int state;

    /**
     * Last on/off state reported by the node, -1 unknown.
     */
    private int onOff = -1;

    /**
     * True when the node binds its models by itself.
     */
    private boolean defaultBind = false;

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public boolean isDefaultBind() {
        return defaultBind;
    }

    public void setDefaultBind(boolean defaultBind) {
        this.defaultBind = defaultBind;
    }
}
