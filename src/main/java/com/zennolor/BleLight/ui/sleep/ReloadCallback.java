/*
 * Timeout callback that rebuilds both curtain lists of the given activity, with both flags false,
 * when the dialog times out.
 */
package com.zennolor.BleLight.ui.sleep;

import com.zennolor.BleLight.ui.base.DialogManager;

class ReloadCallback implements DialogManager.TimeoutCallback {
    final SleepCurtainActivity activity;

    ReloadCallback(SleepCurtainActivity ac) {
            this.activity = ac;
        }

    @Override
    public void onTimeout() {
        activity.refreshCurtainList(false, false);
    }
}
