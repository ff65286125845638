/*
 * Joins Runnable and Serializable so one object can both be run and be serialized.
 */
package com.zennolor.BleLight.comm.model;

import java.io.Serializable;

public interface OfflineCheckTask extends Runnable, Serializable {
}
