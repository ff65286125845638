package com.zennolor.BleLight.ble;

/**
 * A failed BLE request as BLEManager reports it to a BleRequestListener: a code (2 send refused,
 * 3 no reply in time, 4 no GATT link), a message, and the mesh address the request went to.
 */
public class BleError {

    private final int errorCode;

    private final String message;

    private final int meshAddress;

    public BleError(int errorCode, String message, int meshAddress) {
        this.errorCode = errorCode;
        this.message = message;
        this.meshAddress = meshAddress;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    @Override
    public String toString() {
        return "BleError{" + errorCode + ", " + message + ", " + meshAddress + "}";
    }
}
