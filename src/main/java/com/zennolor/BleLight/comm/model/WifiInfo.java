/*
 * Serializable holder pairing a CommStatus with a Wi-Fi connection state; status starts as
 * TO_CONNECT and commStatus as null until code assigns them.
 */
package com.zennolor.BleLight.comm.model;

import com.zennolor.BleLight.comm.CommStatus;

import java.io.Serializable;

public class WifiInfo implements Serializable {
    public CommStatus commStatus;
    public WIFI_STATUS status = WIFI_STATUS.TO_CONNECT;

    public enum WIFI_STATUS {
        TO_CONNECT,
        SUCCESS,
        LOGIN_SUCCESS,
        FAILURE,
        GATE_WAY_NOT_ONE,
        GATE_WAY_NOT_FOUND,
        USER_CHANGE_GW
    }
}
