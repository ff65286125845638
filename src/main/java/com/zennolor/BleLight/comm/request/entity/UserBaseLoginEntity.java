package com.zennolor.BleLight.comm.request.entity;

/**
 * Reply to "user_add": the echoed stype and the result code.
 */
public class UserBaseLoginEntity {
    public String stype;
    public Ret ret;

    public static class Ret {
        public int code;
    }
}
