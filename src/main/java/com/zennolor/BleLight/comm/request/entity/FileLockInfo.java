/*
 * Pairs a public lock flag with a long timestamp; these default to false and 0.
 */
package com.zennolor.BleLight.comm.request.entity;

public class FileLockInfo {
    public boolean lock;
    public long timestamp;
}
