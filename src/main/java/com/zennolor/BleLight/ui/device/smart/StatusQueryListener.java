/*
 * Handles the reply to getStatus's query for one attempt of its retry loop. A reply addressed to
 * this phone makes it build the key message from the activity's selectedSceneId and keyName, send
 * it with a SetSceneListener, and mark the loop done. Errors are reported only on the last
 * attempt. Each callback ends by notifying the activity's lock so the waiting loop moves on.
 */
package com.zennolor.BleLight.ui.device.smart;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.datebase.DaoManager;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SceneTable;
import com.zennolor.BleLight.datebase.SceneTableDao;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.log.AppLog;

class StatusQueryListener implements BLEManager.BleRequestListener {

    final SmartPanelSceneSettingTopActivity activity;
    /**
     * Shared with the getStatus loop; setting it stops further attempts.
     */
    final AtomicBoolean done;
    /**
     * Attempt number 0 to 2 from the loop, used so that an error is reported only once.
     */
    final int attempt;

    StatusQueryListener(SmartPanelSceneSettingTopActivity activity, AtomicBoolean done, int attempt) {
        this.activity = activity;
        this.done = done;
        this.attempt = attempt;
    }

    private void reloadScenes() {
        activity.loadLocalScenes(false);
    }

    @Override
    public void onError(BleError error) {
        AppLog.debug("SmartPanelSceneSetting","onFail: StatusMessageError" +
                error.getMessage());
        // Only the last of the three attempts reports the failure
        if (attempt == 2) {
            activity.dismissWaitDialog();
            activity.selectedSceneId = activity.scene_id;
            activity.runOnUiThread(()-> reloadScenes());
            DialogManager.INSTANCE.showUndefineDialog(R.string.network_error_code_6,
                    BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            BLEManager.INSTANCE.removeAllSendMessageListener();

        }
        // Notifying after an error too wakes the loop so it can retry or end.
        synchronized (activity.object) {
            activity.object.notify();
        }
    }

    @Override
    public void onResponse(StatusMessage parMsgStatusMessage) {

        AppLog.debug("SmartPanelSceneSetting","onSuccess: offGetMessage");
        if (BLEManager.INSTANCE.getMeshInfo().localAddress ==
                parMsgStatusMessage.getDstAddress()) {

            // Every key message starts with keyName; the closed choice (-1) sends zeros after it.
            if (activity.selectedSceneId == -1) {
                activity.parMsgSetMessage = ParMsgSetMessage.getSimple(activity.mesh_id.intValue(), activity.appKeyIndex, 0, ParMsgType.Control_PANEL_SENCE.value,
                        new byte[]{(byte) activity.keyName, 0, 0, 0, 0, 0}, true, 0);
            } else if(activity.selectedSceneId>10000){

                // Sleep choices carry the 10000 offset, which is removed here to find the row; for
                // example, 10007 looks up sleep id 7.
                SleepTable sleeps =  DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(activity.selectedSceneId-10000);
                activity.parMsgSetMessage = ParMsgSetMessage.getSimple(activity.mesh_id.intValue(), activity.appKeyIndex, 0, ParMsgType.Control_PANEL_SENCE.value,
                        new byte[]{(byte) activity.keyName, (byte) sleeps.getVendorGroupId(), 0, 0, 9, 0}, true, 0);
            }
            else {
                // A fresh DAO session queries the scene by sceneMid, and only the first match is
                // used.
                List<SceneTable> sceneTables = DaoManager.getInstance().getDaoMaster().newSession().getSceneTableDao().queryBuilder()
                        .where(SceneTableDao.Properties.SceneMid.eq(activity.selectedSceneId)).build().list();
                if (sceneTables.size() > 0) {
                    // After the scene's vendor group id, the scene number goes in low byte then
                    // high byte; for example, 0x0203 gives 0x03 then 0x02.
                    activity.parMsgSetMessage = ParMsgSetMessage.getSimple(activity.mesh_id.intValue(), activity.appKeyIndex, 0, ParMsgType.Control_PANEL_SENCE.value,
                            new byte[]{(byte) activity.keyName, (byte) sceneTables.get(0).getVendorGroupId(), (byte) sceneTables.get(0).getSceneNum().intValue(),
                                    (byte) (sceneTables.get(0).getSceneNum().intValue() >>> 8), 0, 0}, true, 0);
                } else {
                    // An unknown sceneMid sends the same bytes as the closed choice.
                    activity.parMsgSetMessage = ParMsgSetMessage.getSimple(activity.mesh_id.intValue(), activity.appKeyIndex, 0, ParMsgType.Control_PANEL_SENCE.value,
                            new byte[]{(byte) activity.keyName, 0, 0, 0, 0, 0}, true, 0);
                }
            }
            // The reply to this key message goes to SetSceneListener, which stores the choice or
            // restores the old one.
            BLEManager.INSTANCE.sendMeshMessageWithLocalTime(activity.parMsgSetMessage, new SetSceneListener(this));
            // Only a reply addressed to this phone stops the retry loop.
            done.set(true);
        }
        synchronized (activity.object) {
            activity.object.notify();
        }
    }


}
