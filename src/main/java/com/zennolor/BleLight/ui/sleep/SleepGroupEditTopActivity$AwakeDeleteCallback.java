package com.zennolor.BleLight.ui.sleep;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.DialogManager;

import app.device.SceneDeleteUtils;

/**
 * Runs when SceneDeleteUtils confirms deletion of an awake event.
 */
class SleepGroupEditTopActivity$AwakeDeleteCallback implements SceneDeleteUtils.DoneCallback {

    final SleepGroupEditTopActivity activity;

    SleepGroupEditTopActivity$AwakeDeleteCallback(SleepGroupEditTopActivity sleepGroupEditTopActivity) {
        this.activity = sleepGroupEditTopActivity;
    }

    @Override
    public void onDone() {
        // Kept on the activity so onDeleteResponse can dismiss it once every device is handled.
        this.activity.waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.text_awake_delete_waiting);
        this.activity.loadDevices();
    }
}
