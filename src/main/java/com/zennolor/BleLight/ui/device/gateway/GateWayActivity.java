/*
 * Shows one gateway's stored record and refreshes its firmware versions. setupData loads the row
 * named by the DEVICE_ID extra into gateWayTable, which the later steps read and write back.
 * requestVersion asks for the gateway and Wi‑Fi versions, and onGetVersionResult stores them and
 * calls loadDevice. updateVersionDisplay, an override of the base activity, shows the reported
 * version, offers the upgrade and closes the waiting dialog that requestVersion opened. The first
 * query and pull-to-refresh are skipped while the settings file lock is held, and deletion removes
 * the row before kicking the node out of the mesh by its mesh id.
 */
package com.zennolor.BleLight.ui.device.gateway;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.request.entity.GetGateWayEntity;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivityGatewayBinding;
import com.zennolor.BleLight.datebase.DaoManager;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.GateWayTable;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.StatusMessage;

import app.log.AppLog;
import app.device.request.GatewayFirmwareRequest;

public class GateWayActivity extends DeviceBaseActivity {
    /**
     * Null until setupData loads it, so nothing that reads it may run earlier.
     */
    GateWayTable gateWayTable;
    /**
     * Shared by requestVersion and onDeleteConfirmed; a new dialog replaces the reference, and
     * dismissWaitingDialog closes whichever one it holds.
     */
    DialogTemplate8 waitingDialog;

    /**
     * Only a SUCCESS status with ret code 200 changes the view and the stored row. The waiting
     * dialog is dismissed here only on the failure branch; on success, once the mesh version shows.
     */
    private void onGetVersionResult(CommStatus status, Object result) {
        if (status.equals(CommStatus.SUCCESS)) {
            GetGateWayEntity entity = (GetGateWayEntity) result;
            if (entity.getRet().getCode() == 200) {
                // The versions arrive comma-separated: for example, "2.1,1.5" sets gateway 2.1 and
                // Wi‑Fi 1.5, and with a single entry the Wi‑Fi label and field stay as they were.
                String[] vers = entity.getRet().getVers().split(",");
                if (vers.length > 0) {
                    String gwVersion = vers[0];
                    binding.textView2.setText(getString(R.string.gateway_version) + gwVersion);
                    gateWayTable.setGw_version(gwVersion);
                }
                if (vers.length > 1) {
                    String wifiVersion = vers[1];
                    binding.textView3.setText(getString(R.string.gateway_version_wifi) + wifiVersion);
                    gateWayTable.setWifi_version(wifiVersion);
                }
                DaoUtilsStore.getInstance().getGateWayDaoUtils().update(gateWayTable);
            }
            loadDevice(); // the mesh firmware version; its display closes the waiting dialog
        } else {
            dismissWaitingDialog();
            showLockError(status, null);
        }
        // Runs on every outcome, so a pull-to-refresh spinner is always stopped.
        hideRefreshing();
    }

    //隐藏刷新布局
    private void hideRefreshing() {
        binding.swipeRefreshLayout.setRefreshing(false);
    }


    // Pull-to-refresh: re-query the versions unless the settings file is locked
    private void onRefresh() {
        if (FileLockManager.INSTANCE.getLockState()) {//获取锁状态
            // The spinner keeps turning until the dialog's callback hides it.
            DialogManager.INSTANCE.showRefreshDisableDialog(this::hideRefreshing);
        } else {
            requestVersion();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    //锁定回调结果
    private void onLockResult(boolean isSuccess, CommStatus status, SettingFileLockEntity entity, Intent data, int requestCode) {
        // Only the success flag and status are passed on; the entity, intent and request code go
        // unused here.
        onConfigUnlockResult(isSuccess, status, true);
    }

    //锁定文件
    private void onRightClick() {
        acquireFileLockWithDispatch(this::onLockResult);
    }

    private void onUpdateClick(View view) {
        startFirmwareUpgrade();
    }

    @Override
    public void onPressDown() {
        // Pull-to-refresh stays off while a control is held down, and onPressUp turns it back on.
        binding.swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onPressUp() {
        binding.swipeRefreshLayout.setEnabled(true);
    }

    @Override
    protected void prepareDelete() {}

    @Override
    protected void onDeleteConfirmed() {
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.deleting);
        // The local row is removed before the mesh answers, so it is gone whether the kick-out
        // below succeeds or fails.
        DaoUtilsStore.getInstance().getGateWayDaoUtils().deleteById(gateWayTable.getId());
        // Result 18 tells the device list that the row is gone.
        setResult(18);
        MyApplication.getInstance().checkConfigOnStart(this);
        // mesh_id is stored as text and must hold a decimal integer for this parse.
        BLEManager.INSTANCE.kickOut(Integer.parseInt(gateWayTable.getMesh_id()), new BLEManager.BleRequestListener() {
            @Override
            public void onResponse(StatusMessage response) {
                dismissWaitingDialog();
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_DELETE_SUCCESS, () -> {
                    finish();
                });
                // Both branches clear every send listener after showing their dialog.
                BLEManager.INSTANCE.removeAllSendMessageListener();
            }

            @Override
            public void onError(BleError error) {
                dismissWaitingDialog();
                // When the kick-out fails, the node is still dropped from the local mesh and the
                // user is asked to relocate the device.
                BLEManager.INSTANCE.removeDevice(Integer.parseInt(gateWayTable.getMesh_id()));
                DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.relocate_device), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> {
                    finish();
                });
                BLEManager.INSTANCE.removeAllSendMessageListener();
            }
        });
    }

    @Override
    protected View createContentView() {
        binding = ActivityGatewayBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupData() {
        // The DAO layer is initialised before the first query below.
        DaoManager.getInstance().init(getApplication());
        DaoUtilsStore.getInstance().getGateWayDaoUtils();
        // Without a DEVICE_ID extra, the row with id 1 is loaded.
        gateWayTable = DaoUtilsStore.getInstance().getGateWayDaoUtils().queryById(getIntent().getLongExtra("DEVICE_ID", 1));
        binding.titleBar.setTitleText(gateWayTable.getName(this));
        String version = gateWayTable.getVersion();
        // Stored versions show as "--" when null or empty, until a query fills them in.
        binding.textView4.setText(getFormattedString(R.string.g_version, version == null || version.equals("") ? "--" : version));
        binding.swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        String gw_version = gateWayTable.getGw_version();
        binding.textView2.setText(getText(R.string.gateway_version) + (gw_version == null || gw_version.equals("") ? "--" : gw_version));
        String wifi_version = gateWayTable.getWifi_version();
        binding.textView3.setText(getText(R.string.gateway_version_wifi) + (wifi_version == null || wifi_version.equals("") ? "--" : wifi_version)); //WiFi版本
        // With the lock held, no query is sent and the stored versions stay on screen.
        if (FileLockManager.INSTANCE.getLockState()) {
            DialogManager.INSTANCE.showRefreshDisableDialog(null);
        } else {
            requestVersion();
        }
        binding.titleBar.setBackListener(this::onBackClick);
        binding.titleBar.setRightClick(this::onRightClick);
    }

    @Override
    protected void updateVersionDisplay(boolean isUpdatable, @NonNull String version) {
        AppLog.debugToFile("GateWay", "updateVersion: " + version);
        // A non-empty reported version hides the upgrade link. Only a version with no update
        // pending is written, both to a freshly read row and to the cached table.
        if (!TextUtils.isEmpty(version)) {
            binding.textView4.setText(getFormattedString(R.string.g_version, version));
            binding.textView.setVisibility(View.INVISIBLE);
            if (!isUpdatable) {
                GateWayTable table = DaoUtilsStore.getInstance().getGateWayDaoUtils().queryById(gateWayTable.getId());
                table.setVersion(version);
                gateWayTable.setVersion(version);
                DaoUtilsStore.getInstance().getGateWayDaoUtils().update(table);
            }
        }

        // The stored version then decides the label. Stored 1.0 with 1.1 reported and an update
        // pending shows 1.0 plus the upgrade link, while 1.1 with none pending is saved and shown.
        if (!TextUtils.isEmpty(gateWayTable.getVersion())) {
            binding.textView4.setText(getFormattedString(R.string.g_version, gateWayTable.getVersion()));
        }
        if (isUpdatable) {
            binding.textView.setVisibility(View.VISIBLE);
            binding.textView.setOnClickListener(this::onUpdateClick);
        }
        // Closes the dialog from requestVersion even when the version is empty.
        dismissWaitingDialog();
    }

    @SuppressLint("SetTextI18n")
    public void requestVersion() {
        // Closed by dismissWaitingDialog, which onGetVersionResult calls on failure and
        // updateVersionDisplay calls at its end.
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.refresh);
        GatewayFirmwareRequest requestUtil = new GatewayFirmwareRequest(this);
        requestUtil.queryGatewayFirmware();
        // The listener is registered before execute so the result is not missed.
        requestUtil.setResultListener(this::onGetVersionResult);
        requestUtil.send();
    }


    public void dismissWaitingDialog() {
        // Does nothing when no dialog was ever shown or it is already closed.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Set in createContentView; every label and the refresh layout are reached through it.
     */
    private ActivityGatewayBinding binding;
}
