/*
 * Last step of the status query chain. It records whether the light reports mode 0 (free control)
 * or any other mode (comfortable), then redraws the screen and closes the waiting dialog. On an
 * error the mode stays unloaded.
 */
package com.zennolor.BleLight.ui.device.light.other_light;

import com.google.gson.Gson;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.lighting.LightModeStatusMessage;

import app.log.AppLog;

class LightModeQueryCallback implements BLEManager.BleRequestListener {
    final CtlQueryCallback ctlCallback;

    LightModeQueryCallback(CtlQueryCallback ctlCallback) {
        this.ctlCallback = ctlCallback;
    }

    @Override
    public void onError(BleError error) {
        this.ctlCallback.outer.activity.isModeLoaded = false;
        AppLog.debugToFile("OLTA_ble_getDev_LightModeGet", new Gson().toJson(error));
        this.ctlCallback.outer.activity.refreshUiAsync(true, true);
    }

    @Override
    public void onResponse(StatusMessage statusMessage) {
        // Set before refreshUiAsync so that its UI runnable sees the mode as loaded and, in
        // read-only mode, moves the pager to the comfortable index.
        this.ctlCallback.outer.activity.isModeLoaded = true;
        AppLog.debugToFile("OLTA_ble_getDev_LightModeGet", new Gson().toJson(statusMessage));
        LightModeStatusMessage getColorTemperatureMessage = (LightModeStatusMessage) statusMessage;
        // Every non-zero mode collapses to 1; for example, mode 2 gives comfortable 1.
        this.ctlCallback.outer.activity.comfortable = getColorTemperatureMessage.getPresentmode() == 0 ? 0 : 1;
        this.ctlCallback.outer.activity.refreshUiAsync(true, true);
    }
}
