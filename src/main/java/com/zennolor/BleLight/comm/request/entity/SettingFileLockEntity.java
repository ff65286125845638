/*
 * Public-field holder for qtype and a Ret with code, curVersion and nextVersion ints.
 */
package com.zennolor.BleLight.comm.request.entity;

public class SettingFileLockEntity {
    public String qtype;
    public Ret ret;
    public static class Ret {

        public int code;
        public int curVersion;
        public int nextVersion;

    }
}
