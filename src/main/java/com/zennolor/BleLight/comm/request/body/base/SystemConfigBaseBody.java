/*
 * Extends BaseBody with a params field that starts out as an empty Params object.
 */
package com.zennolor.BleLight.comm.request.body.base;

public class SystemConfigBaseBody extends BaseBody {
    protected Params params = new Params();

    private static class Params {
    }
}
