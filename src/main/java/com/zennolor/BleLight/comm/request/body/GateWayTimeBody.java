/*
 * Body that sets the gateway time. The constructor sets the inherited stype to "engi_time_set" and
 * stores the caller's time string unchanged in a new ParamsBean, with no format check.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.SetBaseBody;

/**
 * 设置网关时间
 */
public class GateWayTimeBody extends SetBaseBody {

    public ParamsBean params;

    public GateWayTimeBody(String time){
        this.stype = "engi_time_set";
        this.params = new ParamsBean(time);
    }
    public static class ParamsBean {

        public String time;
        public ParamsBean(String time){
            this.time = time;
        }

    }
}
