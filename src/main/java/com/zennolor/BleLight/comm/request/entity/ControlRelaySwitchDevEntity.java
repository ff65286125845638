package com.zennolor.BleLight.comm.request.entity;

/**
 * Reply to a "dev" control of a relay switch: the echoed ctype and the result code.
 */
public class ControlRelaySwitchDevEntity {
    public String ctype;
    public Ret ret;

    public static class Ret {
        public int code;
    }
}
