/*
 * Factory-reset body, as its note says. The constructor sets the inherited stype to "gw_reset" and
 * attaches a ParamsBean whose public items array starts as the single entry "set_file".
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.SetBaseBody;

/**
 * gw_reset ,恢复出厂设置
 */
public class GWResetBody extends SetBaseBody {

    /**
     * stype : gw_reset
     * params : {"items":["set_file"]}
     */

    public ParamsBean params;

    public GWResetBody(){
        this.stype = "gw_reset";
        this.params = new ParamsBean();
    }

    public static class ParamsBean {
        public String[] items = new String[]{"set_file"};


    }
}
