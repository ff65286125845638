/*
 * Drives the control screen for one table lamp, in one of two modes chosen by the control flag of
 * the DeviceControlInfo read from the intent. In local mode each switch or brightness change goes
 * straight to the lamp as a Bluetooth mesh message, and the final state is returned on finish.
 * Otherwise, edits stay in memory until the save button sends one control request, and the state
 * is queried on open and on pull-to-refresh. The onOff and brightness fields mirror
 * deviceControlInfo, while originalInfoJson snapshots the last confirmed state for change
 * detection and command choice. A single LightFreeControlFragment in a ViewPager2 shows the values
 * and reports slider changes back.
 */
package com.zennolor.BleLight.ui.device.light.table_lamp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.model.DeviceControlInfo;
import com.zennolor.BleLight.comm.request.entity.GetTableLampDevEntity;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivityDeviceLightBinding;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.zennolor.BleLight.ui.device.light.adapter.LightEditVpAdapter;
import com.zennolor.BleLight.ui.device.light.fragment.LightFreeControlFragment;
import com.zennolor.BleLight.ui.device.list.DeleteDev;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.zennolor.BleLight.utils.UnitConvert;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffStatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.lighting.LightnessStatusMessage;
import com.telink.ble.mesh.core.message.lighting.LightnessGetMessage;

import app.device.request.ControlTableLampRequest;
import app.device.request.TableLampRequest;

import app.log.AppLog;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 卓上灯控制页面
 */
public class TableLampTopActivity extends DeviceBaseActivity
        implements CompoundButton.OnCheckedChangeListener, LightFreeControlFragment.ControlListener {

    /**
     * Set by the page-change callback; with the single control page the only index is 0.
     */
    int pageIndex;
    /**
     * Pages for the pager. It is empty until initFragment replaces it with a fresh list holding
     * just controlFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Brightness percentage on screen, copied into deviceControlInfo once a change is accepted.
     */
    private int brightness = 0;
    /**
     * 1 for on and 0 for off, in the same encoding as DeviceControlInfo.getOnoff.
     */
    private int onOff = 0;
    /**
     * Working copy of the lamp state. loadDeviceState and loadDeviceInfo replace it from the
     * intent extra, which drops unsaved edits.
     */
    private DeviceControlInfo deviceControlInfo;
    private ActivityDeviceLightBinding binding;
    /**
     * JSON of the last confirmed state. A back press compares it with the current JSON to decide
     * whether to ask before leaving, and sendControlCommand parses it to see what changed.
     */
    private String originalInfoJson;
    /**
     * Mesh application key index used by every mesh message. It is read in loadDeviceState, so
     * mesh sends rely on that having run.
     */
    int appKeyIndex;
    /**
     * True when the DeviceControlInfo control value is 0; it selects direct mesh control over the
     * save-button flow.
     */
    boolean isLocalMode;
    /**
     * The one waiting dialog on screen. showWaitingDialog closes any previous dialog before
     * storing the new one.
     */
    private DialogTemplate8 loadingDialog;
    /**
     * Lets loadDeviceState set the baseline JSON only on its first call, so its later call on a
     * failed save keeps a baseline already moved forward by a save or query.
     */
    boolean isFirstLoad = true;
    /**
     * Set by switchToReadOnlyMode; makes a back press finish without the unsaved-change check.
     */
    boolean isReadMode = false;
    /**
     * Re-created by every initFragment call, so values are pushed only to the newest instance.
     */
    private LightFreeControlFragment controlFragment;
    /**
     * This flag and the next one gate the loading dialog: it closes only after both the state
     * query and the version callback have finished, in either order.
     */
    boolean isQueryDone = false;
    boolean isVersionLoaded = false;

    /**
     * The field keeps the dismissed instance, so later calls dismiss the same dialog again.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            AppLog.debug("TLTA_LGM", "dismissLoading_nonull");
            loadingDialog.dismiss();
        } else {
            AppLog.debug("TLTA_LGM", "dismissLoading_null");
        }
    }

    private void saveSettings() {
        // While the file lock is held the save is refused, and the dialog is handed
        // loadDeviceInfo, which resets the state and baseline from the intent.
        if (FileLockManager.INSTANCE.getLockState()) {
            DialogManager.INSTANCE.showControlDisableDialog(this::loadDeviceInfo);
            return;
        }
        showWaitingDialog(R.string.please_wait);
        // onSaveResult is reached only on a successful request; failures are handled in
        // onControlResult.
        sendControlCommand(this::onSaveResult);
    }

    /**
     * Packs the local-mode state for the caller under result code 1. Because finish calls it, both
     * the back key and the title back button return it.
     */
    private void sendResult() {
        deviceControlInfo.setOnoff(onOff);
        deviceControlInfo.setBrightness(brightness);
        setResult(1,
                new Intent().putExtra("device_control_result", deviceControlInfo));
    }

    /**
     * Shows the icon for the stored device type and pushes the intent state to the UI, then gets
     * fresh state. Local mode reuses the intent values and hides the subtitle and save button; the
     * other mode queries the lamp unless the file lock is held.
     */
    private void refreshUi() {
        TableLampTable tableLamp =
                DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(deviceControlInfo.getTableId());
        String pid = tableLamp.getDevType();
        binding.deviceIcon.setImageResource(PIDConvert.getIconResIdByPidString(pid));

        applyDeviceState();

        if (isLocalMode) {
            showWaitingDialog(R.string.loading);
            binding.titleBar.setSubtitleVisibility(View.GONE);
            binding.bottomControlButton.setVisibility(View.GONE);
            loadLocalState();
        } else {
            if (FileLockManager.INSTANCE.getLockState()) {
                // With the lock held, no query is sent and no loading dialog opens, so the screen
                // keeps the intent values.
                DialogManager.INSTANCE.showRefreshDisableDialog(null);
                return;
            }
            showWaitingDialog(R.string.loading);
            queryLampState();
        }
    }

    private void showWaitingDialog(int messageResId) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = DialogManager.INSTANCE.showWaitingDialog(messageResId);
    }

    /**
     * Local and read-only modes have nothing to save. Otherwise the JSON strings are compared:
     * brightness moved from 50 to 70 makes them differ, so finishWithConfirm is told there are
     * changes.
     */
    private void handleBackPressed() {
        if (isLocalMode || isReadMode) {
            finish();
            return;
        }
        String currentInfoJson = new Gson().toJson(deviceControlInfo);
        boolean isDataChanged = !currentInfoJson.equals(originalInfoJson);
        finishWithConfirm(isDataChanged);
    }

    private void sendControlCommand(ResultCallback<Boolean> callback) {
        ControlTableLampRequest lampRequest = new ControlTableLampRequest(this);
        // The baseline parsed here is compared field by field with the edited deviceControlInfo to
        // choose one of three requests.
        DeviceControlInfo deviceInfo = new Gson().fromJson(originalInfoJson, DeviceControlInfo.class);

        // Sends switch-off when the lamp was on and is now off at the same brightness, or when
        // on/off is unchanged and brightness is 0. Example: baseline on at 50, current off at 50,
        // gives switch 0.
        if ((deviceInfo.getOnoff() == 1 && this.deviceControlInfo.getOnoff() == 0 && deviceInfo.getBrightness() == this.deviceControlInfo.getBrightness())
                || (deviceInfo.getOnoff() == this.deviceControlInfo.getOnoff() && brightness == 0)) {
            lampRequest.sendControlTableLampSwitch(
                    String.valueOf(this.deviceControlInfo.getTableId()),
                    0);
        } else if (this.deviceControlInfo.getOnoff() == 1 && deviceInfo.getBrightness() != this.deviceControlInfo.getBrightness()) {
            lampRequest.sendControlTableLamp(this.deviceControlInfo.getTableId().toString(),
                    2, onOff, brightness);
        } else {
            // Everything else sends only the current on/off. Example: baseline on at 50, dragged
            // to 0, leaves current off at 0, so switch 0 is sent.
            lampRequest.sendControlTableLampSwitch(
                    String.valueOf(this.deviceControlInfo.getTableId()),
                    onOff);
        }
        // The callback is attached before execute, so the outcome reaches onControlResult.
        lampRequest.setCallback((status, data) -> onControlResult(callback, status, data));
        lampRequest.execute();
    }

    private void queryLampState() {
        // Clearing both flags keeps the dialog opened by refreshUi up until onQueryResult and
        // updateVersionDisplay have both run for this round.
        isQueryDone = false;
        isVersionLoaded = false;
        TableLampRequest tableLampRequest = new TableLampRequest(this);
        List<Integer> tableIds = new ArrayList<>();
        // Only this lamp's id is queried, so the first state row of the reply belongs to it.
        tableIds.add(this.deviceControlInfo.getTableId().intValue());
        tableLampRequest.queryTableLamps(tableIds);
        tableLampRequest.setCallback((status, data) -> onQueryResult(status, data));
        tableLampRequest.execute();
    }

    private void setupViewPager() {
        // The adapter wraps the current fragments list, so this must run again whenever
        // initFragment replaces the list; user swiping is turned off.
        LightEditVpAdapter pagerAdapter = new LightEditVpAdapter(this, fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pageIndex = position;
                // The arrows show whether pages exist on either side. With one page, 0 is both
                // first and last, so both arrows are hidden; with an empty list, size - 1 is -1
                // and the same branch applies.
                if (position <= 0 && position >= (fragments.size() - 1)) {
                    binding.nextArrow.setVisibility(View.INVISIBLE);
                    binding.previousArrow.setVisibility(View.INVISIBLE);
                } else if (position <= 0) {
                    binding.nextArrow.setVisibility(View.VISIBLE);
                    binding.previousArrow.setVisibility(View.INVISIBLE);
                } else if (position >= (fragments.size() - 1)) {
                    binding.nextArrow.setVisibility(View.INVISIBLE);
                    binding.previousArrow.setVisibility(View.VISIBLE);
                } else {
                    binding.nextArrow.setVisibility(View.VISIBLE);
                    binding.previousArrow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private View.OnClickListener createReadModeClickListener() {
        // The click only shows a read-mode notice and changes no lamp state.
        return TableLampTopActivity::onReadModeClick;
    }

    private static void onReadModeClick(View v) {
        NotifyManager.INSTANCE.onReadModeNotifyDelay();
    }

    private void loadLocalState() {
        // Local mode has no query step. The intent values count as current, and the UI update
        // closes the dialog opened by refreshUi.
        this.brightness = deviceControlInfo.getBrightness();
        this.onOff = deviceControlInfo.getOnoff();
        refreshUiAsync(true);
    }

    private void loadDeviceInfo() {
        // Makes the intent state the new baseline, so earlier edits stop counting as changes.
        deviceControlInfo = (DeviceControlInfo) getIntent().getSerializableExtra(
                "device_control_info");
        originalInfoJson = new Gson().toJson(deviceControlInfo);
        applyDeviceState();
    }

    /**
     * On success, the database row, deviceControlInfo and the baseline snapshot are all updated
     * together, so a later back press sees no pending change.
     */
    private void onSaveResult(Boolean success) {
        if (success) {
            TableLampTable tableLamp =
                    DaoUtilsStore.getInstance().getTableLampDaoUtils()
                            .queryById(deviceControlInfo.getTableId());
            // The stored row gets the values just sent before update writes it.
            tableLamp.setOnoff(onOff);
            tableLamp.setBrightness(brightness);
            deviceControlInfo.setBrightness(brightness);
            deviceControlInfo.setOnoff(onOff);
            originalInfoJson = new Gson().toJson(deviceControlInfo);
            DaoUtilsStore.getInstance().getTableLampDaoUtils().update(tableLamp);
            DialogManager.INSTANCE.showCommonDialog(
                    BaseDialog.DialogType.TYPE_EDIT_SUCCESS_DIALOG);
        }
        // Runs on both outcomes; on failure, onControlResult has already shown the error.
        dismissLoading();
    }

    private void onFileLockResult(boolean firstTime, CommStatus status,
                                  SettingFileLockEntity result, Intent parentIntent, int parentId) {
        // Only firstTime and status are used; the entity, intent and id from the lock dispatch are
        // ignored.
        onConfigUnlockResult(firstTime, status, true);
    }

    /**
     * Pull-to-refresh handler. The spinner stops at once because refreshUi shows its own loading
     * dialog.
     */
    private void refreshUi_() {
        refreshUi();
        binding.swipeRefresh.setRefreshing(false);
    }

    /**
     * Handles the local-mode lightness reply. didTurnOnHere is true only if onBrightnessChanged
     * switched the lamp on for this change, so a failure can undo that.
     */
    private void onBrightnessResult(int targetBrightness, AtomicBoolean didTurnOnHere, Boolean success) {
        if (success) {
            // A confirmed brightness of 0 is shown as off. Example: the slider set to 0 succeeds,
            // so the switch is unchecked and onOff and brightness both become 0.
            if (targetBrightness == 0) {
                runOnUiThread(this::uncheckSwitchFromZero);
                onOff = 0;
            }
            brightness = targetBrightness;
            deviceControlInfo.setBrightness(brightness);
            controlFragment.setValues(onOff, brightness, new UnitConvert.TemperatureInfo());
        } else {
            if (didTurnOnHere.get()) {
                runOnUiThread(() -> uncheckSwitchFromLamp());
                onOff = 0;
            }
            // On failure brightness keeps its old value and the fragment is reset to it. The
            // fragment is rebuilt when the list does not hold exactly one non-null page.
            if (fragments.size() == 1 && fragments.get(0) != null) {
                runOnUiThread(this::refreshFragmentState);
            } else {
                runOnUiThread(() -> reinitFragment());
            }
        }
        didTurnOnHere.set(false);
        // Not null here, because onBrightnessChanged opened a dialog before sending.
        loadingDialog.dismiss();
    }

    private void refreshFragmentState() {
        controlFragment.setValues(onOff, brightness, new UnitConvert.TemperatureInfo());
    }

    private void reinitFragment() {
        initFragment(false);
    }

    /**
     * Unchecking from code sends nothing, because onCheckedChanged ignores changes not made by a
     * press.
     */
    private void uncheckSwitchFromZero() {
        binding.onOffSwitch.setChecked(false);
    }

    private void uncheckSwitchFromLamp() {
        binding.onOffSwitch.setChecked(false);
    }

    /**
     * Pushes onOff and brightness to the switch and fragment, building the fragment if none is in
     * place. The dialog closes only when showDialog is true.
     */
    private void updateUi(boolean showDialog) {
        binding.onOffSwitch.setChecked(onOff == 1);
        if (fragments.size() == 1 && fragments.get(0) != null) {
            controlFragment.setValues(onOff, brightness, new UnitConvert.TemperatureInfo());
        } else {
            initFragment(false);
        }
        if (showDialog) {
            dismissLoading();
        }
    }

    private void refreshUiAsync(boolean showDialog) {
        // Posting to the UI thread lets mesh and request callbacks call this.
        runOnUiThread(() -> updateUi(showDialog));
    }

    private void startFileLockFlow() {
        acquireFileLockWithDispatch(this::onFileLockResult);
    }

    private void onBackClicked(View view) {
        handleBackPressed();
    }

    /**
     * On success, result code 18 is set and super.finish skips this class's finish, so no
     * local-mode result replaces it.
     */
    private void onDeleteResult(DeleteDev.DeleteDevType deleteType) {
        if (deleteType == DeleteDev.DeleteDevType.SUCCESS) {
            setResult(18);
            super.finish();
        } else {
            dismissLoading();
        }
    }

    private void onSwitchResult(boolean checked, Boolean success) {
        if (success) {
            // Example: turning off succeeds, so brightness resets to 0 and the fragment shows 0.
            // Turning on succeeds, so brightness is read back by querySwitchState.
            onOff = checked ? 1 : 0;
            deviceControlInfo.setOnoff(checked ? 1 : 0);

            if (onOff == 1) {
                dismissLoading();
            } else {
                brightness = 0;
                UnitConvert.TemperatureInfo tempInfo = new UnitConvert.TemperatureInfo();
                controlFragment.setValues(onOff, brightness, tempInfo);
                loadingDialog.dismiss();
            }
        } else {
            // On failure the value becomes the opposite of the requested one, the state before the
            // press, and the switch is put back.
            onOff = checked ? 0 : 1;
            binding.onOffSwitch.setChecked(onOff == 1);
            dismissLoading();
        }
        controlFragment.setOnOff(onOff);
        dismissLoading();
        // After a switch-on the lamp's brightness is not known here, so it is queried back over
        // the mesh.
        if (success && onOff == 1) {
            querySwitchState();
        }
    }

    private void dismissLoadingIfReady() {
        // Both flags belong to the current queryLampState round.
        if (isQueryDone && isVersionLoaded) {
            dismissLoading();
        }
    }

    private void onInfoClicked(View view) {
        startFirmwareUpgrade();
    }

    private void onQueryResult(CommStatus status, Object data) {
        if (status.equals(CommStatus.SUCCESS)) {
            GetTableLampDevEntity lampEntity = (GetTableLampDevEntity) data;
            // Each state row is [on/off, brightness]. Example: [[1, 40]] gives onOff 1 and
            // brightness 40.
            List<List<Integer>> stateList = lampEntity.getRet().getStates();
            onOff = stateList.get(0).get(0);
            brightness = stateList.get(0).get(1);

            deviceControlInfo.setOnoff(onOff);
            deviceControlInfo.setBrightness(brightness);

            TableLampTable savedTableLamp =
                    DaoUtilsStore.getInstance().getTableLampDaoUtils()
                            .queryById(deviceControlInfo.getTableId());
            savedTableLamp.setOnoff(onOff);
            savedTableLamp.setBrightness(brightness);
            DaoUtilsStore.getInstance().getTableLampDaoUtils().update(savedTableLamp);
            // The queried state becomes the baseline, so a back press right after a refresh finds
            // no changes.
            originalInfoJson = new Gson().toJson(deviceControlInfo);
        } else {
            // On failure the screen is redrawn from the current values, and the query still counts
            // as done.
            dismissLoading();
            showLockError(status, null);
        }
        refreshUiAsync(false);
        loadDevice();
        // If the version callback already ran, the dialog closes here.
        isQueryDone = true;
        dismissLoadingIfReady();
    }

    private void onControlResult(ResultCallback<Boolean> callback, CommStatus status, Object data) {
        if (status.equals(CommStatus.SUCCESS)) {
            callback.onResult(true);
        } else {
            // Resets the state and UI from the intent. isFirstLoad is already false, so the
            // baseline stays.
            loadDeviceState();
            applyDeviceState();
            dismissLoading();
            showLockError(status, null);
        }
        dismissLoading();
    }

    /**
     * Reads the state from the intent, then derives the mode, key index, title and version label
     * from it and the stored row.
     */
    private void loadDeviceState() {
        deviceControlInfo = (DeviceControlInfo) getIntent().getSerializableExtra(
                "device_control_info");
        if (isFirstLoad) {
            isFirstLoad = false;
            originalInfoJson = new Gson().toJson(deviceControlInfo);
        }
        if (deviceControlInfo != null) {
            isLocalMode = deviceControlInfo.getControl() == 0;
        }
        appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();

        TableLampTable tableLamp =
                DaoUtilsStore.getInstance().getTableLampDaoUtils()
                        .queryById(deviceControlInfo.getTableId());
        String version = tableLamp.getVersion();
        binding.titleBar.setTitleText(tableLamp.getName());
        // The version label is hidden in local mode; a null or empty stored version shows as "--".
        binding.versionText.setVisibility(isLocalMode ? View.INVISIBLE : View.VISIBLE);
        binding.versionText.setText(getFormattedString(R.string.firmware_version,
                version == null || version.equals("") ? "--" : version));
    }

    private void applyDeviceState() {
        onOff = deviceControlInfo.getOnoff();
        brightness = deviceControlInfo.getBrightness();
        // Passing false redraws without closing the loading dialog.
        refreshUiAsync(false);
    }

    private void initFragment(boolean isReadMode) {
        // Rebuilds the single page with the current values as arguments, then rebuilds the pager
        // adapter over the new list.
        controlFragment = new LightFreeControlFragment();
        Bundle args = new Bundle();
        args.putInt("DEVICE_LIGHT_ONOFF", onOff);
        args.putInt("DEVICE_BRIGHTNESS", brightness);
        args.putInt(LightFreeControlFragment.LIGHT_TYPE_KEY, 1);
        args.putBoolean("DEVICE_IS_READ", isReadMode);
        controlFragment.setArguments(args);
        // Slider moves and press events from the fragment come back to this activity.
        controlFragment.setListener(this);
        fragments = new ArrayList<>();
        fragments.add(controlFragment);
        setupViewPager();
    }

    /**
     * Slider callback. In local mode each change is sent at once; a positive value while off turns
     * the switch on first and records it in didTurnOnHere. In the other mode only memory changes:
     * 0 means off, any positive value means on, and the save button sends it later.
     */
    @Override
    public void onBrightnessChanged(int value, boolean manual) {
        AtomicBoolean didTurnOnHere = new AtomicBoolean(false);
        if (isLocalMode) {
            showWaitingDialog(R.string.please_wait);
            if (value > 0 && onOff == 0) {
                onOff = 1;
                binding.onOffSwitch.setChecked(true);
                didTurnOnHere.set(true);
            }
            sendLightness(value, success -> onBrightnessResult(value, didTurnOnHere, success));
        } else {
            if (value <= 0) {
                onOff = 0;
                binding.onOffSwitch.setChecked(false);
            } else if (onOff != 1) {
                onOff = 1;
                binding.onOffSwitch.setChecked(true);
            }
            deviceControlInfo.setOnoff(onOff);
            controlFragment.setOnOff(onOff);
            brightness = value;
            deviceControlInfo.setBrightness(brightness);
        }
    }

    /**
     * Reads on/off over the mesh and, if on, the lightness, then redraws and closes the dialog. It
     * runs after a successful local switch-on.
     */
    public void querySwitchState() {
        showWaitingDialog(R.string.loading);
        int meshAddress = deviceControlInfo.getMeshAddress();

        OnOffGetMessage onOffGetMessage = OnOffGetMessage.getSimple(meshAddress, appKeyIndex, 0);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(onOffGetMessage,
                new BLEManager.BleRequestListener() {
                    @Override
                    public void onError(BleError error) {
                        dismissLoading();
                        runOnUiThread(this::refreshAfterError);
                    }

                    @Override
                    public void onResponse(StatusMessage response) {
                        OnOffStatusMessage onOffStatusMessage = (OnOffStatusMessage) response;
                        onOff = onOffStatusMessage.getPresentOnOff();

                        // An off reply skips the lightness read and keeps the current brightness.
                        if (onOff != 0) {
                            LightnessGetMessage lightnessGetMessage =
                                    new LightnessGetMessage(meshAddress, appKeyIndex);
                            BLEManager.INSTANCE.sendMeshMessageWithLocalTime(lightnessGetMessage,
                                    new BLEManager.BleRequestListener() {
                                        @Override
                                        public void onError(BleError error) {
                                            AppLog.debug("TLTA_LGM", "f");
                                            runOnUiThread(this::refreshAfterError);
                                        }

                                        @Override
                                        public void onResponse(StatusMessage response) {
                                            AppLog.debug("TLTA_LGM", "s");
                                            LightnessStatusMessage lightnessStatusMessage =
                                                    (LightnessStatusMessage) response;
                                            // Uses the target lightness when isComplete is true
                                            // and the present lightness otherwise, converted to a
                                            // percentage.
                                            brightness = UnitConvert.rawToPercent(lightnessStatusMessage.isComplete()
                                                    ? lightnessStatusMessage.getTargetLightness()
                                                    : lightnessStatusMessage.getPresentLightness());
                                            runOnUiThread(this::refreshAfterStatus);
                                        }

                                        private void refreshAfterError() {
                                            refreshUiAsync(true);
                                        }

                                        private void refreshAfterStatus() {
                                            refreshUiAsync(true);
                                        }
                                    });
                        } else {
                            runOnUiThread(this::refreshAfterStatus);
                        }
                        // Runs right after the lightness request is sent, before its reply; that
                        // reply's redraw dismisses the dialog again.
                        dismissLoading();
                    }

                    private void refreshAfterError() {
                        refreshUiAsync(true);
                    }

                    private void refreshAfterStatus() {
                        refreshUiAsync(true);
                    }
                });
    }

    /**
     * Disables the pager, rebuilds the fragment in read mode and removes pull-to-refresh. The mask
     * and the save button then only show the read-mode notice.
     */
    @Override
    protected void switchToReadOnlyMode() {
        this.isReadMode = true;
        binding.titleBar.setSubtitleVisibility(View.GONE);
        binding.viewPager.setClickable(false);
        binding.viewPager.setFocusable(false);
        binding.viewPager.setFocusableInTouchMode(false);
        binding.viewPager.setEnabled(false);
        binding.viewPager.setSelected(false);
        initFragment(true);
        binding.swipeRefresh.setOnRefreshListener(null);
        binding.readModeMask.setVisibility(View.VISIBLE);
        binding.readModeMask.setOnClickListener(createReadModeClickListener());
        binding.bottomControlButton.setOnClickListener(createReadModeClickListener());
    }

    @Override
    protected View createContentView() {
        // Every other method that touches views needs this binding.
        binding = ActivityDeviceLightBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupViews() {
        // Loads the intent state first so the mode and key index are set before refreshUi queries
        // or sends.
        loadDeviceState();
        refreshUi();
        binding.swipeRefresh.setOnRefreshListener(this::refreshUi_);
    }

    @Override
    protected void setupData() {
        binding.titleBar.setSubtitleText(getString(R.string.firmware_verison_tips));
        binding.titleBar.setRightClick(this::startFileLockFlow);
        binding.titleBar.setBackListener(this::onBackClicked);
        binding.onOffSwitch.setOnCheckedChangeListener(this);
        binding.bottomControlButton.setOnClickListener(this::onViewClicked);
        // The version shows "--" until it is loaded; setupViewPager wraps whatever fragments holds
        // at this point.
        binding.versionText.setText(getFormattedString(R.string.firmware_version, "--"));
        setupViewPager();
    }

    @Override
    protected void updateVersionDisplay(boolean showInfoDialog, String version) {
        if (!TextUtils.isEmpty(version)) {
            binding.versionText.setText(getFormattedString(R.string.firmware_version, version));
            binding.versionUpdateButton.setVisibility(View.INVISIBLE);
        }
        if (showInfoDialog) {
            binding.versionUpdateButton.setVisibility(View.VISIBLE);
            binding.versionUpdateButton.setOnClickListener(this::onInfoClicked);
        } else if (!TextUtils.isEmpty(version)) {
            TableLampTable tableLamp =
                    DaoUtilsStore.getInstance().getTableLampDaoUtils()
                            .queryById(deviceControlInfo.getTableId());
            tableLamp.setVersion(version);
            DaoUtilsStore.getInstance().getTableLampDaoUtils().update(tableLamp);
        }
        isVersionLoaded = true;
        dismissLoadingIfReady();
    }

    @Override
    protected void onDeleteConfirmed() {
        // Passes the table id, the stored row's label id and the tag as given; the outcome goes to
        // onDeleteResult.
        new DeleteDev(this).showDeleteConfirm(
                this.deviceControlInfo.getTableId().intValue(),
                DaoUtilsStore.getInstance().getTableLampDaoUtils()
                        .queryById(this.deviceControlInfo.getTableId()).getLabel_id().intValue(),
                "TL",
                this::onDeleteResult);
    }

    @Override
    protected void prepareDelete() {
    }

    @Override
    public void onPressDown() {
        // Pull-to-refresh is off between the fragment's press-down and press-up calls, so a held
        // slider and the pull gesture do not both act.
        binding.swipeRefresh.setEnabled(false);
    }

    @Override
    public void onPressUp() {
        binding.swipeRefresh.setEnabled(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only changes made by a press continue, so setChecked calls in the result handlers do not
        // resend commands.
        if (!buttonView.isPressed()) {
            return;
        }
        // In local mode every change goes straight to the mesh. Otherwise the edit only updates
        // deviceControlInfo and waits for the save button.
        if (isLocalMode) {
            showWaitingDialog(R.string.please_wait);
            sendOnOff(isChecked ? 1 : 0, success -> onSwitchResult(isChecked, success));
        } else {
            onOff = isChecked ? 1 : 0;
            deviceControlInfo.setOnoff(isChecked ? 1 : 0);
            UnitConvert.TemperatureInfo tempInfo = new UnitConvert.TemperatureInfo();
            // Brightness is left unchanged; the fragment just gets the new on/off.
            controlFragment.setValues(onOff, brightness, tempInfo);
        }
    }

    @Override
    public void onTemperatureChanged(UnitConvert.TemperatureInfo tempInfo, boolean manual) {
    }

    @Override
    public void finish() {
        // Only local mode returns a state result here.
        if (isLocalMode) {
            sendResult();
        }
        super.finish();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The save button; other ids do nothing.
            case R.id.button:
                saveSettings();
                break;
            default:
                break;
        }
    }

    public void sendLightness(int value, ResultCallback<Boolean> callback) {
        // Builds an acknowledged CTL set carrying the slider percentage converted to raw
        // lightness.
        com.telink.ble.mesh.core.message.lighting.CtlSetMessage lightnessSetMessage =
                com.telink.ble.mesh.core.message.lighting.CtlSetMessage.getSimple(
                        deviceControlInfo.getMeshAddress(),
                        appKeyIndex,
                        UnitConvert.percentToRawExact(value),
                        800,
                        0,
                        true,
                        0);
        lightnessSetMessage.setHasTransition(true);
        lightnessSetMessage.setTransitionTime((byte) 65);

        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(lightnessSetMessage,
                new BLEManager.BleRequestListener() {
                    @Override
                    public void onError(BleError error) {
                        AppLog.debug("TLTA_CTL", "f");
                        // An error shows the timeout notice and reports false; a reply reports
                        // true.
                        NotifyManager.INSTANCE.onBleCommTimeout();
                        callback.onResult(false);
                    }

                    @Override
                    public void onResponse(StatusMessage response) {
                        AppLog.debug("TLTA_CTL", "s");
                        callback.onResult(true);
                    }
                });
    }

    public void sendOnOff(int value, ResultCallback<Boolean> callback) {
        // Same pattern as sendLightness, with a generic on/off set.
        com.telink.ble.mesh.core.message.generic.OnOffSetMessage onOffSetMessage =
                com.telink.ble.mesh.core.message.generic.OnOffSetMessage.getSimple(
                        deviceControlInfo.getMeshAddress(),
                        appKeyIndex,
                        value,
                        true,
                        0);
        onOffSetMessage.setHasTransition(true);
        onOffSetMessage.setTransitionTime((byte) 65);

        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(onOffSetMessage,
                new BLEManager.BleRequestListener() {
                    @Override
                    public void onError(BleError error) {
                        NotifyManager.INSTANCE.onBleCommTimeout();
                        callback.onResult(false);
                    }

                    @Override
                    public void onResponse(StatusMessage response) {
                        callback.onResult(true);
                    }
                });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Other keys pass through unchanged.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // Back is consumed on both down and up but acted on only on up, so one press runs
        // handleBackPressed once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            handleBackPressed();
        }
        return true;
    }
}
