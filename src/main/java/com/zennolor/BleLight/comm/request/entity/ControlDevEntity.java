package com.zennolor.BleLight.comm.request.entity;

/**
 * Reply to a "dev" control of a light, table lamp or relay unit: the echoed ctype and the result code.
 */
public class ControlDevEntity {
    public String ctype;
    public Ret ret;

    public static class Ret {
        public int code;
    }
}
