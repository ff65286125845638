/*
 * Runs after the panel accepts the status query: StatusQueryListener registers it for the key
 * message, and only a reply addressed to this phone's mesh address counts. A success stores the
 * choice, shows a success dialog and then closes the activity with result 300. A failure shows an
 * error and redraws the list. It keeps no state of its own and reads and writes the activity's
 * fields through the StatusQueryListener it was built with.
 */
package com.zennolor.BleLight.ui.device.smart;

import android.content.Intent;
import android.os.Bundle;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.telink.ble.mesh.core.message.StatusMessage;

import app.log.AppLog;

/**
 * Handles the reply to the scene-set message sent by StatusQueryListener. On success it stores
 * selectedSceneId in the key column named by keyName and returns it. On error it restores the selection
 * to scene_id.
 */
class SetSceneListener implements BLEManager.BleRequestListener {
    /**
     * Gives access to the activity, whose fields hold the selection, the key number and the panel
     * row this listener acts on.
     */
    final StatusQueryListener queryListener;
    SetSceneListener(StatusQueryListener queryListener) {
        this.queryListener = queryListener;
    }

    private void reloadScenes() {
        queryListener.activity.loadLocalScenes(false);
    }

    /**
     * Returns the chosen id to the caller under the "SceneMid" extra with result code 300, the
     * same result checkSceneId gives when nothing changed.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("SceneMid", queryListener.activity.selectedSceneId);
        intent.putExtras(bundle);
        queryListener.activity.setResult(300, intent);
        queryListener.activity.finish();
    }


    @Override
    public void onError(BleError error) {

        AppLog.debug("SmartPanelSceneSetting","onFail: parMsgSetMessage" + error.getMessage());
        BLEManager.INSTANCE.removeAllSendMessageListener();
        queryListener.activity.dismissWaitDialog();
        // Resetting selectedSceneId before the reload makes the list show the previously saved choice
        // again.
        queryListener.activity.selectedSceneId = queryListener.activity.scene_id;
        // loadLocalScenes rebuilds and attaches the RecyclerView adapter, so it is posted to the
        // UI thread because this callback may arrive on another thread.
        queryListener.activity.runOnUiThread(()-> reloadScenes());
        DialogManager.INSTANCE.showUndefineDialog(R.string.network_error_code_6,
                BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
    }


    @Override
    public void onResponse(StatusMessage parMsgStatusMessage) {
        // Replies for any other destination are ignored here, which leaves the wait dialog open.
        if (BLEManager.INSTANCE.getMeshInfo().localAddress ==
                parMsgStatusMessage.getDstAddress()) {
            BLEManager.INSTANCE.removeAllSendMessageListener();
            // Updating scene_id marks the new choice as the saved one, so a later comparison with
            // selectedSceneId sees no change.
            queryListener.activity.scene_id = queryListener.activity.selectedSceneId;
            AppLog.debug("SmartPanelSceneSetting","onSuccess: parMsgSetMessage ");
            // keyName picks which key column gets the new id; for example, keyName 3 writes key_3.
            // Any other value stores nothing but still reports success.
            switch (queryListener.activity.keyName) {
                case 1:
                    queryListener.activity.smartPanelTable.setKey_1(queryListener.activity.selectedSceneId);
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(queryListener.activity.smartPanelTable);
                    break;
                case 2:
                    queryListener.activity.smartPanelTable.setKey_2(queryListener.activity.selectedSceneId);
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(queryListener.activity.smartPanelTable);
                    break;
                case 3:
                    queryListener.activity.smartPanelTable.setKey_3(queryListener.activity.selectedSceneId);
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(queryListener.activity.smartPanelTable);
                    break;
                case 4:
                    queryListener.activity.smartPanelTable.setKey_4(queryListener.activity.selectedSceneId);
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(queryListener.activity.smartPanelTable);
                    break;
                default:
                    break;
            }
            queryListener.activity.dismissWaitDialog();
            // The activity finishes only once the success dialog's callback runs.
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_EDIT_SUCCESS_DIALOG,()-> finishWithResult());

        }
    }
}
