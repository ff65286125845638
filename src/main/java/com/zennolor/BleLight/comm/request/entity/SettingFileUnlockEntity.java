/*
 * Public-field holder for qtype and a Ret that carries only an int code.
 */
package com.zennolor.BleLight.comm.request.entity;

public class SettingFileUnlockEntity {
    public String qtype;
    public Ret ret;

    public static class Ret {

        public int code;

    }
}
