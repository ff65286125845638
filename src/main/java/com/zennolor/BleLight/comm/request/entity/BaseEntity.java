/*
 * Result holder whose nested Ret carries an int code and a dType string; ret stays null until it
 * is assigned.
 */
package com.zennolor.BleLight.comm.request.entity;

public class BaseEntity {
    public Ret ret;

    public static class Ret {
        public int code;
        public String dType;
    }
}
