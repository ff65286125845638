/*
 * Listens to one on/off status query attempt made by SmartPanelTopActivity's polling thread. On a
 * reply it starts deletion and flags success, and on an error it starts deletion only for the
 * third attempt. Either way it wakes the thread waiting on waitLock.
 */
package com.zennolor.BleLight.ui.device.smart;

import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.telink.ble.mesh.core.message.StatusMessage;

import java.util.concurrent.atomic.AtomicBoolean;

import app.log.AppLog;

class StatusCallback implements BLEManager.BleRequestListener {
    final SmartPanelTopActivity activity;
    final AtomicBoolean finished;
    final int attempt;

    StatusCallback(SmartPanelTopActivity activity, AtomicBoolean finished, int attempt) {
        this.activity = activity;
        this.finished = finished;
        this.attempt = attempt;
    }

    @Override
    public void onError(BleError error) {
        AppLog.debugToFile(SmartPanelTopActivity.TAG, "onFail: StatusMessageError" + error.getMessage());
        // attempt counts from 0, so 2 is the last of the three tries.
        if (attempt == 2) {
            activity.deleteDevice();
        }
        synchronized (activity.waitLock) {
            activity.waitLock.notify();
        }
    }

    @Override
    public void onResponse(StatusMessage response) {
        AppLog.debugToFile(SmartPanelTopActivity.TAG, "onSuccess: offGetMessage");
        activity.deleteDevice();
        finished.set(true);
        synchronized (activity.waitLock) {
            activity.waitLock.notify();
        }
    }
}
