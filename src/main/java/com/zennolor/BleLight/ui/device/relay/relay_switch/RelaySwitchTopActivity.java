/*
 * Shows and edits a relay switch with up to three relays and a backlight brightness, working in
 * one of two modes chosen from the device info passed in the intent. In mesh mode each relay tap
 * is sent at once as a BLE mesh parameter message and kept only if acknowledged. In network mode
 * taps change local state only, and the save button pushes all three states through a network
 * request. Brightness is always read and set over the mesh. deviceControlInfo, the switchNState
 * fields and the local database table are kept in step, and a JSON snapshot of deviceControlInfo
 * decides whether leaving needs confirmation.
 */
package com.zennolor.BleLight.ui.device.relay.relay_switch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BLEManager.BleRequestListener;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.model.DeviceControlInfo;
import com.zennolor.BleLight.comm.request.entity.GetRelaySwitchDevEntity;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivityRelaySwitchTopBinding;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.zennolor.BleLight.ui.device.list.DeleteDev;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.zennolor.BleLight.utils.UnitConvert;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffStatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgStatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgGetMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;
import com.telink.ble.mesh.core.message.lighting.LightnessStatusMessage;
import com.telink.ble.mesh.core.message.lighting.LightnessGetMessage;

import app.device.request.ControlRelaySwitchRequest;
import app.device.request.RelaySwitchRequest;

import app.log.AppLog;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class RelaySwitchTopActivity extends DeviceBaseActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Set only after a network status refresh completes; with versionLoaded it gates
     * dismissIfDone.
     */
    boolean dataLoaded = false;

    /**
     * Set when updateVersionDisplay runs, whichever branch it takes.
     */
    boolean versionLoaded = false;

    ActivityRelaySwitchTopBinding binding;

    /**
     * 1代表打开 0代表关闭
     * 网络获取后的赋值
     */
    private int switch3State = 0;
    private int switch2State = 0;
    private int switch1State = 0;
    /**
     * Backlight as a percent, as shown on the seek bar; updated only on a confirmed mesh reply or
     * from deviceControlInfo, so a failed set can roll the bar back to it.
     */
    private int backLight;

    /**
     * Number of relays the device has; refreshUi shows that many switch layouts, so 2 shows the
     * first two and hides the third.
     */
    int relayType;

    /**
     * 是否为Mesh控制 ture为是 false为不是
     * 以APP方式为依据
     * 0:Mesh控制 1:AP(网络)控制
     */
    boolean meshControl;

    /**
     * At most one waiting dialog is held; showWaitingDialog dismisses the old one before replacing
     * it.
     */
    private DialogTemplate8 waitingDialog;
    private DeviceControlInfo deviceControlInfo;
    /**
     * Gson snapshot of deviceControlInfo taken after each load or save; handleBack compares
     * against it to detect unsaved edits.
     */
    private String originalInfoJson;
    /**
     * Set by switchToReadOnlyMode; handleBack then exits without the change check.
     */
    boolean readMode = false;

    /**
     * Default app key index from the mesh info, used for every mesh message this screen sends.
     */
    int appKeyIndex;


    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View v) {
        // The three relay layouts share one toggle path keyed by view id; the button is the
        // network-mode save.
        switch (v.getId()) {
            case R.id.firstLayout:
            case R.id.secondLayout:
            case R.id.thirdLayout:
                onSwitchClicked(v.getId());
                break;
            case R.id.button:
                saveSettings();
                break;
            default:
                break;
        }
    }

    @Override
    protected void prepareDelete() {
        // no-op
    }

    /**
     * Entry point for loading: reads the intent, then fetches relay states and brightness, then
     * enables pull-to-refresh.
     */
    @Override
    protected void setupViews() {
        // setupDeviceInfo must run first, because refreshStatus reads meshControl and
        // deviceControlInfo, which it sets.
        setupDeviceInfo();
        refreshStatus();
        binding.swipeRefresh.setOnRefreshListener(this::onRefreshAction);
    }

    @Override
    protected void setupData() {
        binding.titleBar.setSubtitleText(getString(R.string.settings));
        binding.titleBar.setRightClick(this::onRightClick);
        binding.titleBar.setBackListener(this::onBackClick);
        binding.seekBar.setOnSeekBarChangeListener(this);
        // Shows "--" as the version until setupDeviceInfo or updateVersionDisplay supplies a real
        // one.
        binding.footerText.setText(getFormattedString(R.string.version, "--"));
        // The touch listener drives onPressDown and onPressUp, which block pull-to-refresh while
        // the bar is dragged.
        binding.seekBar.setOnTouchListener(this);
        binding.seekBar.setShowListener(RelaySwitchTopActivity::formatPercent);
    }

    @Override
    protected void updateVersionDisplay(boolean canEdit, String version) {
        // The version text changes only for a non-empty version, so an empty one leaves the
        // earlier text in place.
        if (!TextUtils.isEmpty(version)) {
            binding.footerText.setText(getFormattedString(R.string.version, version));
            // 4 is View.INVISIBLE; the upgrade link stays hidden unless canEdit turns it back on
            // below.
            binding.textView.setVisibility(4);
        }
        if (canEdit) {
            // 0 is View.VISIBLE; tapping the link starts a firmware upgrade.
            binding.textView.setVisibility(0);
            binding.textView.setOnClickListener(this::onVersionClick);
        } else if (!TextUtils.isEmpty(version)) {
            // When the version cannot be edited, a non-empty version is written to this device's
            // database row so later screens show it.
            RelaySwitchTable relaySwitchTable = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(deviceControlInfo.getTableId());
            relaySwitchTable.setVersion(version);
            DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().update(relaySwitchTable);
        }
        versionLoaded = true;
        dismissIfDone();
    }

    @Override
    protected void switchToReadOnlyMode() {
        readMode = true;
        AppLog.debugToFile("relayswitch_read", "进入只读模式");
        binding.firstLayout.setClickable(false);
        binding.secondLayout.setClickable(false);
        binding.thirdLayout.setClickable(false);
        binding.seekBar.setClickable(false);
        binding.seekBar.setEnabled(false);
        binding.seekBar.setFocusable(false);
        binding.seekBar.setSelected(false);
        binding.seekBar.setFocusableInTouchMode(false);
        binding.swipeRefresh.setOnRefreshListener(null);

        binding.button.setOnClickListener(createReadModeClickListener());
    }

    private View.OnClickListener createReadModeClickListener() {
        return RelaySwitchTopActivity::onReadModeClick;
    }

    private static void onReadModeClick(View v) {
        NotifyManager.INSTANCE.onReadModeNotifyDelay();
    }

    @Override
    protected View createContentView() {
        binding = ActivityRelaySwitchTopBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up events of Back are consumed, but handleBack runs only on the up event,
        // so one press acts once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                handleBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // In mesh mode every exit through finish() goes through applyResult. Any result code set
        // before finish() is replaced by code 1 and the edited info; a successful delete skips this.
        if (meshControl) {
            applyResult();
        }
        super.finish();
    }

    private void handleBack() {
        // In mesh and read-only modes no change check is made and the screen closes at once.
        if (meshControl || readMode) {
            finish();
            return;
        }
        // Any difference from the snapshot, such as a relay toggled in network mode
        // (applySwitchStates writes into deviceControlInfo), makes finishWithConfirm ask before
        // leaving.
        String currentJson = new Gson().toJson(deviceControlInfo);
        boolean hasChanges = !currentJson.equals(originalInfoJson);
        finishWithConfirm(hasChanges);
    }

    // Implements OnSeekBarChangeListener interface
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Brightness is sent only when the finger lifts, so a whole drag produces a single mesh
        // set message.
        sendBrightness();
    }


    private static String formatPercent(int progress) {
        // Seek bar bubble text, e.g. progress 42 becomes "42%".
        return String.format("%d%%", progress);
    }

    private void onVersionClick(View v) {
        startFirmwareUpgrade();
    }

    private void onRefreshAction() {
        // Mesh mode reads live states from the device; network mode repeats the full
        // refreshStatus.
        if (meshControl) {
            readRelayStatusMesh();
        } else {
            refreshStatus();
        }
        // The spinner is stopped right away, not when the requests finish.
        binding.swipeRefresh.setRefreshing(false);
    }

    private void readRelayStatusMesh() {
        // Two-step read: a generic OnOff get first, then the relay parameter message only if the
        // device reports on.
        int meshAddress = deviceControlInfo.getMeshAddress();
        OnOffGetMessage request = OnOffGetMessage.getSimple(meshAddress, appKeyIndex, 0);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(request, new BleRequestListener() {
            @Override
            public void onResponse(StatusMessage message) {
                byte presentOnOff = ((OnOffStatusMessage) message).getPresentOnOff();
                // A reply of zero skips the per-relay read and re-applies the cached switch values
                // unchanged.
                if (presentOnOff != 0) {
                    ParMsgGetMessage requestParMsgGetMessage = ParMsgGetMessage.getSimple(meshAddress, appKeyIndex, 0, ParMsgType.RELAY_CONTROL.value, 0);
                    BLEManager.INSTANCE.sendMeshMessageWithLocalTime(requestParMsgGetMessage, new BleRequestListener() {
                        @Override
                        public void onResponse(StatusMessage message) {
                            ParMsgStatusMessage msg = (ParMsgStatusMessage) message;
                            // The first three parameter bytes are relays 1 to 3, where 1 means on;
                            // e.g. {1,0,1} turns relays 1 and 3 on.
                            switch1State = msg.getParVal()[0];
                            switch2State = msg.getParVal()[1];
                            switch3State = msg.getParVal()[2];
                            applySwitchStates(switch1State == 1, switch2State == 1, switch3State == 1);
                            dismissDialog();
                        }

                        @Override
                        public void onError(BleError error) {
                            // On failure the cached states are re-applied so the UI still matches
                            // the fields.
                            applySwitchStates(switch1State == 1, switch2State == 1, switch3State == 1);
                            dismissDialog();
                        }
                    });
                } else {
                    applySwitchStates(switch1State == 1, switch2State == 1, switch3State == 1);
                    dismissDialog();
                }
            }

            @Override
            public void onError(BleError error) {
                // A failed OnOff get leaves the states and UI untouched and only closes the
                // dialog.
                dismissDialog();
            }
        });
    }

    private void dismissDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    @Override
    protected void onDeleteConfirmed() {
        // Passes the database row id, the label id from the same row and the "RS" device type to
        // the delete flow; the outcome arrives in onDeleteResult.
        DeleteDev deleteDev = new DeleteDev(this);
        deleteDev.showDeleteConfirm(
                deviceControlInfo.getTableId().intValue(),
                DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(deviceControlInfo.getTableId()).getLabel_id().intValue(),
                "RS",
                this::onDeleteResult
        );
    }

    private void saveSettings() {
        // 判断开关是否处于热点锁，若处于则提示此时无法推送
        if (FileLockManager.INSTANCE.getLockState()) {
            DialogManager.INSTANCE.showControlDisableDialog(this::loadDeviceInfo);
            return;
        }
        showWaitingDialog(R.string.sending_settings);

        // The network request carries the three relay states; onSaveResult runs only when it
        // reports success.
        sendSaveRequest(this::onSaveResult);
    }

    private void showWaitingDialog(int contentId) {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(contentId);
    }

    @SuppressLint("NonConstantResourceId")
    private void onSwitchClicked(int id) {
        // Starts from the current states so only the tapped relay changes; the other two are sent
        // unchanged.
        int newValue1 = switch1State;
        int newValue2 = switch2State;
        int newValue3 = switch3State;
        switch (id) {
            case R.id.firstLayout:
                // The new value is the opposite of the label: a label reading On gives 0, anything
                // else gives 1.
                newValue1 = binding.firstLabel.getText().equals(getString(R.string.strOn)) ? 0 : 1;
                break;
            case R.id.secondLayout:
                newValue2 = binding.secondLabel.getText().equals(getString(R.string.strOn)) ? 0 : 1;
                break;
            case R.id.thirdLayout:
                newValue3 = binding.thirdLabel.getText().equals(getString(R.string.strOn)) ? 0 : 1;
                break;
        }

        if (meshControl) {
            // Mesh mode sends the new values first and commits them to the fields only when the
            // device acknowledges.
            showWaitingDialog(R.string.sending_settings);
            int finalValue1 = newValue1;
            int finalValue2 = newValue2;
            int finalValue3 = newValue3;
            // Copies into effectively final locals so the lambda can capture them.
            sendRelayControl(newValue1, newValue2, newValue3, (isOk) -> onSwitchDialogResult(id, finalValue1, finalValue2, finalValue3, isOk));
        } else {
            // Network mode commits the toggle locally right away; it reaches the device only when
            // the save button is pressed.
            switch (id) {
                case R.id.firstLayout:
                    switch1State = newValue1;
                    break;
                case R.id.secondLayout:
                    switch2State = newValue2;
                    break;
                case R.id.thirdLayout:
                    switch3State = newValue3;
                    break;
            }
            applySwitchStates(switch1State == 1, switch2State == 1, switch3State == 1);
        }
    }

    private void onSwitchDialogResult(int id, int newValue1, int newValue2, int newValue3, Boolean isOk) {
        // On failure the fields keep their old values, so the refresh below returns the tapped
        // switch to its previous look.
        if (isOk) {
            switch (id) {
                case R.id.firstLayout:
                    switch1State = newValue1;
                    break;
                case R.id.secondLayout:
                    switch2State = newValue2;
                    break;
                case R.id.thirdLayout:
                    switch3State = newValue3;
                    break;
            }
        }

        // The callback may arrive off the main thread, so the UI update is posted to it.
        runOnUiThread(this::refreshSwitchUi);
        waitingDialog.dismiss();
    }

    private void refreshSwitchUi() {
        applySwitchStates(switch1State == 1, switch2State == 1, switch3State == 1);
    }


    private void onDeleteResult(DeleteDev.DeleteDevType result) {
        if (result == DeleteDev.DeleteDevType.SUCCESS) {
            // Result code 18 tells the caller the device was deleted; super.finish() skips this
            // class's finish, so applyResult does not overwrite that code.
            setResult(18);
            super.finish();
        } else {
            dismissDialog();
        }
    }

    //切换开关1的UI
    private void postSwitch1Ui(boolean on) {
        // Posted to the main thread because applySwitchStates is also called from mesh callbacks.
        runOnUiThread(() -> updateSwitch1Ui(on));
    }

    //切换开关2的UI
    private void postSwitch2Ui(boolean on) {
        runOnUiThread(() -> updateSwitch2Ui(on));
    }

    //切换开关3的UI
    private void postSwitch3Ui(boolean on) {
        runOnUiThread(() -> updateSwitch3Ui(on));
    }


    //开关1的显示
    private void updateSwitch1Ui(boolean on) {
        // Background, label text, label colour and the divider all follow the on flag; the label
        // text is what onSwitchClicked reads back to toggle.
        binding.firstLayout.setBackgroundResource(on ? R.drawable.shape_c_on_light : R.drawable.shape_c_off_light);
        binding.firstLabel.setText(getString(on ? R.string.strOn : R.string.strOff));
        binding.firstLabel.setTextColor(getResources().getColor(on ? R.color.on_light_text_color : R.color.off_light_text_color, null));
        binding.divider1.setBackgroundResource(!on ? R.color.off_light_text_color : R.color.on_light_text_color);
    }

    //开关2的显示
    private void updateSwitch2Ui(boolean on) {
        binding.secondLayout.setBackgroundResource(on ? R.drawable.shape_c_on_light : R.drawable.shape_c_off_light);
        binding.secondLabel.setText(getString(on ? R.string.strOn : R.string.strOff));
        binding.secondLabel.setTextColor(getResources().getColor(on ? R.color.on_light_text_color : R.color.off_light_text_color, null));
        binding.divider2.setBackgroundResource(!on ? R.color.off_light_text_color : R.color.on_light_text_color);
    }

    //开关3的显示
    private void updateSwitch3Ui(boolean on) {
        binding.thirdLayout.setBackgroundResource(on ? R.drawable.shape_c_on_light : R.drawable.shape_c_off_light);
        binding.thirdLabel.setText(getString(on ? R.string.strOn : R.string.strOff));
        binding.thirdLabel.setTextColor(getResources().getColor(on ? R.color.on_light_text_color : R.color.off_light_text_color, null));
        binding.divider3.setBackgroundResource(!on ? R.color.off_light_text_color : R.color.on_light_text_color);
    }

    private void refreshStatus() {
        // Mesh mode takes its first states from the intent info and hides the subtitle and save
        // button (8 is View.GONE), since taps are sent at once there.
        if (meshControl) {
            showWaitingDialog(R.string.loading);
            binding.titleBar.setSubtitleVisibility(8);
            binding.button.setVisibility(8);
            loadStatesFromInfo();
        } else {
            // Under the lock the refresh is refused and the method returns before queryBrightness,
            // so brightness is not read either.
            if (FileLockManager.INSTANCE.getLockState()) {
                DialogManager.INSTANCE.showRefreshDisableDialog(null);
                return;
            }
            showWaitingDialog(R.string.loading);
            RelaySwitchRequest relaySwitchRequest = new RelaySwitchRequest(this);
            // The request asks for one device, identified by its database row id; its answer
            // arrives in onRefreshResult.
            List<Integer> idList_request = new ArrayList<>();
            idList_request.add(deviceControlInfo.getTableId().intValue());
            relaySwitchRequest.queryRelaySwitches(idList_request);
            relaySwitchRequest.setResultListener(this::onRefreshResult);
            relaySwitchRequest.execute();
        }
        // Brightness is read over the mesh in both modes.
        queryBrightness();
    }

    private void loadStatesFromInfo() {
        switch1State = deviceControlInfo.getOnoff_1();
        // Relays 2 and 3 are read only when relayType covers them; otherwise the fields keep their
        // earlier values.
        if (deviceControlInfo.getRelayType() >= 2) {
            switch2State = deviceControlInfo.getOnoff_2();
        }
        if (deviceControlInfo.getRelayType() >= 3) {
            switch3State = deviceControlInfo.getOnoff_3();
        }
        applySwitchStates(switch1State == 1, switch2State == 1, switch3State == 1);
        // Mesh loading closes the dialog directly, because dataLoaded is only set on the network
        // path and dismissIfDone would not close it here.
        dismissDialog();
    }

    private void onRefreshResult(CommStatus status, Object responseEntity) {
        if (status.equals(CommStatus.SUCCESS)) {
            GetRelaySwitchDevEntity relaySwitchDevEntity = (GetRelaySwitchDevEntity) responseEntity;
            // The first inner list holds this device's states, one per relay; e.g. [[1,0]] sets
            // relay 1 on, relay 2 off and leaves relay 3 as it was.
            List<List<Integer>> states = relaySwitchDevEntity.getRet().getStates();
            switch1State = states.get(0).get(0);
            if (states.get(0).size() >= 2) {
                switch2State = states.get(0).get(1);
            }
            if (states.get(0).size() >= 3) {
                switch3State = states.get(0).get(2);
            }
            // The fetched states are stored in the device's database row so they persist across
            // screens.
            RelaySwitchTable relaySwitchTable = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(deviceControlInfo.getTableId());
            relaySwitchTable.setOnoff_1(switch1State);
            relaySwitchTable.setOnoff_2(switch2State);
            relaySwitchTable.setOnoff_3(switch3State);
            DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().update(relaySwitchTable);
        } else {
            // On failure the fields are reset from the intent info and a lock or error message is
            // shown.
            setupDeviceInfo();
            dismissDialog();
            showLockError(status, null);
        }
        applySwitchStates(switch1State == 1, switch2State == 1, switch3State == 1);
        // The snapshot is taken after applySwitchStates so it matches what is shown; later taps
        // count as changes.
        originalInfoJson = new Gson().toJson(deviceControlInfo);
        binding.swipeRefresh.setRefreshing(false);
        // Runs on success and failure alike, then marks the data load done so the dialog can close
        // once the version has also arrived.
        loadDevice();
        dataLoaded = true;
        dismissIfDone();
    }


    private void onFileLockResult(boolean should, CommStatus commStatus, SettingFileLockEntity settingFileLockEntity, Intent intent, int lock) {
        // The lock-acquire outcome is forwarded as a config-unlock result; the other arguments are
        // not used here.
        onConfigUnlockResult(should, commStatus, true);
    }

    private void onRightClick() {
        acquireFileLockWithDispatch(this::onFileLockResult);
    }

    private void onBackClick(View v) {
        handleBack();
    }

    // ------------------------------------------------------------------ //
    // <editor-fold desc="应用层网络请求">
    // ------------------------------------------------------------------ //

    private void loadDeviceInfo() {
        // Reloads from the intent, discarding edits made since the screen opened; meshControl and
        // appKeyIndex are left as they were.
        Intent intent = getIntent();
        deviceControlInfo = (DeviceControlInfo) intent.getSerializableExtra("device_control_info");
        originalInfoJson = new Gson().toJson(deviceControlInfo);
        readFieldsFromInfo();
    }

    private void sendSaveRequest(ResultCallback<Boolean> resultCallback) {
        ControlRelaySwitchRequest relaySwitchRequest = new ControlRelaySwitchRequest(this);
        // Sends all three relay states keyed by the database row id as a string; backlight is not
        // part of this request.
        relaySwitchRequest.sendControlRelaySwitch(String.valueOf(deviceControlInfo.getTableId()), switch1State, switch2State, switch3State);
        relaySwitchRequest.setResultListener((commStatus, o) -> onSaveResponse(resultCallback, commStatus, o));
        relaySwitchRequest.execute();
    }

    /**
     * 保存成功后更新设备信息和数据库
     */
    private void onSaveResult(Boolean aBoolean) {
        // Only success updates anything: info, snapshot and database row take the current states
        // and backlight, so Back no longer asks to confirm.
        if (aBoolean) {
            deviceControlInfo.setOnoff_1(switch1State);
            deviceControlInfo.setOnoff_2(switch2State);
            deviceControlInfo.setOnoff_3(switch3State);
            deviceControlInfo.setBack_light(backLight);
            originalInfoJson = new Gson().toJson(deviceControlInfo);
            RelaySwitchTable relaySwitchTable = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(deviceControlInfo.getTableId());
            relaySwitchTable.setOnoff_1(switch1State);
            relaySwitchTable.setOnoff_2(switch2State);
            relaySwitchTable.setOnoff_3(switch3State);
            relaySwitchTable.setBack_light(backLight);
            DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().update(relaySwitchTable);
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_EDIT_SUCCESS_DIALOG);
        }
        dismissDialog();
    }

    private void onSaveResponse(ResultCallback<Boolean> resultCallback, CommStatus commStatus, Object o) {
        // Only success reaches the callback; on failure the error is shown and the dialog is
        // closed here.
        if (commStatus.equals(CommStatus.SUCCESS)) {
            resultCallback.onResult(true);
        } else {
            dismissDialog();
            showLockError(commStatus, null);
        }
        dismissDialog();
    }

    // ------------------------------------------------------------------ //
    // </editor-fold>
    // ------------------------------------------------------------------ //

    // ------------------------------------------------------------------ //
    // <editor-fold desc="应用层Mesh请求">
    // ------------------------------------------------------------------ //

    public void queryBrightness() {
        // The reply's raw lightness is converted to a percent with UnitConvert, the same scale the
        // seek bar uses.
        LightnessGetMessage message = LightnessGetMessage.getSimple(deviceControlInfo.getMeshAddress(), appKeyIndex, 0);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(message, new BleRequestListener() {

            /**
             * 获取亮度的回调
             * @param message StatusMessage
             */
            @Override
            public void onResponse(StatusMessage message) {
                LightnessStatusMessage statusMessage = (LightnessStatusMessage) message;
                backLight = UnitConvert.rawToPercent(statusMessage.getPresentLightness());
                //这里需要更新背光亮度的值
                deviceControlInfo.setBack_light(backLight);
                binding.seekBar.setProgress(backLight);
                dismissIfDone();
            }

            @Override
            public void onError(BleError error) {
                dismissIfDone();
                NotifyManager.INSTANCE.onBleCommTimeout();
                // On failure the bar falls back to the brightness from the intent info.
                binding.seekBar.setProgress(deviceControlInfo.getBack_light());
            }
        });
    }

    public void sendBrightness() {
        //入参依次是 目标地址，appkeyindex，亮度，是否可靠，回应
        com.telink.ble.mesh.core.message.lighting.LightnessSetMessage setParams = com.telink.ble.mesh.core.message.lighting.LightnessSetMessage.getSimple(deviceControlInfo.getMeshAddress(), appKeyIndex, UnitConvert.percentToRaw(binding.seekBar.getProgress()), true, 0);
        // A transition is declared but with zero delay and zero transition time.
        setParams.setHasTransition(true);
        setParams.setDelay((byte) 0x00);
        setParams.setTransitionTime((byte) 0x00);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(setParams, new BleRequestListener() {
            /**
             * 设置亮度失败后回调
             * @param error BleError
             */
            @Override
            public void onError(BleError error) {
                NotifyManager.INSTANCE.onBleCommTimeout();
                // Rolls the bar back to the last confirmed brightness so the UI does not show an
                // unapplied value.
                binding.seekBar.setProgress(backLight);
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_EDIT_FAIL_DIALOG);
            }

            @Override
            public void onResponse(StatusMessage message) {
                // Only a reply commits the new percent as backLight.
                backLight = binding.seekBar.getProgress();
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_EDIT_SUCCESS_DIALOG);
            }
        });
    }

    public void sendRelayControl(int sw1, int sw2, int sw3, ResultCallback<Boolean> resultCallback) {
        // Relay states as bytes followed by a zero byte; e.g. turning relay 2 on with the others
        // off sends {0,1,0,0}.
        byte[] byteParams = new byte[]{(byte) sw1, (byte) sw2, (byte) sw3, 0};
        ParMsgSetMessage requestParMsgGetMessage = ParMsgSetMessage.getSimple(deviceControlInfo.getMeshAddress(), appKeyIndex, 0, ParMsgType.RELAY_CONTROL.value, byteParams, true, 0);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(requestParMsgGetMessage, new BleRequestListener() {
            @Override
            public void onResponse(StatusMessage message) {
                // Any reply is taken as success; the status contents are not checked.
                resultCallback.onResult(true);
            }

            @Override
            public void onError(BleError error) {
                NotifyManager.INSTANCE.onBleCommTimeout();
                resultCallback.onResult(false);
            }
        });
    }

    /**
     * 按下时禁用下拉刷新功能
     */
    @Override
    public void onPressDown() {
        binding.swipeRefresh.setEnabled(false);
    }

    /**
     * 松开手时启用下拉刷新功能
     */
    @Override
    public void onPressUp() {
        binding.swipeRefresh.setEnabled(true);
    }

    // ------------------------------------------------------------------ //
    // </editor-fold>
    // ------------------------------------------------------------------ //

    /**
     * 将编辑后的信息反馈至之前的Activity当中
     */
    private void applyResult() {
        // Copies the current fields into the info so the caller sees every acknowledged mesh
        // change, returned under "device_control_result" with result code 1.
        deviceControlInfo.setOnoff_1(switch1State);
        deviceControlInfo.setOnoff_2(switch2State);
        deviceControlInfo.setOnoff_3(switch3State);
        deviceControlInfo.setBack_light(backLight);
        setResult(1, new Intent().putExtra("device_control_result", deviceControlInfo));
    }

    private void applySwitchStates(boolean onRelay1, boolean onRelay2, boolean onRelay3) {
        // Writes into deviceControlInfo only the relays relayType covers, while all three switch
        // views are updated.
        deviceControlInfo.setOnoff_1(onRelay1 ? 1 : 0);
        if (deviceControlInfo.getRelayType() >= 2) {
            deviceControlInfo.setOnoff_2(onRelay2 ? 1 : 0);
        }
        if (deviceControlInfo.getRelayType() >= 3) {
            deviceControlInfo.setOnoff_3(onRelay3 ? 1 : 0);
        }
        postSwitch1Ui(onRelay1);
        postSwitch2Ui(onRelay2);
        postSwitch3Ui(onRelay3);
    }

    private void refreshUi() {
        // Visibility follows the relay count; e.g. relayType 1 shows only the first layout.
        binding.thirdLayout.setVisibility(relayType >= 3 ? View.VISIBLE : View.GONE);
        binding.secondLayout.setVisibility(relayType >= 2 ? View.VISIBLE : View.GONE);
        binding.firstLayout.setVisibility(relayType >= 1 ? View.VISIBLE : View.GONE);

        applySwitchStates(switch1State == 1, switch2State == 1, switch3State == 1);
        // Places the bar at backLight without sending, since only onStopTrackingTouch sends
        // brightness.
        binding.seekBar.setProgress(backLight);
    }

    private void setupDeviceInfo() {
        Intent intent = getIntent();
        deviceControlInfo = (DeviceControlInfo) intent.getSerializableExtra("device_control_info");
        originalInfoJson = new Gson().toJson(deviceControlInfo);
        // A control value of 0 means mesh control; any other value uses the network path.
        meshControl = (deviceControlInfo.getControl() == 0);
        appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();
        // The version footer is hidden in mesh mode.
        binding.footerText.setVisibility(meshControl ? View.INVISIBLE : View.VISIBLE);
        // The title and stored version come from the device's database row, which must exist for
        // this table id.
        RelaySwitchTable table = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(deviceControlInfo.getTableId());
        binding.titleBar.setTitleText(table.getName());
        String deviceVersion = table.getVersion();
        // A null or empty stored version is shown as "--".
        if (deviceVersion == null || deviceVersion.equals("")) {
            deviceVersion = "--";
        }
        binding.footerText.setText(getFormattedString(R.string.version, deviceVersion));
        readFieldsFromInfo();
    }

    private void readFieldsFromInfo() {
        // Copies every state from deviceControlInfo into the fields and redraws, so it also resets
        // any unsaved taps.
        switch1State = deviceControlInfo.getOnoff_1();
        switch2State = deviceControlInfo.getOnoff_2();
        switch3State = deviceControlInfo.getOnoff_3();
        relayType = deviceControlInfo.getRelayType();
        backLight = deviceControlInfo.getBack_light();
        refreshUi();
    }

    private void dismissIfDone() {
        // Both the status load and the version display must have finished before the shared
        // waiting dialog is closed.
        if (dataLoaded && versionLoaded) {
            dismissDialog();
        }
    }
}
