/*
 * Shows and edits a four-key scene switch on the mesh: the scene or sleep entry assigned to each
 * key, and the switch's backlight level. setupViews loads the stored SceneSwitchTable into
 * deviceTable, copies its keys and backlight into the working copy editTable, and schedules a
 * lightness poll whose reply refreshes the backlight. Key choices made in
 * SceneSwitchKeyEditActivity come back into editTable only. saveChanges queues one panel-scene
 * message per changed key, and onKeyUpdateResult commits or reverts each key as its reply arrives,
 * counting pendingCount down to the outcome dialog. Backlight changes skip that flow and are sent
 * as soon as the seek bar is released.
 */
package com.zennolor.BleLight.ui.device.sceneswitch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BLESendHelper;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivitySceneSwitchTopBinding;
import com.zennolor.BleLight.datebase.DaoManager;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SceneTable;
import com.zennolor.BleLight.datebase.SceneTableDao;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.zennolor.BleLight.utils.UnitConvert;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;
import com.telink.ble.mesh.core.message.lighting.LightnessStatusMessage;
import com.telink.ble.mesh.core.message.lighting.LightnessGetMessage;
import com.telink.ble.mesh.core.message.lighting.LightnessSetMessage;

import app.device.SceneNameUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;

public class SceneSwitchTopActivity extends DeviceBaseActivity {
    /**
     * The what-code the handler reacts to; each one sent triggers a single lightness get to the
     * switch.
     */
    private static final int MSG_LIGHT_STATUS = 6;

    private ActivitySceneSwitchTopBinding binding;

    /**
     * Values last confirmed by the switch and stored in the database; hasChanges and saveChanges
     * compare editTable against it.
     */
    SceneSwitchTable deviceTable;
    DialogTemplate8 waitingDialog;
    Intent editIntent;
    int appKeyIndex;
    ParMsgSetMessage pendingMessage;
    /**
     * Working copy of the keys and backlight that the key editors change; reset to deviceTable
     * values for any key whose write fails.
     */
    SceneSwitchTable editTable;

    /**
     * Tracks the seek bar while it moves and is overwritten by each poll reply, so it can differ
     * from deviceTable until a backlight write succeeds.
     */
    int backLight;
    int meshId;

    /**
     * Replies still awaited in the current save: saveChanges starts it at 4 and subtracts one per
     * unchanged key, so it equals the number of queued messages.
     */
    int pendingCount = 4;
    int lastMessageIndex = -1;

    /**
     * Set by any failed reply in the current save; chooses between the failure dialog and the
     * success dialog once all replies are in.
     */
    boolean hasFailure = false;
    String failureMessage = "";

    /**
     * Rebuilt on every save and handed as a whole to BLESendHelper, which sends the items and
     * calls each item's listener.
     */
    List<BLESendHelper.SendItem> sendQueue = new ArrayList<>();
    /**
     * Static handler with a weak reference, so a delayed poll message does not keep a finished
     * activity alive.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Request code 10090 maps the editor's result back to key 4 in onActivityResult; the editor
     * gets the key's current working value, not the stored one.
     */
    private void openKey4Editor(View view) {
        editIntent = new Intent(this, SceneSwitchKeyEditActivity.class);
        editIntent.putExtra("key_name", getResources().getString(R.string.key4));
        editIntent.putExtra("key_id", editTable.getKey_4());
        editIntent.putExtra("id", deviceTable.getId());
        startActivityForResult(editIntent, 10090);
    }

    private void onBackClick(View view) {
        // When only the backlight differs, saveChanges finds no key to send and simply finishes.
        if (hasChanges()) {
            saveChanges();
        } else {
            finish();
        }
    }

    private static String formatPercent(int value) {
        // Gives the seek bar label, e.g. 45 becomes "45%".
        return String.format("%d%%", value);
    }

    private void onRetryVersionClick(View view) {
        startFirmwareUpgrade();
    }

    private void onRefreshVersion() {
        // The next poll is delayed by a second like the first one in setupViews, and the spinner
        // stops at once rather than waiting for the reply.
        loadDevice();
        handler.sendEmptyMessageDelayed(MSG_LIGHT_STATUS, 1000);
        binding.swipeRefresh.setRefreshing(false);
    }

    private void onToolbarBack(View view) {
        if (hasChanges()) {
            finishWithConfirm(true);
        } else {
            finish();
        }
    }

    /**
     * Only the granted flag and status are passed on; the entity, intent and error code are
     * ignored.
     */
    private void handleLockResult(boolean granted, CommStatus status, SettingFileLockEntity entity, Intent intent, int errorCode) {
        onConfigUnlockResult(granted, status, true);
    }

    private void requestSettingLock() {
        acquireFileLockWithDispatch((granted, status, entity, intent, errorCode) ->
                handleLockResult(granted, status, entity, intent, errorCode));
    }

    /**
     * Request codes 10087 to 10090 stand for keys 1 to 4; onActivityResult uses them to decide
     * which key and label to update.
     */
    private void openKey1Editor(View view) {
        editIntent = new Intent(this, SceneSwitchKeyEditActivity.class);
        editIntent.putExtra("key_name", getResources().getString(R.string.key1));
        editIntent.putExtra("key_id", editTable.getKey_1());
        editIntent.putExtra("id", deviceTable.getId());
        startActivityForResult(editIntent, 10087);
    }

    private void openKey2Editor(View view) {
        editIntent = new Intent(this, SceneSwitchKeyEditActivity.class);
        editIntent.putExtra("key_name", getResources().getString(R.string.key2));
        editIntent.putExtra("key_id", editTable.getKey_2());
        editIntent.putExtra("id", deviceTable.getId());
        startActivityForResult(editIntent, 10088);
    }

    private void openKey3Editor(View view) {
        editIntent = new Intent(this, SceneSwitchKeyEditActivity.class);
        editIntent.putExtra("key_name", getResources().getString(R.string.key3));
        editIntent.putExtra("key_id", editTable.getKey_3());
        editIntent.putExtra("id", deviceTable.getId());
        startActivityForResult(editIntent, 10089);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void switchToReadOnlyMode() {
        // Consumes every touch so the backlight can no longer be dragged, while the rest of this
        // method makes the key rows and labels ignore clicks.
        binding.seekBar.setOnTouchListener((touchView, event) -> consumeTouch(touchView, event));
        binding.footerFirst.setClickable(false);
        binding.labelOne.setClickable(false);
        binding.labelFive.setClickable(false);
        binding.imageFirst.setClickable(false);
        binding.labelTwo.setClickable(false);
        binding.labelSix.setClickable(false);
        binding.imageSecond.setClickable(false);
        binding.labelThree.setClickable(false);
        binding.labelSeven.setClickable(false);
        binding.imageThird.setClickable(false);
        binding.labelFour.setClickable(false);
        binding.labelEight.setClickable(false);
        binding.imageFourth.setClickable(false);
        binding.layoutFirst.setClickable(false);
        binding.layoutSecond.setClickable(false);
        binding.layoutThird.setClickable(false);
        binding.layoutFourth.setClickable(false);
    }

    @Override
    public void onPressDown() {
        // Swipe-to-refresh stays disabled from onPressDown until onPressUp turns it back on.
        binding.swipeRefresh.setEnabled(false);
    }

    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    public void onPressUp() {
        binding.swipeRefresh.setEnabled(true);
    }

    /**
     * Runs once per reply or error for a queued key message. keyId 1 to 4 selects the key; -1
     * stands for the backlight and only adds to the failure text. On success the new scene goes
     * into both tables and the row is written; on failure the label and editTable go back to the
     * stored value, so hasChanges stops reporting that key.
     */
    public void onKeyUpdateResult(int keyId, int sceneId, boolean isSuccess) {
        // Decremented before anything else, so a failed reply counts toward completion just as a
        // successful one does.
        pendingCount--;
        AppLog.debugToFile("SceneSwitchTopActivity", "key" + keyId + "scene_id" + sceneId + "successful" + isSuccess);

        if (!isSuccess) {
            hasFailure = true;
        }

        if (keyId != -1) {
            switch (keyId) {
                case 1 -> {
                    if (isSuccess) {
                        deviceTable.setKey_1(sceneId);
                        editTable.setKey_1(sceneId);
                        DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().update(deviceTable);
                    } else {
                        showKeyName(deviceTable.getKey_1(), binding.labelFive);
                        editTable.setKey_1(deviceTable.getKey_1());
                        failureMessage = failureMessage.concat(getString(R.string.key1) + getString(R.string.setting_operation_failed) + "   ");
                    }
                }
                case 2 -> {
                    if (isSuccess) {
                        deviceTable.setKey_2(sceneId);
                        editTable.setKey_2(sceneId);
                        DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().update(deviceTable);
                    } else {
                        showKeyName(deviceTable.getKey_2(), binding.labelSix);
                        editTable.setKey_2(deviceTable.getKey_2());
                        failureMessage = failureMessage.concat(getString(R.string.key2) + getString(R.string.setting_operation_failed) + "   ");
                    }
                }
                case 3 -> {
                    if (isSuccess) {
                        deviceTable.setKey_3(sceneId);
                        editTable.setKey_3(sceneId);
                        DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().update(deviceTable);
                    } else {
                        showKeyName(deviceTable.getKey_3(), binding.labelSeven);
                        editTable.setKey_3(deviceTable.getKey_3());
                        failureMessage = failureMessage.concat(getString(R.string.key3) + getString(R.string.setting_operation_failed) + "   ");
                    }
                }
                case 4 -> {
                    if (isSuccess) {
                        deviceTable.setKey_4(sceneId);
                        editTable.setKey_4(sceneId);
                        DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().update(deviceTable);
                    } else {
                        showKeyName(deviceTable.getKey_4(), binding.labelEight);
                        editTable.setKey_4(deviceTable.getKey_4());
                        failureMessage = failureMessage.concat(getString(R.string.key4) + getString(R.string.setting_operation_failed) + "   ");
                    }
                }
            }
        } else if (!isSuccess) {
            failureMessage = failureMessage.concat(getString(R.string.backlightsensor) + getString(R.string.setting_operation_failed));
        }

        // Example: only keys 1 and 3 changed, so pendingCount starts at 2 and the dialog appears
        // after the second reply, whatever the order.
        if (pendingCount < 1) {
            dismissWaitingDialog();
            if (hasFailure) {
                DialogManager.INSTANCE.showUndefineDialog(failureMessage, BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG);
            } else {
                // On full success the activity finishes when the dialog is dismissed; after a
                // failure it stays open with the failed keys reverted.
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_EDIT_SUCCESS_DIALOG, this::finish);
            }
            MyApplication.getInstance().checkConfigOnStart(this);
        }
    }

    public void sendQueuedMessages() {
        // All queued key messages are handed over together, in key order 1 to 4.
        BLESendHelper.INSTANCE.sendBLEMessageQueue(sendQueue);
    }

    /**
     * Builds the panel-scene message assigning a scene (or sleep entry, ids above 10000) to a key
     * and adds it to the send queue.
     */
    public void queueKeyCommand(int keyId, int sceneId) {
        // Each message goes to the switch's own mesh address, with the mesh's default app key
        // index.
        int destAddress = deviceTable.getMesh_id().intValue();
        appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();

        // The payload is always six bytes and its first byte is the key number; the remaining
        // bytes depend on which kind of id the key holds.
        if (sceneId == -1) {
            pendingMessage = ParMsgSetMessage.getSimple(destAddress, appKeyIndex, 0,
                    ParMsgType.Control_PANEL_SENCE.value,
                    new byte[]{(byte) keyId, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0}, true, 0);
        } else if (sceneId == -2) {
            // Only the fifth byte differs from the -1 payload.
            pendingMessage = ParMsgSetMessage.getSimple(destAddress, appKeyIndex, 0,
                    ParMsgType.Control_PANEL_SENCE.value,
                    new byte[]{(byte) keyId, (byte) 0, (byte) 0, (byte) 0, (byte) 240, (byte) 0}, true, 0);
        } else if (sceneId > 10000) {
            // Sleep ids are stored offset by 10000, e.g. 10003 reads sleep row 3; the second byte
            // then carries that entry's group id.
            SleepTable sleepTable = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(sceneId - 10000);
            pendingMessage = ParMsgSetMessage.getSimple(destAddress, appKeyIndex, 0,
                    ParMsgType.Control_PANEL_SENCE.value,
                    new byte[]{(byte) keyId, (byte) sleepTable.getVendorGroupId(), (byte) 0, (byte) 0, (byte) 9, (byte) 0}, true, 0);
        } else {
            // Matched on SceneMid, the same lookup showKeyName uses to label the key.
            List<SceneTable> sceneList = DaoManager.getInstance().getDaoMaster().newSession()
                    .getSceneTableDao().queryBuilder().where(SceneTableDao.Properties.SceneMid.eq(sceneId)).build().list();
            if (sceneList.size() > 0) {
                // scene number is sent big-endian in bytes 2 and 3
                pendingMessage = ParMsgSetMessage.getSimple(destAddress, appKeyIndex, 0,
                        ParMsgType.Control_PANEL_SENCE.value,
                        new byte[]{(byte) keyId, (byte) sceneList.get(0).getVendorGroupId(),
                                (byte) (sceneList.get(0).getSceneNum().intValue() >>> 8),
                                (byte) sceneList.get(0).getSceneNum().intValue(),
                                (byte) 0, (byte) 0}, true, 0);
            } else {
                // No scene has this SceneMid any more: the key is cleared as for "none", rather
                // than the previous key's message being sent again.
                pendingMessage = ParMsgSetMessage.getSimple(destAddress, appKeyIndex, 0,
                        ParMsgType.Control_PANEL_SENCE.value,
                        new byte[]{(byte) keyId, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0}, true, 0);
            }
        }

        // The listener captures keyId and sceneId, so every reply reports the key and scene it was
        // built for, whatever the order in which replies arrive.
        BLEManager.BleRequestListener listener = new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError bleError) {
                notifyCommTimeout();
                AppLog.debugToFile("SceneSwitchTopActivity", "onFail: " + bleError.getMessage());
                onKeyUpdateResult(keyId, sceneId, false);
            }

            @Override
            public void onResponse(StatusMessage statusMessage) {
                AppLog.debugToFile("SceneSwitchTopActivity", "onSuccess: " + statusMessage.getMeshAddress());
                onKeyUpdateResult(keyId, sceneId, true);
            }
        };

        sendQueue.add(new BLESendHelper.SendItem(pendingMessage, listener));
    }

    /**
     * Resets every per-save counter first, so results from an earlier save cannot carry into this
     * one.
     */
    public void saveChanges() {
        pendingCount = 4;
        lastMessageIndex = -1;
        hasFailure = false;
        failureMessage = "";
        dismissWaitingDialog();
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.Writing_setting_information);

        // Cleared before queueing, otherwise items from a previous save would be sent again.
        sendQueue.clear();

        // Each key is compared independently; an unchanged key lowers pendingCount instead of
        // queueing a message.
        if (editTable.getKey_1() != deviceTable.getKey_1()) {
            lastMessageIndex++;
            queueKeyCommand(1, editTable.getKey_1());
        } else {
            pendingCount--;
        }
        if (editTable.getKey_2() != deviceTable.getKey_2()) {
            lastMessageIndex++;
            queueKeyCommand(2, editTable.getKey_2());
        } else {
            pendingCount--;
        }
        if (editTable.getKey_3() != deviceTable.getKey_3()) {
            lastMessageIndex++;
            queueKeyCommand(3, editTable.getKey_3());
        } else {
            pendingCount--;
        }
        if (editTable.getKey_4() != deviceTable.getKey_4()) {
            lastMessageIndex++;
            queueKeyCommand(4, editTable.getKey_4());
        } else {
            pendingCount--;
        }

        // Nothing changed (e.g. only the backlight differed), so the waiting dialog is closed and
        // the screen finishes without sending.
        if (pendingCount <= 0) {
            dismissWaitingDialog();
            finish();
        } else {
            sendQueuedMessages();
        }
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDeleteConfirmed() {
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.Deleting_setting_information);
        // The row is deleted before the kick-out result is known, so it is gone whether or not the
        // switch answers.
        DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().deleteById(deviceTable.getId());
        // Result 18 tells the device list that the row is gone.
        setResult(18);
        MyApplication.getInstance().checkConfigOnStart(this);

        // Asks the switch to leave the mesh; both outcomes close the waiting dialog, show a dialog
        // that finishes the screen, and clear all send listeners.
        BLEManager.INSTANCE.kickOut(deviceTable.getMesh_id().intValue(), new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError bleError) {
                dismissWaitingDialog();
                // On failure the device is still dropped from the local mesh data, matching the
                // row already deleted above.
                BLEManager.INSTANCE.removeDevice(deviceTable.getMesh_id().intValue());
                DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.fail_remove_device),
                        BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> closeScreen());
                BLEManager.INSTANCE.removeAllSendMessageListener();
            }

            @Override
            public void onResponse(StatusMessage statusMessage) {
                dismissWaitingDialog();
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_DELETE_SUCCESS, () -> closeScreenAfterDelete());
                BLEManager.INSTANCE.removeAllSendMessageListener();
            }

            private void closeScreen() {
                finish();
            }

            private void closeScreenAfterDelete() {
                finish();
            }
        });
    }

    @Override
    protected void prepareDelete() {
    }

    @Override
    protected void setupViews() {
        DaoManager.getInstance().init(getApplication());
        // Falls back to row id 1 when no DEVICE_ID extra is given; the DAO is initialised first
        // because every lookup below depends on it.
        deviceTable = DaoUtilsStore.getInstance().getSceneSwitchDaoUtils()
                .queryById(getIntent().getLongExtra("DEVICE_ID", 1L));
        String versionDisplay = deviceTable.getVersion();
        binding.titleBar.setTitleText(deviceTable.getName());
        // A missing or empty stored version shows as "--".
        binding.footerSecond.setText(getFormattedString(R.string.categoryEditFirmware, versionDisplay == null || versionDisplay.equals("") ? "--" : versionDisplay));

        loadDevice();
        // The poll reads meshId, which is set further down; that works because the message is
        // delivered a second later, after this method returns.
        handler.sendEmptyMessageDelayed(MSG_LIGHT_STATUS, 1000);
        binding.swipeRefresh.setOnRefreshListener(() -> onRefreshVersion());
        // editTable starts as a fresh row holding only the backlight and the four keys copied
        // below; its version is filled later by updateVersionDisplay.
        editTable = new SceneSwitchTable();
        binding.titleBar.setBackListener(view -> onToolbarBack(view));
        binding.titleBar.setRightClick(() -> requestSettingLock());
        // Kept as a plain int for the lightness messages sent by sendBackLight and the poll.
        meshId = Integer.parseInt("" + deviceTable.getMesh_id());

        showKeyName(deviceTable.getKey_1(), binding.labelFive);
        showKeyName(deviceTable.getKey_2(), binding.labelSix);
        showKeyName(deviceTable.getKey_3(), binding.labelSeven);
        showKeyName(deviceTable.getKey_4(), binding.labelEight);

        editTable.setBack_light(deviceTable.getBack_light());
        editTable.setKey_1(deviceTable.getKey_1());
        editTable.setKey_2(deviceTable.getKey_2());
        editTable.setKey_3(deviceTable.getKey_3());
        editTable.setKey_4(deviceTable.getKey_4());

        backLight = deviceTable.getBack_light();
        binding.seekBar.setProgress(backLight);
        // Progress changes only update backLight; a single write is sent when the finger lifts,
        // not one per step.
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                backLight = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendBackLight(backLight);
            }
        });

        binding.layoutFirst.setOnClickListener(view -> openKey1Editor(view));
        binding.layoutSecond.setOnClickListener(view -> openKey2Editor(view));
        binding.layoutThird.setOnClickListener(view -> openKey3Editor(view));
        binding.layoutFourth.setOnClickListener(view -> openKey4Editor(view));
        binding.footerFirst.setOnClickListener(view -> onBackClick(view));
    }

    @Override
    protected void setupData() {
        // The activity itself handles the seek bar's touches.
        binding.seekBar.setOnTouchListener(this);
        binding.seekBar.setShowListener(value -> formatPercent(value));
    }

    @Override
    protected void updateVersionDisplay(boolean hasError, @NonNull String version) {
        // An empty version leaves the footer and hint alone; the stored version is shown further
        // down if there is one.
        if (!TextUtils.isEmpty(version)) {
            binding.footerSecond.setText(getFormattedString(R.string.categoryEditFirmware, version));
            binding.titleText.setVisibility(View.INVISIBLE);

            if (!hasError) {
                // The version is written through a freshly loaded row, and both in-memory tables
                // are updated so they agree with the database.
                SceneSwitchTable updated = DaoUtilsStore.getInstance().getSceneSwitchDaoUtils()
                        .queryById(deviceTable.getId());
                updated.setVersion(version);
                deviceTable.setVersion(version);
                editTable.setVersion(version);
                DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().update(updated);
            }
        }

        // Shows the stored version when the incoming one was empty.
        if (!TextUtils.isEmpty(deviceTable.getVersion())) {
            binding.footerSecond.setText(getFormattedString(R.string.categoryEditFirmware, deviceTable.getVersion()));
        }

        if (hasError) {
            // On error the hint becomes visible and a tap on it starts the firmware upgrade again.
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setOnClickListener(view -> onRetryVersionClick(view));
        }
    }

    @Override
    protected View createContentView() {
        binding = ActivitySceneSwitchTopBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * True when the backlight position differs from the stored value or any key in editTable
     * differs from deviceTable; a failed backlight write therefore keeps this true.
     */
    public boolean hasChanges() {
        return deviceTable.getBack_light() != backLight
                || editTable.getKey_1() != deviceTable.getKey_1()
                || editTable.getKey_2() != deviceTable.getKey_2()
                || editTable.getKey_3() != deviceTable.getKey_3()
                || editTable.getKey_4() != deviceTable.getKey_4();
    }

    /**
     * -1 and -2 have fixed labels, ids below 10000 are scenes matched by SceneMid, and larger ids
     * are sleep entries offset by 10000.
     */
    public void showKeyName(int keyValue, @NonNull TextView label) {
        if (keyValue == -1) {
            label.setText(getText(R.string.deviceScene));
        } else if (keyValue == -2) {
            label.setText(getText(R.string.deviceEditBasicSensor100p));
        } else if (keyValue < 10000) {
            List<SceneTable> scenes = DaoManager.getInstance().getDaoMaster().newSession()
                    .getSceneTableDao().queryBuilder().where(SceneTableDao.Properties.SceneMid.eq(keyValue)).build().list();
            // When no scene matches, the label keeps whatever text it had.
            if (scenes.size() > 0) {
                // Mode 0 shows the scene's own name; any other mode shows the full name built by
                // SceneNameUtils.
                if (scenes.get(0).getMode() == 0) {
                    label.setText(scenes.get(0).getName());
                } else {
                    label.setText(SceneNameUtils.buildSceneFullName(scenes.get(0)));
                }
            }
        } else {
            SleepTable sleepTable = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(keyValue - 10000);
            label.setText(sleepTable.getName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 400 carries a choice; any other result, or a result without extras,
        // leaves the key unchanged.
        if (resultCode == 400) {
            Bundle extras = null;
            if (data != null) {
                extras = data.getExtras();
            }
            if (extras != null) {
                switch (requestCode) {
                    case 10087 -> {
                        // Only the working copy changes here; the switch is written when
                        // saveChanges runs.
                        editTable.setKey_1(extras.getInt("key_id"));
                        showKeyName(extras.getInt("key_id"), binding.labelFive);
                    }
                    case 10088 -> {
                        editTable.setKey_2(extras.getInt("key_id"));
                        showKeyName(extras.getInt("key_id"), binding.labelSix);
                    }
                    case 10089 -> {
                        editTable.setKey_3(extras.getInt("key_id"));
                        showKeyName(extras.getInt("key_id"), binding.labelSeven);
                    }
                    case 10090 -> {
                        editTable.setKey_4(extras.getInt("key_id"));
                        showKeyName(extras.getInt("key_id"), binding.labelEight);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending poll so no lightness get is sent after the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Unlike key changes, the backlight is sent at once, outside the save queue and pendingCount.
     */
    public void sendBackLight(int value) {
        appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();
        // The 0 to 100 percent value is converted to the raw lightness scale before sending, and
        // the change is sent with a transition.
        LightnessSetMessage req = LightnessSetMessage.getSimple(meshId, appKeyIndex, UnitConvert.percentToRaw(value), true, 0);
        req.setHasTransition(true);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(req, new BLEManager.BleRequestListener() {
            private static void onDismiss() {
            }

            @Override
            public void onError(BleError bleError) {
                // On failure neither table changes, so hasChanges keeps reporting the backlight
                // difference.
                notifyCommTimeout();
                DialogManager.INSTANCE.showUndefineDialog(getString(R.string.backlightsensor) + getString(R.string.setting_operation_failed),
                        BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            }

            @Override
            public void onResponse(StatusMessage statusMessage) {
                // The new level is stored only after the switch confirms it, and deviceTable is
                // written to the database.
                editTable.setBack_light(value);
                deviceTable.setBack_light(value);
                DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().update(deviceTable);
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_EDIT_SUCCESS_DIALOG, () -> onDismiss());
            }
        });
    }

    public void dismissWaitingDialog() {
        // Safe to call before any dialog exists, so saveChanges and the reply handlers call it
        // without checking.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    public void notifyCommTimeout() {
        NotifyManager.INSTANCE.onBleCommTimeout();
    }

    /** Polls the current backlight level of the switch and mirrors it into the table and seek bar. */
    private static class ActivityHandler extends Handler {
        /**
         * The activity is held weakly; the reply callbacks check for null before using it.
         */
        private final WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_LIGHT_STATUS) {
                // Built from the activity's meshId and appKeyIndex as they are when the message is
                // handled.
                LightnessGetMessage getMsg = LightnessGetMessage.getSimple(
                        ((SceneSwitchTopActivity) activityRef.get()).meshId,
                        ((SceneSwitchTopActivity) activityRef.get()).appKeyIndex, 0);
                BLEManager.INSTANCE.sendMeshMessageWithLocalTime(getMsg, new BLEManager.BleRequestListener() {
                    @Override
                    public void onError(BleError bleError) {
                        SceneSwitchTopActivity activity = (SceneSwitchTopActivity) activityRef.get();
                        if (activity == null) {
                            return;
                        }
                        activity.notifyCommTimeout();
                    }

                    @Override
                    public void onResponse(StatusMessage statusMessage) {
                        // The reply is expected to be a lightness status; its present lightness is
                        // converted back to percent.
                        LightnessStatusMessage status = (LightnessStatusMessage) statusMessage;
                        SceneSwitchTopActivity activity = (SceneSwitchTopActivity) activityRef.get();
                        if (activity == null) {
                            return;
                        }
                        if (status != null) {
                            // The polled level overwrites the stored backlight, backLight and the
                            // seek bar together, so hasChanges sees no backlight difference
                            // afterwards.
                            activity.deviceTable.setBack_light(
                                    UnitConvert.rawToPercent(status.getPresentLightness()));
                            DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().update(
                                    activity.deviceTable);
                            activity.backLight =
                                    activity.deviceTable.getBack_light();
                            activity.binding.seekBar.setProgress(
                                    activity.backLight);
                        }
                    }
                });
            }
        }
    }
}
