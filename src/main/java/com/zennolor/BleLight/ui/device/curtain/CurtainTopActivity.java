/*
 * Screen that sets one curtain's open level, from 0 to 100, with a slider and an on/off toggle. It
 * keeps the shared progress field, the slider, the toggle and the stored CurtainTable row in step.
 * How changes go out depends on controlInfo.getControl(): with 0, each slider release or toggle
 * change sends a mesh set message directly, and finish() hands the chosen level back to the
 * caller. With 1, the screen first asks the device for its state, and the first button sends the
 * level as a control request. Deletion runs database cleanup, then scene removal, then a mesh
 * kick-out, and ends in onDeleteResult.
 */
package com.zennolor.BleLight.ui.device.curtain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.model.DeviceControlInfo;
import com.zennolor.BleLight.comm.request.entity.GetDevEntity;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivityCurtainTopBinding;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;

import app.device.MockSceneUtils;
import app.device.SceneDeleteUtils;
import app.device.request.ControlCurtainRequest;
import app.device.request.DeviceRequest;

import app.log.AppLog;

import bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class CurtainTopActivity extends DeviceBaseActivity implements CompoundButton.OnCheckedChangeListener {

    DialogTemplate8 waitingDialog;
    /**
     * Current level in percent, 0 to 100, written by the slider, the toggle and status replies and
     * read by every send; kept as a float but cast to int before it reaches the slider, the table
     * or a control request.
     */
    float progress;
    int appKeyIndex;
    CurtainTable curtainTable;
    DeviceControlInfo controlInfo;
    String logTag = "CurtainTopActivity";
    /**
     * Row id of the curtain as text, taken from the launch extra; it stays empty if no extra was
     * passed, and it is parsed as a long for database lookups and as an int for status queries.
     */
    String tableId = "";
    private ActivityCurtainTopBinding binding;

    private void onTitleRightClick() {
        acquireFileLockWithDispatch((enabled, status, entity, json, code) -> onFileLockResult(enabled, status, entity, json, code));
    }

    /**
     * In direct-send mode changes are already out, so leaving is plain; otherwise a slider level
     * that differs from the stored one means an unsent change, and finishWithConfirm(true) is used
     * instead of finishing at once.
     */
    private void onBackClick(View v) {
        if (controlInfo.getControl() == 0) {
            finish();
            return;
        }
        if (curtainTable.getLevel() != progress) {
            finishWithConfirm(true);
        } else {
            finish();
        }
    }

    /**
     * For example 40 gives "40%"; used as the slider's value label.
     */
    private static String formatPercent(int value) {
        return String.format("%d%%", value);
    }

    private void stopRefreshing() {
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * While the file lock is held, refreshing is refused and the dialog's callback stops the
     * spinner that the pull gesture started.
     */
    private void onRefreshRequested() {
        if (FileLockManager.INSTANCE.getLockState()) {
            DialogManager.INSTANCE.showRefreshDisableDialog(() -> stopRefreshing());
        } else {
            requestStatus();
        }
    }

    private void deleteAfterScenesChecked() {
        deleteCurtainData();
    }

    /**
     * Puts the slider and toggle back to the stored level, for example after a blocked control
     * attempt; a level of 0 unchecks the toggle and any other level checks it.
     */
    private void refreshLevelView() {
        progress = curtainTable.getLevel();
        binding.thumbSeekBar.setProgress((int) progress);
        if (progress == 0.0f) {
            binding.toggle.setChecked(false);
        } else {
            binding.toggle.setChecked(true);
        }
    }

    /**
     * On success the sent level and the toggle's on/off are written to the stored row, so a later
     * back press sees no difference; on failure the row keeps its old values.
     */
    private void onControlResult(CommStatus status, Object result) {
        dismissWaitingDialog();
        if (status.equals(CommStatus.SUCCESS)) {
            AppLog.debugToFile(logTag,status + "," + new Gson().toJson(result));
            curtainTable.setLevel((int) progress);
            curtainTable.setOnoff(boolToInt(binding.toggle.isChecked()));
            DaoUtilsStore.getInstance().getCurtainDaoUtils().update(curtainTable);
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_EDIT_SUCCESS_DIALOG);
        } else {
            showLockError(status, null);
        }
    }

    private void onVersionClick(View v) {
        startFirmwareUpgrade();
    }

    /**
     * Stops any pull-to-refresh spinner first, then, only for reply code 200, takes the first
     * state as the level, e.g. states {35} sets progress to 35 and stores it; the toggle comes
     * from the stored on/off, not from the level. loadDevice runs whether or not the query
     * succeeded.
     */
    private void onStatusResult(CommStatus status, Object result) {
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.setRefreshing(false);
        }
        if (status.equals(CommStatus.SUCCESS)) {
            AppLog.debugToFile(logTag,status + "," + new Gson().toJson(result));
            GetDevEntity entity = (GetDevEntity) result;
            int[] states = entity.getRet().getStates();
            if (entity.getRet().getCode() == 200) {
                progress = states[0];
                AppLog.debugToFile(logTag,"GetCurtainRequest: curtain_progress" + progress);
                curtainTable.setLevel((int) progress);
                DaoUtilsStore.getInstance().getCurtainDaoUtils().update(curtainTable);
                binding.toggle.setChecked(intToBool(curtainTable.getOnoff()));
                binding.thumbSeekBar.setProgress(curtainTable.getLevel());
            }
        } else {
            dismissWaitingDialog();
            showLockError(status, null);
        }
        loadDevice();
    }

    /**
     * Removes the device from the mesh by its mesh address; KickOutCallback hands the scene groups
     * on to onDeleteResult together with the outcome.
     */
    private void kickOutNodes(List<GroupBean> groups) {
        AppLog.debugToFile(logTag,"click: List<SceneDeleteResultBean>" + groups.size());
        int meshAddress = curtainTable.getMesh_id().intValue();
        BLEManager.INSTANCE.kickOut(meshAddress, new KickOutCallback(this, groups));
    }

    /**
     * Scene removal runs first, and the group list it yields is what the kick-out reports at the
     * end.
     */
    private void removeFromMesh() {
        MockSceneUtils.removeDeviceScenes(curtainTable.getMesh_id().intValue(), DeviceType.Curtain, curtainTable.getId().intValue(), groups -> kickOutNodes(groups));
    }

    private void onControlButtonClick(View v) {
        sendControlRequest();
    }

    /**
     * Only the enabled flag and status are used; the entity, data and request code are ignored.
     */
    private void onFileLockResult(boolean enabled, CommStatus status, SettingFileLockEntity entity, Intent data, int requestCode) {
        onConfigUnlockResult(enabled, status, true);
    }

    /**
     * Pull-to-refresh is turned off while the slider is held so a vertical drag on it cannot start
     * a status refresh; onPressUp turns it back on.
     */
    @Override
    public void onPressDown() {
        binding.refreshLayout.setEnabled(false);
    }

    @Override
    public void onPressUp() {
        binding.refreshLayout.setEnabled(true);
    }

    /**
     * Only in direct-send mode does the caller get a result: the current level and the toggle
     * state are packed into controlInfo and returned with result code 1 under
     * device_control_result.
     */
    public void saveResultToCaller() {
        if (controlInfo.getControl() == 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (binding.toggle.isChecked()) {
                controlInfo.setOnoff(1);
            } else {
                controlInfo.setOnoff(0);
            }
            controlInfo.setLevel((int) progress);
            controlInfo.setControl(0);
            bundle.putSerializable("device_control_result", controlInfo);
            intent.putExtras(bundle);
            this.setResult(1, intent);
        }
    }

    /**
     * Used from the first button in query mode; when the file lock is held nothing is sent and the
     * view falls back to the stored level. The request carries the row id, the level and 1 or 0
     * from the toggle, and onControlResult handles the reply.
     */
    public void sendControlRequest() {
        dismissWaitingDialog();
        if (FileLockManager.INSTANCE.getLockState()) {
            DialogManager.INSTANCE.showControlDisableDialog(() -> refreshLevelView());
            return;
        }
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.waiting_change);
        ControlCurtainRequest controlRequest = new ControlCurtainRequest(this);
        controlRequest.buildControlParams("" + tableId, (int) progress, binding.toggle.isChecked() ? 1 : 0);
        controlRequest.setCallback((status, response) -> onControlResult(status, response));
        controlRequest.execute();
    }

    /**
     * SceneDeleteUtils checks the device's scene use first, and the stored data is deleted only
     * through its callback.
     */
    @Override
    protected void onDeleteConfirmed() {
        SceneDeleteUtils.checkDeviceDelete(this, DeviceType.Curtain, curtainTable.getId().intValue(), curtainTable.getLabel_id(), () -> deleteAfterScenesChecked());
    }

    @Override
    protected void setupViews() {
        binding.firstText.setOnClickListener(v -> onControlButtonClick(v));
        binding.thumbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Tracks the level live while dragging but sends nothing; the send happens once, on
            // release.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CurtainTopActivity.this.progress = progress;
                AppLog.debugToFile(CurtainTopActivity.this.logTag,"seekCurtain: progress" + progress);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                CurtainTopActivity.this.progress = binding.thumbSeekBar.getProgress();
                // The toggle is set to match the released level with its listener detached, since
                // onCheckedChanged would otherwise force the level to 0 or 100 and send a second
                // message. Releasing at 0 unchecks it; releasing at 45 checks it while 45 is still
                // what is sent.
                if (CurtainTopActivity.this.progress == 0.0f) {
                    binding.toggle.setOnCheckedChangeListener(null);
                    binding.toggle.setChecked(false);
                    binding.toggle.setOnCheckedChangeListener(CurtainTopActivity.this);
                } else {
                    binding.toggle.setOnCheckedChangeListener(null);
                    binding.toggle.setChecked(true);
                    binding.toggle.setOnCheckedChangeListener(CurtainTopActivity.this);
                }
                CurtainTopActivity.this.sendProgress(CurtainTopActivity.this.progress);
                AppLog.debugToFile(CurtainTopActivity.this.logTag,"seekCurtain onStopTrackingTouch: curtain_progress" + CurtainTopActivity.this.progress);
            }
        });
        binding.toggle.setOnCheckedChangeListener(this);
        binding.titleBar.setRightClick(() -> onTitleRightClick());
        binding.titleBar.setBackListener(v -> onBackClick(v));
    }

    @Override
    protected void setupData() {
        // The mesh's default app key index is used for the set messages built in sendProgress.
        appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();
        controlInfo = new DeviceControlInfo();
        DeviceControlInfo info = (DeviceControlInfo) getIntent().getSerializableExtra("device_control_info");
        controlInfo = info;
        if (info != null) {
            tableId = String.valueOf(info.getTableId());
        }
        // The row is looked up by the parsed table id and its name becomes the title.
        curtainTable = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(Long.parseLong(tableId));
        binding.titleBar.setTitleText(curtainTable.getName());
        // With a control mode other than 0 the device is queried unless the file lock is held; in
        // direct-send mode the subtitle, refresh, control button, version and upgrade views are
        // hidden, since changes go out directly and are returned to the caller.
        if (controlInfo == null || controlInfo.getControl() != 0) {
            if (FileLockManager.INSTANCE.getLockState()) {
                DialogManager.INSTANCE.showRefreshDisableDialog(null);
            } else {
                requestStatus();
            }
        } else {
            binding.titleBar.setSubtitleVisibility(8);
            binding.refreshLayout.setEnabled(false);
            binding.firstText.setVisibility(8);
            binding.thirdText.setVisibility(8);
            binding.secondText.setVisibility(8);
        }
        // The starting level comes from the launch extra rather than from the stored row.
        progress = controlInfo.getLevel();
        binding.thumbSeekBar.setShowListener(progress -> formatPercent(progress));
        binding.thumbSeekBar.setProgress((int) progress);
        if (progress == 0.0f) {
            binding.toggle.setChecked(false);
        } else {
            // Checking the toggle with its listener attached would send a 100% level at start-up,
            // so the listener is detached around the change.
            binding.toggle.setOnCheckedChangeListener(null);
            binding.toggle.setChecked(true);
            binding.toggle.setOnCheckedChangeListener(this);
        }
        {
            // An empty or missing stored version is shown as "--".
            String localVersion = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(Long.parseLong(tableId)).getVersion();
            binding.thirdText.setText(getFormattedString(R.string.serviceVersion, (localVersion == null || localVersion.equals("")) ? "--" : localVersion));
        }
        binding.refreshLayout.setOnRefreshListener(() -> onRefreshRequested());
        binding.thumbSeekBar.setOnTouchListener(this);
    }


    @Override
    protected void updateVersionDisplay(boolean hasNewVersion, @NonNull String newVersion) {
        AppLog.debugToFile(logTag,"updateVersion: " + newVersion);
        if (!TextUtils.isEmpty(newVersion)) {
            binding.thirdText.setText(getFormattedString(R.string.serviceVersion, newVersion));
            binding.secondText.setVisibility(View.INVISIBLE);
            if (!hasNewVersion) {
                CurtainTable t = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(Long.parseLong(tableId));
                t.setVersion(newVersion);
                curtainTable.setVersion(newVersion);
                DaoUtilsStore.getInstance().getCurtainDaoUtils().update(t);
            }
        }
        if (!TextUtils.isEmpty(curtainTable.getVersion())) {
            binding.thirdText.setText(getFormattedString(R.string.serviceVersion, curtainTable.getVersion()));
        }
        if (hasNewVersion) {
            binding.secondText.setVisibility(View.VISIBLE);
            binding.secondText.setOnClickListener(v -> onVersionClick(v));
        }
        dismissWaitingDialog();
    }

    @Override
    public void finish() {
        saveResultToCaller();
        super.finish();
    }

    @Override
    protected View createContentView() {
        binding = ActivityCurtainTopBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Acts only in query mode (control 1); the table id is sent as the single device id, and the
     * reply goes to onStatusResult.
     */
    public void requestStatus() {
        if (controlInfo.getControl() == 1) {
            waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.waiting_repeat);
            int[] devIds = new int[]{Integer.parseInt(tableId)};
            DeviceRequest request = new DeviceRequest(this);
            request.queryDevices("curtain", devIds);
            request.setCallback((status, response) -> onStatusResult(status, response));
            request.execute();
        }
    }

    @Override
    public void onCheckedChanged(@NonNull CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.progress = 100.0f;
            binding.thumbSeekBar.setProgress((int) this.progress);
        } else {
            this.progress = 0.0f;
            binding.thumbSeekBar.setProgress((int) this.progress);
        }
        sendProgress(this.progress);
    }

    /**
     * Sends only in direct-send mode. The level is scaled to 16 bits, e.g. 50 gives 32767
     * (0x7FFF), sent as bytes 0xFF, 0x7F, 0, and 100 gives 65535, sent as 0xFF, 0xFF, 0.
     */
    public void sendProgress(float progress) {
        AppLog.debugToFile(logTag,"ble_Set_Progess: progress" + progress);
        if (controlInfo != null && controlInfo.getControl() == 0) {
            dismissWaitingDialog();
            waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.waiting_change);

            // The element address is the mesh id, converted through its decimal text.
            int elementAdr = Integer.parseInt("" + curtainTable.getMesh_id());
            // 0..100 scaled to 0..65535, sent low byte first
            int scaled = (int) (progress * 655.35);
            ParMsgSetMessage setMessage = ParMsgSetMessage.getSimple(
                    elementAdr, appKeyIndex, 0,
                    ParMsgType.WINDOWS_PROCESS.value, new byte[]{(byte) scaled, (byte) (scaled >>> 8), 0}, true, 0);
            BLEManager.INSTANCE.sendMeshMessageWithLocalTime(setMessage, new BLEManager.BleRequestListener() {
                @Override
                public void onError(BleError error) {
                    dismissWaitingDialog();
                    AppLog.debugToFile(logTag,"onFail: " + error.getMessage());
                }

                @Override
                public void onResponse(StatusMessage response) {
                    // A reply updates only the in-memory level, which finish() passes back to the
                    // caller; the database row is not written here.
                    dismissWaitingDialog();
                    curtainTable.setLevel((int) progress);
                }
            });
        }

    }

    /**
     * Deletes the row and its sleep-curtain entries before touching the mesh; result 18 survives
     * because each close in onDeleteResult goes through super.finish(), which skips
     * saveResultToCaller.
     */
    public void deleteCurtainData() {
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.waiting_deleting);
        DaoUtilsStore.getInstance().getCurtainDaoUtils().deleteById(curtainTable.getId());
        // Result 18 tells the device list that the row is gone.
        setResult(18);
        DaoUtilsStore.getInstance().deleteSleepCurtainForCurtainId(curtainTable.getId());
        MyApplication.getInstance().checkConfigOnStart(this);
        runOnUiThread(() -> removeFromMesh());
    }

    /**
     * Listeners for sent messages are cleared first. Groups left over from scene removal take
     * priority and are listed in a dialog; otherwise a success dialog is shown, or, on failure,
     * the device is removed locally by mesh id before a failure dialog. Each dialog closes the
     * screen with super.finish().
     */
    public void onDeleteResult(@NonNull List<GroupBean> groups, boolean success) {
        dismissWaitingDialog();
        BLEManager manager = BLEManager.INSTANCE;
        manager.removeAllSendMessageListener();
        if (groups.size() > 0) {
            DialogManager.INSTANCE.showDeviceDelDialog("Device", curtainTable.getName(), success, new ArrayList<>(), groups, () -> super.finish());
        } else if (success) {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_DELETE_SUCCESS, () -> super.finish());
        } else {
            manager.removeDevice(curtainTable.getMesh_id().intValue());
            DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.deleteFailed), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> super.finish());
        }
    }

    /**
     * Does nothing when no dialog was ever shown or it is already closed.
     */
    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    public int boolToInt(boolean value) {
        if (value) {
            return 1;
        }
        return 0;
    }

    /**
     * Only exactly 1 means on; 2 or -1 read as off.
     */
    public boolean intToBool(int value) {
        if (value == 1) {
            return true;
        }
        return false;
    }

    protected void onPressDownDeleteNoop() {
    }
}
