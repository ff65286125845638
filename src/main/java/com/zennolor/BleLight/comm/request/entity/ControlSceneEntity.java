package com.zennolor.BleLight.comm.request.entity;

/**
 * Reply to a "scene" control: the echoed ctype and the result code.
 */
public class ControlSceneEntity {
    public String ctype;
    public Ret ret;

    public static class Ret {
        public int code;
    }
}
