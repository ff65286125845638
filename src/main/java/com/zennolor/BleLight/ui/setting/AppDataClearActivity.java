/*
 * Clears the app's data after the user confirms, by running a chain of asynchronous steps whose
 * order depends on whether the settings file is locked and whether the user chose to delete
 * everything. prepareSteps picks maxStep from those two flags, and nextStep maps the current step
 * count onto the next action. Each step method increments step and updates the progress dialog,
 * and on success its callback calls nextStep again. The delete-all paths also reset the gateway
 * and kick each named mesh node out one at a time, through a queue drained by a Handler. Every
 * successful path ends in removeLocalInfo, which wipes the database and preferences, builds a new
 * mesh and shows the result.
 */
package com.zennolor.BleLight.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.ConfigFileManager;
import com.zennolor.BleLight.comm.UserManager;
import com.zennolor.BleLight.comm.model.MeshInfo;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivityAppDataClearBinding;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.service.GateWayManager;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.setting.adapter.DeviceListAdapter;
import com.zennolor.BleLight.ui.view.DialogTemplate6;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.foundation.MeshService;

import app.device.request.GatewayResetRequest;

import app.device.AppPrefs;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

import app.log.AppLog;

public class AppDataClearActivity extends BaseActivity {
    private ActivityAppDataClearBinding binding;
    private List<NodeInfo> nodes = new ArrayList<>(); // 组网设备数组列表
    private boolean deleteAll = false;// 是否数据删除
    /**
     * Count of steps started so far. Each step method increments it before its request, and -1
     * marks completion for the progress bar.
     */
    private int step = 0;

    /**
     * Set by prepareSteps: 1 when unlocked without delete-all, 2 when locked without delete-all, 3
     * when locked with delete-all, 4 when unlocked with delete-all. It is also the divisor for the
     * progress percentage.
     */
    private int maxStep; // 1. 直接初始化 2. 解锁文件 3.重置网关 4.锁定网关
    private DialogTemplate6 dialog;
    /**
     * Mesh address to device name pairs still waiting to be kicked out. toRemoveBleKickOut refills
     * it and kickOutNext drains it.
     */
    private Queue<Map.Entry<Integer, String>> pendingKickOuts = new ArrayDeque<>();
    /**
     * Message 1 triggers the next kick-out, so each kick-out starts from this activity's looper
     * after the delay rather than inside the BLE callback.
     */
    private final Handler handler = new Handler(msg -> onHandleMessage(msg));
    /**
     * Devices whose kick-out reported an error; they are listed in the final dialog in place of
     * the completed bar.
     */
    private final List<DeviceListAdapter.DeviceItem> failedItems = new ArrayList<>();

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    protected void setupViews() {
        // 设备组网信息
        nodes = BLEManager.INSTANCE.getMeshInfo().nodes;
        binding.button.setEnabled(true);
        binding.button.setBackground(getDrawable(R.drawable.button_red_blue));
        binding.button.setOnClickListener(this);
    }

    @Override
    protected void setupData() {
        binding.titleBar.setBackListener(v -> onBackClick(v));
    }

    public void showDeleteAllDialog() {
        // The dialog reports the delete-all choice through setDeleteAll and the final button
        // through onDeleteAllChoice, and the third callback is ignored. The returned dialog is
        // kept because the steps update its progress and dismiss it on failure.
        dialog = DialogManager.INSTANCE.showDeleteAllDialog(
                this::setDeleteAll,
                this::onDeleteAllChoice, AppDataClearActivity::noOpInt);
    }

    @Override
    protected View createContentView() {
        binding = ActivityAppDataClearBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.button) {
            new ArrayList<>();
            // Any stored smart panel record triggers an extra warning first. Confirming that
            // warning leads to the same delete dialog as the direct path.
            List<SmartPanelTable> smartPanelList = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryAll();
            if (smartPanelList != null && smartPanelList.size() > 0) {
                DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.if_delete_all_device_to_recreate_setting_when_smart_panel_has_been_set),
                        BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, this::showDeleteAllConfirm);
            } else {
                showDeleteAllDialog();
            }
        }
    }

    private void showDeleteAllConfirm() {
        showDeleteAllDialog();
    }

    private void onBackClick(View view) {
        finish();
    }

    private static void noOp() {
    }

    private static void noOpInt(int value) {
    }

    private void setDeleteAll(boolean value) {
        this.deleteAll = value;
    }

    /**
     * Step that releases the settings file lock. A non-success status dismisses the dialog and
     * shows the lock error instead of continuing.
     */
    private void unlockFile() {
        AppLog.debugToFile("AppDataClearActivity", "unLockFile");
        step++;
        updateProgressUi();
        FileLockManager.INSTANCE.fileUnlock((success, status, unusedEntity, unusedIntent, unusedExtra) -> onFileUnlockResult(success, status, unusedEntity, unusedIntent, unusedExtra));
    }

    /**
     * Step that deletes the user for the saved session id and device name. A success continues
     * through nextStep.
     */
    private void deleteUser() {
        AppLog.debugToFile("AppDataClearActivity", "deleteUser");
        step++;
        updateProgressUi();
        UserManager.INSTANCE.deleteUser(this, AppPrefs.getSessionId(), AppPrefs.getDeviceName(), (success, status) -> onDeleteUserResult(success, status), true);
    }

    /**
     * Final step of every successful path, reached either from nextStep or straight from the
     * kick-out queue. The database is cleared and the default labels are reinserted, then the
     * stored version, tag and local mesh address are reset before the config checks run. A new
     * mesh replaces the old one in both BLEManager and MeshService. The result is then shown and
     * the scanning stopped in prepareSteps starts again.
     */
    private void removeLocalInfo() {
        AppLog.debugToFile("AppDataClearActivity", "removeLocalInfo");
        step++;
        updateProgressUi();
        // 清理数据配置文件
        DaoUtilsStore.getInstance().clearDB();
        initLabelTable();
        AppPrefs.setLocalVersion(0);
        AppPrefs.setLocalTag("");
        AppPrefs.setMeshLocalAddress(0x7000);

        ConfigFileManager.INSTANCE.checkSnapshotFile(this, true);
        MyApplication.getInstance().checkConfigOnStart(this);

        MeshService.getInstance().idle(true);

        AppLog.debugToFile("[GATT_DEBUG]", "配置中组网信息为空, 需要重写构建组网信息(removeLocalInfo_AppData)");
        MeshInfo meshInfo = MeshInfo.createNewMesh();
        BLEManager.INSTANCE.setMeshInfo(meshInfo);
        MeshService.getInstance().setupMeshNetwork(meshInfo.convertToConfiguration());

        showResultOnUi();

        // 重启GateWayManager中scan
        GateWayManager.INSTANCE.startScan();
        NotifyManager.INSTANCE.notifyChange();
    }

    /**
     * Inserts the default labels from label_array. The name at index i is stored with id and order
     * i + 1, so index 2 gets 3.
     */
    private void initLabelTable() {
        String[] lebelNames = AppDataClearActivity.this.getResources().getStringArray(R.array.label_array);
        List<LabelTable> labelList = new ArrayList<>();
        for (int i = 0; i < lebelNames.length; i++) {
            LabelTable table = new LabelTable(((long) (i + 1)), lebelNames[i], (i + 1));
            // A label is queued only when no row has that id or the stored name differs, so
            // matching rows are not inserted again.
            if (DaoUtilsStore.getInstance().getLabelDaoUtils().queryById((long) (i + 1)) == null || !DaoUtilsStore.getInstance().getLabelDaoUtils().queryById((long) (i + 1)).getName().equals(table.getName())) {
                labelList.add(table);
            }
        }
        DaoUtilsStore.getInstance().getLabelDaoUtils().insertMultiple(labelList);
    }

    /**
     * Step that sends a gateway reset. The callback is attached before execute, and
     * onResetGwResult either continues or dismisses the dialog and reports the error.
     */
    private void resetGwRequest() {
        AppLog.debugToFile("AppDataClearActivity", "resetGwRequest");
        step++;
        updateProgressUi();
        GatewayResetRequest resetGwRequest = new GatewayResetRequest(this);
        resetGwRequest.sendGwReset();
        resetGwRequest.setCallback((status, data) -> onResetGwResult(status, data));
        resetGwRequest.execute();
    }

    /**
     * Takes one entry per call. Each reply, success or error, schedules the next call one second
     * later through message 1, so kick-outs run strictly one after another. An empty queue moves
     * on to removing local data.
     */
    private void kickOutNext() {
        if (pendingKickOuts.size() == 0) {
            removeLocalInfo();
        } else {
            Map.Entry<Integer, String> entry = pendingKickOuts.poll();
            Objects.requireNonNull(entry);
            AppLog.debug("AppDataClearActivity", "nodeInfo: " + entry.getKey());
            // the directly connected node is kicked out last
            if (entry.getKey() == MeshService.getInstance().getDirectConnectedNodeAddress() && pendingKickOuts.size() != 0) {
                pendingKickOuts.offer(entry);
                handler.sendEmptyMessageDelayed(1, 1000);
                return;
            }
            AppLog.debug("AppDataClearActivity", "Send Kick out: " + entry.getKey());
            Map.Entry<Integer, String> finalEntry = entry;
            BLEManager.INSTANCE.kickOut(entry.getKey(), new BLEManager.BleRequestListener() {
                @Override
                public void onError(BleError error) {
                    AppLog.debug("AppDataClearActivity", "onFail: " + finalEntry.getKey() + " " + error.getMessage());
                    // A failure is recorded by device name and does not stop the queue.
                    failedItems.add(new DeviceListAdapter.DeviceItem(R.mipmap.item_device_nonexit, finalEntry.getValue()));
                    handler.sendEmptyMessageDelayed(1, 1000);
                }

                @Override
                public void onResponse(StatusMessage response) {
                    AppLog.debug("AppDataClearActivity", "onSuccess: " + finalEntry.getKey());
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            });
        }
    }

    /**
     * Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
     * defines.
     */
    private boolean onHandleMessage(Message message) {
        if (message.what == 1) {
            kickOutNext();
        }
        return false;
    }

    /**
     * Type 1 starts the step chain, and type 3 clears the flag and closes the screen. Other values
     * do nothing.
     */
    private void onDeleteAllChoice(int type) {
        if (type == 1) {
            prepareSteps();
        } else if (type == 3) {
            deleteAll = false;
            finish();
        }
    }

    /**
     * Only the status decides the outcome; success, entity, intent and extra are not read.
     */
    private void onFileUnlockResult(boolean success, CommStatus status, SettingFileLockEntity entity, Intent intent, int extra) {
        if (status != CommStatus.SUCCESS) {
            if (dialog != null) {
                dialog.dismiss();
            }
            showLockError(status, null);
        } else {
            nextStep();
        }
    }

    /**
     * A failure dismisses the dialog only if it is showing, shows a common error, and restarts
     * scanning unless the session expired.
     */
    private void onFileLockResult(boolean success, CommStatus status, SettingFileLockEntity entity, Intent intent, int extra) {
        if (status == CommStatus.SUCCESS) {
            nextStep();
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            DialogManager.INSTANCE.showCommonErrorDialog(status, AppDataClearActivity::noOp);
            if (status != CommStatus.FAILURE_SESSION_EXPIRES) GateWayManager.INSTANCE.startScan();
        }
    }

    /**
     * The dialog is dismissed without a null check, so this step must only run after
     * showDeleteAllDialog has created it.
     */
    private void onDeleteUserResult(boolean success, CommStatus status) {
        if (status == CommStatus.SUCCESS) {
            nextStep();
        } else {
            dialog.dismiss();
            if (status != CommStatus.FAILURE_SESSION_EXPIRES) GateWayManager.INSTANCE.startScan();
            DialogManager.INSTANCE.showCommonErrorDialog(status, null);
        }
    }

    private void onResetGwResult(CommStatus status, Object data) {
        if (status == CommStatus.SUCCESS) {
            nextStep();
        } else {
            dialog.dismiss();
            if (status != CommStatus.FAILURE_SESSION_EXPIRES) GateWayManager.INSTANCE.startScan();
            DialogManager.INSTANCE.showCommonErrorDialog(status, null);
        }
    }

    /**
     * The four branches cover every pair of the two flags, so exactly one matches. For example, a
     * locked file with delete-all chosen gives maxStep 3.
     */
    private void prepareSteps() {
        this.step = 0;
        if (!FileLockManager.INSTANCE.getLockState() && !this.deleteAll) {
            this.maxStep = 1;
        } else if (FileLockManager.INSTANCE.getLockState() && !this.deleteAll) {
            this.maxStep = 2;
        } else if (!FileLockManager.INSTANCE.getLockState() && this.deleteAll) {
            this.maxStep = 4;
        } else if (FileLockManager.INSTANCE.getLockState() && this.deleteAll) {
            this.maxStep = 3;
        }
        AppLog.debugToFile("AppDataClearActivity", "maxStep: " + maxStep);
        AppLog.debugToFile("AppDataClearActivity", "FileLockManager.INSTANCE.getLockState(): " + FileLockManager.INSTANCE.getLockState());
        AppLog.debugToFile("AppDataClearActivity", "delAll: " + deleteAll);

        AppLog.debugToFile("AppDataClearActivity", "数据删除，停止扫描");
        // Must happen before the first step, and is undone at the end of removeLocalInfo or when a step fails.
        GateWayManager.INSTANCE.stopScan();
        nextStep();
    }

    private void fileLockRequest() {
        AppLog.debugToFile("AppDataClearActivity", "lockFile");
        step++;
        updateProgressUi();
        FileLockManager.INSTANCE.fileLock(false, (success, status, entity, intent, extra) -> onFileLockResult(success, status, entity, intent, extra));
    }

    /**
     * Dispatches on maxStep, then on how many steps have run. Case 4 runs lock at 0, gateway reset
     * at 1, unlock at 2 and kick-outs at 3. toRemoveBleKickOut does not increment step and
     * finishes through kickOutNext, so removeLocalInfo is reached without another nextStep call.
     * Case 1 deletes the user at 0, then removes local info.
     */
    private void nextStep() {
        switch (maxStep) {
            case 1:
                if (step == 0) {
                    deleteUser();
                } else {
                    removeLocalInfo();
                }
                break;
            case 2:
                switch (step) {
                    case 0:
                        unlockFile();
                        break;
                    case 1:
                        deleteUser();
                        break;
                    default:
                        removeLocalInfo();
                        break;
                }
                break;
            case 3:
                switch (step) {
                    case 0:
                        resetGwRequest();
                        break;
                    case 1:
                        unlockFile();
                        break;
                    case 2:
                        toRemoveBleKickOut();
                        break;
                    default:
                        removeLocalInfo();
                        break;
                }
                break;
            case 4:
                switch (step) {
                    case 0:
                        fileLockRequest();
                        break;
                    case 1:
                        resetGwRequest();
                        break;
                    case 2:
                        unlockFile();
                        break;
                    case 3:
                        toRemoveBleKickOut();
                        break;
                    default:
                        removeLocalInfo();
                        break;
                }
                break;
        }
    }

    /**
     * Builds the kick-out queue from the node list read in setupViews, keeping only nodes that
     * have a stored device name; a node without one is skipped. Because the map is a HashMap,
     * queue order follows its iteration order, not the node list. With no named node, it skips
     * straight to removeLocalInfo.
     */
    private void toRemoveBleKickOut() {

        AppLog.debugToFile("AppDataClearActivity", "toRemoveBLEKickOut");
        failedItems.clear();
        if (!pendingKickOuts.isEmpty()) {
            pendingKickOuts.clear();
        }
        Map<Integer, String> nodesId = new HashMap<>();
        for (int i = 0; i < this.nodes.size(); i++) {
            NodeInfo nodeInfo = this.nodes.get(i);
            List<Object> list = DaoUtilsStore.getInstance().getDevNameOfMeshId(nodeInfo.meshAddress);
            if (list.size() != 0) {
                String devName = DaoUtilsStore.getInstance().saveDeviceName(list.get(0));
                nodesId.put(nodeInfo.meshAddress, devName);
            }
        }
        pendingKickOuts = new ArrayDeque<>(nodesId.entrySet());
        if (nodesId.size() == 0) {
            removeLocalInfo();
            return;
        }

        // The first kick-out is sent without delay, and later ones wait one second each.
        handler.sendEmptyMessage(1);
    }

    /**
     * The percentage comes from the steps already finished: (step - 1) / maxStep * 100, truncated.
     * With maxStep 4, step 2 gives 25 and step 4 gives 75. Values are capped at 99 until step is
     * set to -1, which shows 100.
     */
    private void updateProgress() {
        if (step == -1) {
            dialog.updateProgress(100);
        } else {
            int p = (int) ((step - 1) / 1f / maxStep * 100);
            if (p > 99) {
                p = 99;
            }
            dialog.updateProgress(p);
        }
    }

    /**
     * Posted with runOnUiThread so the dialog is touched only on the UI thread, whichever thread
     * the step callbacks arrive on.
     */
    private void updateProgressUi() {
        this.runOnUiThread(this::updateProgress);
    }

    /**
     * With no failed kick-outs the bar completes at 100; otherwise the dialog's final view lists
     * the failed devices.
     */
    private void showFailedItems() {
        if (failedItems.size() == 0) {
            step = -1;
            updateProgressUi();
        } else {
            dialog.showFinal(false, failedItems);
        }
    }

    private void showResultOnUi() {
        this.runOnUiThread(this::showFailedItems);

    }
}
