/*
 * Extends BaseBody with a public ctype string and a protected int seq.
 */
package com.zennolor.BleLight.comm.request.body.base;

public class ControlBaseBody extends BaseBody {
    public String ctype;
    protected int seq;
}
