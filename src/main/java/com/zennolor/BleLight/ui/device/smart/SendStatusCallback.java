/*
 * Receives the reply to one status read of the panel. When the reply is addressed to this phone,
 * it queues and sends a scene command for each virtual group id that differs from the id stored on
 * the panel. Both the reply path and the error path wake the thread waiting on the activity's
 * lock. That thread then checks the shared done flag to decide whether to make another attempt.
 */
package com.zennolor.BleLight.ui.device.smart;

import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BLESendHelper;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.telink.ble.mesh.core.message.StatusMessage;

import java.util.concurrent.atomic.AtomicBoolean;

import app.log.AppLog;

class SendStatusCallback implements BLEManager.BleRequestListener {
    final SmartPanelControlDeviceEditActivity owner;
    /**
     * Shared by all attempts of one fetch; once set, the retry loop stops after its current wait.
     */
    final AtomicBoolean done;
    /**
     * Zero-based attempt index. Attempt 2 is the last of three, so only its error is shown to the
     * user.
     */
    final int attempt;

    SendStatusCallback(SmartPanelControlDeviceEditActivity owner, AtomicBoolean done, int attempt) {
        this.owner = owner;
        this.done = done;
        this.attempt = attempt;
    }

    private void sendPendingQueue() {
        BLESendHelper.INSTANCE.sendBLEMessageQueue(owner.sceneQueue);
    }

    @Override
    public void onResponse(StatusMessage value) {
        AppLog.debugToFile(owner.logTag, "onSuccess: offGetMessage");
        //Only handle the response addressed to this phone
        BLEManager localInstance = BLEManager.INSTANCE;
        // Replies for another destination queue nothing and leave done unset, so the next
        // attempt is sent.
        if (localInstance.getMeshInfo().localAddress == value.getDstAddress()) {
            done.set(true);

            localInstance.removeAllSendMessageListener();
            AppLog.debugToFile(owner.logTag, "setSmartGv onSuccess: ");
            // Cleared before refilling, so scene commands queued by an earlier reply are not sent
            // again.
            owner.sceneQueue.clear();
            //Determine whether the group update is necessary
            if (owner.mainLightGroupId != owner.panelTable.getMainLightVGId()) {
                // Scene numbers 6 to 9 select the main light, sub light, lamp and curtain groups.
                // For example, a changed main light id with label 2 queues scene 6 with group
                // 0xAD.
                owner.queueSceneSend(6, owner.mainLightGroupId);
            }

            if (owner.subLightGroupId != owner.panelTable.getSubLightVGId()) {
                owner.queueSceneSend(7, owner.subLightGroupId);
            }

            if (owner.lampGroupId != owner.panelTable.getLampVGId()) {
                owner.queueSceneSend(8, owner.lampGroupId);
            }

            if (owner.curtainGroupId != owner.panelTable.getCurtainVGId()) {
                owner.queueSceneSend(9, owner.curtainGroupId);
            }
            //Start sending the message queue
            if (owner.sceneQueue.size() > 0) {
                // Sending is posted to the UI thread; each item's listener later reports through
                // onGroupSaved.
                owner.runOnUiThread(this::sendPendingQueue);
            }
        }
        // The notify runs whether the reply matched or not, so the waiting thread resumes and
        // rechecks done.
        synchronized (owner.lock) {
            owner.lock.notify();
        }
    }

    @Override
    public void onError(BleError error) {
        AppLog.debugToFile(owner.logTag, "onFail: StatusMessageError" + error.getMessage());
        // Earlier failed attempts stay silent because another attempt follows.
        if (attempt == 2) {
            owner.dismissWaitingDialog();
            DialogManager.INSTANCE.showUndefineDialog(R.string.app_name_get_status_error, BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
        }
        synchronized (owner.lock) {
            owner.lock.notify();
        }
    }
}
