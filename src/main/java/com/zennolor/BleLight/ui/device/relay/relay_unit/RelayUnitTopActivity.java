/*
 * Shows and changes the on/off state of one relay unit, in two modes chosen by the control value
 * of the DeviceControlInfo passed in the intent. When control is 0 (readOnly), tapping the icon
 * sends a mesh OnOffSet over BLE at once, and pull-to-refresh reads the state back with OnOffGet.
 * Otherwise a tap only changes local state, which the confirm button saves through
 * ControlRelayUnitRequest and then writes into the stored RelayUnitTable row. Opening the page
 * resets the state from the intent and, in editable mode, queries the server through
 * RelayUnitRequest. The wait dialog is meant to close once both statusLoaded and versionLoaded are
 * set, and deviceJson keeps a JSON snapshot so leaving can detect unsaved edits.
 */
package com.zennolor.BleLight.ui.device.relay.relay_unit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.model.DeviceControlInfo;
import com.zennolor.BleLight.comm.request.entity.GetRelayUnitDevEntity;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivityRelayUnitTopBinding;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.zennolor.BleLight.ui.device.list.DeleteDev;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffStatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.generic.OnOffSetMessage;

import app.device.request.ControlRelayUnitRequest;
import app.device.request.RelayUnitRequest;

import app.log.AppLog;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class RelayUnitTopActivity extends DeviceBaseActivity {
    private final String TAG3 = getClass().getSimpleName();
    private ActivityRelayUnitTopBinding binding;
    private DeviceControlInfo deviceControlInfo;
    /**
     * JSON snapshot of deviceControlInfo taken at the last load, query or save; onExitRequested
     * compares it with the current JSON to find unsaved changes.
     */
    private String deviceJson;
    /**
     * Current on/off value, where 1 means on and any other value is drawn as off; in editable mode
     * it can differ from the saved value until the confirm button saves it.
     */
    private int onOffState;
    /**
     * At most one waiting dialog is kept, because showWaitDialog dismisses the previous one before
     * storing the new one.
     */
    private DialogTemplate8 waitDialog;
    /**
     * True when the intent's control value is 0; in that mode on/off commands go straight to the
     * mesh instead of through the server.
     */
    boolean readOnly;
    /**
     * Set by switchToReadOnlyMode; once it is true, exiting skips the unsaved-change check.
     */
    boolean loaded = false;
    /**
     * tryDismissWait needs both of these flags: statusLoaded is set after the server status query
     * and versionLoaded after the version report.
     */
    boolean statusLoaded = false;
    boolean versionLoaded = false;
    /**
     * Mesh app key index read from the current mesh info in bindTableInfo and used for every
     * on/off mesh message.
     */
    int appKeyIndex;

    @Override
    protected View createContentView() {
        binding = ActivityRelayUnitTopBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void switchToReadOnlyMode() {
        // Setting loaded stops the exit check; the icon stops reacting, refresh is removed, and
        // the button now only shows the read-mode notice.
        loaded = true;
        binding.iconView.setClickable(false);
        binding.titleBar.setSubtitleVisibility(View.GONE);
        binding.swipeRefresh.setOnRefreshListener(null);
        binding.button.setOnClickListener(createClickListener());
    }

    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iconView:
                // Flips the state: 1 becomes 0, and 0 or any other value becomes 1.
                int state = onOffState == 1 ? 0 : 1;
                toggleOnOff(state);
                break;
            case R.id.button:
                onConfirmClick();
                break;
        }
    }

    @Override
    public void onPressDown() {
        // Pull-to-refresh stays disabled while a press is held and is enabled again in onPressUp.
        binding.swipeRefresh.setEnabled(false);
    }

    @Override
    public void onPressUp() {
        binding.swipeRefresh.setEnabled(true);
    }

    @Override
    protected void onDeleteConfirmed() {
        // Passes the table id, the label id read from the stored RelayUnitTable row and the type
        // code "RU"; onDeleteResult handles the outcome.
        new DeleteDev(this).showDeleteConfirm(deviceControlInfo.getTableId().intValue(), DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(deviceControlInfo.getTableId()).getLabel_id().intValue(), "RU", this::onDeleteResult);
    }

    @Override
    protected void prepareDelete() {

    }

    @Override
    protected void setupViews() {
        // bindTableInfo must run first because refreshState reads deviceControlInfo, readOnly and
        // appKeyIndex, which it sets.
        bindTableInfo();
        refreshState();
        binding.swipeRefresh.setOnRefreshListener(this::onRefresh);
    }

    @Override
    protected void setupData() {
        binding.titleBar.setSubtitleText(getString(2131755076));
        binding.titleBar.setRightClick(this::onRightClick);
        binding.titleBar.setBackListener(this::onBackClick);
        // The footer starts with the "--" placeholder until a version is known.
        binding.footerText.setText(getFormattedString(2131755264, "--"));
    }

    @Override
    protected void updateVersionDisplay(boolean isFactoryReset, String version) {
        // A non-empty version replaces the footer text and hides the upgrade prompt text.
        if (!TextUtils.isEmpty(version)) {
            binding.footerText.setText(getFormattedString(2131755264, version));
            binding.textView.setVisibility(View.INVISIBLE);
        }
        // A factory reset shows the prompt and makes it start the firmware upgrade; otherwise a
        // non-empty version is saved to the stored row.
        if (isFactoryReset) {
            binding.textView.setVisibility(View.VISIBLE);
            binding.textView.setOnClickListener(this::onInfoClick);
        } else if (!TextUtils.isEmpty(version)) {
            RelayUnitTable table = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(deviceControlInfo.getTableId());
            table.setVersion(version);
            DaoUtilsStore.getInstance().getRelayUnitDaoUtils().update(table);
        }
        // The version side of loading counts as done even when the version is empty.
        versionLoaded = true;
        tryDismissWait();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up, but onExitRequested runs only on release, so one
        // press leads to one exit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onExitRequested();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void onFileLockResult(boolean lock, CommStatus status, SettingFileLockEntity result, Intent fileLockAction, int maxLockTime) {
        // Only lock and status are passed on; the entity, intent and maximum lock time are not
        // used here.
        onConfigUnlockResult(lock, status, true);
    }

    private void onBackClick(View view) {
        onExitRequested();
    }

    private void setOnOffIcon(boolean on) {
        int onOffIcon = on ? 2131558535 : 2131558534;
        binding.iconView.setImageResource(onOffIcon);
    }

    private void tryDismissWait() {
        if (statusLoaded && versionLoaded) {
            dismissWaitDialog();
        }
    }

    private void onSaveResult(ResultCallback<Boolean> callback, CommStatus status, Object result) {
        // On success the response is logged as JSON and the callback gets true; on failure the
        // callback is never called and a lock error is shown instead, so saveOnOffSetting does not
        // run.
        if (status.equals(CommStatus.SUCCESS)) {
            AppLog.debugToFile(TAG3, status + "," + new Gson().toJson(result));
            callback.onResult(true);
        } else {
            dismissWaitDialog();
            showLockError(status, null);
        }
        dismissWaitDialog();
    }

    private static void onReadModeClick(View view) {
        NotifyManager.INSTANCE.onReadModeNotifyDelay();
    }

    private void onDeleteResult(DeleteDev.DeleteDevType t) {
        if (t == DeleteDev.DeleteDevType.SUCCESS) {
            // Result code 18 reports the removal to the caller; calling super.finish skips this
            // class's finish, so returnResultToCaller cannot replace it with code 1.
            setResult(18);
            super.finish();
        } else {
            dismissWaitDialog();
        }
    }

    private void applyOnOffFromInfo() {
        // Works like initOnOffFromInfo but also closes the wait dialog; the readOnly path of
        // refreshState uses it because no server query runs there.
        onOffState = deviceControlInfo.getOnoff();
        boolean onOff = onOffState == 1;
        setOnOffIcon(onOff);
        dismissWaitDialog();
    }

    public void sendOnOffCommand(int onOff, ResultCallback<Boolean> listener) {
        try {
            // Blocks the calling thread for 100 ms before the message is built; an interrupt is
            // only printed and the send still happens.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int meshAddress = deviceControlInfo.getMeshAddress();
        // Targets this unit's mesh address with the shared app key index; the transition is turned
        // on with a fixed transition time byte.
        OnOffSetMessage msg = OnOffSetMessage.getSimple(meshAddress, appKeyIndex, onOff, true, 0);
        msg.setHasTransition(true);
        msg.setTransitionTime((byte) 0x41);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(msg, new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError error) {
                // A BLE error shows a timeout notice and gives the listener false; the logged
                // value is still the state from before the command.
                AppLog.debugToFile("ble_Set_ONOFF", "onFail: ble_Set_ONOFF" + onOffState);
                NotifyManager.INSTANCE.onBleCommTimeout();
                if (listener != null) {
                    listener.onResult(false);
                }
            }

            @Override
            public void onResponse(StatusMessage message) {
                AppLog.debugToFile("ble_Set_ONOFF", "onSuccess: ble_Set_ONOFF" + onOffState);
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });
    }

    private void bindTableInfo() {
        // Reloads the info from the intent, so in-memory changes are replaced by what the caller
        // passed in; control 0 selects readOnly and hides the footer.
        deviceControlInfo = (DeviceControlInfo) getIntent().getSerializableExtra("device_control_info");
        deviceJson = new Gson().toJson(deviceControlInfo);
        readOnly = deviceControlInfo.getControl() == 0;
        appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();
        binding.footerText.setVisibility(readOnly ? View.INVISIBLE : View.VISIBLE);
        RelayUnitTable table = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(deviceControlInfo.getTableId());
        binding.titleBar.setTitleText(table.getName());
        String version = table.getVersion();
        // A null or empty stored version is shown as "--".
        if (version == null || version.equals("")) {
            version = "--";
        }
        binding.footerText.setText(getFormattedString(2131755264, version));
    }

    private void onQueryResult(CommStatus status, Object result) {
        if (status.equals(CommStatus.SUCCESS)) {
            // Only the first entry of the returned states list is used, since the query sent a
            // single table id.
            onOffState = ((GetRelayUnitDevEntity) result).getRet().getStates().get(0);
            RelayUnitTable table = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(deviceControlInfo.getTableId());
            table.setOnoff(onOffState);
            DaoUtilsStore.getInstance().getRelayUnitDaoUtils().update(table);
        } else {
            // On failure the info and snapshot are reloaded from the intent and onOffState keeps
            // its current value.
            bindTableInfo();
            dismissWaitDialog();
            showLockError(status, null);
        }
        // Both paths redraw the icon, copy the state into the info and take a new snapshot, so a
        // fetched state does not count as an unsaved edit.
        setOnOffIcon(onOffState == 1);
        deviceControlInfo.setOnoff(onOffState);
        deviceJson = new Gson().toJson(deviceControlInfo);
        loadDevice();
        statusLoaded = true;
        tryDismissWait();
    }

    private void toggleOnOff(int i) {
        // In readOnly mode onOffState changes only when the device accepts the command; otherwise
        // the change stays local and differs from deviceJson until it is saved.
        if (readOnly) {
            showWaitDialog(2131755209);
            sendOnOffCommand(i, (b) -> onSetOnOffResult(i, b));
        } else {
            onOffState = i;
            setOnOffIcon(onOffState == 1);
            deviceControlInfo.setOnoff(onOffState);
        }
    }

    private void saveOnOffToServer(ResultCallback<Boolean> callback) {
        ControlRelayUnitRequest request = new ControlRelayUnitRequest(this);
        // Sends the table id as a string together with the current local onOffState.
        request.sendControlRelayUnit(String.valueOf(deviceControlInfo.getTableId()), onOffState);
        request.setCallback((status, result) -> onSaveResult(callback, status, result));
        request.execute();
    }

    private void applyOnOffUi() {
        boolean onOff = onOffState == 1;
        setOnOffIcon(onOff);
    }

    private void showWaitDialog(int stringId) {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        waitDialog = DialogManager.INSTANCE.showWaitingDialog(stringId);
    }

    private void loadDeviceInfo() {
        // Drops local changes by reloading the intent's info and snapshot and redrawing the icon;
        // the locked-control dialog runs this.
        deviceControlInfo = (DeviceControlInfo) getIntent().getSerializableExtra("device_control_info");
        deviceJson = new Gson().toJson(deviceControlInfo);
        initOnOffFromInfo();
    }

    private void returnResultToCaller() {
        // Copies the latest onOffState in before the info is returned under
        // "device_control_result".
        deviceControlInfo.setOnoff(onOffState);
        setResult(1, new Intent().putExtra("device_control_result", this.deviceControlInfo));
    }

    private void onRefresh() {
        // In readOnly mode the device is asked over the mesh; otherwise the server query runs
        // again. The pull spinner is stopped at once, not when the reply arrives.
        if (readOnly) {
            queryMeshOnOff();
        } else {
            refreshState();
        }
        binding.swipeRefresh.setRefreshing(false);
    }

    private void refreshState() {
        // Resets onOffState from the intent info before either path runs.
        initOnOffFromInfo();
        if (readOnly) {
            // The wait dialog opened here is closed again by applyOnOffFromInfo; the subtitle and
            // confirm button are hidden because changes go straight to the device.
            showWaitDialog(2131755165);
            binding.titleBar.setSubtitleVisibility(View.GONE);
            binding.button.setVisibility(View.GONE);
            applyOnOffFromInfo();
        } else {
            // While a file lock is held, the refresh is refused with a dialog, and no query or
            // wait dialog starts.
            if (FileLockManager.INSTANCE.getLockState()) {
                DialogManager.INSTANCE.showRefreshDisableDialog(null);
                return;
            }
            showWaitDialog(2131755165);
            RelayUnitRequest request = new RelayUnitRequest(this);
            List<Integer> tableIds = new ArrayList<>();
            tableIds.add(deviceControlInfo.getTableId().intValue());
            request.queryRelayUnits(tableIds);
            request.setCallback((status, result) -> onQueryResult(status, result));
            request.execute();
        }
    }

    private void initOnOffFromInfo() {
        onOffState = deviceControlInfo.getOnoff();
        boolean onOff = onOffState == 1;
        setOnOffIcon(onOff);
    }

    private void queryMeshOnOff() {
        int meshAddress = deviceControlInfo.getMeshAddress();
        // Builds a get message for the unit's mesh address; the reply is cast to
        // OnOffStatusMessage and its present value replaces onOffState.
        OnOffGetMessage message = OnOffGetMessage.getSimple(meshAddress, appKeyIndex, 0);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(message, new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError error) {
                // On error the wait dialog is dismissed and onOffState is left unchanged.
                dismissWaitDialog();
            }

            @Override
            public void onResponse(StatusMessage response) {
                OnOffStatusMessage status = (OnOffStatusMessage) response;
                onOffState = status.getPresentOnOff();
                setOnOffIcon(onOffState == 1);
                dismissWaitDialog();
            }
        });
    }

    private void onRightClick() {
        acquireFileLockWithDispatch(this::onFileLockResult);
    }

    private void onInfoClick(View view) {
        startFirmwareUpgrade();
    }

    private void onSetOnOffResult(int onOff, Boolean success) {
        // On failure onOffState keeps its old value, so the redraw restores the previous icon; the
        // redraw is posted to the UI thread with runOnUiThread.
        if (success) {
            onOffState = onOff;
        }
        runOnUiThread((Runnable) this::applyOnOffUi);
        waitDialog.dismiss();
    }

    private void onConfirmClick() {
        // A held file lock blocks saving, and the dialog's action reloads the intent's info, which
        // drops the local change.
        if (FileLockManager.INSTANCE.getLockState()) {
            DialogManager.INSTANCE.showControlDisableDialog(this::loadDeviceInfo);
        } else {
            showWaitDialog(2131755209);
            saveOnOffToServer((s) -> saveOnOffSetting(s));
        }
    }

    private void saveOnOffSetting(Boolean result) {
        // The info, snapshot and stored row are updated, and a success dialog is shown, only after
        // the server accepts the value.
        if (result) {
            deviceControlInfo.setOnoff(onOffState);
            deviceJson = new Gson().toJson(deviceControlInfo);
            RelayUnitTable table = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(deviceControlInfo.getTableId());
            table.setOnoff(onOffState);
            DaoUtilsStore.getInstance().getRelayUnitDaoUtils().update(table);
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_EDIT_SUCCESS_DIALOG);
        }
        dismissWaitDialog();
    }

    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    private View.OnClickListener createClickListener() {
        // In read mode, each click on the button only triggers the delayed read-mode notice.
        return RelayUnitTopActivity::onReadModeClick;
    }

    private void onExitRequested() {
        // The change check runs only in editable mode before switchToReadOnlyMode; finishWithConfirm
        // receives whether the info differs from the snapshot.
        if (!readOnly && !loaded) {
            String newJson = new Gson().toJson(deviceControlInfo);
            finishWithConfirm(!newJson.equals(deviceJson));
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // In readOnly mode every exit but a delete returns result code 1 with the current on/off state.
        if (readOnly) {
            returnResultToCaller();
        }
        super.finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
