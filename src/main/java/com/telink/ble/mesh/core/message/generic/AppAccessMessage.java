package com.telink.ble.mesh.core.message.generic;

import com.telink.ble.mesh.core.message.AccessMessage;
import com.telink.ble.mesh.core.networking.AccessType;

/**
 * Generic app access message
 */


public abstract class AppAccessMessage extends AccessMessage {

    /**
     *
     * @param src source address
     * @param address destination address
     */
    public AppAccessMessage(int src, int address) {
        this.sourceAddress = src;
        this.destinationAddress = address;
        // Every subclass is tagged for application-layer access when it is constructed.
        this.accessType = AccessType.APPLICATION;
    }
}
