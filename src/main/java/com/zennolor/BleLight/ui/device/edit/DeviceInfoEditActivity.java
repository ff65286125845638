/*
 * Screen for naming a mesh node passed in the intent, choosing its group and saving it, with a few
 * test commands sent straight to the node. Confirm runs validateAndSave and then saveDevice, which
 * asks DeleteDev.checkDeviceLimit and otherwise sends a VDGROUP_ADD mesh message; its outcome goes
 * to onDataSaved, which writes the database and hands off to onDeviceSaved. Smart panels take a
 * longer path: loadSmartPanel picks four group numbers, a worker thread polls the panel with up to
 * three on/off gets, and on a reply four scene bindings are queued and sent, each reporting into
 * appendGroupResult until all four have answered. The saved flag, waitingDialog and the smart
 * panel fields are shared across these callbacks. Backing out, or a failed save, kicks the node
 * out of the mesh before finishing.
 */
package com.zennolor.BleLight.ui.device.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BLESendHelper;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.gateway_json.DBJsonConvert;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.databinding.ActivityDeviceInfoEditBinding;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SleepCurtainTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.common.NameEditActivity;
import com.zennolor.BleLight.ui.device.list.DeleteDev;
import com.zennolor.BleLight.ui.setting.LabelListActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;
import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.foundation.MeshService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import callback.ResultCallback;
import app.log.AppLog;
import app.device.TimeUtils;

public class DeviceInfoEditActivity extends BaseActivity {
    /**
     * Tag for the AppLog entries written by the smart panel status fetch.
     */
    final String logTag = this.getClass().getSimpleName();


    @Override
    protected View createContentView() {
        binding = ActivityDeviceInfoEditBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Replaces the listeners of the six test and name controls so that a tap only shows the
     * read-only notice; the group picker and confirm views are not touched here.
     */
    @Override
    protected void switchToReadOnlyMode() {
        // Shows the notice once on entering read-only mode, before any tap.
        NotifyManager.INSTANCE.onReadModeNotifyDelay();
        // 只读模式下点击控件只给出提示
        View.OnClickListener clickListener = createClickListener();

        binding.button3.setOnClickListener(clickListener);
        binding.button1.setOnClickListener(clickListener);
        binding.firstButton.setOnClickListener(clickListener);
        binding.button2.setOnClickListener(clickListener);
        binding.secondLayout.setOnClickListener(clickListener);
        binding.firstLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        // Drops the BLEManager registrations tied to this activity before the base class teardown
        // runs.
        BLEManager.INSTANCE.removeAllRegister(this);
        super.onDestroy();
    }

    /**
     * Group chosen for the node. 9 means none picked yet: validateAndSave refuses to save a
     * non-gateway node while it is 9, and loadSmartPanel maps only 1 to 8 to group numbers.
     */
    private Long vdGroupId = 9L;
    private ActivityDeviceInfoEditBinding binding;
    private NodeInfo nodeInfo;
    /**
     * Set to 2 in setupViews for smart panels; otherwise it stays 1.
     */
    private int panelType = 1;
    /**
     * Result code used when finishing after a kick-out, read from the DEVICE_ID extra with -1 as
     * default; onActivityResult has a parameter of the same name that hides it.
     */
    private int resultCode = -1;

    /**
     * Sends a DEVICE_2B_2C parameter message with an empty payload to the node; both listener
     * callbacks are empty, so the reply is dropped. setupViews calls it for smart panels after
     * appKeyIndex is set.
     */
    public void sendDeviceStatusQuery() {
        ParMsgSetMessage msg = ParMsgSetMessage.getSimple(
                nodeInfo.meshAddress,
                appKeyIndex,
                0,
                ParMsgType.DEVICE_2B_2C.value,
                new byte[]{},
                true,0
        );
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(msg, new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError bleError) {

            }

            @Override
            public void onResponse(StatusMessage statusMessage) {

            }

        });
    }

    /**
     * Builds a three-byte payload: a 16-bit value in little-endian order, then a zero byte. Any
     * nonzero argument becomes 0xFFFF, so windows 1 gives FF FF 00 and windows 0 gives 00 00 00;
     * first_button sends 1 and button1 sends 0.
     */
    public void sendWindowsProcess(int windows) {
        ParMsgSetMessage msg = ParMsgSetMessage.getSimple(
                nodeInfo.meshAddress,
                appKeyIndex,
                0,
                ParMsgType.WINDOWS_PROCESS.value,
                new byte[]{
                        (byte) ((windows == 0 ? 0x0000 : 0xffff) & 0xFF), // 低8位
                        (byte) (((windows == 0 ? 0x0000 : 0xffff) >> 8) & 0xFF), // 高8位
                        (byte) 0x00
                },
                true,0
        );
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(msg, new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError bleError) {

            }

            @Override
            public void onResponse(StatusMessage statusMessage) {

            }

        });
    }

    /**
     * Sends WINDOWS_CONTROL with no payload when button3 is tapped; both listener callbacks are
     * empty.
     */
    public void sendWindowsControl() {
        ParMsgSetMessage msg = ParMsgSetMessage.getSimple(
                nodeInfo.meshAddress,
                appKeyIndex,
                0,
                ParMsgType.WINDOWS_CONTROL.value,
                new byte[]{},
                true,0
        );
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(msg, new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError bleError) {

            }

            @Override
            public void onResponse(StatusMessage statusMessage) {

            }

        });
    }

    /**
     * Sends LIGHT_FLASHES with no payload, passing false where the other senders pass true, and
     * uses the send overload without a listener, so there is no reply handling.
     */
    public void sendLightFlashes() {
        ParMsgSetMessage msg = ParMsgSetMessage.getSimple(
                nodeInfo.meshAddress,
                appKeyIndex,
                0,
                ParMsgType.LIGHT_FLASHES.value,
                new byte[]{},
                false,0
        );
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(msg);
    }

    /**
     * Routes taps by view id. The request codes used here must match onActivityResult: 1 for the
     * group list, 2 for the name editor.
     */
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.first_button:
                sendWindowsProcess(1);
                break;
            case R.id.button1:
                sendWindowsProcess(0);
                break;
            case R.id.button3:
                sendWindowsControl();
                break;
            case R.id.button2:
                sendLightFlashes();
                break;
            case R.id.textView5:
                startActivityForResult(new Intent(this, LabelListActivity.class), 1);
                break;
            case R.id.btnConfirm:
                validateAndSave();
                break;
            case R.id.goBack:
                // setupData hides goBack; while it is visible, this toast reports whether
                // MeshService holds a GATT connection.
                Toast.makeText(app, "当前连接状态: "+MeshService.getInstance().isGattConnected(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.second_layout:
                // The product type comes from UUID bytes 15 and 14; for a gateway this tap does
                // nothing.
                PIDConvert.PID pid2 = PIDConvert.resolvePidFromTypeBytes(nodeInfo.deviceUUID[15], nodeInfo.deviceUUID[14]);
                if (pid2 != PIDConvert.PID.GATEWAY) {
                    // An empty name opens the editor blank, otherwise it is prefilled with the
                    // current text; the edited name comes back through request code 2.
                    if (TextUtils.isEmpty(binding.thirdText.getText().toString())) {
                        NameEditActivity.startNewName(this, 1, 2);
                    } else {
                        NameEditActivity.startEditName(this, binding.thirdText.getText().toString(), 1, 2);
                    }
                }
                break;
        }
    }

    @Override
    protected void setupData() {
        // Hides the connection-status button handled in onViewClicked.
        final Button goBack = findViewById(R.id.goBack);
        goBack.setVisibility(View.GONE);
    }

    /**
     * Callback for addDeviceToGroup. DBJsonConvert.saveToGWJsonFormDevDB runs and the waiting
     * dialog closes before the branch, whatever the result. On success the label state is saved
     * and PIDConvert.saveDeviceData stores the node with the typed name and vdGroupId, reporting
     * back to onDeviceSaved.
     */
    private void onDataSaved(Boolean resultDb) {
        final String json = new Gson().toJson(nodeInfo);
        AppLog.debugToFile("SaveDevData", "savelabel:" + json);
        new DBJsonConvert().saveToGWJsonFormDevDB();
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        if (resultDb) {
            DaoUtilsStore.getInstance().saveAllLabelState();
            PIDConvert.saveDeviceData(nodeInfo, binding.thirdText.getText().toString(), vdGroupId, DeviceInfoEditActivity.this::onDeviceSaved);
        } else {
            // On a failed group bind the user is told the save failed, and confirming kicks the
            // node out of the mesh and finishes with resultCode.
            DialogManager.INSTANCE.showUndefineDialog(getString(R.string.text_save_failure),
                    BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> {
                        new DeleteDev(DeviceInfoEditActivity.this).kickOutDevice(nodeInfo.meshAddress, DeviceInfoEditActivity.this::finishWithCurrentResult);//保存失败,弹出框，删除设备
                    });
        }
    }
    /**
     * Ignores the kick-out outcome and always finishes with the code read from the intent.
     */
    private void finishWithCurrentResult(Boolean success) {
        setResult(resultCode);
        finish();
    }

    /**
     * Shared progress dialog: opened by saveDevice and showWaitingAndLoad, and closed by whichever
     * callback ends that phase (onDataSaved, the last failed status attempt, or
     * appendGroupResult).
     */
    DialogTemplate8 waitingDialog;

    private void saveDevice() {
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.text_ble_create_gp_wait);
        AppLog.debugToFile("SaveDevData", "saveDevice1:" + new Gson().toJson(nodeInfo));
        // When checkDeviceLimit returns true, no group bind is sent; the screen closes with
        // RESULT_OK only if an earlier run already set saved, so on a first tap it stays open once
        // the dialog closes.
        if (removeDevice(nodeInfo)) {
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
            AppLog.debugToFile("SaveDevData", "");
            if (saved) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            AppLog.debugToFile("SaveDevData", "saveDevice2" + new Gson().toJson(nodeInfo));
            // Otherwise the node is bound to vdGroupId and the outcome flows into onDataSaved.
            addDeviceToGroup(this::onDataSaved);
        }
    }

    /**
     * Returns DeleteDev.checkDeviceLimit for the node with a null second argument; saveDevice
     * treats true as a reason to skip the group bind.
     */
    private boolean removeDevice(NodeInfo nodeInfo) {
        DeleteDev deleteDev = new DeleteDev(this);
        return deleteDev.checkDeviceLimit(nodeInfo, null);
    }

    /**
     * Gateways skip the mesh step and report success at once. Other nodes get a VDGROUP_ADD
     * payload of 1, the group's low byte and 0, so group 3 gives 01 03 00. byteValue keeps only
     * the low 8 bits, so ids above 255 wrap.
     */
    private void addDeviceToGroup(ResultCallback<Boolean> callback) {
        // 如果是网关，直接回调成功
        PIDConvert.PID pid = PIDConvert.resolvePidFromTypeBytes(nodeInfo.deviceUUID[15], nodeInfo.deviceUUID[14]);
        if (pid == PIDConvert.PID.GATEWAY) {
            callback.onResult(Boolean.TRUE);
            return;
        }
        // 进行设备组绑定
        ParMsgSetMessage msg = ParMsgSetMessage.getSimple(
                nodeInfo.meshAddress,
                appKeyIndex,
                0,
                ParMsgType.VDGROUP_ADD.value,
                new byte[]{1, vdGroupId.byteValue(), 0},
                true,0
        );
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(msg, new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError bleError) {
                // Any BLE error counts as a failed bind; it is logged as JSON before false is
                // reported.
                AppLog.debugToFile("ble_binddev_error", "" + new Gson().toJson(bleError));
                callback.onResult(Boolean.FALSE);
            }

            @Override
            public void onResponse(StatusMessage statusMessage) {
                callback.onResult(Boolean.TRUE);
            }
        });
    }

    /**
     * Static so that createClickListener can return a method reference; the tapped view is not
     * used.
     */
    private static void notifyReadMode(View view) {
        NotifyManager.INSTANCE.onReadModeNotifyDelay();
    }

    private View.OnClickListener createClickListener() {
        return DeviceInfoEditActivity::notifyReadMode;
    }

    /**
     * Second stage of the save, called back by PIDConvert.saveDeviceData. saveDeviceLong turns its
     * argument into a row id, with -1 meaning the write failed. Smart panels first show a
     * default-light notice whose confirmation starts the panel setup. Curtains get two
     * SleepCurtainTable rows for the new id, one with false and one with true, before success.
     * Other types succeed directly.
     */
    private void onDeviceSaved(Object idDb) {
        Long deviceId = DaoUtilsStore.getInstance().saveDeviceLong(idDb);
        if (deviceId != -1) {
            PIDConvert.PID pid = PIDConvert.resolvePidFromTypeBytes(nodeInfo.deviceUUID[15], nodeInfo.deviceUUID[14]);
            if (pid == PIDConvert.PID.SMART_PANEL) {
                DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.text_default_light), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO,
                        () -> showWaitingAndLoad(deviceId));

            } else if (pid == PIDConvert.PID.CURTAIN) {
                //默认添加两条睡眠帘数据
                SleepCurtainTable table3 = new SleepCurtainTable(deviceId.intValue(), -1,false);
                DaoUtilsStore.getInstance().getSleepCurtainDaoUtils().insert(table3);

                SleepCurtainTable table4 = new SleepCurtainTable(deviceId.intValue(), -1,true);
                DaoUtilsStore.getInstance().getSleepCurtainDaoUtils().insert(table4);
                saved = true;
                showSaveSuccess();
            } else {
                saved = true;
                showSaveSuccess();
            }
        } else {
            // saved is set even on failure, so a later saveDevice call that hits the limit check
            // will finish the screen.
            saved = true;
            DialogManager.INSTANCE.showUndefineDialog(getString(R.string.text_save_failure),
                    BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> {
                        new DeleteDev(DeviceInfoEditActivity.this).kickOutDevice(nodeInfo.meshAddress, this::finishWithCurrentResult);//保存失败,弹出框，删除设备
                    });
        }

    }

    /**
     * Confirm action of the drop dialog: checkConfigOnStart runs, then the node is kicked out and
     * the screen finishes with RESULT_OK if the kick-out succeeded, else with resultCode.
     */
    private void deleteAndFinish() {
        MyApplication.getInstance().checkConfigOnStart(this);
        new DeleteDev(this).kickOutDevice(nodeInfo.meshAddress, this::finishWithResultFlag);//删除设备后关闭当前界面
    }

    SmartPanelTable smartPanel;
    /**
     * Stores vdGroupId on the panel's database row, then picks the four group numbers it binds.
     * Groups 1 to 8 map to four consecutive numbers starting at 169 + 4 × (group − 1), so group 3
     * gives 177, 178, 179 and 180 for main light, sub light, lamp and curtain. Any other group
     * leaves the current field values, initially 169 to 172. startStatusFetch then runs on a
     * worker thread.
     */
    public void loadSmartPanel(Long deviceId) {
        int temp = vdGroupId.intValue();
        smartPanel = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(deviceId);
        smartPanel.setVdgroup_id(vdGroupId.intValue());
        DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(smartPanel);
        //每个分组对应四个连续的组号
        switch (temp) {
            case 1:
                mainLightVgId = 169;
                subLightVgId = 170;
                lampVgId = 171;
                curtainVgId = 172;
                break;
            case 2:
                mainLightVgId = 173;
                subLightVgId = 174;
                lampVgId = 175;
                curtainVgId = 176;
                break;
            case 3:
                mainLightVgId = 177;
                subLightVgId = 178;
                lampVgId = 179;
                curtainVgId = 180;
                break;
            case 4:
                mainLightVgId = 181;
                subLightVgId = 182;
                lampVgId = 183;
                curtainVgId = 184;
                break;
            case 5:
                mainLightVgId = 185;
                subLightVgId = 186;
                lampVgId = 187;
                curtainVgId = 188;
                break;
            case 6:
                mainLightVgId = 189;
                subLightVgId = 190;
                lampVgId = 191;
                curtainVgId = 192;
                break;
            case 7:
                mainLightVgId = 193;
                subLightVgId = 194;
                lampVgId = 195;
                curtainVgId = 196;
                break;
            case 8:
                mainLightVgId = 197;
                subLightVgId = 198;
                lampVgId = 199;
                curtainVgId = 200;
                break;

            default:
                break;
        }
        startStatusFetch();
    }

    /**
     * Scene bindings collected by bindPanelScene and handed to BLESendHelper in one batch once the
     * panel answers.
     */
    List<BLESendHelper.SendItem> sendQueue = new ArrayList<>();
    int mainLightVgId = 169;
    int subLightVgId = 170;
    int lampVgId = 171;
    int curtainVgId = 172;

    /**
     * Panel key numbers bound to the four groups; 06 and 07 are octal literals but equal 6 and 7.
     */
    int mainLightKey = 06;
    int subLightKey = 07;
    int lampKey = 0x08;
    int curtainKey = 9;
    /**
     * Monitor the worker thread waits on between status attempts; the BLE listener callbacks
     * notify it.
     */
    Object lock = new Object();
    /**
     * Concatenated per-group result texts from appendGroupResult.
     */
    String groupNames = "";
    /**
     * Number of scene binding replies still expected, one per bindPanelScene call;
     * appendGroupResult finishes the save when it reaches 0.
     */
    int pendingCount = 4;

    /**
     * Runs the blocking retry loop off the calling thread, with a fresh flag that tells the loop
     * to stop once a reply arrives.
     */
    public void startStatusFetch() {
        AppLog.debugToFile(logTag, "getStatus");
        AtomicBoolean ab = new AtomicBoolean(false);
        new Thread(() -> requestStatusWithRetry(ab)).start();
    }

    /**
     * Up to three OnOffGet attempts to the panel's mesh id; each attempt blocks until its listener
     * notifies lock.
     */
    private void requestStatusWithRetry(AtomicBoolean ab) {
        // The mesh id is parsed through its string form into an int destination address.
        OnOffGetMessage onoff = OnOffGetMessage.getSimple(Integer.parseInt(smartPanel.getMesh_id() + ""), appKeyIndex, 1);
        for (int i = 0; i < 3; i++) {
            AppLog.debugToFile(logTag, "SmartSetGetTimes: " + i);
            final int attempt = i;
            BLEManager.BleRequestListener listener = new BLEManager.BleRequestListener() {
                @Override
                public void onError(BleError bleError) {
                    AppLog.debugToFile(logTag, "onFail: StatusMessageError" + bleError.getMessage());
                    // Only the third failure (attempt index 2) gives up: it closes the waiting
                    // dialog, shows the configuration failure message, and sets saved so a later
                    // save can finish the screen.
                    if (attempt == 2) {
                        waitingDialog.dismiss();
                        DialogManager.INSTANCE.showUndefineDialog(R.string.text_smart_panel_kitchen_light_config_failure, BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
                        saved = true;
                    }
                    // Notifies on every failure so the loop can move on to its next attempt.
                    synchronized (lock) {
                        lock.notify();
                    }
                }
                @Override
                public void onResponse(StatusMessage statusMessage) {
                    AppLog.debugToFile(logTag, "onSuccess: offGetMessage");

                    // On the first reply the panel row gets three default timers (22:00, 10:00 and
                    // 14:15 passed to TimeUtils.toMinutes), and the four scene bindings are queued
                    // before anything is sent.
                    smartPanel.setTimer_1(TimeUtils.toMinutes(22,0));
                    smartPanel.setTimer_2(TimeUtils.toMinutes(10,0));
                    smartPanel.setTimer_3(TimeUtils.toMinutes(14,15));
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(smartPanel);
                    bindPanelScene(mainLightKey, mainLightVgId);
                    bindPanelScene(subLightKey, subLightVgId);
                    bindPanelScene(lampKey, lampVgId);
                    bindPanelScene(curtainKey, curtainVgId);
                    // 开始执行所有消息发送
                    runOnUiThread(this::sendQueuedMessages);
                    // Set before the notify so the loop sees it and stops retrying.
                    ab.set(true);
                    synchronized (lock) {
                        lock.notify();
                    }
                }
                private void sendQueuedMessages() {
                    BLESendHelper.INSTANCE.sendBLEMessageQueue(sendQueue);
                }
            };
            // Sending and waiting both happen while holding lock, and the listeners notify only
            // inside synchronized(lock), so a reply from another thread cannot notify before this
            // thread is waiting. If the send returns false there is no wait and the loop moves
            // straight to the next attempt.
            synchronized (lock) {
                if (BLEManager.INSTANCE.sendMeshMessageWithLocalTime(onoff, listener)) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait; the loop then checks the flag and may retry.
                        e.printStackTrace();
                    }
                }
            }
            if (ab.get()) {
                break;
            }
        }
    }

    boolean saved = false;

    /**
     * Called once per scene binding reply, success or failure. Every call counts down, so after
     * four replies the dialog closes and the save-success dialog shows even if some bindings
     * failed; the collected texts are only stored in groupNames.
     */
    public void appendGroupResult(String result) {
        pendingCount--;
        groupNames += result;
        if (pendingCount == 0) {
            waitingDialog.dismiss();
            saved = true;
            showSaveSuccess();
        }
    }

    /**
     * Queues, but does not send, a Control_PANEL_SENCE message that ties panel key sta to group
     * vgid. The six-byte payload is the key, the group's low byte, then four zero bytes, so key 6
     * with group 177 gives 06 B1 00 00 00 00. The final argument here is 1 where the other
     * messages pass 0.
     */
    public void bindPanelScene(int sta, int vgid) {
        ParMsgSetMessage panelSce = ParMsgSetMessage.getSimple(Integer.parseInt(smartPanel.getMesh_id() + ""), appKeyIndex,
                0,
                ParMsgType.Control_PANEL_SENCE.value,
                new byte[]{
                        (byte) sta,
                        (byte) vgid,//组号
                        (byte) (0x0000 & 0xFF),
                        (byte) ((0x0000 >> 8) & 0xFF),
                        (byte) (0x00 & 0xFF),
                        (byte) ((0x00 >> 8) & 0xFF)
                },
                true,1
        );
        // The listener finds which group this was by comparing vgid with the four current group
        // fields, so those fields must not change between queuing and reply. A success writes that
        // group number into the matching column of the panel row.
        BLEManager.BleRequestListener bleListener = new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError bleError) {
                if (vgid == mainLightVgId) {
                    DeviceInfoEditActivity.this.appendGroupResult("MAIN_LIGHT_GROUP" + getString(R.string.tx_set_fail));
                } else if (vgid == subLightVgId) {
                    DeviceInfoEditActivity.this.appendGroupResult("AI_VICE_LIGHT_GROUP" + getString(R.string.tx_set_fail));
                } else if (vgid == lampVgId) {
                    DeviceInfoEditActivity.this.appendGroupResult("AI_TABLE_LAMP_GROUP" + getString(R.string.tx_set_fail));
                } else if (vgid == curtainVgId) {
                    DeviceInfoEditActivity.this.appendGroupResult("AI_CURTAIN_GROUP" + getString(R.string.tx_set_fail));
                }
            }
            @Override
            public void onResponse(StatusMessage statusMessage) {
                if (vgid == mainLightVgId) {
                    DeviceInfoEditActivity.this.appendGroupResult("MAIN_LIGHT_GROUP" + getString(R.string.tx_set_success));
                    smartPanel.setMainLightVGId(mainLightVgId);//将主灯组号配置到智能面板上
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(smartPanel);
                } else if (vgid == subLightVgId) {
                    DeviceInfoEditActivity.this.appendGroupResult("VICE_LIGHT_GROUP" + getString(R.string.tx_set_success));
                    smartPanel.setSubLightVGId(subLightVgId);
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(smartPanel);
                } else if (vgid == lampVgId) {
                    DeviceInfoEditActivity.this.appendGroupResult("TABLE_LAMP_GROUP" + getString(R.string.tx_set_success));
                    smartPanel.setLampVGId(lampVgId);
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(smartPanel);
                } else if (vgid == curtainVgId) {
                    DeviceInfoEditActivity.this.appendGroupResult("AI_CURTAIN_GROUP" + getString(R.string.tx_set_success));
                    smartPanel.setCurtainVGId(curtainVgId);
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(smartPanel);
                }
            }
        };
        sendQueue.add(new BLESendHelper.SendItem(panelSce, bleListener));
    }

    /**
     * Save gate: every type needs a name, and every type except gateways needs a group other than
     * the placeholder 9.
     */
    private void validateAndSave() {
        if (binding.thirdText.getText() == null || binding.thirdText.getText().toString().equals("")) {
            DialogManager.INSTANCE.showUndefineDialog(R.string.tx_name_null);
        } else {
            PIDConvert.PID pid = PIDConvert.resolvePidFromTypeBytes(nodeInfo.deviceUUID[15], nodeInfo.deviceUUID[14]);
            if (pid != PIDConvert.PID.GATEWAY && vdGroupId.equals(9L)) {
                DialogManager.INSTANCE.showUndefineDialog(R.string.text_group_no_select);
            } else {
                saveDevice();
            }
        }
    }

    private void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Maps the kick-out outcome to RESULT_OK or to the intent's resultCode.
     */
    private void finishWithResultFlag(Boolean success) {
        setResult(success ? RESULT_OK : resultCode);
        finish();
    }

    /**
     * Runs when the smart panel notice is confirmed; the new waiting dialog covers the status
     * fetch and the scene bindings until appendGroupResult or the final failed attempt closes it.
     */
    private void showWaitingAndLoad(Long deviceId) {
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.text_ble_create_gp_wait);
        loadSmartPanel(deviceId);
    }

    /**
     * Runs checkConfigOnStart, then shows the success dialog whose callback finishes with
     * RESULT_OK.
     */
    private void showSaveSuccess() {
        MyApplication.getInstance().checkConfigOnStart(this);
        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_SAVE_SUCCESS_DIALOG,DeviceInfoEditActivity.this::finishWithSuccess);
    }

    /**
     * Used by both the title bar back button and the hardware back key; confirming runs
     * deleteAndFinish, which kicks the node out of the mesh.
     */
    private void showDropModifyDialog(){
        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_DROP_MODIFY_UNBIND_DIALOG, DeviceInfoEditActivity.this::deleteAndFinish);
    }

    private void setDeviceName(String name) {
        binding.thirdText.setText(name);
    }

    /**
     * Applies the group chosen in the list screen. For a smart panel, if the label smart-panel
     * query for that group id returns any rows, a tip is shown and the earlier choice stays.
     */
    private void onGroupSelected(String groupName, Long groupId) {
        PIDConvert.PID pid = PIDConvert.resolvePidFromTypeBytes(nodeInfo.deviceUUID[15], nodeInfo.deviceUUID[14]);
        if (pid == PIDConvert.PID.SMART_PANEL){
            List<?> labelTables = DaoUtilsStore.getInstance().queryLabelTable_LabelSmartPanelList(groupId);
            if(labelTables.size() > 0){
                DialogManager.INSTANCE.showUndefineDialog(R.string.text_group_smart_panel_tip);
                return;
            }
        }
        vdGroupId = groupId;
        binding.secondText.setText(groupName);
    }

    /**
     * Default app key index from the mesh info, read in setupViews and used by every message this
     * screen builds.
     */
    int appKeyIndex;

    /**
     * Reads the node from the DEVICE_DATA extra; everything else on this screen depends on
     * nodeInfo being present. The UUID decides the icon, which cards are visible and the starting
     * name.
     */
    @Override
    protected void setupViews() {
        AdvertisingDevice device =  getIntent().getParcelableExtra("DEVICE_DEVICE");
        nodeInfo = (NodeInfo) getIntent().getSerializableExtra("DEVICE_DATA");
        resultCode  = getIntent().getIntExtra("DEVICE_ID", -1);
        binding.titleBar.setTitleText(getString(R.string.tx_device_setting));
        binding.titleBar.setBackListener(this::onBackClicked);
        appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();
        binding.imageView.setImageResource(PIDConvert.getIconResIdByUuid(nodeInfo.deviceUUID));

        PIDConvert.PID pid = PIDConvert.resolvePidFromTypeBytes(nodeInfo.deviceUUID[15], nodeInfo.deviceUUID[14]);
        if (pid == PIDConvert.PID.GATEWAY) {
            binding.secondCard.setVisibility(View.VISIBLE);
            binding.thirdText.setText(getString(R.string.first_light_tip));
        } else {
            binding.secondCard.setVisibility(View.VISIBLE);
        }
        if (pid == PIDConvert.PID.SMART_PANEL) {
            panelType = 2;
            sendDeviceStatusQuery();
        }
        // Only curtains show the first card and its text; other types hide them.
        if (pid == PIDConvert.PID.CURTAIN) {
            binding.firstCard.setVisibility(View.VISIBLE);
            binding.firstText.setVisibility(View.VISIBLE);
        }else{

            binding.firstCard.setVisibility(View.GONE);
            binding.firstText.setVisibility(View.GONE);

        }
        // The starting name comes from the UUID; the user can change it through second_layout.
        setDeviceName(PIDConvert.getDeviceNameByUuid(this, nodeInfo.deviceUUID));
    }

    private void onBackClicked(View view) {
            showDropModifyDialog();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The back key never reaches the default handling, so leaving the screen goes through the
        // drop dialog.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both down and up are consumed; only up asks, so one press shows one dialog.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                showDropModifyDialog();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }
    /**
     * Here resultCode is the parameter from the child screen, not the field. Both child screens
     * answer with result code 1 and a name_result extra; the group list also sends id_result, read
     * with 0 as default.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1) {
                if (resultCode == 1) {
                    String groupName = data.getStringExtra("name_result");
                    Long groupId = data.getLongExtra("id_result", 0L);
                    onGroupSelected(groupName, groupId);
                }
            }else if(requestCode == 2){
                if (resultCode == 1) {
                    String name = data.getStringExtra("name_result");
                    setDeviceName(name);
                }
            }
        }
    }
}
