/*
 * Holds one public info string and declares nothing else.
 */
package com.zennolor.BleLight.comm.request.entity;

public class Error_403_Entity {

    public String info;
}
