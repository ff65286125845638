/*
 * Scans for Bluetooth mesh devices, lists only those whose company id and device UUID pass
 * filtering, and walks a tapped device through provisioning and key binding. onResume registers
 * onEventDoTask for the scan, provisioning and binding events, and those events drive every later
 * step. A scan starts when the file lock state allows it and the location check passes; the scan
 * timeout then shows either the list or the empty layout. A tap is refused if its MAC is already
 * stored or a device limit is hit; otherwise each event moves the item's progress through 1, 25,
 * 50, 75 and 100, using the shared bindingPos, advertisingDevice and nodeInfo fields. On bind
 * success gateways are saved directly and other types open the edit screen.
 */
package com.zennolor.BleLight.ui.device.list;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.event.EventSubscriptionBuilder;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivityAddDeviceBinding;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.GateWayTable;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.device.edit.DeviceInfoEditActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.zennolor.security.PSecurity;
import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.MeshController;
import com.telink.ble.mesh.foundation.event.ProvisioningEvent;
import com.telink.ble.mesh.foundation.event.ScanEvent;

import device.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import debug.LogUtils;

import callback.ValueCallback;

/**
 * Serves as both the adapter's per-type click listener and the EasyPermissions callback. The eight
 * click handlers share one shape: mark the tapped item at 1%, reject a MAC already stored for that
 * type, otherwise call startProvisioning.
 */
public class AddDeviceActivity extends BaseActivity implements AddDeviceRvAdapter.OnDeviceActionListener, EasyPermissions.PermissionCallbacks {

    private ActivityAddDeviceBinding binding;


    /**
     * Starts true. markLocationPermissionSkipped clears it when the rationale dialog is declined,
     * and from then on checkLocationPermissionAndScan scans without asking for location again.
     */
    private boolean needLocationPermission = true;

    /**
     * Set when a request-100 result reports its first permission denied, then handed to
     * PermissionUtils on the next check. Nothing here sets it back to false.
     */
    private boolean permissionDenied = false;

    /**
     * Device being added. startProvisioning sets it, the bind-success branch and kickOutNode read
     * it, and resetPendingDeviceInfo clears it after a failure or after any activity result.
     */
    AdvertisingDevice advertisingDevice;
    NodeInfo nodeInfo;
    /**
     * Waiting dialog shown while provisioning and binding run. It is closed on bind success, on
     * either failure, and before a device-limit error is shown.
     */
    DialogTemplate8 provisionDialog;

    /**
     * Created in setupDeviceList, so it stays null until setupViews runs; onResume and
     * switchToReadOnlyMode check for that.
     */
    AddDeviceRvAdapter deviceAdapter;
    /**
     * 正在添加的设备的item的位置
     */
    int bindingPos = -1;


    /**
     * Replaces the adapter listener (setupDeviceList set it to this activity) with one whose every
     * click only schedules a read-mode notice, so no duplicate check or provisioning can start. It
     * does nothing while the adapter is null, and a later refreshDeviceList builds a new adapter
     * that uses this activity as its listener again.
     */
    @Override
    protected void switchToReadOnlyMode() {
        if (deviceAdapter != null) {
            deviceAdapter.setListener(new AddDeviceRvAdapter.OnDeviceActionListener() {
                @Override
                public void onSceneSwitchClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
                    scheduleReadModeNotify();
                }

                @Override
                public void onOtherLightClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
                    scheduleReadModeNotify();
                }

                @Override
                public void onTableLampClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
                    scheduleReadModeNotify();
                }

                @Override
                public void onRelayUnitClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
                    scheduleReadModeNotify();
                }

                @Override
                public void onCurtainClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
                    scheduleReadModeNotify();
                }

                @Override
                public void onRelaySwitchClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
                    scheduleReadModeNotify();
                }

                @Override
                public void onSmartPanelClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
                    scheduleReadModeNotify();
                }

                @Override
                public void onGateWayClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
                    scheduleReadModeNotify();
                }
            });
        }
    }

    /**
     * Builds a new adapter on every call, so refreshDeviceList also drops the devices already
     * listed. A scan starts here only when FileLockManager reports the lock state as true;
     * onResult can start one later after a successful lock response.
     */
    private void setupDeviceList() {
        deviceAdapter = new AddDeviceRvAdapter(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setListener(this);
        if (FileLockManager.INSTANCE.getLockState()) {
            checkLocationPermissionAndScan();
        }
    }

    /**
     * 清空正在添加的设备
     */
    private void resetPendingDeviceInfo() {
        // Called on provisioning or binding failure and after any activity result. If a
        // provision-success event still arrives afterwards, startBinding sees the null nodeInfo
        // and marks the item failed.
        this.advertisingDevice = null;
        this.nodeInfo = null;
    }

    @Override
    protected void setupViews() {
        setupDeviceList();
        // Clears send-message listeners before the list is used; onDestroy clears them again on
        // the way out.
        BLEManager.INSTANCE.removeAllSendMessageListener();
    }

    @Override
    protected void setupData() {
        binding.titleBar.setTitleText(getString(R.string.page_add));
        binding.titleBar.setSubtitleText(getString(R.string.page_add_subtitle));
        binding.titleBar.setBackListener(this::onBackClicked);
    }

    /**
     * 初始化注册
     */
    private void initRegister() {
        AppLog.debug("device_mac", "开始搜索");
        // Drops this activity's earlier registrations and stops the BLE handler before subscribing
        // again, because onResume calls this on every return to the screen. All listed event types
        // are tagged with the class name and delivered to onEventDoTask.
        BLEManager.INSTANCE.removeAllRegister(this);
        BLEManager.INSTANCE.stopHandler();
        new EventSubscriptionBuilder()
                .setTag(AddDeviceActivity.class.getSimpleName())
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_DEVICE_FOUND")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_SCAN_TIMEOUT")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_SCAN_LOCATION_WARNING")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_SCAN_FAIL")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_PROVISION_SUCCESS")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_PROVISION_FAIL")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_BIND_SUCCESS")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_BIND_FAIL")
                .setListener(this::onEventDoTask)
                .register();
    }

    /**
     * event事件处理
     *
     * @param event event
     */
    private void onEventDoTask(Event event) {
        // Each handled type has its own if block matched by type string, so a single event runs at
        // most one block.
        if (event.getType().equals("com.telink.ble.mesh.EVENT_TYPE_DEVICE_FOUND")) {
            AppLog.debug("add_dev_bind", "EVENT_TYPE_DEVICE_FOUND");
            // DEVICE_FOUND events are cast to ScanEvent to reach the advertising device before
            // filtering.
            AdvertisingDevice advertisingDevice = ((ScanEvent) event).getAdvertisingDevice();
            AppLog.debug("device_mac", ":" + advertisingDevice.device.getAddress() + "/" + advertisingDevice.device.getName() + "/");
            // 过滤设备，添加到列表中
            filterAndAddDevice(advertisingDevice);
        }
        if (event.getType().equals("com.telink.ble.mesh.EVENT_TYPE_SCAN_TIMEOUT")) {
            AppLog.debug("add_dev_bind", "EVENT_TYPE_SCAN_TIMEOUT");

            // 超时关闭加载视图
            dismissWaitingDialog();
            // The timeout closes the loading dialog, which also restores normal dialog mode. The
            // list is shown if at least one device passed filtering; otherwise the empty layout is
            // shown.
            if (deviceAdapter.getDevices().size() > 0) {
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.linearLayout.setVisibility(View.GONE);
            } else {
                binding.recyclerView.setVisibility(View.GONE);
                binding.linearLayout.setVisibility(View.VISIBLE);
            }
        }
        if (event.getType().equals("com.telink.ble.mesh.EVENT_TYPE_PROVISION_SUCCESS")) {
            AppLog.debug("add_dev_bind", "EVENT_TYPE_PROVISION_SUCCESS");
            // bindingPos still holds the position recorded when the item was tapped, so the 50%
            // step lands on that item before binding starts.
            updateBindingProgress(bindingPos, 50);
            // 开始绑定设备
            startBinding((ProvisioningEvent) event);
        }

        if (event.getType().equals("com.telink.ble.mesh.EVENT_TYPE_BIND_SUCCESS")) {
            // Moves the same item to 100%; nodeInfo here is the one stored by startProvisioning.
            BLEManager.INSTANCE.onAutoConnectSuccessInBind();
            updateBindingProgress(bindingPos, 100);
            // 绑定成功
            // 根据设备绑定的uuid去判断是不是网关，如果是网关的话，直接保存，其他类型的设备则跳转到编辑页面
            if (PIDConvert.parsePidByUuid(nodeInfo.deviceUUID) == PIDConvert.PID.GATEWAY) {
                // A gateway, judged by the PID parsed from its UUID, is saved straight to the
                // database with an empty string and 0L, followed by a success dialog. Every other
                // type opens DeviceInfoEditActivity under request code 5441 with the node, the
                // advertising device and the item position.
                PIDConvert.saveDeviceData(nodeInfo, "", 0L, (device) -> {
                    DaoUtilsStore.getInstance().saveDevice(device);
                    DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_SAVE_SUCCESS_DIALOG, () -> {
                    });
                });
            } else {
                // 跳转到编辑页面
                startActivityForResult(new Intent(this, DeviceInfoEditActivity.class)
                        .putExtra("DEVICE_DATA", nodeInfo)
                        .putExtra("DEVICE_DEVICE", advertisingDevice)
                        .putExtra("DEVICE_ID", bindingPos), 5441);
            }
            // Runs for both branches. The pending fields are kept here and reset later in
            // onActivityResult.
            MyApplication.getInstance().checkConfigOnStart(this);
            AppLog.debug("add_dev_bind", "EVENT_TYPE_BIND_SUCCESS");
            dismissProvisionDialog();
            // finishBindingDevice resets bindingPos to -1 only after the intent extra above has
            // already captured the position.
            finishBindingDevice(bindingPos, getString(R.string.add_device_add_success));
        }

        if (event.getType().equals("com.telink.ble.mesh.EVENT_TYPE_PROVISION_FAIL")) {
            AppLog.debug("add_dev_bind", "EVENT_TYPE_PROVISION_FAIL");
            dismissProvisionDialog();
            resetPendingDeviceInfo();
            // The pending device is cleared before the failure text is written. bindingPos still
            // points at the tapped item until finishBindingDevice sets it to -1.
            finishBindingDevice(bindingPos, getString(R.string.add_device_add_fail));
        }

        if (event.getType().equals("com.telink.ble.mesh.EVENT_TYPE_BIND_FAIL")) {
            AppLog.debug("add_dev_bind", "EVENT_TYPE_BIND_FAIL");
            // The node must be kicked out before resetPendingDeviceInfo runs, because kickOutNode
            // reads nodeInfo.meshAddress; swapping the two lines would dereference null.
            kickOutNode();
            dismissProvisionDialog();
            resetPendingDeviceInfo();
            finishBindingDevice(bindingPos, getString(R.string.add_device_add_fail));
        }
    }

    private void kickOutNode() {
        // Needs nodeInfo to be set. The bind-failure branch calls this before clearing the pending
        // device.
        BLEManager.INSTANCE.kickOut(nodeInfo.meshAddress,null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is the one checkLocationPermissionAndScan passes to PermissionUtils. A denied
        // first result is remembered and the check runs again. Other codes go to EasyPermissions,
        // and then the list is rebuilt.
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    permissionDenied = true;
                }
            }
            checkLocationPermissionAndScan();
        } else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
            refreshDeviceList();
        }
    }


    @Override
    public void onSceneSwitchClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
        // The addType value is stored as bindingPos with progress 1. For example, tapping the item
        // at position 3 marks it at 1%. A stored MAC resets to -1/-1 and shows "[label][name]"
        // plus the exists text; otherwise provisioning starts.
        updateBindingProgress(addType, 1);
        // dbHasDevMac is queried with this type's PID. Only the first match is used, and its label
        // is read through label_id to build the message.
        ArrayList<Object> list = DaoUtilsStore.getInstance().dbHasDevMac(PIDConvert.PID.SCENE_SWITCH, nodeInfo.macAddress);
        if (list.size() > 0) {
            updateBindingProgress(-1, -1);
            SceneSwitchTable sceneSwitchTable = (SceneSwitchTable) list.get(0);
            LabelTable labelTable = DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(sceneSwitchTable.getLabel_id());
            DialogManager.INSTANCE.showUndefineDialog("[" + labelTable.getName() + "][" + sceneSwitchTable.getName() + "]" + getString(R.string.add_device_exists), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            return;
        }
        startProvisioning(advertisingDevice);
    }

    @Override
    public void onOtherLightClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
        // Same flow as onSceneSwitchClick, using the OTHER_LIGHTS PID and OthreLightTable rows.
        updateBindingProgress(addType, 1);
        ArrayList<Object> list = DaoUtilsStore.getInstance().dbHasDevMac(PIDConvert.PID.OTHER_LIGHTS, nodeInfo.macAddress);
        if (list.size() > 0) {
            updateBindingProgress(-1, -1);
            OthreLightTable othreLightTable = (OthreLightTable) list.get(0);
            LabelTable labelTable = DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(othreLightTable.getLabel_id());
            DialogManager.INSTANCE.showUndefineDialog("[" + labelTable.getName() + "][" + othreLightTable.getName() + "]" + getString(R.string.add_device_exists), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            return;
        }
        startProvisioning(advertisingDevice);
    }

    @Override
    public void onTableLampClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
        // Same flow, using the TABLE_LAMP PID and TableLampTable rows.
        updateBindingProgress(addType, 1);
        ArrayList<Object> list = DaoUtilsStore.getInstance().dbHasDevMac(PIDConvert.PID.TABLE_LAMP, nodeInfo.macAddress);
        if (list.size() > 0) {
            updateBindingProgress(-1, -1);
            TableLampTable tableLampTable = (TableLampTable) list.get(0);
            LabelTable labelTable = DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(tableLampTable.getLabel_id());
            DialogManager.INSTANCE.showUndefineDialog("[" + labelTable.getName() + "][" + tableLampTable.getName() + "]" + getString(R.string.add_device_exists), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            return;
        }
        startProvisioning(advertisingDevice);
    }

    @Override
    public void onRelayUnitClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
        // Same flow, using the RELAY_UNIT PID and RelayUnitTable rows.
        updateBindingProgress(addType, 1);
        ArrayList<Object> list = DaoUtilsStore.getInstance().dbHasDevMac(PIDConvert.PID.RELAY_UNIT, nodeInfo.macAddress);
        if (list.size() > 0) {
            updateBindingProgress(-1, -1);
            RelayUnitTable relayUnitTable = (RelayUnitTable) list.get(0);
            LabelTable labelTable = DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(relayUnitTable.getLabel_id());
            DialogManager.INSTANCE.showUndefineDialog("[" + labelTable.getName() + "][" + relayUnitTable.getName() + "]" + getString(R.string.add_device_exists), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            return;
        }
        startProvisioning(advertisingDevice);
    }

    @Override
    public void onCurtainClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
        // Same flow, using the CURTAIN PID and CurtainTable rows.
        updateBindingProgress(addType, 1);
        ArrayList<Object> list = DaoUtilsStore.getInstance().dbHasDevMac(PIDConvert.PID.CURTAIN, nodeInfo.macAddress);
        if (list.size() > 0) {
            updateBindingProgress(-1, -1);
            CurtainTable curtainTable = (CurtainTable) list.get(0);
            LabelTable labelTable = DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(curtainTable.getLabel_id());
            DialogManager.INSTANCE.showUndefineDialog("[" + labelTable.getName() + "][" + curtainTable.getName() + "]" + getString(R.string.add_device_exists), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            return;
        }
        startProvisioning(advertisingDevice);
    }

    @Override
    public void onRelaySwitchClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
        // Same flow, using the RELAY_SWITCH PID and RelaySwitchTable rows.
        updateBindingProgress(addType, 1);
        ArrayList<Object> list = DaoUtilsStore.getInstance().dbHasDevMac(PIDConvert.PID.RELAY_SWITCH, nodeInfo.macAddress);
        if (list.size() > 0) {
            updateBindingProgress(-1, -1);
            RelaySwitchTable relaySwitchTable = (RelaySwitchTable) list.get(0);
            LabelTable labelTable = DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(relaySwitchTable.getLabel_id());
            DialogManager.INSTANCE.showUndefineDialog("[" + labelTable.getName() + "][" + relaySwitchTable.getName() + "]" + getString(R.string.add_device_exists), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            return;
        }
        startProvisioning(advertisingDevice);
    }

    @Override
    public void onSmartPanelClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
        // Same flow, using the SMART_PANEL PID and SmartPanelTable rows.
        updateBindingProgress(addType, 1);
        ArrayList<Object> list = DaoUtilsStore.getInstance().dbHasDevMac(PIDConvert.PID.SMART_PANEL, nodeInfo.macAddress);
        if (list.size() > 0) {
            updateBindingProgress(-1, -1);
            SmartPanelTable smartPanelTable = (SmartPanelTable) list.get(0);
            LabelTable labelTable = DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(smartPanelTable.getLabel_id());
            DialogManager.INSTANCE.showUndefineDialog("[" + labelTable.getName() + "][" + smartPanelTable.getName() + "]" + getString(R.string.add_device_exists), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            return;
        }
        startProvisioning(advertisingDevice);
    }

    @Override
    public void onGateWayClick(int addType, NodeInfo nodeInfo, AdvertisingDevice advertisingDevice) {
        // Same flow, using the GATEWAY PID, except that there is no label lookup.
        updateBindingProgress(addType, 1);
        ArrayList<Object> list = DaoUtilsStore.getInstance().dbHasDevMac(PIDConvert.PID.GATEWAY, nodeInfo.macAddress);
        if (list.size() > 0) {
            updateBindingProgress(-1, -1);
            GateWayTable gateWayTable = (GateWayTable) list.get(0);
            // The message uses only the gateway_name string. The gateWayTable row is cast but not
            // read.
            DialogManager.INSTANCE.showUndefineDialog("[" + getString(R.string.gateway_name) + "]" + getString(R.string.add_device_exists), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            return;
        }
        startProvisioning(advertisingDevice);
    }

    /**
     * 标题栏左边点击
     */
    private void onBackClicked(View view) {
        // Closes the screen; onDestroy then stops the scan and clears BLE state.
        finish();
    }

    /**
     * 过滤添加到列表
     * @param device 设备
     */
    private void filterAndAddDevice(AdvertisingDevice device) {
        // Builds a NodeInfo from the advertising data. The Gson JSON is used only for debug logs.
        NodeInfo dev = BLEManager.INSTANCE.getNodeInfoWithAdvertising(device);
        AppLog.debug("device_mac_s", "" + new Gson().toJson(dev));
        // 匹配CID
        if (!PSecurity.INSTANCE.getPanaCID().equalsIgnoreCase(Integer.toHexString(dev.cid))) {
            AppLog.debug("TAG", "CID:" + Integer.toHexString(dev.cid));
            return;
        }
        boolean knownDeviceUuid = PIDConvert.isKnownDeviceUuid(dev.deviceUUID);
        // Devices whose UUID PIDConvert does not recognise are dropped without notice. The adapter
        // receives the raw AdvertisingDevice, not the NodeInfo.
        if (!knownDeviceUuid) return;
        AppLog.debug("device_mac_s_ld", "" + new Gson().toJson(dev));
        // 添加到列表
        deviceAdapter.addDevice(device);
    }



    /**
     * 检测权限是否开启
     */
    private void checkLocationPermissionAndScan() {
        // Once location has been skipped, scanning starts directly.
        if (!needLocationPermission) {
            startBleScan();
            return;
        }
        // A true return scans now. On false nothing starts here: the lambda shows the location
        // rationale dialog, and code 100 brings control back through onRequestPermissionsResult or
        // onActivityResult.
        if (PermissionUtils.checkOrRequestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, 100, () -> {
            // 请求权限后的操作监听
            showLocationRationale(Manifest.permission.ACCESS_FINE_LOCATION);
        }, permissionDenied)) {
            startBleScan();
        }
    }



    /**
     * 刷新列表
     */
    private void refreshDeviceList() {
        // Rebuilds the adapter, which may start a new scan if the lock state is true.
        setupDeviceList();
    }

    /**
     * 开始绑定
     * @param event event
     */
    private void startBinding(ProvisioningEvent event) {
        // nodeInfo is null if resetPendingDeviceInfo already ran, so the item is marked failed
        // instead of binding.
        if (this.nodeInfo == null) {
            finishBindingDevice(bindingPos, getString(R.string.add_device_add_fail));
            return;
        }
        // state 1 marks the binding stage; startProvisioning set 0 when provisioning was accepted.
        this.nodeInfo.state = 1;
        // 开始绑定
        BLEManager.INSTANCE.startBinding(this, event, nodeInfo);
        // 更新进度75%
        updateBindingProgress(bindingPos, 75);
    }

    /**
     * 开始蓝牙扫描
     */
    private void startBleScan() {
        // 重置添加进度
        updateBindingProgress(-1, -1);
        // A running scan is stopped first, and the list is emptied before new DEVICE_FOUND events
        // arrive.
        if (BLEManager.INSTANCE.getCurrentMode() == MeshController.Mode.MODE_SCAN) {
            BLEManager.INSTANCE.stopScan();
        }
        deviceAdapter.clearDevices();
        BLEManager.INSTANCE.startScan();
        // 展示加载动画
        scanDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.please_enable_ble);
        DialogManager.INSTANCE.setDialogMode(DialogManager.DIALOG_MODE.MODE_SILENT);
    }

    /**
     * Loading dialog for the scan, kept so the timeout and onDestroy can close it.
     */
    private DialogTemplate8 scanDialog;

    /**
     * 关闭加载弹出框
     */
    private void dismissWaitingDialog() {
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
        DialogManager.INSTANCE.setDialogMode(DialogManager.DIALOG_MODE.MODE_NORMAL);
    }

    /**
     * 完成设备绑定
     *
     * @param pos pos
     * @param msg msg
     */
    private void finishBindingDevice(int pos, String msg) {
        // Writes the message on the item at pos and sets bindingPos to -1, which ends the
        // in-progress state.
        AppLog.debug(ADD_DEVICE_DEVICE_INFO, "pos:"+pos+"/error:"+ msg);
        bindingPos = -1;
        deviceAdapter.setItemText(pos, msg);
    }

    /**
     * 更新添加进度
     *
     * @param pos      pos
     * @param progress 添加到多少百分比
     */
    private void updateBindingProgress(int pos, int progress) {
        // Every progress update also moves bindingPos, so (-1, -1) both clears the progress
        // display and marks that no item is in progress.
        this.bindingPos = pos;
        deviceAdapter.updateProgress(pos, progress);
    }

    private void scheduleReadModeNotify() {
        // Used only by the read-only listener in place of any device action.
        NotifyManager.INSTANCE.onReadModeNotifyDelay();
    }

    private void dismissProvisionDialog() {
        if (provisionDialog != null && provisionDialog.isShowing()) {
            provisionDialog.dismiss();
        }
    }

    /**
     * 显示错误弹窗
     *
     * @param msg msg
     */
    private void showErrorMessage(int msg) {
        // Closes the provisioning dialog, if one exists, before showing the message.
        if (provisionDialog != null) {
            provisionDialog.dismiss();
        }
        DialogManager.INSTANCE.showUndefineDialog(msg);
    }

    /**
     * 开始配网
     *
     * @param advertisingDevice advertisingDevice
     */
    private void startProvisioning(AdvertisingDevice advertisingDevice) {
        // The dialog opens before the limit check, which is why the limit path below closes it
        // again.
        provisionDialog  = DialogManager.INSTANCE.showWaitingDialog(R.string.init_mesh_proxy_connecting);

        // 获取node相关信息
        NodeInfo nodeInfo = BLEManager.INSTANCE.getNodeInfoWithAdvertising(advertisingDevice);
        // A true result from DeleteDev.checkDeviceLimit aborts: the item is marked failed and the
        // dialog closes. showDeviceLimitError is the callback handed to that check.
        if (removeExistingDevice(nodeInfo)) {
            finishBindingDevice(bindingPos, getString(R.string.add_device_add_fail));
            provisionDialog.dismiss();
            return;
        }
        // The fields are stored whether or not BLEManager accepted the request, but state 0 is set
        // only when it did. Progress goes to 25 either way; for example, item 3 moves from 1% to
        // 25%.
        boolean ready = BLEManager.INSTANCE.startProvisioning(this, advertisingDevice, nodeInfo);
        this.advertisingDevice = advertisingDevice;
        this.nodeInfo = nodeInfo;
        if (ready) {
            this.nodeInfo.state = 0;
            LogUtils.log("provisioning success");
        } else {
            LogUtils.log("provisioning busy");
        }
        // 更新进度25%
        updateBindingProgress(bindingPos, 25);
    }

    /**
     * @param nodeInfo nodeinfo
     * @return  boolean
     */
    private boolean removeExistingDevice(NodeInfo nodeInfo) {
        DeleteDev deleteDev = new DeleteDev(this);
        // Passes this activity and showDeviceLimitError as the callback to DeleteDev.
        return deleteDev.checkDeviceLimit(nodeInfo, this::showDeviceLimitError);
    }

    /**
     * 根据设备类型显示错误弹窗
     *
     * @param pid pid
     */
    private void showDeviceLimitError(PIDConvert.PID pid) {
        // LIGHTS and TABLE_LAMP share the light-limit message. Any other PID, such as
        // OTHER_LIGHTS, falls to default and shows nothing.
        switch (pid) {
            case LIGHTS:
            case TABLE_LAMP:
                showErrorMessage(R.string.device_limit_light);
                break;
            case RELAY_UNIT:
                showErrorMessage(R.string.device_limit_relay_unit);
                break;
            case SMART_PANEL:
                showErrorMessage(R.string.device_limit_smart_panel);
                break;
            case RELAY_SWITCH:
                showErrorMessage(R.string.device_limit_relay_switch);
                break;
            case SCENE_SWITCH:
                showErrorMessage(R.string.device_limit_scene_switch);
                break;
            case CURTAIN:
                showErrorMessage(R.string.device_limit_curtain);
                break;
            case GATEWAY:
                showErrorMessage(R.string.device_limit_gateway);
                break;
            default:
                break;
        }
    }


    @AfterPermissionGranted(5472)
    private void methodRequiresTwoPermission(ValueCallback<String> permissionGranted) {
        // Requests Bluetooth, Bluetooth admin and fine location together under code 5472. When all
        // are already held, the callback receives null.
        String[] perms = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            permissionGranted.onValue(null);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_explain),
                    5472, perms);
        }
    }

    @Override
    protected View createContentView() {
        // The binding created here is what setupDeviceList and setupData use later.
        binding = ActivityAddDeviceBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }


    public boolean enableBluetoothAdapter() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Shows the Bluetooth prompt first if the adapter is still off, then asks it to enable.
        // Returns false when there is no adapter.
        checkBluetoothEnabled();
        return bluetoothAdapter != null && bluetoothAdapter.enable();
    }


    private void checkBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                // One dialog action retries through retryAfterBluetoothEnable and the other shows
                // the permission-denied tip. When Bluetooth is already on, only a toast is shown.
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_BLUE_TOOTH_NOT_OPEN_DIALOG, () -> retryAfterBluetoothEnable(bluetoothAdapter), AddDeviceActivity::showDefaultErrorDialog);
            } else {
                // 蓝牙打开
                Toast.makeText(this, R.string.bluetooth_enabled, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 展示错误弹窗
     */
    private static void showDefaultErrorDialog() {
        DialogManager.INSTANCE.showUndefineDialog(R.string.permission_denied_tip);
    }

    private void retryAfterBluetoothEnable(@NonNull final BluetoothAdapter bluetoothAdapter) {
        // If the adapter is still off, this enables it and prompts again. Once it is on, the list
        // is rebuilt.
        if (!bluetoothAdapter.isEnabled()) {
            enableBluetoothAdapter();
        } else {
            // 重新初始化对象
            refreshDeviceList();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only permanently denied permissions lead to the Bluetooth check.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            checkBluetoothEnabled();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request code 16061 is handled here. Any other granted code does nothing.
        if (requestCode == 16061) {
            if (EasyPermissions.hasPermissions(this, String.valueOf(perms))) {
                // have permissions
                refreshDeviceList();
            } else {
                DialogManager.INSTANCE.showUndefineDialog(R.string.permission_denied_tip);
            }
        }
    }

    public void onViewClicked(View view) {
        // Calls the base click handler first; btnRefresh then reruns the permission check and
        // scan.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnRefresh:
                // 重新扫描
                checkLocationPermissionAndScan();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog restores normal dialog mode. The scan stops only if it is running,
        // then listeners and registrations are dropped and the BLE cache is cleared and
        // reconnected before super.onDestroy.
        dismissWaitingDialog();
        if (BLEManager.INSTANCE.getCurrentMode() == MeshController.Mode.MODE_SCAN) {
            BLEManager.INSTANCE.stopScan();
        }
        BLEManager.INSTANCE.removeAllSendMessageListener();
        BLEManager.INSTANCE.removeAllRegister(this);
        BLEManager.INSTANCE.clearBLECacheAndReConnect(true);
        super.onDestroy();
    }

    @Override
    public void onResult(boolean result, CommStatus commStatus, SettingFileLockEntity settingFileLockEntity, Intent intent, int requestCode) {
        // A false result does nothing. A true result scans on SUCCESS and otherwise passes the
        // status to showLockError.
        if (result) {
            if (CommStatus.SUCCESS.equals(commStatus)) {
                checkLocationPermissionAndScan();
            } else {
                showLockError(commStatus, null);
            }
        }
    }

    /**
     * One dialog action opens app settings under code 100; the other marks location as skipped for
     * the rest of this screen's life.
     */
    private void showLocationRationale(final String permission) {
        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_PERMISSION_RATIONALE_LOCATION_DIALOG,
                ()->openAppSettings(permission),
                ()->markLocationPermissionSkipped()
        );

    }

    private void openAppSettings(final String permission) {
        // The settings screen returns through onActivityResult with code 100, which runs the check
        // again.
        startActivityForResult(PermissionUtils.getAppSettingsIntent(this, permission), 100);
    }

    private void markLocationPermissionSkipped() {
        // Makes every later checkLocationPermissionAndScan call scan directly.
        this.needLocationPermission = false;
    }



    private static final String ADD_DEVICE_DEVICE_INFO = "ADD_DEVICE_DEVICE_INFO";

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is renewed on each resume. The progress reset then clears any half-finished
        // item display, guarded because the adapter may not exist yet.
        initRegister();
        if (deviceAdapter != null) {
            updateBindingProgress(-1, -1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5441 is the edit screen opened after a bind. A non-OK result writes the fail text
        // through finishBindingDevice.
        if (requestCode == 5441) {
            AppLog.debug(ADD_DEVICE_DEVICE_INFO, "bindingPos:"+bindingPos);
            if (resultCode != RESULT_OK) {
                finishBindingDevice(resultCode, getString(R.string.add_device_add_fail));
            }
        } else if (requestCode == 100) {
            // 开启权限之后，重新检查并扫描
            checkLocationPermissionAndScan();
        }
        // The pending device is cleared after every activity result, including code 100.
        resetPendingDeviceInfo();
    }


}
