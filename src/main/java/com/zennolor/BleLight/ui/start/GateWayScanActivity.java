/*
 * Runs readiness checks in a fixed chain: location on, Bluetooth on, Wi-Fi on, then Wi-Fi
 * connected. Each check sets its flag or asks through a dialog. When all four flags hold,
 * refreshCheckStatus starts the gateway scan through GateWayManager; otherwise it lists the
 * missing steps, numbered. Scan outcomes arrive in onWifiStatusChanged, which stops the scan and
 * then either logs into the gateway with a time request or shows an error, too-many or not-found
 * dialog whose action rescans. Returns from settings screens rerun the check that matches their
 * request code.
 */
package com.zennolor.BleLight.ui.start;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.ConfigFileManager;
import com.zennolor.BleLight.comm.model.WifiInfo;
import com.zennolor.BleLight.databinding.ActivityGatewayScanBinding;
import com.zennolor.BleLight.service.GateWayManager;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;

import app.device.AppPrefs;
import app.device.ConnectionChecker;
import app.device.NetworkConfig;
import app.log.AppLog;
import app.log.LogStorage;
import app.device.request.GatewayTimeRequest;

/**
 * 描述：搜索网关阶段
 */
public class GateWayScanActivity extends BaseActivity {
    /**
     * The dialog last shown through setDialog; the result paths dismiss it and set it to null
     * before showing the next dialog.
     */
    private BaseDialog dialog = null;
    /**
     * One registration per instance. onCreate registers only while it is null, and onDestroy
     * unregisters it and sets it back to null.
     */
    private WifiStatusReceiver receiver;
    private final String TAG4 = GateWayScanActivity.class.getSimpleName();
    private ActivityGatewayScanBinding binding;
    /**
     * Set from the launch intent in onCreate; true raises the timeout from 5000 to 10000
     * milliseconds.
     */
    private boolean wifiConfig = false;

    @Override
    protected View createContentView() {
        binding = ActivityGatewayScanBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This extra selects the timeout returned by getTimeout. It is read before super.onCreate,
        // which already runs setupViews and so may start the search.
        wifiConfig = getIntent().getBooleanExtra("EXTRA_KEY_WIFI_CONFIG", false);
        super.onCreate(savedInstanceState);
        if (receiver == null) {
            receiver = new WifiStatusReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zennolor.BleLight.service.WifiConfigService.Broadcast");
            registerReceiver(receiver, intentFilter);
            Log.d(TAG4, " 注册广播");
        }
    }
    public int getTimeout() {
        return wifiConfig ? 10 * 1000 : 5 * 1000;
    }
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            // Unregistering throws if the receiver is not registered; the exception is swallowed
            // so super.onDestroy still runs, though the field then stays non-null.
            try {
                unregisterReceiver(receiver);
                Log.d(TAG4, " 取消广播注册");
                receiver = null;
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }
    @Override
    protected void setupViews() {
        // Starts the chain when the screen is created; onResume skips its first call so the chain
        // does not run twice.
        checkPositioning();
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void onWifiStatusChanged(WifiInfo.WIFI_STATUS type, CommStatus result) {
        // Every outcome first stops the scan and shows a waiting dialog. A status without a case
        // in the switch leaves that dialog showing and the scan stopped.
        AppLog.debugToFile(TAG4,"onGwMessage，停止扫描");
        //停止扫描
        GateWayManager.INSTANCE.stopScan();
        setDialog(DialogManager.INSTANCE.showWaitingDialog(2131755162));
        switch (type) {
            // SUCCESS logs in without starting the scan again; LOGIN_SUCCESS passes true, so the
            // scan restarts once the time request answers.
            case SUCCESS: {
                loginGateWay(false);
                break;
            }
            case FAILURE: {
                AppPrefs.setGatewayFound(true);
                if (this.dialog != null) {
                    this.dialog.dismiss();
                    this.dialog = null;
                }
                // The error dialog's action starts the scan again through retryScan.
                showLockError(result,this::retryScan);
                break;
            }
            case LOGIN_SUCCESS:{
                AppPrefs.setGatewayFound(true);
                loginGateWay(true);
                break;
            }
            case GATE_WAY_NOT_ONE: {
                showTooManyGateWays();
                break;
            }
            case GATE_WAY_NOT_FOUND: {
                showGateWayNotFound();
                break;
            }
        }
    }
    /**
     * Marks a gateway as found and replaces the current dialog with the too-many dialog, whose
     * confirm action rescans; it gets no cancel action.
     */
    private void showTooManyGateWays(){
        AppPrefs.setGatewayFound(true);
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        setDialog(DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_GATE_WAY_TOO_MANY_DIALOG, this::retryScan, null));
    }

    /**
     * Unlike the too-many case, this leaves the found flag in AppPrefs unchanged before offering a
     * rescan.
     */
    private void showGateWayNotFound(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        setDialog(DialogManager.INSTANCE.showGateNotFound(() ->{
            retryScan();
        }));
    }
    /**
     * First link of the chain. Each check either sets its flag and calls the next one, or shows a
     * dialog whose accept action opens the matching settings screen and whose decline clears the
     * flag and moves on.
     */
    private void checkPositioning() {
        AppLog.debug("Start_check", "positioningIsOpen");
        //定位功能是否开启
        if (ConnectionChecker.isLocationEnabled(this)) {
            positioningOk = true;
            checkBluetooth();
        } else {
            // The location settings screen returns with request code 101, which reruns this check.
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_POSITIONING_NOT_OPEN_DIALOG, this::openLocationSettings, this::onPositioningDeclined);
        }
    }
    private void checkBluetooth() {
        AppLog.debug("Start_check", "bluetoothIsOpen");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the chain ends at the toast, so no later check runs and
        // refreshCheckStatus is never reached.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothOk = true;
                checkWifi();
            } else {
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_BLUE_TOOTH_NOT_OPEN_DIALOG, () ->{
                    turnOnBluetooth(bluetoothAdapter);
                } ,this::onBluetoothDeclined);
            }
        } else {
            Toast.makeText(this, 2131755183, Toast.LENGTH_SHORT).show();
        }
    }
    private void checkWifi() {
        AppLog.debug("Start_check", "wifiIsOpen");
        if (ConnectionChecker.isWifiEnabled(this)) {
            wifiOk = true;
            checkPermission();
        } else {
            // Declining here jumps straight to refreshCheckStatus and skips the connection check.
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_WIFI_NOT_OPEN_DIALOG, this::openWifiPicker, this::onWifiDeclined);
        }
    }
    /**
     * The fourth condition is a connected Wi-Fi network. When there is none, the dialog's accept
     * action rechecks and may open the network picker, and its decline clears the flag.
     */
    private void checkPermission() {
        if (!ConnectionChecker.isWifiConnected(this)) {
            DialogManager.INSTANCE.showUndefineDialog(getString(2131755245), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG, this::checkWifiPermission, this::onWifiPermissionDenied);
        } else {
            permissionOk = true;
            refreshCheckStatus();
        }
    }
    /**
     * Readiness flags written by the chain; refreshCheckStatus starts the search only when all
     * four are true.
     */
    boolean positioningOk = false;
    boolean bluetoothOk = false;
    boolean wifiOk = false;
    boolean permissionOk = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so this flag stops that resume from restarting
        // the whole chain.
        resultHandled = true;
        // Codes 101, 102 and 103 come from openLocationSettings, openWifiPicker and
        // checkWifiPermission and rerun their own check; 100 and 5473 only redraw the status.
        if (requestCode == 100) {
            refreshCheckStatus();
        } else if (101 == requestCode) {
            checkPositioning();
        } else if (requestCode == 5473) {
            refreshCheckStatus();
        } else if(requestCode == 102){
            checkWifi();
        } else if(requestCode == 103){
            checkPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // These results set no flag; they only redraw the status from the flags already set.
        if (requestCode == 100) {
            refreshCheckStatus();
        } else if (requestCode == 200) {
            refreshCheckStatus();
        }
    }
    /**
     * The first resume is skipped because setupViews already starts the chain. Later resumes rerun
     * it, unless onActivityResult has just handled the return.
     */
    boolean firstResume = true;
    private boolean resultHandled = false;
    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debugToFile("StoH_GatewayScan","onResume");
        if(!firstResume && !resultHandled){
            checkPositioning();
        }
        resultHandled = false;
        firstResume = false;
    }
    /**
     * Prefixes a step number, e.g. step 2 with text T gives "2.T".
     */
    private String formatStep(int step, String message){
        return String.format("%d.%s",step,message);
    }
    private void refreshCheckStatus() {
        if (positioningOk && bluetoothOk && wifiOk && permissionOk) {
            binding.textView2.setText(getString(2131755161));
            binding.textView2.setGravity(Gravity.CENTER);
            LogStorage.getInstance().init();
            logAppInfo();
            startSearch();
        } else {
            // Numbers only the missing steps, in order: with location and Wi-Fi missing, location
            // becomes 1 and Wi-Fi becomes 2.
            int i = 1;
            String locationStep = "";
            if (!positioningOk) {
                locationStep = formatStep(i,getString(2131755293));
                i++;
            }
            String bluetoothStep = "";
            if (!bluetoothOk) {
                bluetoothStep = formatStep(i,getString(2131755060));
                i++;
            }
            String wifiStep = "";
            if (!wifiOk) {
                wifiStep = formatStep(i,getString(2131755511));
                i++;
            }
            String permissionStep = "";
            if (!permissionOk) {
                permissionStep = formatStep(i,getString(2131755509));
            }
            binding.textView2.setText(getString(2131755361));
            binding.textView2.setTextSize(15);
            binding.textView2.setTextColor(getColor(2131099684));
            binding.textView2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            binding.textView.setText(String.format("%s%s%s%s", locationStep, bluetoothStep, wifiStep, permissionStep));
            binding.textView.setTextColor(getColor(2131099684));
        }
    }
    private void openLocationSettings() {
        Intent intentPosition = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intentPosition,101);
    }
    private void onPositioningDeclined() {
        positioningOk = false;
        checkBluetooth();
    }
    private void onBluetoothDeclined() {
        bluetoothOk = false;
        checkWifi();
    }
    private void openWifiPicker() {
        Intent intent = new Intent();
        intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
        startActivityForResult(intent, 102);
    }
    /**
     * Skips the connection check, so permissionOk keeps its last value and is listed as missing
     * unless an earlier pass set it.
     */
    private void onWifiDeclined() {
        wifiOk = false;
        refreshCheckStatus();
    }

    /**
     * Accept action of the connection dialog. If a network is connected by now, the flag is set;
     * otherwise the network picker opens, and its return with code 103 reruns checkPermission.
     */
    private void checkWifiPermission() {
        if (ConnectionChecker.isWifiConnected(this)) {
            permissionOk = true;
            refreshCheckStatus();
        } else {
            Intent intent = new Intent();
            intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
            startActivityForResult(intent, 103);
        }
    }

    private void onWifiPermissionDenied() {
        permissionOk = false;
        refreshCheckStatus();
    }

    private void startSearch(){
        Log.d(TAG4, "开始检索");
        // The waiting dialog is tracked in the dialog field so a scan outcome can dismiss it.
        setDialog(DialogManager.INSTANCE.showWaitingDialog(2131755161));
        GateWayManager.INSTANCE.startScan();
    }

    private void retryScan(){
        GateWayManager.INSTANCE.startScan();
        // Shows the searching text on the page; -1 leaves out the seconds suffix.
        showCooldown(-1);
    }

    /**
     * Shows on the page, not in a dialog, that the gateway search runs again. A time of 0 or more
     * is added in seconds; a negative time shows the text alone.
     */
    private void showCooldown(int millis) {
        String text = getString(2131755161);
        if (millis >= 0) {
            // Integer division drops the remainder, e.g. 5000 gives " (5s)" and 999 gives " (0s)".
            text = text + " (" + millis / 1000 + "s)";
        }
        binding.textView2.setText(text);
        binding.textView2.setGravity(Gravity.CENTER);
    }

    /**
     * Sends the current time to the gateway only when the stored session id and gateway IP both
     * differ from the fixed values compared here; otherwise it only logs an error. On success the
     * config version is fetched; on failure the tracked dialog is replaced by the error dialog
     * with a rescan action. When isNeedStopScan is true, the scan starts again after either
     * result.
     */
    private void loginGateWay(boolean isNeedStopScan) {
        AppPrefs.setGatewayFound(true);
        if(!"0000000000000000000000000000000000000000000000000000000".equals(AppPrefs.getSessionId()) && !"0.0.0.0".equals(AppPrefs.getGwIp())){
            GatewayTimeRequest gatewayTimeRequest = new GatewayTimeRequest(BaseActivity.getCurrentContext());
            gatewayTimeRequest.setGatewayTime(NetworkConfig.getCurrentTime());
            gatewayTimeRequest.setCallback((result, message)->{
                if (CommStatus.SUCCESS.equals(result)) {
                    ConfigFileManager.INSTANCE.getConfigVer(false);
                } else{
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    showLockError(result,this::retryScan);
                }
                if (isNeedStopScan) {
                    GateWayManager.INSTANCE.startScan();
                }
            });
            gatewayTimeRequest.send();
        } else {
            AppLog.error("TAG", "这条log不应该出现");
        }
    }

    private void logAppInfo(){
        // Writes a start banner and the app info to the file log each time the search starts.
        AppLog.debugToFile("APP_INFO", "==========================================================================================");
        AppLog.debugToFile("APP_INFO", "APP 启动");
        AppLog.debugToFile("APP_INFO", "APP Version Code: 119");
        AppLog.debugToFile("APP_INFO", "APP Version Name: 1.0.1");
    }
    /**
     * Ignores null, so a dialog that failed to show leaves the previously tracked one in place.
     */
    private void setDialog(BaseDialog dialog) {
        if(dialog != null){
            this.dialog = dialog;
        }else{
            AppLog.debug("TAG","dialog is null.");
        }
    }
    /**
     * Asks ConnectionChecker to enable Bluetooth; its callback reruns checkBluetooth, which moves
     * on only if the adapter is now on and shows the dialog again otherwise.
     */
    private void turnOnBluetooth(BluetoothAdapter bluetoothAdapter){
        if (!bluetoothAdapter.isEnabled()) {
            AppLog.debug("Start_check", "turnOnBluetooth_S");
            ConnectionChecker.turnOnBluetooth(this::onBluetoothTurnedOn);
        } else {
            bluetoothOk = true;
            checkWifi();
        }
    }
    private void onBluetoothTurnedOn(Object o) {
        checkBluetooth();
    }
}
