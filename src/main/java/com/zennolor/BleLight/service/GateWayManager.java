/*
 * Runs repeated discovery of Wi-Fi gateways on a background handler thread and, when each scan
 * window closes, decides which gateway the app should use. init creates the provisioning task and
 * the handler, and startScan and stopScan drive it by posting SCAN_LOOP, SCAN_FINISH and SCAN_EXIT
 * messages. Replies collect in mDeviceList, one per IP, until SCAN_FINISH hands them to
 * onScanResult. That method refreshes the stored IP, may ask the user about a different gateway,
 * may wipe local mesh data and log in, and reports each outcome as a WifiInfo broadcast. init must
 * run before any scan call, because both scan methods use mHandler.
 */
package com.zennolor.BleLight.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.comm.ConfigFileManager;
import com.zennolor.BleLight.comm.UserManager;
import com.zennolor.BleLight.comm.model.MeshInfo;
import com.zennolor.BleLight.comm.model.WifiInfo;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.start.GateWayScanActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.foundation.MeshService;

import app.device.AppPrefs;
import app.device.request.GatewayTimeRequest;

import app.provision.ProvisionTask;
import app.provision.WifiProvisionTask;

import app.log.AppLog;

import gateway.GatewayDevice;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Single-constant enum, so every caller shares one handler thread, one device list and one scan
 * state.
 */
public enum GateWayManager {
    INSTANCE;

    /**
     * Scan-window lengths in milliseconds; SCAN_TIME_OUT_59 is the window used when the current
     * screen is not a GateWayScanActivity.
     */
    public static final int SCAN_TIME_OUT_5 = 5000;
    public static final int SCAN_TIME_OUT_10 = 10000;
    public static final int SCAN_TIME_OUT_59 = 59000;
    /**
     * tag
     */
    private static final String TAG = GateWayManager.class.getSimpleName();

    ProvisionTask communicationInterface;

    /**
     * Period in milliseconds after which each SCAN_LOOP message posts the next one while scanning
     * is active.
     */
    private final int SCAN_LOOP_TIME = 60 * 1000;
    private final int SCAN_LOOP = 1;
    private final int SCAN_EXIT = 2;
    private final int SCAN_FINISH = 3;

    /**
     * When false, SCAN_FINISH still cancels provisioning and clears the list but skips
     * onScanResult, so no dialog, login or broadcast follows.
     */
    public boolean mScanFlag = true;
    /**
     * Guards startScan and stopScan so that repeated calls do not queue duplicate loop or exit
     * messages.
     */
    private boolean mScanState = false;

    private Handler mHandler;

    private Context context;

    /**
     * Gateways heard in the current window; emptied by startScan and again after every
     * SCAN_FINISH.
     */
    private final List<GatewayDevice> mDeviceList = new ArrayList<>();

    private HandlerThread mHandlerThread;

    private DialogTemplate8 waitDialog;

    /**
     * Stores the context later used by saveLabel and clearSomeInfo, and resets the gateway-found
     * preference before any scan runs.
     */
    public void init(Context context) {
        this.context = context;
        communicationInterface = new WifiProvisionTask(context);
        AppPrefs.setGatewayFound(false);
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        // Every scan message is handled on this one background looper, so loop, exit and finish
        // steps never run at the same time.
        mHandler = new Handler(mHandlerThread.getLooper()) {

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == SCAN_LOOP) {
                        AppLog.debugToFile(TAG, "开始扫描");
                        communicationInterface.runProvision(new ProvisionTask.ResultCallback() {
                            @Override
                            public void onResult(GatewayDevice data) {
                                AppLog.debug(TAG, "on gateway scan response:" + data.getIp() + "," + data.getDeviceId());
                                // Duplicates are found by IP only, so a later reply from a known
                                // IP is dropped even if it carries a different device id.
                                boolean contains = false;
                                for (GatewayDevice apInfo : mDeviceList) {
                                    if (apInfo.getIp().equals(data.getIp())) {
                                        contains = true;
                                        break;
                                    }
                                }
                                if (!contains) {
                                    mDeviceList.add(data);
                                }
                            }
                        }, 0, MyApplication.getInstance().getApplicationContext(), "");
                        // Timing example with the default window: the first loop runs at 1 s, the
                        // finish fires at 60 s, and the next loop starts at 61 s with a fresh
                        // list.
                        mHandler.sendEmptyMessageDelayed(SCAN_LOOP, SCAN_LOOP_TIME);
                        Context context = BaseActivity.getCurrentContext();
                        if (context instanceof GateWayScanActivity) {
                            // The window length comes from the scan screen when it is in front;
                            // otherwise the 59-second default applies.
                            mHandler.sendEmptyMessageDelayed(SCAN_FINISH, ((GateWayScanActivity) context).getTimeout());
                        } else {
                            mHandler.sendEmptyMessageDelayed(SCAN_FINISH, SCAN_TIME_OUT_59);
                        }

                } else if (msg.what == SCAN_EXIT) {
                    AppLog.debugToFile(TAG, "停止扫描[SCAN_EXIT]");
                    // Cancels provisioning only; unlike SCAN_FINISH it neither reports nor clears
                    // the list.
                    communicationInterface.cancelProvision();
                } else if (msg.what == SCAN_FINISH) {
                    AppLog.debugToFile(TAG, "停止扫描[SCAN_FINISH]");
                    communicationInterface.cancelProvision();
                    if (mScanFlag) {
                        onScanResult(mDeviceList);
                    }
                    // The list is cleared as soon as onScanResult returns, so its dialog callbacks
                    // must keep their own reference, as onScanResult does with info.
                    mDeviceList.clear();
                }
            }
        };
    }

    /**
     * Packs the WifiInfo into an app-wide broadcast and closes any waiting dialog. It also serves
     * as the login callback in connectNewGw, so the login result reaches the same listeners.
     */
    public void sendWifiBroadcast(WifiInfo wifiInfo) {
        AppLog.debug("GateWayManager", "wifiInfo:" + wifiInfo.status);
        Intent intent = new Intent();//创建Intent对象
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("broadcast_service_wifi_info", wifiInfo);
        intent.putExtras(mBundle);
        intent.setAction("com.zennolor.BleLight.service.WifiConfigService.Broadcast");//设置Intent action属性
        //发送无序广播
        MyApplication.getInstance().getApplicationContext().sendBroadcast(intent);
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Resets the app to an empty local state before switching gateways. It clears the database,
     * restores the default labels, resets the stored version and BLE score, then builds a new
     * mesh.
     */
    private void clearSomeInfo() {
        DaoUtilsStore.getInstance().clearDB();
        saveLabel();
        ConfigFileManager.INSTANCE.checkSnapshotFile(context, true);
        AppPrefs.setLocalVersion(0);
        AppPrefs.setBleConnectScore("");
        // The mesh service is idled before the new mesh is created, registered with BLEManager and
        // handed to setupMeshNetwork, so the old network is not active while the new one is set
        // up.
        MeshService.getInstance().idle(true);
        AppLog.debugToFile("[GATT_DEBUG]", "配置中组网信息为空, 需要重写构建组网信息(removeLocalInfo_GataWay)");
        MeshInfo meshInfo = MeshInfo.createNewMesh();
        BLEManager.INSTANCE.setMeshInfo(meshInfo);
        MeshService.getInstance().setupMeshNetwork(meshInfo.convertToConfiguration());
        NotifyManager.INSTANCE.notifyChange();
    }

    /**
     * Runs on the handler thread at the end of each window and ends in exactly one broadcast, one
     * dialog, or a login.
     */
    private void onScanResult(List<GatewayDevice> scanResult) {
        WifiInfo wifiInfo = new WifiInfo();
        scanResultCheck(scanResult);

        String saveGatewayName = AppPrefs.getDeviceId();
        String ip = AppPrefs.getGwIp();
        // If the saved gateway answered from a new IP, the stored IP is updated before any branch
        // below runs.
        if (!"00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000".equals(saveGatewayName) && scanResult.size() > 0) {
            for (GatewayDevice info : scanResult) {
                if (saveGatewayName.equals(info.getDeviceId()) && !ip.equals(info.getIp())) {
                    AppLog.debugToFile(TAG, String.format("更新GateWay Ip(%s -> %s)", ip, info.getIp()));
                    AppPrefs.setGwIp(info.getIp());
                    break;
                }
            }
        }

        // With exactly one gateway found, the result depends on whether its device id matches the
        // saved one.
        if (scanResult.size() == 1) {
            // Captured here because the dialog callbacks run after mDeviceList has been cleared.
            GatewayDevice info = scanResult.get(0);
            AppLog.debugToFile(TAG, "扫描到1台GateWay：" + scanResult.get(0).getIp());
            if (!saveGatewayName.equals(scanResult.get(0).getDeviceId())) {
                if (!"00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000".equals(saveGatewayName)) {
                    // The user chooses: the right button wipes local data and logs in to the new
                    // gateway, while the left button reports SUCCESS and keeps the current setup.
                    DialogManager.INSTANCE.showGWDeviceChange(new BaseDialog.RightClickListener() {
                        @Override
                        public void onRightClick() {
                            clearSomeInfo();
                            waitDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.conditioner_other_waiting);
                            wifiInfo.status = WifiInfo.WIFI_STATUS.USER_CHANGE_GW;
                            sendWifiBroadcast(wifiInfo);
                            connectNewGw(info);
                        }
                    }, new BaseDialog.LeftClickListener() {
                        @Override
                        public void onLeftClick() {
                            wifiInfo.status = WifiInfo.WIFI_STATUS.SUCCESS;
                            sendWifiBroadcast(wifiInfo);
                        }
                    });
                } else {
                    // When the saved id equals the fixed constant, the app connects to the gateway
                    // found without asking the user.
                    connectNewGw(info);
                }
            } else {
                wifiInfo.status = WifiInfo.WIFI_STATUS.SUCCESS;
                sendWifiBroadcast(wifiInfo);
            }
        } else if (scanResult.size() > 1) {
            AppLog.debugToFile(TAG, String.format(Locale.getDefault(), "扫描到多台GateWay：(%d)\n%s", scanResult.size(), new Gson().toJson(scanResult)));
            wifiInfo.status = WifiInfo.WIFI_STATUS.GATE_WAY_NOT_ONE;
            sendWifiBroadcast(wifiInfo);
        } else {
            scanResult.size();
            AppLog.debugToFile(TAG, "未扫描到GateWay");
            wifiInfo.status = WifiInfo.WIFI_STATUS.GATE_WAY_NOT_FOUND;
            sendWifiBroadcast(wifiInfo);
        }
    }

    /**
     * Stops scanning and cancels the pending version request before logging in, so no later scan
     * result or version reply overlaps the login.
     */
    private void connectNewGw(GatewayDevice gw) {
        FileLockManager.INSTANCE.updateLockState(false);
        NotifyManager.INSTANCE.closeLockNotify();
        AppLog.debugToFile(TAG, "开始登陆，停止扫描");
        stopScan();
        ConfigFileManager.INSTANCE.cancelGetVerRequest();

        // Allows gateway time requests for this device id before login starts.
        GatewayTimeRequest.allow(gw.getDeviceId());
        UserManager.INSTANCE.login(MyApplication.getInstance().getApplicationContext(), gw.getIp(), true, this::sendWifiBroadcast);
    }

    /**
     * Inserts label rows whose ids run from 1 to the number of names in the label array. For
     * example, with names A and B and stored rows 1 "A" and 2 "X", only row 2 "B" is queued; a row
     * whose id and name both match is skipped.
     */
    private void saveLabel() {
        //保存标签
        String[] labelNames = context.getResources().getStringArray(R.array.label_array);
        List<LabelTable> labelTables = new ArrayList<>();
        for (int i = 0; i < labelNames.length; i++) {
            LabelTable label = new LabelTable((long) (i + 1), labelNames[i], i + 1);
            //DB淳ってたらAPPに预定义した标签の含有物确认する、一緒なら操作しない
            if (DaoUtilsStore
                    .getInstance()
                    .getLabelDaoUtils()
                    .queryById((long) (i + 1)) != null
                    && DaoUtilsStore
                    .getInstance()
                    .getLabelDaoUtils()
                    .queryById((long) (i + 1))
                    .getName()
                    .equals(label.getName())) {
                continue;
            }
            labelTables.add(label);
        }
        // insert label to DB
        DaoUtilsStore.getInstance().getLabelDaoUtils().insertMultiple(labelTables);
    }

    /**
     * Only writes log entries; it does not change the list or any stored value. It returns early
     * when the saved id is empty or equals the fixed constant.
     */
    private void scanResultCheck(List<GatewayDevice> scanResult) {
        String saveGatewayName = AppPrefs.getDeviceId();
        if ("00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000".equals(saveGatewayName)) {
            AppLog.debugToFile(TAG, "当前未登录任何GateWay.");
            return;
        }
        if (TextUtils.isEmpty(saveGatewayName)) {
            AppLog.debugToFile(TAG, "未保存任何GateWay信息.");
            return;
        }

        boolean isScan = false;
        for (GatewayDevice info : scanResult) {
            if (saveGatewayName.equals(info.getDeviceId())) {
                isScan = true;
                break;
            }
        }
        if (!isScan) {
            AppLog.debugToFile(TAG, String.format("未扫描到已登录的GateWay。\n%s,\n%s", saveGatewayName, new Gson().toJson(scanResult)));
        } else {
            AppLog.debugToFile(TAG, "扫描结果未发现问题。");
        }
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // Does nothing while a scan is already running. The first SCAN_LOOP is posted after one
        // second, once the list has been emptied.
        if (!mScanState) {
            mScanState = true;
            mHandler.removeMessages(SCAN_LOOP);
            mDeviceList.clear();
            mHandler.sendEmptyMessageDelayed(SCAN_LOOP, 1000);
        }
    }

    /**
     * 停止扫描：
     */
    public void stopScan() {
        // Removes the pending SCAN_FINISH, so a stopped scan reports nothing; SCAN_EXIT then
        // cancels provisioning on the handler thread.
        if (mScanState) {
            mScanState = false;
            mHandler.removeMessages(SCAN_LOOP);
            mHandler.removeMessages(SCAN_EXIT);
            mHandler.removeMessages(SCAN_FINISH);
            mHandler.sendEmptyMessage(SCAN_EXIT);
        }
    }
}
