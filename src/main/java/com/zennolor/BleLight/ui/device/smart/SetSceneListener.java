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
    final StatusQueryListener acceptor;
    SetSceneListener(StatusQueryListener acceptor) {
        this.acceptor = acceptor;
    }

    private void reloadScenes() {
        acceptor.activity.loadLocalScenes(false);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("SceneMid", acceptor.activity.selectedSceneId);
        intent.putExtras(bundle);
        acceptor.activity.setResult(300, intent);
        acceptor.activity.finish();
    }


    @Override
    public void onError(BleError error) {

        AppLog.debug("SmartPanelSceneSetting","onFail: parMsgSetMessage" + error.getMessage());
        BLEManager.INSTANCE.removeAllSendMessageListener();
        acceptor.activity.dismissWaitDialog();
        // Resetting selectedSceneId before the reload makes the list show the previously saved choice
        // again.
        acceptor.activity.selectedSceneId = acceptor.activity.scene_id;
        // Reloading replaces the RecyclerView adapter, so it runs on the UI thread.
        acceptor.activity.runOnUiThread(()-> reloadScenes());
        DialogManager.INSTANCE.showUndefineDialog(R.string.network_error_code_6,
                BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
    }


    @Override
    public void onResponse(StatusMessage parMsgStatusMessage) {
        // Replies addressed elsewhere are ignored, and the listener stays registered.
        if (BLEManager.INSTANCE.getMeshInfo().localAddress ==
                parMsgStatusMessage.getDstAddress()) {
            BLEManager.INSTANCE.removeAllSendMessageListener();
            // Syncing scene_id means a later back press sees no unsaved change.
            acceptor.activity.scene_id = acceptor.activity.selectedSceneId;
            AppLog.debug("SmartPanelSceneSetting","onSuccess: parMsgSetMessage ");
            // Keys 1 to 4 map to key_1 to key_4. Any other keyName skips the database write but
            // still reports success.
            switch (acceptor.activity.keyName) {
                case 1:
                    acceptor.activity.smartPanelTable.setKey_1(acceptor.activity.selectedSceneId);
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(acceptor.activity.smartPanelTable);
                    break;
                case 2:
                    acceptor.activity.smartPanelTable.setKey_2(acceptor.activity.selectedSceneId);
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(acceptor.activity.smartPanelTable);
                    break;
                case 3:
                    acceptor.activity.smartPanelTable.setKey_3(acceptor.activity.selectedSceneId);
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(acceptor.activity.smartPanelTable);
                    break;
                case 4:
                    acceptor.activity.smartPanelTable.setKey_4(acceptor.activity.selectedSceneId);
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(acceptor.activity.smartPanelTable);
                    break;
                default:
                    break;
            }
            acceptor.activity.dismissWaitDialog();
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_EDIT_SUCCESS_DIALOG,()-> finishWithResult());

        }
    }
}
