/*
 * Empty class that declares no fields or methods, so instances carry no data.
 */
package com.zennolor.BleLight.comm.request.entity;

public class UserWifiDeleteEntity {
}
