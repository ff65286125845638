/*
 * Query body for gateway device information, as its note says. qtype and s_id come from
 * GetBaseBody through accessors. The params field is typed as a ParamsBean that has no fields, and
 * it stays null until setParams is called.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

/**
 * WEB 查询网关设备信息
 */
public class GetGatewayDevBody extends GetBaseBody{

    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public static class ParamsBean {
    }
}
