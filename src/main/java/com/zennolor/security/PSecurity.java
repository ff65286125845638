/*
 * Loads the native library security-lib when the single enum instance's class is initialised and
 * exposes its native methods, each returning a String, through that instance.
 */
package com.zennolor.security;

public enum PSecurity {
    INSTANCE;
    static {
        System.loadLibrary("security-lib");
    }
    public native String getPanaCID();
    public native String getOobInfo();
    public native String getAesKey();
    public native String getAesIv();
    public native String getSoftAp();
    public native String getSoftApPass();
    public native String getString();
}
