/*
 * Extends BaseBody with a public qtype string alongside the inherited s_id.
 */
package com.zennolor.BleLight.comm.request.body.base;

public class GetBaseBody extends BaseBody {
    public String qtype;
}
