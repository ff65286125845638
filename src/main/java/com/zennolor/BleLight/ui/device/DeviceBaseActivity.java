/*
 * Base for device detail screens, handling firmware version checks, version taps, config-unlock
 * results and press events. loadDevice reads DEVICE_ID, fills deviceInfo from the database table
 * that matches the subclass, and asks BLEManager for composition data with this activity as
 * listener. onResponse takes the composition vid as a hex version, and checkFirmwareVersion
 * compares it with the bundled firmware, offering an upgrade dialog when the bundle is newer.
 * Accepting starts FirmwareUpgradeActivity with request code 1, and onActivityResult takes the
 * returned DeviceInfo and refreshes the display through the updateVersionDisplay hook. Subclasses
 * supply updateVersionDisplay, the press hooks and the delete hooks.
 */
package com.zennolor.BleLight.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.GateWayTable;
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
import com.zennolor.BleLight.ui.common.FirmwareUpgradeActivity;
import com.zennolor.BleLight.ui.device.curtain.CurtainTopActivity;
import com.zennolor.BleLight.ui.device.gateway.GateWayActivity;
import com.zennolor.BleLight.ui.device.light.other_light.OtherLightTopActivity;
import com.zennolor.BleLight.ui.device.light.table_lamp.TableLampTopActivity;
import com.zennolor.BleLight.ui.device.relay.relay_switch.RelaySwitchTopActivity;
import com.zennolor.BleLight.ui.device.relay.relay_unit.RelayUnitTopActivity;
import com.zennolor.BleLight.ui.device.sceneswitch.SceneSwitchTopActivity;
import com.zennolor.BleLight.ui.device.smart.SmartPanelTopActivity;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.config.CompositionDataStatusMessage;

import app.device.FirmwareUtils;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import app.log.AppLog;

public abstract class DeviceBaseActivity extends BaseActivity implements BLEManager.BleRequestListener, View.OnTouchListener {

    /**
     * Serializable so it can travel as the "DEVICE_INFO" intent extra to FirmwareUpgradeActivity
     * and back.
     */
    public static class DeviceInfo implements Serializable
    {
        public int    meshId;
        public String deviceType;
        /**
         * Holds the stored version after loading. checkFirmwareVersion replaces it with the
         * bundled swVersion when it offers an upgrade.
         */
        public String ver;
        public String macAddr;
    }

    private final String logTag     = getClass().getSimpleName();
    /**
     * Counts taps on the version title. It is cleared by tapReset, by a completed double tap, or
     * nowhere else.
     */
    int    tapCount   = 0;
    private final Handler tapHandler = new Handler(Looper.getMainLooper());
    private final Runnable tapReset = () -> this.tapCount = 0;

    /**
     * Starts non-null, but loadDevice may set it to null when the subclass matches none of the
     * known device screens.
     */
    protected DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * Serves as the cancel action of the delete confirmation dialog.
     */
    private static void doNothing() {
    }

    /**
     * Display hook for subclasses. Callers pass upgrading true from the dialog's second action and
     * after result code 3. The version is null after a query failure or a finished upgrade.
     */
    protected void updateVersionDisplay(boolean upgrading,String version) {
    }

    /**
     * Stops when no bundled firmware exists for deviceType or either version string is empty. Both
     * strings are parsed as hex, for example "1a" is 26 and "1B" is 27, so an upgrade would be
     * offered. The current version is shown first, whatever the comparison's outcome.
     */
    private void checkFirmwareVersion(String BLEVersion) {
        FirmwareUtils.FirmwareInfo firmwareInfo = FirmwareUtils.loadFirmware(this.deviceInfo.deviceType, this);
        if (firmwareInfo == null) return;
        if (TextUtils.isEmpty(BLEVersion)) return;
        if (TextUtils.isEmpty(firmwareInfo.swVersion)) return;

        // Show the current version number
        String finalBLEVersion = this.normalizeVersion(BLEVersion);
        // Runs through runOnUiThread because this method is reached from the BLE response callback
        // as well as from taps.
        this.runOnUiThread(() ->  this.showVersion(finalBLEVersion));

        int swVersion = Integer.parseInt(firmwareInfo.swVersion, 16);
        int curVersion = Integer.parseInt(BLEVersion, 16);

        // 既存の番号とアップデート用の番号を比較して、アップデートが必要の場合は、アップデートのポップアップを表示する。
        if (swVersion > curVersion) {
            // startFirmwareUpgrade sends deviceInfo, so the upgrade screen receives this target
            // version.
            this.deviceInfo.ver = firmwareInfo.swVersion;
            AppLog.debugToFile("FIRMWARE_TAG", String.format("蓝牙固件有新版本更新：pid=%s,%s --> %s", firmwareInfo.hwVersion, BLEVersion, this.deviceInfo.ver));
            // Accepting starts the upgrade. The other choice shows the current version with the
            // upgrading flag set.
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_FIRM_UPDATE_DIALOG, this::startFirmwareUpgrade, () ->   {
                postShowUpdatedVersion(finalBLEVersion);
            });
        } else {
            AppLog.debugToFile("FIRMWARE_TAG", String.format("蓝牙固件不需要更新：pid=%s,%s,%s", firmwareInfo.hwVersion, BLEVersion, firmwareInfo.swVersion));
        }
    }

    /**
     * Chooses the table by the runtime subclass, and the first matching instanceof wins; any other
     * subclass gets null. Each mesh id goes through String.valueOf and then Integer.parseInt, so
     * it must fit in an int.
     */
    private DeviceInfo loadDeviceInfo(long devId) {
        DeviceInfo deivceInfoTmp = new DeviceInfo();

        if (this instanceof SceneSwitchTopActivity) {
            SceneSwitchTable sceneSwitchTable = DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryById(devId);
            deivceInfoTmp.meshId = Integer.parseInt(String.valueOf(sceneSwitchTable.getMesh_id()));
            deivceInfoTmp.deviceType = sceneSwitchTable.getDevType();
            deivceInfoTmp.macAddr = sceneSwitchTable.getMac_addr();
            deivceInfoTmp.ver = sceneSwitchTable.getVersion();
        } else if (this instanceof GateWayActivity) {
            GateWayTable gateWayTable = DaoUtilsStore.getInstance().getGateWayDaoUtils().queryById(devId);
            deivceInfoTmp.meshId = Integer.parseInt(String.valueOf(gateWayTable.getMesh_id()));
            deivceInfoTmp.deviceType = gateWayTable.getDevType();
            deivceInfoTmp.macAddr = gateWayTable.getMac_addr();
            deivceInfoTmp.ver = gateWayTable.getVersion();
        } else if (this instanceof RelaySwitchTopActivity) {
            RelaySwitchTable relaySwitchTable = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(devId);
            deivceInfoTmp.meshId = Integer.parseInt(String.valueOf(relaySwitchTable.getMesh_id()));
            deivceInfoTmp.deviceType = relaySwitchTable.getDevType();
            deivceInfoTmp.macAddr = relaySwitchTable.getMac_addr();
            deivceInfoTmp.ver = relaySwitchTable.getVersion();
        } else if (this instanceof RelayUnitTopActivity) {
            RelayUnitTable relayUnitTable = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(devId);
            deivceInfoTmp.meshId = Integer.parseInt(String.valueOf(relayUnitTable.getMesh_id()));
            deivceInfoTmp.deviceType = relayUnitTable.getDevType();
            deivceInfoTmp.macAddr = relayUnitTable.getMac_addr();
            deivceInfoTmp.ver = relayUnitTable.getVersion();
        } else if (this instanceof OtherLightTopActivity) {
            OthreLightTable othreLightTable = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(devId);
            deivceInfoTmp.meshId = Integer.parseInt(String.valueOf(othreLightTable.getMesh_id()));
            deivceInfoTmp.deviceType = othreLightTable.getDevType();
            deivceInfoTmp.macAddr = othreLightTable.getMac_addr();
            deivceInfoTmp.ver = othreLightTable.getVersion();
        } else if (this instanceof TableLampTopActivity) {
            TableLampTable tableLampTable = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(devId);
            deivceInfoTmp.meshId = Integer.parseInt(String.valueOf(tableLampTable.getMesh_id()));
            deivceInfoTmp.deviceType = tableLampTable.getDevType();
            deivceInfoTmp.macAddr = tableLampTable.getMac_addr();
            deivceInfoTmp.ver = tableLampTable.getVersion();
        } else if (this instanceof SmartPanelTopActivity) {
            SmartPanelTable smartPanelTable = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(devId);
            deivceInfoTmp.meshId = Integer.parseInt(String.valueOf(smartPanelTable.getMesh_id()));
            deivceInfoTmp.deviceType = smartPanelTable.getDevType();
            deivceInfoTmp.macAddr = smartPanelTable.getMac_addr();
            deivceInfoTmp.ver = smartPanelTable.getVersion();
        } else if (this instanceof CurtainTopActivity) {
            CurtainTable curtainTable = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(devId);
            deivceInfoTmp.meshId = Integer.parseInt(String.valueOf(curtainTable.getMesh_id()));
            deivceInfoTmp.deviceType = curtainTable.getDevType();
            deivceInfoTmp.macAddr = curtainTable.getMac_addr();
            deivceInfoTmp.ver = curtainTable.getVersion();
        } else {
            return null;
        }
        return deivceInfoTmp;
    }

    private void showVersion(String BLEVersion) {
        updateVersionDisplay(false, BLEVersion);
    }

    private void showUpdatedVersion(String BLEVersion) {
        updateVersionDisplay(true, BLEVersion);
    }

    /**
     * Used as the dialog's second action and hands the display update to runOnUiThread.
     */
    private void postShowUpdatedVersion(String BLEVersion) {
        this.runOnUiThread(() ->  this.showUpdatedVersion(BLEVersion));
    }

    /**
     * Returning false leaves the long click unconsumed, so other handling of it still runs.
     */
    private boolean onVersionLongClick(View view) {
        this.onVersionTap();
        return false;
    }

    private void showUpgradedVersion(String BLEVersion) {
        updateVersionDisplay(false, BLEVersion);
    }

    /**
     * Passes a null version with upgrading true, so the subclass decides what to show after an
     * upgrade.
     */
    private void onUpgradeSuccess() {
        updateVersionDisplay(true, null);
    }

    private void onVersionQueryFailedUi() {
        updateVersionDisplay(false, null);
    }

    /**
     * Pads a single character to two and uppercases, so "a" becomes "0A" and "1b" becomes "1B".
     * Null or empty input comes back unchanged.
     */
    private String normalizeVersion(String BLEVersion) {
        if (TextUtils.isEmpty(BLEVersion)) return BLEVersion;
        if (BLEVersion.length() < 2) {
            BLEVersion = "0" + BLEVersion;
        }
        BLEVersion = BLEVersion.toUpperCase();
        return BLEVersion;
    }
    /**
     * Treats the device as version 0, so any bundled swVersion above 0 brings up the upgrade
     * dialog.
     */
    protected void checkFirmwareVersionZero() {
        checkFirmwareVersion("0");
    }

    /**
     * Must run after the content view is set, because it looks up R.id.title_model. DEVICE_ID
     * defaults to 0. The BLE request is skipped when no table matched, but the long-click listener
     * is still attached.
     */
    protected void loadDevice() {
        Intent intent = getIntent();
        long devId = intent.getLongExtra("DEVICE_ID", 0);
        this.deviceInfo = this.loadDeviceInfo(devId);
        if (this.deviceInfo != null) {
            AppLog.debugToFile(this.logTag, "获取设备的蓝牙固件版本：" + this.deviceInfo.macAddr);
            BLEManager.INSTANCE.getDeviceCompositionData(this.deviceInfo.meshId, this);
        }
        this.findViewById(R.id.title_model).setOnLongClickListener(view -> this.onVersionLongClick(view));
    }

    /**
     * On SUCCESS the lock state takes ret. On any other status it is set to false only when ret is
     * false. When ret is true, a successful delete request runs prepareDelete and then asks for
     * confirmation, and every other case goes to showLockError. When ret is false, nothing follows
     * the notification.
     */
    public void onConfigUnlockResult(boolean ret, CommStatus commStatus, boolean bDelete) {

        if (commStatus == CommStatus.SUCCESS) {
            FileLockManager.INSTANCE.updateLockState(ret);
        }
        else {
            if (ret == false) {
                AppLog.debug("FILE_LOCK_TAG", "配置文件解锁失败");
                FileLockManager.INSTANCE.updateLockState(false);
            }
        }

        NotifyManager.INSTANCE.notifyChange();

        // 成功，失败的时候
        if (ret) {
            if (CommStatus.SUCCESS.equals(commStatus) && bDelete) {
                this.prepareDelete();
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_DEVICE_DELETE_CONFIRM_DIALOG,
                        DeviceBaseActivity.this::onDeleteConfirmed,
                        DeviceBaseActivity::doNothing);
            } else  {
                showLockError(commStatus, null);
            }
        }
    }

    /**
     * Called from onTouch on ACTION_DOWN.
     */
    public abstract void onPressDown();

    /**
     * Called from onTouch on ACTION_UP.
     */
    public abstract void onPressUp();

    /**
     * Two taps within 3 s of the first one run the check against version "0". The reset runs on the
     * main thread 3 s after the first tap.
     */
    public void onVersionTap() {
        this.tapCount++;
        if (1 == this.tapCount) {
            this.tapHandler.postDelayed(this.tapReset, 3000L);
        }
        if (2 == this.tapCount) {
            this.tapHandler.removeCallbacks(this.tapReset);
            this.checkFirmwareVersionZero();
            // Clearing the count after the check makes the next tap start a new window.
            this.tapCount = 0;
        }
    }

    /**
     * Request code 1 is the value onActivityResult checks for.
     */
    protected void startFirmwareUpgrade() {
        Intent intent = new Intent(this, FirmwareUpgradeActivity.class);
        intent.putExtra("DEVICE_INFO", this.deviceInfo);
        this.startActivityForResult(intent, 1);
    }

    /**
     * Apart from the smart panel screen, the timeout notice is sent one second later on the
     * Timer's thread. The task cancels its own timer, so the thread ends after one run. All send
     * listeners are removed, and the version display is switched to its failed state.
     */
    @Override
    public void onError(BleError bleError) {
        if (!(this instanceof SmartPanelTopActivity)) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    NotifyManager.INSTANCE.onBleCommTimeout();
                }
            }, 1000L);
        }
        BLEManager.INSTANCE.removeAllSendMessageListener();
        this.runOnUiThread(() -> this.onVersionQueryFailedUi());
        AppLog.debugToFile(this.logTag, "获取设备的蓝牙固件版本失败");
    }

    /**
     * Matches on the exact class name, so a subclass of CompositionDataStatusMessage is not
     * handled. toHexString gives lowercase hex with no padding, for example 0x1A becomes "1a",
     * which checkFirmwareVersion parses as hex.
     */
    @Override
    public void onResponse(StatusMessage statusMessage) {
        if (statusMessage.getClass().getName().equals(CompositionDataStatusMessage.class.getName())) {
            CompositionDataStatusMessage compositionDataStatusMessage = (CompositionDataStatusMessage) statusMessage;
            String vid = Integer.toHexString(compositionDataStatusMessage.getCompositionData().vid);
            AppLog.debugToFile(this.logTag, "获取设备的蓝牙固件版本成功,ver=" + vid);
            if (!TextUtils.isEmpty(vid) && this.deviceInfo != null) {
                this.checkFirmwareVersion(vid);
            }
        }
    }

    /**
     * For request 1 with data, deviceInfo is always replaced by the returned object, which may be
     * null. Code 2 shows the returned version normalized, code 3 reports a finished upgrade, and
     * other codes only replace deviceInfo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            DeviceInfo deviceInfo = (DeviceInfo) data.getSerializableExtra("DEVICE_INFO");
            this.deviceInfo = deviceInfo;
            if (resultCode == 2) {
                String finalBLEVersion = this.normalizeVersion(deviceInfo != null ? deviceInfo.ver : null);
                this.runOnUiThread(() ->  this.showUpgradedVersion(finalBLEVersion));
            } else if (resultCode == 3) {
                this.runOnUiThread(() -> this.onUpgradeSuccess());
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hook called just before the delete confirmation dialog is shown.
     */
    protected void prepareDelete() {
    }

    /**
     * Hook run when the user confirms deletion.
     */
    protected void onDeleteConfirmed() {
    }

    /**
     * Only DOWN and UP are forwarded; MOVE, CANCEL and others are ignored. Returning false leaves
     * the event unconsumed, so the view's own handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.onPressDown();
        } else if ((event.getAction() == MotionEvent.ACTION_UP)) {
            this.onPressUp();
        }
        return false;
    }
}
