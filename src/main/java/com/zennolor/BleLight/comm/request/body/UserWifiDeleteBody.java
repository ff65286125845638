/*
 * Declares no fields, constructors or methods, so its instances carry no data.
 */
package com.zennolor.BleLight.comm.request.body;

public class UserWifiDeleteBody {
}
