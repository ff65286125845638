/*
 * Handles the reply to the on/off status request sent by BLETestActivity. Both the response and
 * the error paths dismiss the waiting dialog first. A response is cast to OnOffStatusMessage and
 * its on/off value is only logged, together with the sender's mesh address.
 */
package com.zennolor.BleLight.ui.ble;

import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffStatusMessage;

import app.log.AppLog;

class SendOnOffCallback implements BLEManager.BleRequestListener {
    final DialogTemplate8 template;

    SendOnOffCallback(BLETestActivity activity,DialogTemplate8 template) {
        this.template = template;
    }

    @Override
    public void onResponse(StatusMessage response) {
        template.dismiss();
        OnOffStatusMessage onOffStatusMessage = (OnOffStatusMessage) response;
        int state;
        // When the transition is complete the target value is reported; otherwise the present
        // value is used.
        if (onOffStatusMessage.isComplete()) {
            state = onOffStatusMessage.getTargetOnOff();
        } else {
            state = onOffStatusMessage.getPresentOnOff();
        }
        AppLog.debug("BLETestActivity","onSuccess: " + state);
        AppLog.debug("BLETestActivity","" + response.getMeshAddress());
    }

    @Override
    public void onError(BleError error) {
        template.dismiss();
        AppLog.debug("BLETestActivity","onFail: " + error.getMessage());

    }


}
