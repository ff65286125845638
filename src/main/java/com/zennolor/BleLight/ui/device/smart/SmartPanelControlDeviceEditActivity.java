/*
 * Edits which lights, lamps and curtains on one floor label are bound to a smart panel, then
 * writes the changes to the mesh in two stages. Saving compares the panel's four virtual group
 * ids, derived from its label, with the ids stored in its table. If any differ, a background
 * thread reads the panel status in up to three attempts, and a matching reply sends one scene
 * command per changed group. Each scene result counts down pendingSceneSets in onGroupSaved; at
 * zero, sendGroupUpdates queues add or delete commands for devices whose selection changed. Each
 * device result counts down pendingGroupUpdates in onGroupResult, which then reports failures or
 * finishes.
 */
package com.zennolor.BleLight.ui.device.smart;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.log.AppLog;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BLESendHelper;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.databinding.ActivitySmartPanelControlDeviceEditBinding;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.device.smart.adapter.SmartPanelEditAdapter;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import bean.DeviceGroupItem;

public class SmartPanelControlDeviceEditActivity extends BaseActivity {

    /**
     * Waiting dialog currently shown
     */
    DialogTemplate8 waitingDialog;
    /**
     * View Binding variable
     */
    private ActivitySmartPanelControlDeviceEditBinding binding;
    /**
     * Loaded in setupViews from the id extra. Its stored virtual group ids are compared with the
     * derived ones to decide whether scene commands are needed.
     */
    SmartPanelTable panelTable;
    /**
     * Default application key index of the mesh, used for the panel and group commands;
     * fetchDeviceStatus reads its own copy.
     */
    int appKeyIndex;
    /**
     * Floor label from the label_id extra; loadDevices lists only devices whose label_id equals
     * it.
     */
    Long labelId;
    List<CurtainTable> curtainTables = new ArrayList<>();
    List<OthreLightTable> otherLightTables = new ArrayList<>();
    List<TableLampTable> tableLampTables = new ArrayList<>();
    /**
     * Table id of the edited panel. It is written into smart_panel_id of devices added to the
     * panel, and compared as text in loadDevices.
     */
    long panelId;
    /**
     * These defaults match label 1; applyGroupIds replaces them according to the panel's label.
     */
    int mainLightGroupId = 0xA9;
    int subLightGroupId = 0xAA;
    int lampGroupId = 0xAB;
    int curtainGroupId = 0xAC;
    SmartPanelEditAdapter adapter;
    LinearLayoutManager layoutManager;
    String logTag = "SmartPanelControlDevice";
    /**
     * Set only once a device reply confirms a selection change; it makes the back button ask
     * before leaving.
     */
    boolean dirty = false;
    /**
     * Devices already assigned to this panel
     */
    @NonNull
    public List<DeviceGroupItem> panelDevices = new ArrayList<>();
    /**
     * Mesh address of the device whose status was last requested
     */
    public int selectedIndex = -1;
    /**
     * Backing list of the adapter. Adapter positions index into it, ordered other lights first,
     * then lamps, then curtains.
     */
    public final List<DeviceGroupItem> devices = new ArrayList<>();
    @NonNull
    public List<DeviceGroupItem> selectedDevices = new ArrayList<>();
    @NonNull
    public List<DeviceGroupItem> unselectedDevices = new ArrayList<>();
    /**
     * Scene commands for the panel, filled by SendStatusCallback after a status reply addressed to
     * this phone.
     */
    List<BLESendHelper.SendItem> sceneQueue = new ArrayList<>();
    /**
     * Add or delete commands for devices, filled by queueGroupUpdate and sent as one batch by
     * sendQueuedMessages.
     */
    List<BLESendHelper.SendItem> groupQueue = new ArrayList<>();
    /**
     * Counters of outstanding replies. saveChanges resets both, and sendGroupUpdates adds one per
     * device command; onGroupResult and onGroupSaved count them down.
     */
    int pendingGroupUpdates = 0, pendingSceneSets = 0;
    /**
     * Keyed by mesh address, so repeated failures from one device appear once in the error list.
     */
    Map<Integer, String> failedDevices;
    /**
     * Lock used to wait for the status response of each attempt
     */
    Object lock = new Object();

    /**
     * Add queue to send a group create or delete command to a device
     *
     * @param id        Device table id
     * @param address   Device address
     * @param name      Device Name
     * @param operation VDGROUP_ADD adds the device to the group, VDGROUP_DELETE removes it
     * @param vgId      Group Id
     */
    private void queueGroupUpdate(Long id, int address, String name, ParMsgType operation, int vgId) {
        // The virtual group id is the payload's second byte. For example, adding a lamp under
        // label 1 sends {1, 0xAB, 0} to the lamp's address.
        ParMsgSetMessage command = ParMsgSetMessage.getSimple(address,
                appKeyIndex, 0, operation.value, new byte[]{1, (byte) vgId, 0},
                true, 1);
        BLEManager.BleRequestListener listener = new BLEManager.BleRequestListener() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                // The reply is counted first; the device row below is written afterwards.
                onGroupResult(name, statusMessage.getMeshAddress(), true);
                //Save the panel id on the device
                if (vgId == mainLightGroupId) {
                    OthreLightTable deviceTable = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(id);
                    if (operation.value == ParMsgType.VDGROUP_ADD.value) {
                        deviceTable.setSmart_panel_id(panelId);
                    } else if (operation.value == ParMsgType.VDGROUP_DELETE.value) {
                        deviceTable.setSmart_panel_id(0l);
                    }
                    DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(deviceTable);
                } else if (vgId == subLightGroupId) {
                    OthreLightTable deviceTable = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(id);
                    if (operation.value == ParMsgType.VDGROUP_ADD.value) {
                        deviceTable.setSmart_panel_id(panelId);
                    } else if (operation.value == ParMsgType.VDGROUP_DELETE.value) {
                        deviceTable.setSmart_panel_id(0l);
                    }
                    DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(deviceTable);
                } else if (vgId == lampGroupId) {
                    TableLampTable deviceTable = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(id);
                    if (operation.value == ParMsgType.VDGROUP_ADD.value) {
                        deviceTable.setSmart_panel_id(panelId);
                    } else if (operation.value == ParMsgType.VDGROUP_DELETE.value) {
                        deviceTable.setSmart_panel_id(0l);
                    }
                    DaoUtilsStore.getInstance().getTableLampDaoUtils().update(deviceTable);
                } else if (vgId == curtainGroupId) {
                    CurtainTable deviceTable = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(id);
                    if (operation.value == ParMsgType.VDGROUP_ADD.value) {
                        deviceTable.setSmart_panel_id(panelId);
                    } else if (operation.value == ParMsgType.VDGROUP_DELETE.value) {
                        deviceTable.setSmart_panel_id(0l);
                    }
                    DaoUtilsStore.getInstance().getCurtainDaoUtils().update(deviceTable);
                }

            }

            @Override
            public void onError(BleError bleError) {
                // A failure is recorded under the mesh address that the error reports.
                onGroupResult(name, bleError.getMeshAddress(), false);
            }
        };
        groupQueue.add(new BLESendHelper.SendItem(command, listener));
    }

    /**
     * Reload the device list
     */
    private void refreshDevices() {
        // Runs after the failure list is dismissed. It rebuilds rows from the tables, so only
        // devices whose rows were written show as bound.
        loadDevices(false);
    }

    /**
     * Click to select a callback for the current item
     *
     * @param isSelected Is the current item selected
     * @param position   position
     */
    private void onItemSelected(boolean isSelected, int position) {
        // The click is not applied directly: fetchDeviceStatus first checks that the device
        // answers, then applyItemStatus keeps or reverts the choice.
        fetchDeviceStatus(position, isSelected);
    }

    private void sendQueuedMessages() {
        BLESendHelper.INSTANCE.sendBLEMessageQueue(groupQueue);
    }

    /**
     * Runs on the thread started by startStatusFetch and blocks it. Each attempt sends an on/off
     * read to the panel, with a new SendStatusCallback that shares receivedResponse.
     */
    private void fetchStatusWithRetry(AtomicBoolean receivedResponse) {
        OnOffGetMessage message = OnOffGetMessage.getSimple(panelTable.getMesh_id().intValue(), appKeyIndex, 1);

        // At most three attempts. For example, a reply for another destination notifies without
        // setting the flag, so attempt 1 follows; an error on attempt 2 shows the error dialog and
        // the loop ends.
        for (int attempt = 0; attempt < 3; attempt++) {
            AppLog.debugToFile(logTag, "SmartSetGetTimes: " + attempt);
            synchronized (lock) {
                // The send happens while lock is held, so a callback on another thread cannot
                // reach its notify until wait releases the lock, and the wake-up is not lost. If
                // the send returns false, nothing waits and the next attempt starts at once.
                if (BLEManager.INSTANCE.sendMeshMessageWithLocalTime(message, new SendStatusCallback(this, receivedResponse, attempt))) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Checked after every wake-up; only a reply addressed to this phone sets it.
            if (receivedResponse.get()) {
                break;
            }
        }
    }

    //save button
    private void onSaveClick(View view) {
        saveChanges();
    }

    //back button
    private void onBackClick(View view) {
        // dirty is set only by a confirmed selection change, so an untouched list closes without
        // asking.
        if (dirty) {
            finishWithConfirm(true);
        } else {
            finish();
        }
    }

    /**
     * Whether the device has been saved in the current group,false:Not Saved,true:Saved
     */
    public boolean isInPanel(@NonNull DeviceGroupItem current) {
        // loadDevices adds the same item object to both panelDevices and devices, so contains
        // finds a bound device even by identity. An empty panelDevices gives false.
        boolean isInGroup = false;
        for (int i = 0; i < panelDevices.size(); i++) {
            if (panelDevices.contains(current)) {
                isInGroup = true;
            }
        }
        return isInGroup;
    }

    /**
     * Save all currently selected devices.
     * Response to click event in dialog box
     */
    public void sendGroupUpdates() {
        // New lists on each call, so the split reflects the selections at this moment.
        selectedDevices = new ArrayList<>();
        unselectedDevices = new ArrayList<>();
        //Determine which devices are selected and which devices are not selected
        for (int i = 0; i < devices.size(); i++) {
            DeviceGroupItem item = devices.get(i);
            if (item.isSelected()) {
                selectedDevices.add(devices.get(i));
            } else {
                unselectedDevices.add(devices.get(i));
            }
        }
        //Determine device operations that need to be performed
        List<DeviceGroupItem> updatedGroups = new ArrayList<>();
        //Selected devices that are not yet in the panel are added
        for (int i = 0; i < selectedDevices.size(); i++) {
            DeviceGroupItem added = selectedDevices.get(i);
            if (!isInPanel(added)) {
                pendingGroupUpdates++;
                added.setOperation(1);
                updatedGroups.add(added);
            }
        }

        // Unselected devices that are still in the panel are removed
        for (int i = 0; i < unselectedDevices.size(); i++) {
            DeviceGroupItem added = unselectedDevices.get(i);
            if (isInPanel(added)) {
                pendingGroupUpdates++;
                added.setOperation(2);
                updatedGroups.add(added);
            }
        }
        // With nothing to change, the waiting dialog closes, nothing is sent and the activity
        // stays open.
        if (pendingGroupUpdates <= 0) {
            dismissWaitingDialog();
        } else {
            for (int i = 0; i < updatedGroups.size(); i++) {
                DeviceGroupItem groupItem = updatedGroups.get(i);
                // Each device is sent to the group assigned to its type and light type in
                // loadDevices.
                ParMsgType operation = groupItem.getOperation() == 1 ? ParMsgType.VDGROUP_ADD : ParMsgType.VDGROUP_DELETE;
                queueGroupUpdate(groupItem.getId(), groupItem.getMeshId(), groupItem.getName(), operation, groupItem.getGroupId());
            }
            runOnUiThread(this::sendQueuedMessages);
        }
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    public void fetchDeviceStatus(int index, boolean isSelected) {
        // The dialog stays up until applyItemStatus dismisses it after the reply or the error.
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(2131755189);
        DeviceType deviceType = devices.get(index).getDeviceType();
        int mesh_id = 0;
        Long id = devices.get(index).getId();
        BLEManager instance = BLEManager.INSTANCE;
        int appKeyIndex = instance.getMeshInfo().getDefaultAppKeyIndex();
        // The device's mesh address is looked up from its own table row by the item's id. Each
        // branch sends the same on/off read and reports to onDeviceStatusResult with the position
        // and the requested selection.
        switch (deviceType) {

            case TableLamp:
                TableLampTable tableLampTable = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(id);
                mesh_id = tableLampTable.getMesh_id().intValue();
                selectedIndex = mesh_id;
                AppLog.debugToFile(logTag, "getDeviceInfoFromBT: isSelected" + isSelected + "deviceType" + deviceType + "TableLampTable" + tableLampTable.getName());
                instance.sendMeshMessageWithLocalTime(OnOffGetMessage.getSimple(mesh_id, appKeyIndex, 0), new BLEManager.BleRequestListener() {
                    @Override
                    public void onResponse(StatusMessage statusMessage) {
                        onDeviceStatusResult(index, true, isSelected);
                    }

                    @Override
                    public void onError(BleError bleError) {
                        onDeviceStatusResult(index, false, isSelected);
                    }
                });
                break;
            case OtherLight:
                OthreLightTable othreLightTable = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(id);
                mesh_id = othreLightTable.getMesh_id();
                selectedIndex = mesh_id;
                AppLog.debugToFile(logTag, "getDeviceInfoFromBT: isSelected" + isSelected + "deviceType" + deviceType + "OthreLightTable" + othreLightTable.getName());
                instance.sendMeshMessageWithLocalTime(OnOffGetMessage.getSimple(mesh_id, appKeyIndex, 0), new BLEManager.BleRequestListener() {
                    @Override
                    public void onResponse(StatusMessage statusMessage) {
                        onDeviceStatusResult(index, true, isSelected);
                    }

                    @Override
                    public void onError(BleError bleError) {
                        onDeviceStatusResult(index, false, isSelected);
                    }
                });
                break;
            case Curtain:
                CurtainTable curtainTable = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(id);
                mesh_id = curtainTable.getMesh_id().intValue();
                selectedIndex = mesh_id;
                AppLog.debugToFile(logTag, "getDeviceInfoFromBT: isSelected" + isSelected + "deviceType" + deviceType + "CurtainTable" + curtainTable.getName());
                instance.sendMeshMessageWithLocalTime(OnOffGetMessage.getSimple(mesh_id, appKeyIndex, 0), new BLEManager.BleRequestListener() {
                    @Override
                    public void onResponse(StatusMessage statusMessage) {
                        onDeviceStatusResult(index, true, isSelected);
                    }

                    @Override
                    public void onError(BleError bleError) {
                        onDeviceStatusResult(index, false, isSelected);
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    protected void setupViews() {
        binding.textView.setOnClickListener(this::onSaveClick);
        // Both extras default to -1 when absent.
        labelId = getIntent().getLongExtra("label_id", -1);
        panelId = getIntent().getLongExtra("id", -1);
        panelTable = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(panelId);
        BLEManager instance = BLEManager.INSTANCE;
        appKeyIndex = instance.getMeshInfo().getDefaultAppKeyIndex();
        // Group ids come from the panel's own label, while labelId from the extra filters the
        // listed devices. applyGroupIds also loads the list, so labelId must be set before this
        // call.
        applyGroupIds(panelTable.getLabel_id().intValue());
    }

    public void startStatusFetch() {
        AppLog.debugToFile(logTag, "getStatus");
        // A new flag for each save, so a success from an earlier fetch cannot stop this fetch's
        // attempts.
        AtomicBoolean receivedResponse = new AtomicBoolean(false);
        // The retry loop blocks on lock.wait, so it runs on its own thread rather than the UI
        // thread.
        new Thread(() -> fetchStatusWithRetry(receivedResponse)).start();
    }

    @Override
    protected void setupData() {
        binding.titleBar.setBackListener(this::onBackClick);

    }

    public void saveChanges() {
        //Count the virtual groups whose ids differ from the ones stored on the panel
        pendingSceneSets = 0;
        failedDevices = new HashMap<>();
        pendingGroupUpdates = 0;
        // With no devices on the floor there is nothing to bind, so the activity closes without
        // sending anything.
        if (devices.size() > 0) {
            if (mainLightGroupId != panelTable.getMainLightVGId()) {
                pendingSceneSets++;
            }
            if (subLightGroupId != panelTable.getSubLightVGId()) {
                pendingSceneSets++;
            }
            if (lampGroupId != panelTable.getLampVGId()) {
                pendingSceneSets++;
            }
            if (curtainGroupId != panelTable.getCurtainVGId()) {
                pendingSceneSets++;
            }
            // When group ids changed, scene commands must reach the panel before device groups are
            // updated. onGroupSaved starts sendGroupUpdates once every scene has answered.
            if (pendingSceneSets > 0) {
                //Show a notice, then read the panel status before updating its groups
                DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.vd_groups_changed_dialog), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> {
                    showSaveConfirmAndFetch();
                });

            } else {
                // With the ids unchanged, device commands go out directly behind a new waiting
                // dialog.
                dismissWaitingDialog();
                waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.page_name_please_wait);
                sendGroupUpdates();
            }
        } else {
            finish();
        }

    }

    private void showSaveConfirmAndFetch() {
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.page_name_please_wait);
        startStatusFetch();
    }

    public void onGroupResult(String name, int mesh_id, boolean flag) {
        AppLog.debugToFile(logTag, "SaveDeviceGroup device" + name + "  handlergroup  " + flag);
        // Counts down once per device command, success or failure; a value below 1 means every
        // queued device has answered.
        pendingGroupUpdates--;
        if (!flag) {
            failedDevices.put(mesh_id, name);
        }
        if (pendingGroupUpdates < 1) {
            dismissWaitingDialog();
            // On failure, a list of device names is shown and the rows are reloaded from the
            // tables. On full success, checkConfigOnStart runs, a notice is shown, and the
            // activity finishes.
            if (failedDevices.size() > 0) {
                List<String> failedNames = new ArrayList<>();
                for (Map.Entry<Integer, String> failed : failedDevices.entrySet()) {
                    failedNames.add(failed.getValue());
                }
                DialogManager.INSTANCE.showBleErrorListDialog(BaseDialog.DialogType.TYPE_DEVICE_BLUETOOTH_COMM_ERR_DIALOG, failedNames, () -> {
                    refreshDevices();
                });

            } else {
                MyApplication.getInstance().checkConfigOnStart(this);
                DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.vd_groups_modified_dialog), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, this::finish);


            }

        }
    }

    public void onGroupSaved(int groupId, boolean success) {
        AppLog.debugToFile(logTag, "savevdGroup sucess" + success + "  group  " + groupId);
        // On success, the stored id is set to the derived one, so a later save counts this group
        // as unchanged.
        if (success) {
            //Group Settings are successful
            if (groupId == mainLightGroupId) {
                panelTable.setMainLightVGId(groupId);
                DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(panelTable);
            } else if (groupId == subLightGroupId) {
                panelTable.setSubLightVGId(groupId);
                DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(panelTable);
            } else if (groupId == lampGroupId) {
                panelTable.setLampVGId(groupId);
                DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(panelTable);
            } else if (groupId == curtainGroupId) {
                panelTable.setCurtainVGId(groupId);
                DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(panelTable);
            }
        }
        // Counted down even on failure, so device updates still proceed. A failed group keeps its
        // old stored id and is sent again on the next save.
        pendingSceneSets--;
        if (pendingSceneSets < 1) {
            sendGroupUpdates();
        }
    }

    public void applyGroupIds(int labe_id) {
        // Each label from 1 to 8 gets four consecutive ids starting at 0xA9 plus four per label
        // step. For example, label 3 gives 0xB1 to 0xB4; any other label keeps the current values.
        switch (labe_id) {

            case 0x0001: {
                mainLightGroupId = 0xA9;
                subLightGroupId = 0xAA;
                lampGroupId = 0xAB;
                curtainGroupId = 0xAC;
                break;
            }

            case 0x0002: {
                mainLightGroupId = 0xAD;
                subLightGroupId = 0xAE;
                lampGroupId = 0xAF;
                curtainGroupId = 0xB0;
                break;
            }
            case 0x0003: {
                mainLightGroupId = 0xb1;
                subLightGroupId = 0xb2;
                lampGroupId = 0xb3;
                curtainGroupId = 0xb4;
                break;
            }
            case 0x0004: {
                mainLightGroupId = 0xb5;
                subLightGroupId = 0xb6;
                lampGroupId = 0xb7;
                curtainGroupId = 0xb8;
                break;
            }
            case 0x0005: {
                mainLightGroupId = 0xb9;
                subLightGroupId = 0xba;
                lampGroupId = 0xbb;
                curtainGroupId = 0xbc;
                break;
            }
            case 0x0006: {
                mainLightGroupId = 0xbd;
                subLightGroupId = 0xbe;
                lampGroupId = 0xbf;
                curtainGroupId = 0xc0;
                break;
            }
            case 0x0007: {
                mainLightGroupId = 0xc1;
                subLightGroupId = 0xc2;
                lampGroupId = 0xc3;
                curtainGroupId = 0xc4;
                break;
            }
            case 0x0008: {
                mainLightGroupId = 0xc5;
                subLightGroupId = 0xc6;
                lampGroupId = 0xc7;
                curtainGroupId = 0xc8;
                break;
            }
        }
        // The list is reloaded after the ids are set, so each item carries its group for this
        // label.
        loadDevices(false);
    }

    void onDeviceStatusResult(int i, boolean resossful, boolean isSelected) {
        // Clears all send listeners on the BLE manager before the result is applied on the UI
        // thread.
        BLEManager.INSTANCE.removeAllSendMessageListener();
        AppLog.debugToFile(logTag, "updateAdapter: flag" + resossful + "isSelected" + isSelected);
        runOnUiThread(() -> applyItemStatus(resossful, i, isSelected));
    }

    @Override
    protected void switchToReadOnlyMode() {
        // Hides the save button and rebuilds the list with a read-only adapter.
        binding.textView.setClickable(false);
        binding.textView.setVisibility(View.GONE);
        loadDevices(true);
    }

    @Override
    protected View createContentView() {
        binding = ActivitySmartPanelControlDeviceEditBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void applyItemStatus(boolean resossful, int i, boolean isSelected) {
        dismissWaitingDialog();
        // isSelected is the state the user asked for; a reply keeps it.
        if (resossful) {
            devices.get(i).setSelected(isSelected);
            dirty = true;
        } else {
            //Request timed out, revert the selection
            devices.get(i).setSelected(!isSelected);
            NotifyManager.INSTANCE.onBleCommTimeout();
        }
        // Only the touched row is redrawn.
        adapter.notifyItemChanged(i);
    }

    public void loadDevices(boolean isReadOnly) {
        // Both lists are rebuilt from the tables, so any unsaved edits are discarded.
        devices.clear();
        panelDevices.clear();
        //Collect the devices on the current floor
        DaoUtilsStore.getInstance().getOthreLightDaoUtils();
        if (DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll().size() > 0) {
            otherLightTables = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll();
            for (int i = 0; i < otherLightTables.size(); i++) {
                //Only the devices in the current layer location can be controlled
                if (labelId.equals(otherLightTables.get(i).getLabel_id())) {
                    //devices集合进行初始化
                    DeviceGroupItem deviceGroupItem = new DeviceGroupItem();
                    deviceGroupItem.setMeshId(Integer.parseInt("" + otherLightTables.get(i).getMesh_id()));
                    deviceGroupItem.setId(otherLightTables.get(i).getId());
                    // Light type 0 goes to the sub light group; any other type goes to the main
                    // light group.
                    if (otherLightTables.get(i).getLight_type() == 0) {
                        deviceGroupItem.setGroupId(subLightGroupId);
                    } else {
                        deviceGroupItem.setGroupId(mainLightGroupId);
                    }
                    deviceGroupItem.setDeviceType(DeviceType.OtherLight);
                    deviceGroupItem.setDevType(otherLightTables.get(i).getDevType());
                    deviceGroupItem.setName(otherLightTables.get(i).getName());

                    // Binding is read by comparing smart_panel_id with panelId as text; a null id
                    // leaves the item unselected.
                    if (otherLightTables.get(i).getSmart_panel_id() != null && otherLightTables.get(i).getSmart_panel_id().toString().equals("" + panelId)) {
                        deviceGroupItem.setSelected(true);
                        panelDevices.add(deviceGroupItem);
                    }
                    devices.add(deviceGroupItem);
                }
            }
        }
        DaoUtilsStore.getInstance().getTableLampDaoUtils();
        if (DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll().size() > 0) {
            tableLampTables = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll();
            for (int i = 0; i < tableLampTables.size(); i++) {
                //Only the devices in the current layer location can be controlled
                if (labelId.equals(tableLampTables.get(i).getLabel_id())) {
                    //devices集合进行初始化
                    DeviceGroupItem deviceGroupItem = new DeviceGroupItem();
                    deviceGroupItem.setMeshId(Integer.parseInt("" + tableLampTables.get(i).getMesh_id()));
                    deviceGroupItem.setId(tableLampTables.get(i).getId());
                    deviceGroupItem.setGroupId(lampGroupId);
                    deviceGroupItem.setDeviceType(DeviceType.TableLamp);
                    deviceGroupItem.setName(tableLampTables.get(i).getName());

                    if (tableLampTables.get(i).getSmart_panel_id() != null && tableLampTables.get(i).getSmart_panel_id().toString().equals("" + panelId)) {
                        deviceGroupItem.setSelected(true);
                        panelDevices.add(deviceGroupItem);
                    }
                    deviceGroupItem.setDevType("8600");
                    devices.add(deviceGroupItem);
                }
            }
        }
        DaoUtilsStore.getInstance().getCurtainDaoUtils();
        if (DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll().size() > 0) {
            curtainTables = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll();
            for (int i = 0; i < curtainTables.size(); i++) {
                //Only the devices in the current layer location can be controlled
                if (labelId.equals(curtainTables.get(i).getLabel_id())) {
                    //devices集合进行初始化
                    DeviceGroupItem deviceGroupItem = new DeviceGroupItem();
                    deviceGroupItem.setDeviceType(DeviceType.Curtain);
                    deviceGroupItem.setMeshId(Integer.parseInt("" + curtainTables.get(i).getMesh_id()));
                    deviceGroupItem.setId(curtainTables.get(i).getId());
                    deviceGroupItem.setGroupId(curtainGroupId);
                    deviceGroupItem.setName(curtainTables.get(i).getName());
                    deviceGroupItem.setDevType("7100");
                    if (curtainTables.get(i).getSmart_panel_id() != null && curtainTables.get(i).getSmart_panel_id().toString().equals("" + panelId)) {
                        deviceGroupItem.setSelected(true);
                        panelDevices.add(deviceGroupItem);
                    }
                    devices.add(deviceGroupItem);
                }
            }
        }
        // A new adapter is created on each load, carrying the read-only flag and the selection
        // callback.
        adapter = new SmartPanelEditAdapter(this, devices, isReadOnly, this::onItemSelected);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
    }

    public void queueSceneSend(int scene, int group) {
        // Sent to the panel's own address, with the scene number as the first byte and the group
        // id as the second. For example, the sub light under label 2 sends {7, 0xAE, 0, 0, 0, 0}.
        ParMsgSetMessage command = ParMsgSetMessage.getSimple(panelTable.getMesh_id().intValue(), appKeyIndex,
                0, ParMsgType.Control_PANEL_SENCE.value, new byte[]{(byte) scene, (byte) group, 0, 0, 0, 0}, true, 1);

        BLEManager.BleRequestListener listener = new BLEManager.BleRequestListener() {

            @Override
            public void onResponse(StatusMessage statusMessage) {
                // Both outcomes report to onGroupSaved, which counts down pendingSceneSets.
                onGroupSaved(group, true);
            }

            @Override
            public void onError(BleError bleError) {
                onGroupSaved(group, false);
            }
        };
        sceneQueue.add(new BLESendHelper.SendItem(command, listener));
    }
}
