/*
 * Second step of the status query chain that OnOffQueryCallback starts once a light reports on. It
 * copies the light's CTL status (temperature and lightness) into the activity's fields. It then
 * sends a light-mode get, whose reply LightModeQueryCallback handles. On an error the mode is
 * marked as not loaded and the screen is redrawn from the values already held.
 */
package com.zennolor.BleLight.ui.device.light.other_light;

import com.google.gson.Gson;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.utils.UnitConvert;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.lighting.CtlStatusMessage;
import com.telink.ble.mesh.core.message.lighting.LightModeGetMessage;

import app.log.AppLog;

class CtlQueryCallback implements BLEManager.BleRequestListener {
    final OnOffQueryCallback outer;

    CtlQueryCallback(OnOffQueryCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onError(BleError error) {
        AppLog.debugToFile("OLTA_ble_getDev_CtlGet", new Gson().toJson(error));
        this.outer.activity.isModeLoaded = false;
        this.outer.activity.refreshUiAsync(true, true);
    }

    @Override
    public void onResponse(StatusMessage statusMessage) {
        AppLog.debugToFile("OLTA_ble_getDev_CtlGet", new Gson().toJson(statusMessage));
        CtlStatusMessage ctlStatusMessage = (CtlStatusMessage) statusMessage;
        int temperature = ctlStatusMessage.isComplete() ? ctlStatusMessage.getTargetTemperature() : ctlStatusMessage.getPresentTemperature();
        int lightness = ctlStatusMessage.isComplete() ? ctlStatusMessage.getTargetLightness() : ctlStatusMessage.getPresentLightness();
        // Only setValue and tempValue are filled from the raw reply; temperature.percentValue
        // keeps whatever value it had before.
        this.outer.activity.temperature.setValue = temperature;
        this.outer.activity.temperature.tempValue = UnitConvert.outputToTempStep(temperature);
        this.outer.activity.brightness = UnitConvert.rawToPercent(lightness);
        // Reuses the mesh address and app key index held through the OnOffQueryCallback, so every
        // step of the chain talks to the same light.
        LightModeGetMessage lightModeGetMessage = LightModeGetMessage.getSimple(this.outer.meshAddress, this.outer.activity.appKeyIndex, 0);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(lightModeGetMessage, new LightModeQueryCallback(this));
    }
}
