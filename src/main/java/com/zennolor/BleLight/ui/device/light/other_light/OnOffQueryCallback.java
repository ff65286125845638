/*
 * First step of a three-message status query that the activity sends after switching a light on.
 * It stores the reported on/off value in the activity. Only when the light is on does it send a
 * CTL get, which CtlQueryCallback answers. The activity and mesh address it holds are read through
 * it by the later callbacks.
 */
package com.zennolor.BleLight.ui.device.light.other_light;

import com.google.gson.Gson;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffStatusMessage;
import com.telink.ble.mesh.core.message.lighting.CtlGetMessage;

import app.log.AppLog;

class OnOffQueryCallback implements BLEManager.BleRequestListener {
    final OtherLightTopActivity activity;
    final int meshAddress;

    OnOffQueryCallback(OtherLightTopActivity activity, int meshAddress) {
        this.activity = activity;
        this.meshAddress = meshAddress;
    }

    @Override
    public void onError(BleError error) {
        // An error leaves onOff and isModeLoaded as they were and only redraws and closes the
        // dialog.
        AppLog.debugToFile("OLTA_ble_getDev_onoff", new Gson().toJson(error));
        this.activity.refreshUiAsync(true, true);
    }

    @Override
    public void onResponse(StatusMessage statusMessage) {
        AppLog.debugToFile("OLTA_ble_getDev_onoff", new Gson().toJson(statusMessage));
        this.activity.onOff = ((OnOffStatusMessage) statusMessage).getPresentOnOff();
        // A light that reports off gets no CTL or mode query, so the screen keeps the brightness
        // and temperature already held.
        if (this.activity.onOff == 0) {
            this.activity.isModeLoaded = false;
            this.activity.refreshUiAsync(true, true);
            return;
        }
        CtlGetMessage ctlGetMessage = CtlGetMessage.getSimple(this.meshAddress, this.activity.appKeyIndex, 0);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(ctlGetMessage, new CtlQueryCallback(this));
    }
}
