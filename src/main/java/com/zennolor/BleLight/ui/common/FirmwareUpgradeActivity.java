/*
 * Runs a GATT OTA firmware upgrade for the device passed in the "DEVICE_INFO" intent extra.
 * setupViews either starts the upgrade at once, when that device is already the directly connected
 * node, or first tries a direct connect. startOtaUpgrade loads firmware matching the device type,
 * finds the mesh node and calls startGattOta. Progress, success and failure events from the
 * subscription registered in setupData update the views. Both outcomes reconnect BLE and reveal a
 * button whose click finishes with result code 2 on success or 3 otherwise.
 */
package com.zennolor.BleLight.ui.common;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.event.EventSubscriptionBuilder;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.databinding.ActivityFirmwareUpgradeBinding;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.telink.ble.mesh.entity.OtaDeviceInfo;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.MeshService;

import app.device.FirmwareUtils;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import app.log.AppLog;
import ota.OtaParams;

public class FirmwareUpgradeActivity extends BaseActivity {

    private final String logTag = getClass().getSimpleName();
    DeviceBaseActivity.DeviceInfo deviceInfo;
    /**
     * Counts progress events received; it is not a percentage.
     */
    private int progressCount = 0;
    private boolean upgradeSucceeded = false;
    private ActivityFirmwareUpgradeBinding binding;
    AnimationDrawable progressAnimation;
    /**
     * Back presses within the current one-second window; a second press actually leaves the
     * screen.
     */
    int backPressCount = 0;

    @Override
    protected void setupData() {
        // Dialogs are silenced during the upgrade, and onDestroy restores normal mode.
        DialogManager.INSTANCE.setDialogMode(DialogManager.DIALOG_MODE.MODE_SILENT);
        // The image view's background must be an AnimationDrawable, or this cast throws.
        progressAnimation = (AnimationDrawable) binding.imageView.getBackground();
        progressAnimation.start();
        progressCount = 0;
        binding.textView2.setText(R.string.firmware_upgrading_short);

        //设备升级事件
        new EventSubscriptionBuilder()
                .setListener(this::onOtaEvent)
                .addEventType("com.telink.sig.mesh.OTA_PROGRESS")
                .addEventType("com.telink.sig.mesh.OTA_SUCCESS")
                .addEventType("com.telink.sig.mesh.OTA_FAIL")
                .setTag(FirmwareUpgradeActivity.class.getSimpleName())
                .register();
    }

    @Override
    protected View createContentView() {
        binding = ActivityFirmwareUpgradeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        // The first press shows a warning toast and starts a one-second timer that resets the
        // count. A second press before that timer fires calls the default back handling.
        if (backPressCount >= 2) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "返回可能导致升级失败", Toast.LENGTH_LONG).show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    backPressCount = 0;
                }
            }, 1000);
        }
    }

    @Override
    protected void setupViews() {
        connectAndUpgrade();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running GATT OTA when the screen goes away.
        BLEManager.INSTANCE.stopGattOta();
        DialogManager.INSTANCE.setDialogMode(DialogManager.DIALOG_MODE.MODE_NORMAL);
    }


    private void onOtaEvent(Event event) {
        AppLog.debugToFile("UPDATE",(String)event.getType());
        if ("com.telink.sig.mesh.OTA_PROGRESS".equals(event.getType())) { //升级中
            // With each progress event the count grows by one: the third event shows "3" in the
            // progress text.
            ++progressCount;
            binding.textView.setText(getFormattedString( R.string.part_progress_text,progressCount + "")); //升级进度+1
            binding.textView3.setText(R.string.firmware_uploading_title_text);
            AppLog.debugToFile("UPDATE",getFormattedString( R.string.part_progress_text,progressCount + ""));
        } else if ("com.telink.sig.mesh.OTA_SUCCESS".equals(event.getType())) { //成功
            progressAnimation.stop();
            binding.imageView.setBackground(ContextCompat.getDrawable(this,R.mipmap.img_ota_success));
            binding.textView2.setText(R.string.firmware_upgrade_success_short);
            AppLog.debugToFile("UPDATE",getString(R.string.firmware_upgrade_success_short));
            // On success the progress text is forced to 100 regardless of how many progress events
            // arrived.
            binding.textView.setText(getFormattedString( R.string.part_progress_text,100 + ""));
            binding.textView3.setText(R.string.firmware_uploading_title_success_text);
            binding.button.setVisibility(View.VISIBLE);
            upgradeSucceeded = true;
            // After success or failure the link is dropped and the manager clears its cache and
            // reconnects.
            BLEManager.INSTANCE.disconnect();
            BLEManager.INSTANCE.clearBLECacheAndReConnect(true);

        } else if ("com.telink.sig.mesh.OTA_FAIL".equals(event.getType())) {//失败
            onUpgradeFailed();
            BLEManager.INSTANCE.disconnect();
            BLEManager.INSTANCE.clearBLECacheAndReConnect(true);
        }
    }

    private void onUpgradeFailed() {
        AppLog.debugToFile("UPDATE",getString(R.string.firmware_upgrade_failure_title_text));
        progressAnimation.stop();
        binding.imageView.setBackground(ContextCompat.getDrawable(this,R.mipmap.img_ota_fail));
        binding.textView3.setText(R.string.firmware_upgrade_failure_title_text);
        binding.textView2.setText(R.string.firmware_upgrade_failure_short);
        binding.button.setVisibility(View.VISIBLE);
        // Unlike success, failure hides the progress text altogether.
        binding.textView.setVisibility(View.GONE);
        upgradeSucceeded = false;
    }

    private void finishWithResult(boolean upgradeSucceeded) {
        AppLog.debug(logTag, "version:" + deviceInfo.ver);
        // The extra carries the same DeviceInfo object that was received from the intent.
        setResult(upgradeSucceeded ? 2 : 3,
                new Intent().putExtra("DEVICE_INFO", deviceInfo));
        finish();
    }

    private void startOtaUpgrade() {
        // Reads the extra again rather than relying on connectAndUpgrade, because this method is
        // also reached from the delayed connect path.
        deviceInfo = (DeviceBaseActivity.DeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        Objects.requireNonNull(deviceInfo);
        long deviceMeshAddress = deviceInfo.meshId; //mesh地址
        String hardcodedHwVersionName = deviceInfo.deviceType;// 硬件ID？
        OtaParams otaParams = null;
        FirmwareUtils.FirmwareInfo firmwareInfo = FirmwareUtils.loadFirmware(hardcodedHwVersionName, this);
        Objects.requireNonNull(firmwareInfo);
        // A firmware file whose hardware version differs from the device type (ignoring case) ends
        // the method with no failure display.
        if (!firmwareInfo.hwVersion.equalsIgnoreCase(hardcodedHwVersionName)) return;
        // An OTA only starts when the firmware has data and positive size, the mesh address is
        // positive, and that address matches a node in the mesh list. Otherwise otaParams stays
        // null and the failure view is shown.
        if (firmwareInfo.size > 0 && firmwareInfo.data != null && deviceMeshAddress > 0) {
            List<NodeInfo> deviceList = BLEManager.INSTANCE.getMeshInfo().nodes;
            for (NodeInfo nodeInfo : deviceList) {
                if (nodeInfo.meshAddress == deviceMeshAddress) {
                    OtaDeviceInfo otaDeviceInfo = new OtaDeviceInfo(0, nodeInfo.meshAddress);
                    otaParams = new OtaParams(otaDeviceInfo, firmwareInfo.data);
                    break;
                }
            }
        }

        if (otaParams != null) {
            // When not connected, the start is delayed by 5000 ms on the timer's thread instead of
            // starting immediately.
            if (!BLEManager.INSTANCE.isBLEConnected()) {
                OtaParams finalOtaParams = otaParams;
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        BLEManager.INSTANCE.startGattOta(finalOtaParams);
                    }
                }, 5000);
            } else {
                BLEManager.INSTANCE.startGattOta(otaParams);
            }
        } else onUpgradeFailed();
    }

    private void connectAndUpgrade() {
        deviceInfo = (DeviceBaseActivity.DeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        Objects.requireNonNull(deviceInfo);
        // The mesh id is turned into a string and used both as the direct-connect address and,
        // parsed back, for comparison. For example, meshId 5 gives "5", which is then compared
        // with the connected node address 5.
        String macAddr = String.valueOf(deviceInfo.meshId);
        int currentBLEDeviceAddr = MeshService.getInstance().getDirectConnectedNodeAddress();
        // If the value from MeshService.getInstance().getDirectConnectedNodeAddress() already equals the mesh id, the upgrade starts without a
        // connect attempt.
        if (currentBLEDeviceAddr == Integer.parseInt(macAddr)) {
            startOtaUpgrade();
        } else {
            BLEManager.INSTANCE.tryConnectDirect(macAddr, new BLEManager.BleDirectConnectListener() {
                @Override
                public void onNoMacAddress() {
                    onUpgradeFailed();
                }

                @Override
                public void onConnectSuccess() {
                    // After a successful connect, the upgrade starts 1000 ms later on the UI
                    // thread, since its failure path updates the views.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            runOnUiThread(() -> startOtaUpgrade());
                        }
                    }, 1000);
                }

                @Override
                public void onConnectFail() {
                    onUpgradeFailed();
                }
            });

        }
    }

    /**
     * The result button is made visible only after success or failure. Other view ids just go to
     * the base class handler.
     */
    public void onViewClicked(View view) {
        super.onClick(view);
        if (view.getId() == R.id.button) {
            finishWithResult(upgradeSucceeded);
        }
    }
}
