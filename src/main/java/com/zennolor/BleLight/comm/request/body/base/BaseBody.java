/*
 * Base request body holding one protected s_id string, which is set only through setId.
 */
package com.zennolor.BleLight.comm.request.body.base;

public class BaseBody {
    protected String s_id;

    public BaseBody() {
    }
    public void setId(String devId) {
        s_id = devId;
    }
}
