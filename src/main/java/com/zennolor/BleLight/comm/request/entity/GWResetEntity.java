/*
 * Public-field record of an int id and a method string, with no logic.
 */
package com.zennolor.BleLight.comm.request.entity;

public class GWResetEntity {
    public int id;
    public String method;
}
