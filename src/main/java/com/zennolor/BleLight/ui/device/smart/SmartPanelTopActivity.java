/*
 * Shows one smart panel's four scene keys and version, links to its control-device and timer
 * screens, and runs its deletion. Deletion starts with a confirmation dialog. A background thread
 * then polls the panel's on/off state up to three times, and a reply or a third failure leads to
 * deleteDevice. That method unlinks every stored curtain, lamp and other light bound to the panel
 * and queues one group-delete mesh message per device through ActivityHandler. It counts the
 * replies in pendingCount, and when all have answered it kicks the panel out of the mesh and shows
 * the outcome.
 */
package com.zennolor.BleLight.ui.device.smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AppLog;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivitySmartPanelTopBinding;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoManager;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.SceneTable;
import com.zennolor.BleLight.datebase.SceneTableDao;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import bean.DeviceGroupItem;

/**
 * setupViews and every other view method use binding, so createContentView must have run before
 * them.
 */
public class SmartPanelTopActivity extends DeviceBaseActivity {

    static final String TAG = "SmartPanelTopActivity";

    private ActivitySmartPanelTopBinding binding;

    Intent intent;

    /**
     * Monitor shared with StatusCallback. The query thread waits on it after each send and the
     * callback notifies it, so the attempts run one at a time.
     */
    Object waitLock = new Object();
    /**
     * Default app key index, read in setupViews and used by the group-delete messages built in
     * ActivityHandler.
     */
    int appKeyIndex;

    /**
     * Shown while the status query and deletion run, and closed by dismissWaitingDialog when the
     * kick-out answers.
     */
    DialogTemplate8 waitingDialog;

    /**
     * Holds the activity through a WeakReference so delayed messages still queued do not keep it
     * reachable.
     */
    private static class ActivityHandler extends Handler {

        private final WeakReference<SmartPanelTopActivity> activityRef;

        public ActivityHandler(SmartPanelTopActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each message carries GROUP, pos and mesh_id for one entry of changeList. The group
            // id is stored on the activity and placed in the middle byte of the payload sent to
            // that device's mesh address.
            if (msg.what == 1) {
                this.activityRef.get().groupId = msg.getData().getInt("GROUP");
                int pos = msg.getData().getInt("pos");

                ParMsgSetMessage offMessage = ParMsgSetMessage.getSimple(
                        msg.getData().getInt("mesh_id"),
                        this.activityRef.get().appKeyIndex,
                        0,
                        ParMsgType.VDGROUP_DELETE.value,
                        new byte[]{0x01, (byte) this.activityRef.get().groupId, 0x00},
                        true,
                        1
                );
                // Both outcomes report back with the same pos, so each queued device decrements
                // pendingCount once and gets its success flag set.
                BLEManager.INSTANCE.sendMeshMessageWithLocalTime(offMessage, new BLEManager.BleRequestListener() {

                    @Override
                    public void onError(BleError error) {
                        SmartPanelTopActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.onSaveSmartResult(pos, false);
                        }
                    }

                    @Override
                    public void onResponse(StatusMessage response) {
                        SmartPanelTopActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.onSaveSmartResult(pos, true);
                        }
                    }
                });
            }
        }
    }

    private final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Devices unlinked from the panel during deletion. The index in this list is the pos sent in
     * handler messages, and the list is shown in the result dialog.
     */
    final List<DeviceGroupItem> changeList = new ArrayList<>();

    /**
     * Outstanding group-delete replies. It is set to changeList.size() and decremented by
     * onSaveSmartResult, and dropping below 1 triggers kickOutDevice.
     */
    int pendingCount = 0;

    /**
     * Database row for this panel, loaded in setupViews. Its key_1 to key_4 hold the scene
     * references shown on the four key panels.
     */
    SmartPanelTable panelTable;

    /**
     * Overwritten by each handler message with that message's group id.
     */
    int groupId = -1;

    @Override
    protected void onDeleteConfirmed() {
        AppLog.debugToFile(TAG, "kickOut");
        // Nothing is sent until the dialog's callback runs, which opens the waiting dialog and
        // starts the status query.
        DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.redevice_notconnect), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> showWaitingAndGetStatus());
    }

    private void showWaitingAndGetStatus() {
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.delete_waiting);
        startStatusQuery();
    }

    @Override
    protected void prepareDelete() {
    }



    @Override
    protected void switchToReadOnlyMode() {
    }

    /**
     * Request codes 10011 to 10014 tie each key's screen to its case in onActivityResult, and
     * key_name tells that screen which key (1 to 4) is being edited.
     */
    private void openSceneSettingKey1(View v) {
        intent = new Intent(this, SmartPanelSceneSettingTopActivity.class);
        intent.putExtra("id", panelTable.getId());
        intent.putExtra("scene_id", panelTable.getKey_1());
        intent.putExtra("mesh_id", panelTable.getMesh_id());
        intent.putExtra("key_name", 1);
        startActivityForResult(intent, 10011);
    }

    private void openSceneSettingKey2(View v) {
        intent = new Intent(this, SmartPanelSceneSettingTopActivity.class);
        intent.putExtra("scene_id", panelTable.getKey_2());
        intent.putExtra("id", panelTable.getId());
        intent.putExtra("mesh_id", panelTable.getMesh_id());
        intent.putExtra("key_name", 2);
        startActivityForResult(intent, 10012);
    }

    private void openSceneSettingKey3(View v) {
        intent = new Intent(this, SmartPanelSceneSettingTopActivity.class);
        intent.putExtra("id", panelTable.getId());
        intent.putExtra("scene_id", panelTable.getKey_3());
        intent.putExtra("mesh_id", panelTable.getMesh_id());
        intent.putExtra("key_name", 3);
        startActivityForResult(intent, 10013);
    }

    private void openSceneSettingKey4(View v) {
        intent = new Intent(this, SmartPanelSceneSettingTopActivity.class);
        intent.putExtra("id", panelTable.getId());
        intent.putExtra("scene_id", panelTable.getKey_4());
        intent.putExtra("mesh_id", panelTable.getMesh_id());
        intent.putExtra("key_name", 4);
        startActivityForResult(intent, 10014);
    }

    /**
     * Pull-to-refresh is switched off while a press is held and switched back on at release, so a
     * drag on a control does not start a refresh.
     */
    @Override
    public void onPressDown() {
        binding.refreshLayout.setEnabled(false);
    }

    @Override
    public void onPressUp() {
        binding.refreshLayout.setEnabled(true);
    }

    @Override
    protected void setupViews() {
        // The DAO layer is initialised before the panel row is queried.
        DaoManager.getInstance().init(getApplication());

        // Falls back to row id 1 when DEVICE_ID is missing from the intent.
        panelTable = DaoUtilsStore.getInstance().getSmartPanelDaoUtils()
                .queryById(getIntent().getLongExtra("DEVICE_ID", 1));

        binding.titleBar.setTitleText(panelTable.getName());

        loadDevice();
        showSceneNames(panelTable);

        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();

        binding.titleBar.setRightClick(this::onRightClick);
        binding.titleBar.setBackListener(this::onBackClick);

        String showVersionText = panelTable.getVersion();
        // A null or empty stored version is shown as "--".
        if (showVersionText == null || showVersionText.equals("")) {
            showVersionText = "--";
        }
        binding.versionText.setText(getFormattedString(R.string.Version, showVersionText));

        binding.fifthPanel.setOnClickListener(this::openControlDeviceEdit);
        binding.sixthPanel.setOnClickListener(this::openTimerEdit);

        binding.firstPanel.setOnClickListener(this::openSceneSettingKey1);
        binding.secondPanel.setOnClickListener(this::openSceneSettingKey2);
        binding.thirdPanel.setOnClickListener(this::openSceneSettingKey3);
        binding.fourthPanel.setOnClickListener(this::openSceneSettingKey4);
    }

    @Override
    protected void setupData() {
    }

    /**
     * With a non-empty version, the label is updated and the header hidden. When isShow is false,
     * the version is also written to the database row and to the cached panelTable. The label then
     * shows the stored version whenever one exists. For example, with isShow true, version "2.0"
     * and stored "1.0", the label ends on "1.0" while the header becomes a tap target for the
     * upgrade.
     */
    @Override
    protected void updateVersionDisplay(boolean isShow, @NonNull String version) {
        AppLog.debugToFile(TAG, "updateVersion: " + version);
        if (!TextUtils.isEmpty(version)) {
            binding.versionText.setText(getFormattedString(R.string.Version, version));
            binding.headerText.setVisibility(View.INVISIBLE);
            if (!isShow) {
                // Re-reads the row by id and updates that copy, and also sets the version on the
                // cached panelTable so both agree.
                SmartPanelTable panelTable = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(this.panelTable.getId());
                panelTable.setVersion(version);
                this.panelTable.setVersion(version);
                DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(panelTable);
            }
        }
        if (!TextUtils.isEmpty(this.panelTable.getVersion())) {
            binding.versionText.setText(getFormattedString(R.string.Version, this.panelTable.getVersion()));
        }

        if (isShow) {
            binding.headerText.setVisibility(View.VISIBLE);
            binding.headerText.setOnClickListener(v -> onUpdateVersionClick(v));
        }
    }

    private void onUpdateVersionClick(View v) {
        startFirmwareUpgrade();
    }

    @Override
    protected View createContentView() {
        binding = ActivitySmartPanelTopBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * setRefreshing(false) runs as soon as loadDevice returns.
     */
    private void onRefresh() {
        loadDevice();
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * The polling runs on a new thread because sendStatusRequests blocks on waitLock. The
     * AtomicBoolean is shared with every StatusCallback so that a reply ends the loop.
     */
    private void startStatusQuery() {
        AppLog.debugToFile(TAG, "getStatus");
        final AtomicBoolean isConnectDevice = new AtomicBoolean(false);
        new Thread(() -> sendStatusRequests(isConnectDevice)).start();
    }

    private void sendStatusRequests(final AtomicBoolean isConnectDevice) {
        // The mesh id is converted to an int through its string form.
        OnOffGetMessage message = OnOffGetMessage.getSimple(Integer.parseInt(panelTable.getMesh_id() + ""),
                BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex(), 1);
        // Makes up to three attempts. If the send returns false, no wait happens and the next
        // attempt follows; otherwise the thread waits until StatusCallback notifies. Example:
        // errors on attempts 0 and 1 and a reply on 2 lead to deleteDevice from onResponse.
        for (int i = 0; i < 3; i++) {
            AppLog.debugToFile(TAG, "SmartSetGetTimes: " + i);
            // The send is made while holding the lock, so the callback's notify, which needs the
            // same lock, cannot run until wait has released it.
            synchronized (waitLock) {
                if (BLEManager.INSTANCE.sendMeshMessageWithLocalTime(message, new StatusCallback(this, isConnectDevice, i))) {
                    try {
                        waitLock.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Set only by StatusCallback.onResponse.
            if (isConnectDevice.get()) break;
        }
    }

    /**
     * Requests the config file lock through the base class and passes the result to onCommResult.
     */
    private void onRightClick() {
        acquireFileLockWithDispatch((isLocked, commStatus, entity, resultIntent, code)
                -> onCommResult(isLocked, commStatus, entity, resultIntent, code));
    }

    private void onCommResult(boolean isLocked, CommStatus commStatus,
                              SettingFileLockEntity entity, Intent resultIntent, int code) {
        // Only the lock flag and status are forwarded; entity, resultIntent and code are not read.
        onConfigUnlockResult(isLocked, commStatus, true);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Called from StatusCallback once the panel answers or its third query fails. For each of the
     * panel's four virtual groups with a non-zero id, linked devices go into changeList with that
     * group id. Their smart_panel_id is reset to 0 in the database before any mesh message is
     * sent.
     */
    public void deleteDevice() {
        AppLog.debugToFile(TAG, "DeleteDevice: ");
        // Reset so that a repeated call starts from an empty list and a zero count.
        pendingCount = 0;
        changeList.clear();


        if (panelTable.getCurtainVGId() != 0) {
            DaoUtilsStore.getInstance().getCurtainDaoUtils();
            if (DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll().size() > 0) {
                List<CurtainTable> allData = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll();
                for (int i = 0; i < allData.size(); i++) {
                    CurtainTable table = allData.get(i);
                    // Ids are compared by their string form, and the null check keeps rows with no
                    // link out.
                    if (table.getSmart_panel_id() != null
                            && table.getSmart_panel_id().toString().equals(panelTable.getId().toString())
                    ) {
                        DeviceGroupItem deviceList = new DeviceGroupItem();
                        deviceList.setName(table.getName());
                        deviceList.setMeshId(table.getMesh_id());
                        deviceList.setGroupId(panelTable.getCurtainVGId());
                        changeList.add(deviceList);
                        AppLog.debugToFile(TAG, "DeleteDevice: " + table.getName());
                        table.setSmart_panel_id(0L);
                        DaoUtilsStore.getInstance().getCurtainDaoUtils().update(table);
                    }
                }
            }
        }

        if (panelTable.getLampVGId() != 0) {
            DaoUtilsStore.getInstance().getTableLampDaoUtils();
            if (DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll().size() > 0) {
                List<TableLampTable> allData = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll();
                for (int i = 0; i < allData.size(); i++) {
                    TableLampTable table = allData.get(i);
                    if (
                            table.getSmart_panel_id() != null
                                    && table.getSmart_panel_id().toString().equals(panelTable.getId().toString())
                    ) {
                        DeviceGroupItem deviceList = new DeviceGroupItem();
                        deviceList.setName(table.getName());
                        deviceList.setMeshId(table.getMesh_id());
                        deviceList.setGroupId(panelTable.getLampVGId());
                        changeList.add(deviceList);
                        table.setSmart_panel_id(0L);
                        DaoUtilsStore.getInstance().getTableLampDaoUtils().update(table);
                    }
                }
            }
        }

        if (panelTable.getMainLightVGId() != 0) {
            if (DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll().size() > 0) {
                List<OthreLightTable> allData = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll();
                for (int i = 0; i < allData.size(); i++) {
                    // The main-light group covers only lights of type 0; the sub-light block below
                    // takes every other type.
                    if (allData.get(i).getLight_type() == 0) {
                        OthreLightTable table = allData.get(i);
                        if (
                                table.getSmart_panel_id() != null
                                        && table.getSmart_panel_id().toString().equals(panelTable.getId().toString())
                        ) {
                            DeviceGroupItem deviceList = new DeviceGroupItem();
                            deviceList.setName(table.getName());
                            deviceList.setMeshId(table.getMesh_id());
                            deviceList.setGroupId(panelTable.getMainLightVGId());
                            changeList.add(deviceList);
                            table.setSmart_panel_id(0L);
                            DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(table);
                        }
                    }
                }
            }
        }

        if (panelTable.getSubLightVGId() != 0) {
            if (DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll().size() > 0) {
                List<OthreLightTable> allData = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll();
                for (int i = 0; i < allData.size(); i++) {
                    OthreLightTable otherLightTable = allData.get(i);
                    if (
                            otherLightTable.getLight_type() != 0
                                    && otherLightTable.getSmart_panel_id() != null
                                    && otherLightTable.getSmart_panel_id().toString().equals(panelTable.getId().toString())
                    ) {
                        DeviceGroupItem deviceList = new DeviceGroupItem();
                        deviceList.setName(otherLightTable.getName());
                        deviceList.setMeshId(otherLightTable.getMesh_id());
                        deviceList.setGroupId(panelTable.getSubLightVGId());
                        changeList.add(deviceList);
                        otherLightTable.setSmart_panel_id(0L);
                        DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(otherLightTable);
                    }
                }
            }
        }

        // One reply is expected per collected device.
        pendingCount = changeList.size();

        AppLog.debug(TAG, "DeleteDevice: " + pendingCount);
        // With no linked devices, the panel is kicked out at once.
        if (pendingCount < 1) {
            kickOutDevice();
        } else {

            for (int i = 0; i < changeList.size(); i++) {
                AppLog.debug(TAG, "ChangeDeviceList: " + changeList.get(i).getName());

                Message msg = new Message();
                msg.what = 1;
                Bundle groupBundle = new Bundle();
                groupBundle.putInt("GROUP", changeList.get(i).getGroupId());
                groupBundle.putInt("pos", i);
                groupBundle.putInt("mesh_id", changeList.get(i).getMeshId());
                groupBundle.putString("key_name", changeList.get(i).getName());
                msg.setData(groupBundle);
                // Sends are spaced one second apart: with three devices they go out at 0, 1000 and
                // 2000 ms.
                handler.sendMessageDelayed(msg, 1000 * i);
            }
        }
    }

    /**
     * Deletes the panel row and sets the result before the mesh kick-out is sent, so the local
     * delete stands whatever the kick-out returns.
     */
    public void kickOutDevice() {
        AppLog.debugToFile(TAG, "Blue_kickOut: ");
        DaoUtilsStore.getInstance().getSmartPanelDaoUtils().deleteById(panelTable.getId());
        // Result 18 tells the device list that the row is gone.
        setResult(18);
        MyApplication.getInstance().checkConfigOnStart(this);
        BLEManager.INSTANCE.kickOut(panelTable.getMesh_id().intValue(), new BLEManager.BleRequestListener() {

            @Override
            public void onError(BleError error) {
                AppLog.debugToFile(TAG, "kickOut error" + error.getErrorCode());
                dismissWaitingDialog();
                BLEManager manager = BLEManager.INSTANCE;
                // On failure, the manager is still told to remove the device by its mesh id.
                manager.removeDevice(panelTable.getMesh_id().intValue());
                // When devices were unlinked, the result dialog lists them with their per-device
                // outcomes. Otherwise a plain error dialog closes the screen.
                if (changeList.size() > 0) {
                    showDeleteResult(false);
                } else {
                    DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.delete_error), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> finishAfterFailure());
                }
                manager.removeAllSendMessageListener();
            }

            @Override
            public void onResponse(StatusMessage response) {
                AppLog.debugToFile(TAG, "kickOut onSuccess");
                dismissWaitingDialog();
                // The success path chooses the same way: the per-device result dialog when devices
                // were unlinked, or a plain success dialog that finishes the activity.
                if (changeList.size() > 0) {
                    showDeleteResult(true);
                } else {
                    DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_DELETE_SUCCESS, () -> finishAfterSuccess());
                }
                BLEManager.INSTANCE.removeAllSendMessageListener();
            }

            private void finishAfterFailure() {
                finish();
            }

            private void finishAfterSuccess() {
                finish();
            }
        });
    }

    /**
     * A value of -1 shows the i_null text, and values below 10000 are looked up as a scene by
     * SceneMid. Larger values name a sleep row with id key_i - 10000, so 10003 reads sleep row 3.
     */
    public void showSceneName(int key_i, @NonNull TextView targetTextView, int position) {

        if (key_i == -1) {

            targetTextView.setText(getResources().getString(R.string.i_null));
        } else if (key_i < 10000) {

            List<SceneTable> sceneTables = DaoManager.getInstance().getDaoMaster().newSession().getSceneTableDao().queryBuilder().where(SceneTableDao.Properties.SceneMid.eq(key_i)).build().list();
            if (sceneTables.size() > 0) {
                // A scene with mode above 0 that shares the panel's label shows the preset name
                // for this key position. If no scene matches, the text is left as it was.
                if (sceneTables.get(0).getMode() > 0 && sceneTables.get(0).getLabel_id().equals(panelTable.getLabel_id())) {
                    showPresetName(targetTextView, position);
                } else
                    targetTextView.setText(sceneTables.get(0).getName());
            }
        } else {

            SleepTable sleepTable = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(key_i - 10000);
            targetTextView.setText(sleepTable.getName());
        }
    }

    public void showPresetName(@NonNull TextView targetTextView, int position) {
        // position is used directly as the array index, so keys 1 to 4 read entries 1 to 4 of
        // scene_Type.
        targetTextView.setText(getResources().getStringArray(R.array.scene_Type)[position]);
    }


    public void showSceneNames(@NonNull SmartPanelTable table) {
        showSceneName(table.getKey_1(), binding.nameText, 1);
        showSceneName(table.getKey_2(), binding.modeText, 2);
        showSceneName(table.getKey_3(), binding.statusText, 3);
        showSceneName(table.getKey_4(), binding.temperatureText, 4);
    }


    /**
     * Passes changeList, whose entries carry the per-device success flags set in
     * onSaveSmartResult. Closing the dialog finishes the activity.
     */
    public void showDeleteResult(boolean isDeleteSuccess) {
        AppLog.debugToFile(TAG, "DeleteResult: " + isDeleteSuccess);
        DialogManager.INSTANCE.showDeviceDeleSmartDialog(panelTable.getName(), isDeleteSuccess, changeList, this::finish);
    }

    /**
     * Does nothing when no waiting dialog exists or it is already hidden.
     */
    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyApplication.getInstance().checkConfigOnStart(this);
        // Only result code 300 with data updates a key. A missing bundle leaves the key unchanged,
        // but its label is still redrawn.
        if (resultCode == 300 && null != data) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 10011:
                    if (bundle != null) {
                        panelTable.setKey_1(bundle.getInt("SceneMid"));
                    }

                    showSceneName(panelTable.getKey_1(), binding.nameText, 1);
                    break;
                case 10012:
                    if (bundle != null) {
                        panelTable.setKey_2(bundle.getInt("SceneMid"));
                    }

                    showSceneName(panelTable.getKey_2(), binding.modeText, 2);
                    break;
                case 10013:
                    if (bundle != null) {
                        panelTable.setKey_3(bundle.getInt("SceneMid"));
                    }

                    showSceneName(panelTable.getKey_3(), binding.statusText, 3);
                    break;
                case 10014:
                    if (bundle != null) {
                        panelTable.setKey_4(bundle.getInt("SceneMid"));
                    }

                    showSceneName(panelTable.getKey_4(), binding.temperatureText, 4);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any group-delete messages still queued, so none of them run after the activity is
        // destroyed.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Both edit screens get the panel's row id, mesh id and label id, and are started without
     * expecting a result.
     */
    private void openControlDeviceEdit(View v) {
        intent = new Intent(this, SmartPanelControlDeviceEditActivity.class);
        intent.putExtra("id", panelTable.getId());
        intent.putExtra("mesh_id", panelTable.getMesh_id());
        intent.putExtra("label_id", panelTable.getLabel_id());
        startActivity(intent);
    }

    private void openTimerEdit(View v) {
        intent = new Intent(this, SmartPanelTimerEditActivity.class);
        intent.putExtra("id", panelTable.getId());
        intent.putExtra("mesh_id", panelTable.getMesh_id());
        intent.putExtra("label_id", panelTable.getLabel_id());
        startActivity(intent);
    }

    /**
     * Called once per queued device from the handler's send listener, and pos indexes changeList.
     * When the count drops below 1, the panel is kicked out; with two devices, the second reply
     * triggers kickOutDevice.
     */
    public void onSaveSmartResult(int pos, boolean successful) {
        pendingCount--;

        AppLog.debugToFile(TAG, "SaveSmartResult: " + "pos" + pos + "successful" + successful);
        changeList.get(pos).setSuccessful(successful);
        if (pendingCount < 1) {

            kickOutDevice();
        }
    }
}
