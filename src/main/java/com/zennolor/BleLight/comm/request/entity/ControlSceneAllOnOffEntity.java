package com.zennolor.BleLight.comm.request.entity;

/**
 * Reply to a "mode_all" control: the echoed ctype and the result code.
 */
public class ControlSceneAllOnOffEntity {
    public String ctype;
    public Ret ret;

    public static class Ret {
        public int code;
    }
}
