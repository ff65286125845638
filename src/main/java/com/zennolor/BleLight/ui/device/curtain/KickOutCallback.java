/*
 * Relays the outcome of a mesh kick-out to CurtainTopActivity.onDeleteResult, passing the
 * scene-removal groups with true on a response and false on an error, so one dialog path handles
 * both.
 */
package com.zennolor.BleLight.ui.device.curtain;

import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.telink.ble.mesh.core.message.StatusMessage;

import java.util.List;

class KickOutCallback implements BLEManager.BleRequestListener {
        final CurtainTopActivity activity;
        final List list;

        KickOutCallback(CurtainTopActivity activity, List list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public void onError(BleError error) {
            this.activity.onDeleteResult(this.list, false);
        }

        @Override
        public void onResponse(StatusMessage response) {
            this.activity.onDeleteResult(this.list, true);
        }
    }
