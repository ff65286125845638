/*
 * Public-field record of an int id and a method string, the same shape as GWResetEntity.
 */
package com.zennolor.BleLight.comm.request.entity;

public class UserDeleteEntity {
    public int id;
    public String method;
}
