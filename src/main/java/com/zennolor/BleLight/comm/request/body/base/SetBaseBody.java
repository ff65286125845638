/*
 * Extends BaseBody with a public stype string and a protected int seq.
 */
package com.zennolor.BleLight.comm.request.body.base;

public class SetBaseBody extends BaseBody {
    public String stype;
    protected int seq;
}
