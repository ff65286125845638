/*
 * Query body whose constructor sets the inherited qtype to "sys_set_upload_ret". It holds a
 * private Params type that has no fields.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

public class ConfigUploadGetBody extends GetBaseBody{
    /**
     * qtype : sys_set_upload_ret
     * params : {}
     */

    private Params params;

    public ConfigUploadGetBody(){

        this.qtype = "sys_set_upload_ret";
    }
    private static class Params {

    }
}
