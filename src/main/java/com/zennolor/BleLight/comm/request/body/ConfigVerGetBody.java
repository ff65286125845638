/*
 * Query body for the settings version. The constructor sets the inherited qtype to "sys_set_ver",
 * and params is a final, always-present, empty Params instance.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

public class ConfigVerGetBody extends GetBaseBody{
    /**
     * qtype : sys_set_ver
     * params : {}
     */

    private final Params params = new Params();

    public ConfigVerGetBody() {
        this.qtype = "sys_set_ver";
    }

    private static class Params {

    }
}
