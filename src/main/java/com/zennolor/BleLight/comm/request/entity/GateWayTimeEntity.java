package com.zennolor.BleLight.comm.request.entity;

/**
 * Reply to "engi_time_set": the echoed stype and the result code.
 */
public class GateWayTimeEntity {
    public String stype;
    public Ret ret;

    public static class Ret {
        public int code;
    }
}
