/*
 * Lets the user create a lighting scene or edit or delete an existing one: choose a label, a mode
 * and a linkage option, name the scene, tick devices from that label and set each device's target
 * state. deviceList holds the live rows and originalDeviceList a deep-copied snapshot;
 * computeChanges pairs the two by index and flags each row as to be added, removed or re-stored.
 * Saving or deleting pushes those flags to the devices one at a time over the mesh through a
 * Handler-driven queue, and collects successes and failures by mesh address. When the queue
 * drains, or at once if nothing changed, the scene row and its join and device-state rows are
 * written or removed, with failed devices first reverted to their snapshot.
 */
package com.zennolor.BleLight.ui.scene;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.comm.model.DeviceControlInfo;
import com.zennolor.BleLight.comm.model.SceneDeviceInfo;
import com.zennolor.BleLight.databinding.ActivitySceneAddBinding;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoManager;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.SceneDevStateTable;
import com.zennolor.BleLight.datebase.SceneDevStateTableDao;
import com.zennolor.BleLight.datebase.SceneJoinTable;
import com.zennolor.BleLight.datebase.SceneJoinTableDao;
import com.zennolor.BleLight.datebase.SceneTable;
import com.zennolor.BleLight.datebase.SceneTableDao;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.common.NameEditActivity;
import com.zennolor.BleLight.ui.device.curtain.CurtainTopActivity;
import com.zennolor.BleLight.ui.device.light.other_light.OtherLightTopActivity;
import com.zennolor.BleLight.ui.device.light.table_lamp.TableLampTopActivity;
import com.zennolor.BleLight.ui.device.relay.relay_switch.RelaySwitchTopActivity;
import com.zennolor.BleLight.ui.device.relay.relay_unit.RelayUnitTopActivity;
import com.zennolor.BleLight.ui.scene.adapter.SceneAddAdapter;
import com.zennolor.BleLight.ui.setting.LabelListActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.zennolor.BleLight.utils.UnitConvert;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffStatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgStatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.core.message.generic.RelaySwitchStatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgGetMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;
import com.telink.ble.mesh.core.message.generic.RelaySwitchGetMessage;
import com.telink.ble.mesh.core.message.lighting.CtlStatusMessage;
import com.telink.ble.mesh.core.message.lighting.LightModeStatusMessage;
import com.telink.ble.mesh.core.message.lighting.LightnessStatusMessage;
import com.telink.ble.mesh.core.message.lighting.CtlGetMessage;
import com.telink.ble.mesh.core.message.lighting.LightModeGetMessage;

import app.dialog.ModeSelectDialog;
import app.dialog.OptionSelectDialog;

import app.device.DeviceTypeUtils;
import app.device.SceneDeleteUtils;
import app.device.SceneNameUtils;

import app.log.AppLog;

import bean.GroupBean;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;

/**
 * 新增场景，或显示并编辑已有场景
 */
public class SceneAddActivity extends BaseActivity {
    /**
     * The stored scene being edited, read from the launching intent; it stays null for a new
     * scene.
     */
    private SceneTable scene;
    /**
     * Rows shown by the adapter, rebuilt by reloadDevices from the chosen label's devices; the
     * adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    final List<SceneDeviceInfo> deviceList = new ArrayList<>();
    /**
     * Snapshot of deviceList with deep-copied state tables, made by copyDeviceStates;
     * computeChanges, saveSceneDevices and the change check in finish() pair its entries with
     * deviceList by index, so both lists must hold the same devices in the same order.
     */
    private final List<SceneDeviceInfo> originalDeviceList = new ArrayList<>();
    private SceneAddAdapter deviceAdapter;
    private ActivitySceneAddBinding binding;

    /**
     * Mode picker; the chosen index arrives in onModeSelected.
     */
    private OptionSelectDialog modePopup;
    /**
     * Mode display names from SceneNameUtils; index 0 is the normal, user-defined mode, and every
     * other index is a fixed-name mode whose index is stored as the scene's mode.
     */
    private ArrayList<String>modeNames = new ArrayList<>();
    /**
     * Linkage option names from the scene_link array, indexed by linkIndex.
     */
    private ArrayList<String>linkNames = new ArrayList<>();

    /**
     * Set by computeChanges when any row needs a mesh update; onSaveClick uses it to choose
     * between sending updates and a plain database save, and finish() uses it to decide whether to
     * ask before leaving.
     */
    private boolean hasChanges = false;
    /**
     * -1 means no label chosen yet; validateBeforeSave rejects it and isSceneValid counts it as
     * nothing entered.
     */
    private Long labelId = -1L;
    private String labelName;
    /**
     * Index into modeNames; 0 is the normal mode and the only one that sends per-device scene
     * store and delete messages and runs the duplicate and reserved name checks.
     */
    private int mode = 0;
    /**
     * True while mode is 0; decides whether relay devices are listed, whether rows are selectable
     * and whether the name can be edited.
     */
    private boolean isNormalMode = true;
    /**
     * Set in setupData from the is_show_del extra: without it the screen creates a scene.
     */
    private boolean isNewScene;
    /**
     * Copied from the delete argument of sendSceneUpdates so processNextPending and
     * onBleConnectFinish know whether the running queue is a save or a delete.
     */
    private boolean isDeleteMode;//删除模式
    /**
     * Allocated on the first save of a new scene from one of two ranges, below 0x77 for normal
     * scenes and 0x77 to 0x80 for linkage scenes; loadExistingScenes sorts stored scenes by the
     * same 0x77 split.
     */
    private Long sceneMid;    //scene id add/delete bluetooth
    /**
     * Index into linkNames; 0 means no linkage and selects the normal sceneMid range.
     */
    private int linkIndex = 0;
    /**
     * Vendor group id written to each device by VDGROUP_ADD or VDGROUP_DELETE; allocated from 0x1F
     * to 0x5E.
     */
    private int vendorGroupId;
    /**
     * Scene number stored on the devices and sent by recall; for mode 0 it is a free number from 5
     * to 12 within the label, for modes 1 to 4 it equals the mode.
     */
    private Long sceneNum = 0L;
    /**
     * Whether layoutThird is shown; flipped by toggleExpand.
     */
    private boolean isExpanded = false;
    /**
     * Waiting dialogs for saving, for reading one device's state and for deleting; each is
     * dismissed by the step that ends its wait.
     */
    private DialogTemplate8 waitingDialog;
    private DialogTemplate8 deviceWaitingDialog;
    private DialogTemplate8 deleteWaitingDialog;
    /**
     * When true, finish() may ask before leaving; each exit helper that follows a completed or
     * confirmed action sets it false before calling finish.
     */
    private boolean needExitConfirm  = true;
    /**
     * Device names keyed by mesh address, filled by BLE callbacks during a run and cleared by
     * sendSceneUpdates at the start of each run; a device whose group step succeeded but whose
     * scene store failed ends up in both succeededNames and failedNames.
     */
    private final Map<Integer, String> failedNames = new HashMap<>();
    /**
     * Devices whose group-add reply carried a parameter value longer than 35 bytes;
     * saveSceneDevices reverts them like full failures and the error list shows them.
     */
    private final Map<Integer, String> partialFailedNames = new HashMap<>();
    /**
     * Devices that answered their group add or delete; after errors, a new scene is saved only if
     * this map has entries.
     */
    private final Map<Integer, String> succeededNames = new HashMap<>();
    /**
     * Mids below 0x77 of stored scenes; allocateSceneMid takes the first unused one, and 0x36
     * entries counts as full.
     */
    private final Set<Long> normalSceneMids = new HashSet<>(); //用于检查是否达到场景数量限制
    /**
     * Mids from 0x77 upward; onLinkageSelected accepts a change only while fewer than 10 exist.
     */
    private final Set<Long> linkageSceneMids = new HashSet<>(); //用于检查是否达到场景数量限制
    /**
     * Vendor group ids of every stored scene, consulted by allocateVendorGroupId.
     */
    private final Set<Integer> vendorGroupIds = new HashSet<>(); //用于检查vendorGroupId是否重复
    /**
     * Built by loadExistingScenes; allocateSceneNum looks up the current labelId here.
     */
    private final Map<Long, Set<Long>> sceneNumsByLabel = new HashMap<>(); //每个标签已使用的场景编号
    /**
     * Database id of the scene row; null for a new scene until saveSceneToDb inserts it, and while
     * null loadSceneDeviceStates returns early.
     */
    private Long sceneId;
    /**
     * Set by switchToReadOnlyMode; blocks edits and skips the exit confirmation.
     */
    private boolean isReadMode = false;
    /**
     * Row whose device page is open, so onCurtainResult knows which row the returned state belongs
     * to.
     */
    private int selectedPosition;
    /**
     * Address of the device last queried by queryDeviceState; the nested requests of each query
     * read this field, not a local copy.
     */
    int meshAddress = -1;
    /**
     * Names of stored mode-0 scenes, used by validateBeforeSave to reject duplicate names.
     */
    private final Set<String> normalSceneNames = new HashSet<>();
    // 预留的场景名称
    private final Set<String> reservedNames = new HashSet<>();


    /*
    * 逐个设备发送场景更新的队列
    * */
    private Queue<Map.Entry<Integer, SceneDeviceInfo>> pendingQueue = new ArrayDeque<>();
    /**
     * Devices to update in the current run, keyed by mesh address; the BLE callbacks look up names
     * here by the address in the reply or error, and a second row with the same address replaces
     * the first.
     */
    private final Map<Integer, SceneDeviceInfo> pendingDeviceMap = new HashMap<>();
    /**
     * Handler(Callback) binds to the looper of the thread that builds the activity; message 1 is
     * the only code and means go on to the next queued device.
     */
    private final Handler handler = new Handler(this::onHandlerMessage);

    /**
     * Returning false lets the Handler fall through to its own handleMessage, which the plain
     * Handler leaves empty; codes other than 1 do nothing.
     */
    private boolean onHandlerMessage(Message msg) {
        if (msg.what == 1) {
            processNextPending();
        }
        return false;
    }

    /*
    * 上一次点击下发的时间
    * */
    private long lastClickTime = 0;

    /**
     * Full redraw, used after saveSceneDevices may have swapped failed rows back to their
     * snapshots.
     */
    private void refreshDeviceList() {
        deviceAdapter.notifyDataSetChanged();
    }
    /**
     * Ends the state-reading wait and redraws one row; reached through runOnUiThread so it runs on
     * the UI thread whichever thread delivered the reply.
     */
    private void refreshItemAfterState(int position) {
        if (deviceWaitingDialog != null) {
            deviceWaitingDialog.dismiss();
        }
        deviceAdapter.notifyItemChanged(position);
    }
    /**
     * The label decides which devices are listed, so the device rows are rebuilt whenever the
     * label text changes.
     */
    private void refreshLabelText() {
        binding.firstText.setText(labelName);
        reloadDevices();
    }
    /**
     * Like the other exit helpers, clears needExitConfirm before finish() so the overridden finish
     * closes without asking again.
     */
    private void exitAfterUndefine() {
        needExitConfirm = false;
        finish();
    }

    /**
     * Static because it only uses the DialogManager singleton; shown when a label already holds 8
     * scenes.
     */
    private static void showSceneLabelLimitDialog() {
        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_SCENE_UNDER_LABEL_LIMIT_DIALOG);
    }

    /**
     * Adapter callback: position is an action code, not a row index (-1 for a row tap, 0 for a
     * checkbox change), and number is the row index; any other code is ignored.
     */
    private void onDeviceItemAction(int position, View view, int number) {
        if (position == -1) {
            if (isReadMode) {
                NotifyManager.INSTANCE.onReadModeNotifyDelay();
            } else {
                // Row taps open the device's target-state page only in normal mode; in other modes
                // they are only logged.
                if (isNormalMode) {
                    openDeviceDetail(number);
                } else {
                    AppLog.debug("SceneAddActivity", "不可自定义提示");
                }
            }
        } else if (position == 0) {
            boolean isChecked = ((CheckBox) view).isChecked();
            // In read mode the tap is undone: selected gets the opposite of the box's new state,
            // so it keeps its earlier value, and the row is redrawn to show that.
            if (isReadMode) {
                NotifyManager.INSTANCE.onReadModeNotifyDelay();
                deviceList.get(number).selected = !isChecked;
                deviceAdapter.notifyItemChanged(number);
            } else {
                deviceList.get(number).selected = isChecked;
                // Ticking a device in normal mode reads its live state over the mesh when the
                // scene has no stored state for it (a new scene, or a device not selected in the
                // snapshot); a device already in the saved scene keeps its stored state. Unticking
                // needs no query.
                if (isChecked) {
                    if (isNormalMode) {
                        if (isNewScene || !originalDeviceList.get(number).selected) {
                            queryDeviceState(number);
                        } else {
                            logPosition(number);
                        }
                    }
                }
                deviceAdapter.notifyItemChanged(number);
            }
        }
    }

    /**
     * Exit after the success dialog of a delete; confirmation is turned off so finish() closes
     * directly.
     */
    private void exitAfterDeleteSuccess() {
        needExitConfirm = false;
        finish();
    }

    /**
     * Exit after the user confirmed discarding the edit; clearing needExitConfirm stops finish()
     * from asking a second time.
     */
    private void exitAfterDropConfirm() {
        needExitConfirm = false;
        finish();
    }

    /**
     * Final step of a delete: the database rows are removed whatever the device outcome; the
     * success dialog appears only when neither SceneDeleteUtils nor the preceding queue run
     * reported a failure, otherwise the device-delete dialog lists the failures.
     */
    private void onDeleteDevicesDone(List failed, ArrayList removePrefixNames) {
        deleteSceneFromDb();
        if (failed.size() == 0 && failedNames.size() == 0){
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_SCENE_DELETE_SUCCESS_DIALOG,
                    this::exitAfterDeleteSuccess);
        } else {
            DialogManager.INSTANCE.showDeviceDelDialog("Scene",
                    scene.getName(),
                    true ,removePrefixNames, failed, this::exitAfterDeviceDelete);
        }
    }

    /**
     * Exit after the device-delete result dialog, again without a further confirmation.
     */
    private void exitAfterDeviceDelete() {
        needExitConfirm = false;
        finish();
    }

    /**
     * Hands the one-scene list to SceneDeleteUtils; its callback carries the failures that step
     * saw.
     */
    private void deleteDevicesRequest(List scenesList, ArrayList removePrefixNames) {
        SceneDeleteUtils.deleteDevice(
                scenesList, failed -> onDeleteResponse(removePrefixNames, failed));
    }

    /**
     * Closes the delete wait, then posts the result dialogs to the UI thread; removePrefixNames is
     * passed through unchanged from deleteSceneRequest.
     */
    private void onDeleteResponse(ArrayList removePrefixNames, List failed) {
        deleteWaitingDialog.dismiss();
        AppLog.debugToFile("SceneAddActivity", "SceneDeleteUtils.deleteDevice onResponse");
        runOnUiThread(() -> onDeleteDevicesDone(failed, removePrefixNames));
    }


    /**
     * Enters read mode: hides the save and manual-recall buttons and clears the subtitle; for an
     * existing scene the expand row gets the item selector, as expanding stays allowed.
     */
    @Override
    protected void switchToReadOnlyMode() {
        isReadMode = true;
        binding.titleBar.setSubtitleText("");
        if (!isNewScene) {
            binding.layoutSixth.setBackgroundResource(R.drawable.item_selector);
        }
        findViewById(R.id.button).setVisibility(View.GONE);
        findViewById(R.id.text_manual).setVisibility(View.GONE);
    }

    /**
     * Scans every stored scene once to fill the name, mid, vendor-group and per-label number sets
     * used by the allocators and validators; the loop variables shadow the fields of the same
     * names, so the fields are left untouched.
     */
    private void loadExistingScenes() {
        for (SceneTable scene : DaoUtilsStore.getInstance().getSceneDaoUtils().queryAll()) {
            if (scene.getMode() == 0) {
                normalSceneNames.add(scene.getName());
            }
            Long sceneMid = scene.getSceneMid();
            int vid = scene.getVendorGroupId();
            // Mids below 0x77 count as normal scenes and the rest as linkage scenes, matching the
            // ranges in allocateSceneMid.
            if (sceneMid < 0x77) {
                normalSceneMids.add(sceneMid);
            } else {
                linkageSceneMids.add(sceneMid);
            }
            vendorGroupIds.add(vid);
            Long labelId = scene.getLabel_id();
            Long sceneNum = scene.getSceneNum();
            // Creates the label's number set on first sight, so every label that has scenes gets
            // an entry.
            Set<Long> set;
            if (sceneNumsByLabel.containsKey(labelId)) {
                set = sceneNumsByLabel.get(labelId);
            } else {
                set = new HashSet<>();
            }
            set.add(sceneNum);
            sceneNumsByLabel.put(labelId, set);
        }
    }

    /**
     * Returns true when the mode may be used under label lid: mode 0 has no limit; any other mode
     * is allowed only if no stored scene under that label already has it, otherwise a dialog is
     * shown and false returned.
     */
    private boolean checkModeRepeat(int mode, Long lid) {
        if (mode == 0) {
            return true;
        } else {
            List<SceneTable> scenes = DaoUtilsStore.getInstance().getSceneDaoUtils().queryByQueryBuilder(
                    SceneTableDao.Properties.Mode.eq(mode),
                    SceneTableDao.Properties.Label_id.eq(lid)
            );
            if (scenes != null && scenes.size() > 0) {
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_SCENE_REPEAT_UNDER_LABEL_DIALOG);
                return false;
            } else {
                return true;
            }
        }
    }

    //check label
    private boolean checkLabelCapacity(long lid) {
        // A label holds at most 8 scenes; at 8 or more the limit dialog is posted to the UI thread
        // and the label is refused.
        List<SceneTable> scenes = DaoUtilsStore.getInstance().getSceneDaoUtils().queryByQueryBuilder(
                SceneTableDao.Properties.Label_id.eq(lid)
        );
        if (scenes.size() >= 8) {
            runOnUiThread(SceneAddActivity::showSceneLabelLimitDialog);
            return false;
        } else {
            return true;
        }
    }
    /**
     * Reserved names are every mode name except the first, plus the default-main string; indexOf
     * finds the first match, so a later entry equal to modeNames[0] is skipped as well.
     */
    private void buildReservedNames() {
        for (String name : modeNames) {
            if ((modeNames.indexOf(name)) == 0) {
                continue;
            }
            reservedNames.add(name);
        }
        reservedNames.add(getString(R.string.scene_default_main));
    }

    /**
     * True once the user entered a name or chose a label; finish() uses it to decide whether a new
     * scene needs the discard confirmation.
     */
    private boolean isSceneValid() {
        return !TextUtils.isEmpty(binding.fourthText.getText().toString()) || labelId != -1;
    }

    /**
     * Reads the intent: without the is_show_del extra the screen creates a scene; with it the
     * scene comes from scene_info, and its id, mid, number, vendor group and mode are copied into
     * the fields that saving and deleting use. setupViews reads isNewScene and scene as set here.
     */
    @Override
    protected void setupData() {
        AppLog.debugToFile("SCENE", "场景详情页");
        AppLog.debugToFile("SCENE", "文件锁定状态: " + FileLockManager.INSTANCE.getLockState());
        AppLog.debugToFile("SCENE", "蓝牙连接状态: " + BLEManager.INSTANCE.isBLEConnected());
        binding.titleBar.setBackListener(this::onBackClick);
        Intent intent = getIntent();
        boolean is_show_del = intent.getBooleanExtra("is_show_del", false);
        if (!is_show_del) {
            binding.titleBar.setSubtitleVisibility(View.GONE);
            isNewScene = true;
        } else {
            isNewScene = false;
            scene = (SceneTable) intent.getSerializableExtra("scene_info");
            if (scene == null) {
                AppLog.debugToFile("Scene", "获取当前场景信息异常");
            } else {
                sceneId = scene.getId();
                sceneMid = scene.getSceneMid();
                sceneNum = scene.getSceneNum();
                vendorGroupId = scene.getVendorGroupId();
                mode = scene.getMode();
            }
            // Opening a mode-0 scene sends a recall of its sceneNum right away.
            if (mode == 0) {
                recallScene();
            }
        }
        updateBackgrounds();
        // The title bar's right action opens the delete confirmation.
        binding.titleBar.setRightClick(this::showDeleteConfirm);
        modePopup = new OptionSelectDialog(this, this::onModeSelected);
        findViewById(R.id.text_manual).setVisibility(View.GONE);
        bindClickListeners();
    }

    /**
     * Switches mode only if the current label allows it. Mode 0 makes rows selectable and clears
     * the name for user entry; other modes fix the name to the mode's name and get a vendor group
     * id. isNormalMode is set before reloadDevices because it decides whether relay devices are
     * listed.
     */
    private void onModeSelected(int m) {
        if (m == mode) return;
        if (checkModeRepeat(m, labelId)) {
            setModeText(m);
            if (m == 0) {
                isNormalMode = true;
                binding.fourthText.setText("");
            } else {
                isNormalMode = false;
                binding.fourthText.setText(modeNames.get(m));
                // linkIndex is only logged inside allocateVendorGroupId; the first unused id is
                // taken either way.
                vendorGroupId = allocateVendorGroupId(linkIndex == 1);
            }
            deviceAdapter.setShowSelection(isNormalMode);
            deviceAdapter.notifyDataSetChanged();
            mode = m;
            reloadDevices();
        }
    }

    /**
     * Index 0 shows the bare name; any other index shows its name followed by the mode_suffix
     * string, e.g. index 2 shows modeNames.get(2) plus the suffix.
     */
    private void setModeText(int m) {
        if (m == 0) {
            binding.thirdText.setText(modeNames.get(m));
        } else {
            String mode = modeNames.get(m) + getResources().getString(R.string.mode_suffix);
            binding.thirdText.setText(mode);
        }
    }

    /**
     * Picking the current option changes nothing, but shows the normal-scene limit dialog when
     * 0x36 normal mids are in use. Any other pick, including back to option 0, is taken only while
     * fewer than 10 linkage mids exist.
     */
    private void onLinkageSelected(int l) {
        if (l == linkIndex) {
            if (normalSceneMids.size() >= 0x36) {
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_UN_LINKAGE_SCENE_LIMIT_DIALOG);
            }
            return;
        }
        if (linkageSceneMids.size() < 10) {
            binding.secondText.setText(linkNames.get(l));
            linkIndex = l;
        } else {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_LINKAGE_SCENE_LIMIT_DIALOG);
        }
    }

    /**
     * Rebuilds the rows for every device under labelId in the order DaoUtilsStore returns them;
     * curtains and both light kinds are always listed, relay switches and relay units only in
     * normal mode, and any other type is skipped. Stored selection and state are applied
     * afterwards.
     */
    private void reloadDevices() {
        deviceList.clear();
        for (Object device : DaoUtilsStore.getInstance().getAllDeviceForLabelId(labelId)) {
            DeviceType type = DeviceTypeUtils.getDeviceType(device);
            switch (type) {
                case Curtain:
                    CurtainTable curtain = (CurtainTable) device;
                    deviceList.add(new SceneDeviceInfo(
                            DeviceType.Curtain,
                            curtain.getName(),
                            curtain.getId(),
                            curtain.getMesh_id())
                    );
                    break;
                case TableLamp:
                    TableLampTable lamp = (TableLampTable) device;
                    deviceList.add(new SceneDeviceInfo(
                            DeviceType.TableLamp,
                            lamp.getName(),
                            lamp.getId(),
                            lamp.getMesh_id())
                    );
                    break;
                case OtherLight:
                    OthreLightTable other = (OthreLightTable) device;
                    deviceList.add(new SceneDeviceInfo(
                            DeviceType.OtherLight,
                            other.getName(),
                            other.getId(),
                            Long.valueOf(other.getMesh_id()),
                            other.getDevType())
                    );
                    break;
                case RelaySwitch:
                    if (isNormalMode) {
                        RelaySwitchTable rs = (RelaySwitchTable) device;
                        deviceList.add(new SceneDeviceInfo(
                                DeviceType.RelaySwitch,
                                rs.getName(),
                                rs.getId(),
                                rs.getMesh_id(),
                                rs.getType())
                        );
                    }
                    break;
                case RelayUnit:
                    if (isNormalMode) {
                        RelayUnitTable rsu = (RelayUnitTable) device;
                        deviceList.add(new SceneDeviceInfo(
                                DeviceType.RelayUnit,
                                rsu.getName(),
                                rsu.getId(),
                                rsu.getMesh_id())
                        );
                    }
                    break;
            }
        }
        loadSceneDeviceStates();
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Marks rows as selected and attaches stored state for the current scene; nothing happens for
     * a new scene (sceneId null) or when the join table is empty.
     */
    private void loadSceneDeviceStates() {
        if (DaoUtilsStore.getInstance().getSceneJoinDaoUtils().queryAll().size() == 0 || sceneId == null) return;
        List<SceneJoinTable> joinTables = DaoUtilsStore.getInstance().getSceneJoinDaoUtils().queryByQueryBuilder(
                SceneJoinTableDao.Properties.Join_sceneId.eq(sceneId)
        );
        // Rows are matched by the string of the device type value followed by the device id, e.g.
        // type 3 and id 12 give 312; join rows, state rows and list rows all build the key the
        // same way.
        Set<String> joinKeys = new HashSet<>();
        for (SceneJoinTable t : joinTables) {
            joinKeys.add("" + t.getDev_type() + t.getDev_id());
        }
        List<SceneDevStateTable> stateTables = DaoUtilsStore.getInstance().getSceneDevStateDaoUtils().queryByQueryBuilder(
                SceneDevStateTableDao.Properties.Scene_id.eq(sceneId)
        );
        Map<String, SceneDevStateTable> stateMap = new HashMap<>();
        for (SceneDevStateTable t : stateTables) {
            stateMap.put("" + t.getDev_type() + t.getDev_id(), t);
        }
        for (int i = 0; i < deviceList.size(); i++) {
            String key = "" + deviceList.get(i).deviceType.getValue() + deviceList.get(i).sceneId;
            if (joinKeys.contains(key)) {
                deviceList.get(i).selected = true;
            }
            if (stateMap.containsKey(key)) {
                deviceList.get(i).stateTable = stateMap.get(key);
            }
        }
    }
    /**
     * Returns the first free mid: linkage scenes use 0x77 through 0x80, normal scenes 1 through
     * 0x36, e.g. normal mids {1, 2, 4} give 3. The empty-set shortcuts return the value the loop
     * would, and 0 means the range is full.
     */
    private Long allocateSceneMid(boolean isLink) {
        if (isLink) {
            if (linkageSceneMids.size() == 0) {
                return 0x77L;
            }
            for (long i = 0x77; i <= 0x80; i++) {
                if (!linkageSceneMids.contains(i)) {
                    return i;
                }
            }
        } else {
            if (normalSceneMids.size() == 0) {
                return 1L;
            }
            for (long i = 1; i <= 0x36; i++) {
                if (!normalSceneMids.contains(i)) {
                    return i;
                }
            }
        }
        return 0L;
    }

    /**
     * Returns the first vendor group id from 0x1F to 0x5E not used by any stored scene, e.g.
     * {0x1F, 0x20} gives 0x21; when all are taken 0x5E itself is returned. isLink is only logged.
     */
    private int allocateVendorGroupId(boolean isLink) {
        AppLog.debug("SceneAddActivity", "isLink: " + isLink);
        if (vendorGroupIds.size() == 0) {
            return 0x1F;
        }
        for (int i = 0x1F; i <= 0x5E; i++) {
            if (!vendorGroupIds.contains(i)) {
                return i;
            }
        }
        return 0x5E;
    }
    /**
     * Mode 0 takes the first of 5 to 12 not used under labelId (none used gives 5, {5, 6, 8} gives
     * 7); modes 1 to 4 use their own number; 0 comes back for any other mode or a label with 5 to
     * 12 all used.
     */
    private Long allocateSceneNum() {
        if (mode == 0) {
            if (!sceneNumsByLabel.containsKey(labelId)) {
                return 5L;
            }
            Set<Long> set = sceneNumsByLabel.get(labelId);
            for (long i = 5; i <= 12; i++) {
                if (!set.contains(i)) {
                    return i;
                }
            }
        } else if (mode == 1) {
            return 1L;
        } else if (mode == 2) {
            return 2L;
        } else if (mode == 3) {
            return 3L;
        } else if (mode == 4) {
            return 4L;
        }
        return 0L;
    }

    /**
     * Broadcasts a SCENERECALL to 0xFFFF, the mesh all-nodes address, with sceneNum as two
     * little-endian bytes followed by three zero bytes; sceneNum 7 gives 07 00 00 00 00.
     */
    private void recallScene() {
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(
                ParMsgSetMessage.getSimple(
                        0xFFFF,
                        BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex(),
                        0,
                        ParMsgType.SCENERECALL.value,
                        new byte[]{(byte)(long)sceneNum, (byte)(sceneNum >>> 8), 0x00, 0x00, 0x00},
                        false,
                        0
                )
        );
    }


    /**
     * Save entry point; clicks within 1000 ms of the last one are dropped. The waiting dialog
     * opens before validation and every failed check closes it. A new scene gets its mid, vendor
     * group and number only after validation passes. Since validation demands a selected device
     * and computeChanges flags every selected row of a new scene for adding, a new scene always
     * goes through sendSceneUpdates, while an edit without changes goes straight to the database.
     */
    private void onSaveClick() {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.wait_upload_update);
        if (!validateBeforeSave()) {
            return;
        }
        if (isNewScene) {
            if (linkIndex == 0) {
                sceneMid = allocateSceneMid(false);
                vendorGroupId = allocateVendorGroupId(false);
            } else {
                sceneMid = allocateSceneMid(true);
                vendorGroupId = allocateVendorGroupId(true);
            }
            sceneNum = allocateSceneNum();
        }
        computeChanges(false);
        // Debug dump; locked, enabled and dirty are logged under the labels needAdd, needDelete
        // and isChange.
        for (SceneDeviceInfo deviceInfo : deviceList) {
            AppLog.debug("SceneAddActivity",
                    deviceInfo.name + " " +
                    deviceInfo.groupId + " " +
                    "deviceInfo.isCheck: " + deviceInfo.selected + " " +
                    "deviceInfo.needAdd: " + deviceInfo.locked + " " +
                    "deviceInfo.needDelete: " + deviceInfo.enabled + " " +
                    "deviceInfo.isChange: " + deviceInfo.dirty);
        }
            if (hasChanges) {
            sendSceneUpdates(isNewScene, false);
        } else {
            AppLog.debugToFile("scene", "更加场景数据库内容 saveScene");
            saveSceneToDb();
        }
    }

    /*
    * 检查数据库的场景是否设置有效
    * */
    private boolean validateBeforeSave() {
        // Checks run in this order, and the first failure closes the waiting dialog, shows its
        // message and returns false: empty name, no label, duplicate or reserved name (mode 0
        // only), normal-scene limit for a new non-linkage scene, and no device selected.
        String sceneName = binding.fourthText.getText().toString();
        if (TextUtils.isEmpty(sceneName)) {
            waitingDialog.dismiss();
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_SCENE_NAME_EMPTY_DIALOG);
            return false;
        }
        if (labelId == -1) {
            waitingDialog.dismiss();
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_SCENE_NOT_SELECT_LABEL_DIALOG);
            return false;
        }
        //新增场景或编辑时名称修改了，且名称与其他场景重复时
        boolean isNameDuplicate = isNewScene && normalSceneNames.contains(sceneName)
                || (!isNewScene && !scene.getName().equals(sceneName) && normalSceneNames.contains(sceneName));
        if (isNameDuplicate && mode==0) {
            waitingDialog.dismiss();
            DialogManager.INSTANCE.showUndefineDialog(
                    String.format(getString(R.string.name_common_used), sceneName),
                    BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO
            );
            return false;
        }
        // 检查新场景名称是否属于已使用集合
        if (reservedNames.contains(sceneName)&&mode==0) {
            waitingDialog.dismiss();
            DialogManager.INSTANCE.showUndefineDialog(
                    String.format(getString(R.string.name_used), sceneName),
                    BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO
            );
            return false;
        }
        // Only a new non-linkage scene takes a normal mid, so only that case is held to the 0x36
        // limit.
        if (linkIndex == 0 && isNewScene) {  //新增未联动
            if (normalSceneMids.size() >= 0x36) {
                waitingDialog.dismiss();
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_UN_LINKAGE_SCENE_LIMIT_DIALOG);
                return false;
            }
        }
        boolean hasSelected = false;
        for (SceneDeviceInfo deviceInfo : deviceList) {
            if (deviceInfo.selected) {
                hasSelected = true;
                break;
            }
        }
        if (!hasSelected) {
            waitingDialog.dismiss();
            DialogManager.INSTANCE.showUndefineDialog(R.string.please_select_device);
            return false;
        }
        return true;
    }

    /**
     * Starts a run. A delete queues only rows flagged enabled; a save queues rows flagged locked,
     * enabled or dirty. The add argument is only logged. With nothing queued the run ends at once
     * with the scene delete request or the database save; otherwise the queue is built from
     * pendingDeviceMap and message 1 starts processNextPending.
     */
    private void sendSceneUpdates(boolean add, boolean delete) {
        AppLog.debug("SceneAddActivity", "inAddScene: " + add);
        isDeleteMode = delete;
        // Results of the previous run are cleared so the end-of-run checks see only this run.
        pendingDeviceMap.clear();
        failedNames.clear();
        partialFailedNames.clear();
        succeededNames.clear();
        for (SceneDeviceInfo info : deviceList) {
            if (delete) {
                if (info.enabled) {
                    pendingDeviceMap.put(info.groupId.intValue(), info);
                }
            } else if (info.locked || info.enabled || info.dirty){
                pendingDeviceMap.put(info.groupId.intValue(), info);
            }
        }
        if (pendingDeviceMap.size() == 0) {
            if (delete) {
                deleteSceneRequest();
            } else {
                AppLog.debugToFile("scene", "更加场景数据库内容 saveSceneDeviceUpdateV2: isDelete false");
                saveSceneToDb();
            }
        } else {
            pendingQueue.clear();
            pendingQueue = new ArrayDeque<>(pendingDeviceMap.entrySet());
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Handles one device per call; every reply and error path ends by posting message 1 after 100
     * ms, so devices are handled one at a time and the next starts only after the last answered or
     * failed. An empty queue ends the run.
     */
    private void processNextPending() {
        if (pendingQueue.size() == 0) {
            onBleConnectFinish(isDeleteMode);
            return;
        }
        Map.Entry<Integer, SceneDeviceInfo> entry = pendingQueue.poll();
        Objects.requireNonNull(entry);
        SceneDeviceInfo deviceInfo = entry.getValue();
        AppLog.debug("SceneAddActivity", "send " + deviceInfo.groupId + " vdGroup: " + vendorGroupId +
            " isAdd: " + (!isDeleteMode && (deviceInfo.locked || deviceInfo.dirty)));
        // Add path for a row that is newly selected (locked) or has a changed state (dirty): a
        // locked row first joins the vendor group, a dirty-only row skips that step. In mode 0 the
        // device then stores the scene under sceneNum; other modes send no store.
        if (!isDeleteMode && (deviceInfo.locked || deviceInfo.dirty)) {
            if (deviceInfo.locked) {
                sendVdGroupUpdate(deviceInfo.groupId.intValue(), vendorGroupId, true, new BLEManager.BleRequestListener() {
                    @Override
                    public void onError(BleError error) {
                        // A failed group add skips the scene store for this device and moves on.
                        failedNames.put(error.getMeshAddress(), pendingDeviceMap.get(error.getMeshAddress()).name);
                        handler.sendEmptyMessageDelayed(1, 100);
                    }

                    @Override
                    public void onResponse(StatusMessage status) {
                        ParMsgStatusMessage pm = (ParMsgStatusMessage) status;
                        // A reply whose parameter value is longer than 35 bytes counts as a
                        // partial failure, which later reverts the row like a full failure.
                        if (!isDeleteMode && pm.getParVal().length > 35){
                            partialFailedNames.put(status.getMeshAddress(), pendingDeviceMap.get(status.getMeshAddress()).name);
                        } else {
                            succeededNames.put(status.getMeshAddress(), pendingDeviceMap.get(status.getMeshAddress()).name);
                        }
                        if (mode == 0){
                            sendSceneStore(deviceInfo, false);
                        }else {
                            handler.sendEmptyMessageDelayed(1, 100);
                        }
                    }
                });
            } else {
                if (mode == 0){
                    sendSceneStore(deviceInfo, false);
                }else {
                    handler.sendEmptyMessageDelayed(1, 100);
                }
            }
        } else {
            // Removal path, for rows flagged enabled and for every row of a delete run: leave the
            // vendor group, then in mode 0 delete the stored scene; the scene delete is sent even
            // when leaving the group failed.
            sendVdGroupUpdate(deviceInfo.groupId.intValue(), vendorGroupId, false, new BLEManager.BleRequestListener() {
                @Override
                public void onError(BleError error) {
                    failedNames.put(error.getMeshAddress(), pendingDeviceMap.get(error.getMeshAddress()).name);
                    if (mode == 0){
                        sendSceneStore(deviceInfo, true);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 100);
                    }
                }

                @Override
                public void onResponse(StatusMessage status) {
                    succeededNames.put(status.getMeshAddress(), pendingDeviceMap.get(status.getMeshAddress()).name);
                    if (mode == 0){
                        sendSceneStore(deviceInfo, true);
                    }else {
                        handler.sendEmptyMessageDelayed(1, 100);
                    }
                }
            });
        }
    }

    /**
     * Stores or deletes this device's scene under sceneNum; either outcome advances the queue, and
     * only an error is recorded.
     */
    private void sendSceneStore(SceneDeviceInfo deviceInfo, boolean isDelete) {
        sendSceneStoreOrDelete(deviceInfo.groupId.intValue(), sceneNum.intValue(), isDelete, new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError error) {
                failedNames.put(error.getMeshAddress(), pendingDeviceMap.get(error.getMeshAddress()).name);
                handler.sendEmptyMessageDelayed(1, 100);
            }

            @Override
            public void onResponse(StatusMessage status) {
                handler.sendEmptyMessageDelayed(1, 100);
            }
        });
    }

    /**
     * Ends the flow after the error dialogs: saves and closes when at least one device succeeded
     * or the scene already existed; a new scene without any success is not saved and the screen
     * stays open.
     */
    private void saveAndFinishAfterCommError() {
        if (succeededNames.size() > 0 || !isNewScene) {
            AppLog.debugToFile("scene", "更加场景数据库内容 bleConnectFinish1: false");
            saveSceneToDb();
            needExitConfirm = false;
            finish();
        }
    }

    /**
     * Chains the combined error list after the comm error dialog, then the save rule of
     * saveAndFinishAfterCommError.
     */
    private void showCommErrorThenExit() {
        showBleErrorListDialog(this::saveAndFinishAfterCommError);
    }

    /**
     * Writes the scene row: a new scene is inserted with all allocated values and sceneId is read
     * back from it so saveSceneDevices can link rows to it; an existing scene only has its name
     * updated. Device rows follow, then both wait dialogs close.
     */
    private void saveSceneToDb() {
        if (isNewScene) {
            SceneTable newScene = new SceneTable();
            newScene.setName(binding.fourthText.getText().toString());
            newScene.setLabel_id(labelId);
            newScene.setMode(mode);
            newScene.setLink(linkIndex);
            newScene.setVendorGroupId(vendorGroupId);
            newScene.setSceneMid(sceneMid);
            newScene.setSceneNum(sceneNum);
            newScene.setScene_no(sceneNum.intValue());
            DaoUtilsStore.getInstance().getSceneDaoUtils().insert(newScene);
            sceneId = newScene.getId();
        } else {
            scene.setName(binding.fourthText.getText().toString());
            DaoUtilsStore.getInstance().getSceneDaoUtils().update(scene);
        }
        saveSceneDevices();
        if (waitingDialog != null) waitingDialog.dismiss();
        if (deleteWaitingDialog != null) deleteWaitingDialog.dismiss();

        // The success dialog closes the screen when dismissed; after any failure no dialog is
        // shown here, because the error-dialog callers call finish() themselves after saving.
        if (partialFailedNames.size() == 0 && failedNames.size() == 0) {
            DialogManager.INSTANCE.showUndefineDialog(
                    getResources().getString(R.string.scene_connect_success),
                    BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO,
                    this::exitAfterUndefine
            );
        }
        MyApplication.getInstance().checkConfigOnStart(this);
    }

    /**
     * Rewrites the scene's device rows; for an existing scene all its join and state rows are
     * deleted first, so the rows written below form the complete new set.
     */
    private void saveSceneDevices() {
        if (!isNewScene) {
            DaoManager.getInstance().getDaoMaster().newSession().getSceneJoinTableDao()
                    .queryBuilder()
                    .where(SceneJoinTableDao.Properties.Join_sceneId.eq(scene.getId())).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            DaoManager.getInstance().getDaoMaster().newSession().getSceneDevStateTableDao()
                    .queryBuilder()
                    .where(SceneDevStateTableDao.Properties.Scene_id.eq(scene.getId())).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        // Rows whose device failed or partly failed are swapped for their snapshot by index, so
        // the database keeps the earlier selection and state for those devices.
        for (int i = 0; i < deviceList.size(); i++) {
            SceneDeviceInfo info = deviceList.get(i);
            if (failedNames.containsKey(info.groupId.intValue())
                    || partialFailedNames.containsKey(info.groupId.intValue())){
                SceneDeviceInfo deviceInfo = originalDeviceList.get(i);
                deviceList.set(i, deviceInfo);
            }
        }
        runOnUiThread(this::refreshDeviceList);
        // Each selected row gets one join row and one state row; every selected row needs a
        // non-null stateTable here.
        for (SceneDeviceInfo info : deviceList) {
            if (info.selected) {
                SceneJoinTable join = new SceneJoinTable();
                join.setJoin_sceneId(sceneId);
                join.setDev_type(info.deviceType.getValue());
                join.setDev_id(info.sceneId);
                DaoUtilsStore.getInstance().getSceneJoinDaoUtils().insert(join);

                SceneDevStateTable stateTable = new SceneDevStateTable();
                stateTable.setScene_id(sceneId);
                stateTable.setDev_type(info.deviceType.getValue());
                stateTable.setDev_id(info.sceneId);
                // Only the fields of the row's device type are copied; RelayUnit has no case, so
                // only its on/off, set after the switch, is stored.
                switch (info.deviceType) {
                    case Curtain:
                        stateTable.setLevel(info.stateTable.getLevel());
                        stateTable.setRevert(info.stateTable.getRevert());
                        stateTable.setSleep_level(info.stateTable.getSleep_level());
                        break;
                    case TableLamp:
                        stateTable.setScene(info.stateTable.getScene());
                        stateTable.setBrightness(info.stateTable.getBrightness());
                        break;
                    case OtherLight:
                        stateTable.setLight_type(info.stateTable.getLight_type());
                        stateTable.setBrightness(info.stateTable.getBrightness());
                        stateTable.setColor_temperature(info.stateTable.getColor_temperature());
                        stateTable.setComfortable(info.stateTable.getComfortable());
                        break;
                    case RelaySwitch:
                        stateTable.setBack_light(info.stateTable.getBack_light());
                        stateTable.setOnoff_1(info.stateTable.getOnoff_1());
                        stateTable.setOnoff_2(info.stateTable.getOnoff_2());
                        stateTable.setOnoff_3(info.stateTable.getOnoff_3());
                        break;
                    case SmartPanel:
                        stateTable.setTime_id(info.stateTable.getTime_id());
                        stateTable.setTimer_1(info.stateTable.getTimer_1());
                        stateTable.setTimer_2(info.stateTable.getTimer_2());
                        stateTable.setTimer_3(info.stateTable.getTimer_3());
                        stateTable.setMainLightVGId(info.stateTable.getMainLightVGId());
                        stateTable.setSubLightVGId(info.stateTable.getSubLightVGId());
                        stateTable.setLampVGId(info.stateTable.getLampVGId());
                        stateTable.setCurtainVGId(info.stateTable.getCurtainVGId());
                        break;
                    case SceneSwitch:
                        stateTable.setBack_light(info.stateTable.getBack_light());
                        stateTable.setKey_1(info.stateTable.getKey_1());
                        stateTable.setKey_2(info.stateTable.getKey_2());
                        stateTable.setKey_3(info.stateTable.getKey_3());
                        stateTable.setKey_4(info.stateTable.getKey_4());
                        break;
                }
                stateTable.setOnoff(info.stateTable.getOnoff());
                DaoUtilsStore.getInstance().getSceneDevStateDaoUtils().insert(stateTable);
            }
        }
    }

    /**
     * Common end of every state query: send listeners are cleared, the table is put on the row and
     * the row is redrawn on the UI thread. The error handlers unselect the row before calling
     * here, so an unselected row means the query failed and the timeout notice is shown. Some
     * queries call this more than once as further replies come in.
     */
    final void onDeviceStateUpdated(int position, SceneDevStateTable stateTable) {
        BLEManager.INSTANCE.removeAllSendMessageListener();
        deviceList.get(position).stateTable = stateTable;
        runOnUiThread(() -> refreshItemAfterState(position));
        if (!deviceList.get(position).selected) {
            NotifyManager.INSTANCE.onBleCommTimeout();
        }
    }

    /**
     * Every close passes through here, the back arrow included. Without a BLE connection it closes
     * at once. Otherwise, unless confirmation is off or the screen is read-only, an existing scene
     * asks before leaving when computeChanges finds changes or the name differs, and a new scene
     * asks once a name or label was entered. Confirming calls exitAfterDropConfirm, which turns
     * confirmation off and calls finish again.
     */
    @Override
    public void finish() {
        if (!BLEManager.INSTANCE.isBLEConnected()) {
            needExitConfirm = false;
            super.finish();
            return;
        }

        if (!needExitConfirm || isReadMode) {
            super.finish();
        } else {
            if (!isNewScene) {
                computeChanges(false);
                if (!hasChanges && scene.getName().equals(binding.fourthText.getText().toString())) {
                    super.finish();
                } else {
                    confirmDropEdit();
                }
            } else {
                if (isSceneValid()) {
                    needExitConfirm = true;
                    confirmDropEdit();
                } else {
                    needExitConfirm = false;
                    super.finish();
                }
            }
        }

    }

    /**
     * End of a queue run, reached from processNextPending when the queue is empty; a delete run
     * goes on to remove the scene group.
     */
    private void onBleConnectFinish(boolean isDelete) {
        AppLog.debug("SceneAddActivity", "bleConnectFinish");
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        if (isDelete) {
            deleteSceneRequest();
        } else {
            // This handles four outcomes. With no failures at all, the scene is saved. If only
            // one of failedNames and partialFailedNames has entries, the error list is shown and
            // the scene is saved afterwards. If both have entries, the comm error dialog is shown,
            // then the error list, then the save.
            if (partialFailedNames.size() == 0 || failedNames.size() == 0){
                if (failedNames.size() == 0 && partialFailedNames.size() == 0) {
                    AppLog.debugToFile("scene", "更加场景数据库内容 bleConnectFinish3: false");
                    saveSceneToDb();
                } else {
                    showBleErrorListDialog(this::saveAndFinishAfterErrorList);
                }
            } else {
                showCommErrorDialog(this::showCommErrorThenExit);
            }
        }
    }
    /**
     * Joins failedNames with commas and expects at least one entry, as it cuts the last two
     * characters; names A and B give A, B.
     */
    private void showCommErrorDialog(BaseDialog.RightClickListener clickListener) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, String> entry : failedNames.entrySet()) {
            builder.append(entry.getValue()).append(", ");
        }
        StringBuilder sb = new StringBuilder(builder.substring(0, builder.length() - 2));
        DialogManager.INSTANCE.showUndefineDialog(
                String.format(getResources().getString(R.string.scene_connect_fail), sb.toString()),
                BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, clickListener);
    }
    /**
     * Runs after the error list dialog closes. It follows the same rule as saveAndFinishAfterCommError:
     * a new scene needs at least one success before it is saved.
     */
    private void saveAndFinishAfterErrorList() {
        if (succeededNames.size() > 0 || !isNewScene) {
            AppLog.debugToFile("scene", "更加场景数据库内容 bleConnectFinish2: false");
            saveSceneToDb();
            needExitConfirm = false;
            finish();
        }
    }
    /**
     * Builds the names shown in the BLE error dialog from both failure maps.
     */
    private void showBleErrorListDialog(BaseDialog.RightClickListener clickListener) {
        List<String> failedNamesList = new ArrayList<>();
        if (failedNames.size() != 0) {
            for (Map.Entry<Integer, String> entry : failedNames.entrySet()) {
                failedNamesList.add(entry.getValue());
            }
        }
        // A partial failure is put back like a full one, so it is listed too.
        failedNamesList.addAll(partialFailedNames.values());
        DialogManager.INSTANCE.showBleErrorListDialog(
                BaseDialog.DialogType.TYPE_DEVICE_BLUETOOTH_COMM_ERR_DIALOG,
                failedNamesList, clickListener);
    }

    /**
     * Runs once confirmDeleteIfUsed lets the delete go ahead: every row selected in the snapshot
     * is flagged for removal and queued for leaving the vendor group and, in mode 0, deleting the
     * stored scene.
     */
    private void startDeleteFlow() {
        deleteWaitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.wait_upload_delete);
        computeChanges(true);
        for (SceneDeviceInfo deviceInfo : deviceList) {
            AppLog.debug("SceneAddActivity",
                    deviceInfo.name + " " +
                    deviceInfo.groupId + " " +
                    "deviceInfo.isCheck: " + deviceInfo.selected + " " +
                    "deviceInfo.needAdd: " + deviceInfo.locked + " " +
                    "deviceInfo.needDelete: " + deviceInfo.enabled + " " +
                    "deviceInfo.isChange: " + deviceInfo.dirty);
        }
        sendSceneUpdates(false, true);
    }

    /**
     * Shows or hides layoutThird and flips the arrow icon to match.
     */
    private void toggleExpand() {
        isExpanded = !isExpanded;
        binding.layoutThird.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        binding.imageView.setImageResource(isExpanded ? R.mipmap.arrow_down : R.mipmap.arrow_up);
    }

    /**
     * After the device run, removes the scene group through SceneDeleteUtils, described by the
     * stored scene's mid, name and vendor group; names of devices that failed in the run go along
     * as removePrefixNames.
     */
    private void deleteSceneRequest() {
        AppLog.debug("SceneAddActivity", "toDelete");
        List<GroupBean> scenesList = new ArrayList<>();
        GroupBean groupBean = new GroupBean();
        groupBean.setId(scene.getSceneMid().intValue());
        groupBean.setName(scene.getName());
        groupBean.setVendorGroupId(scene.getVendorGroupId());
        scenesList.add(groupBean);
        ArrayList<String> removePrefixNames = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : failedNames.entrySet()) {
            removePrefixNames.add(entry.getValue());
        }
        AppLog.debugToFile("SceneAddActivity", "SceneDeleteUtils.deleteDevice");
        runOnUiThread(() -> deleteDevicesRequest(scenesList, removePrefixNames));
    }

    /**
     * Removes the scene's join rows, state rows and scene row, then calls checkConfigOnStart as
     * the save path does.
     */
    private void deleteSceneFromDb() {
        DaoManager.getInstance().getDaoMaster().newSession().getSceneJoinTableDao()
                .queryBuilder()
                .where(SceneJoinTableDao.Properties.Join_sceneId.eq(scene.getId())).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DaoManager.getInstance().getDaoMaster().newSession().getSceneDevStateTableDao()
                .queryBuilder()
                .where(SceneDevStateTableDao.Properties.Scene_id.eq(scene.getId())).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DaoUtilsStore.getInstance().getSceneDaoUtils().delete(scene);
        MyApplication.getInstance().checkConfigOnStart(this);
    }

    /**
     * Confirmation before deleting; only the confirm button continues.
     */
    private void showDeleteConfirm() {
        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_SCENE_DELETE_CONFIRM_DIALOG,
                this::deleteSceneOnServer,
                SceneAddActivity::onDeleteCancelled);
    }

    /**
     * Cancelling leaves the scene and the screen unchanged.
     */
    private static void onDeleteCancelled() {
    }

    /**
     * Passes the scene's mid and label to SceneDeleteUtils.confirmDeleteIfUsed, which calls
     * startDeleteFlow to continue.
     */
    private void deleteSceneOnServer() {
        ArrayList<Integer> sceneIds = new ArrayList<>();
        sceneIds.add((int) (long) scene.getSceneMid());
        SceneDeleteUtils.confirmDeleteIfUsed(this,
                sceneIds,
                scene.getLabel_id(),
                SceneAddActivity.this::startDeleteFlow);
    }
    /**
     * The back arrow goes through the same close rules as finish().
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Reads a device's live state over the mesh into a fresh state table for the row at position.
     * Each device type runs its own chain of get requests, looked up by the row's sceneId in that
     * type's table; every chain ends in onDeviceStateUpdated, and every error first unselects the
     * row.
     */
    private void queryDeviceState(int position) {
        deviceWaitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.wait_get_device_state);
        DeviceType type = deviceList.get(position).deviceType;
        Long sceneId = deviceList.get(position).sceneId;
        BLEManager btManager = BLEManager.INSTANCE;
        int key = btManager.getMeshInfo().getDefaultAppKeyIndex();
        SceneDevStateTable stateTable = new SceneDevStateTable();
        switch (type) {
            case Curtain:
                CurtainTable curtainTable = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(sceneId);
                meshAddress = curtainTable.getMesh_id().intValue();
                btManager.sendMeshMessageWithLocalTime(
                        OnOffGetMessage.getSimple(
                                meshAddress,
                                key,
                                0),
                        new BLEManager.BleRequestListener() {
                            @Override
                            public void onError(BleError error) {
                                deviceList.get(position).selected = false;
                                onDeviceStateUpdated(position, stateTable);
                            }

                            @Override
                            public void onResponse(StatusMessage status) {
                                OnOffStatusMessage m = (OnOffStatusMessage) status;
                                stateTable.setOnoff(m.getPresentOnOff());
                                // A curtain that is off stores only on/off; when it is on, its
                                // position is read with a WINDOWS_PROCESS parameter get.
                                if (stateTable.getOnoff() != 0) {
                                    ParMsgGetMessage pm = ParMsgGetMessage.getSimple(
                                            meshAddress,
                                            key,
                                            0,
                                            ParMsgType.WINDOWS_PROCESS.value,
                                            0
                                    );
                                    btManager.sendMeshMessageWithLocalTime(
                                            pm,
                                            new BLEManager.BleRequestListener() {
                                                @Override
                                                public void onError(BleError error) {
                                                    deviceList.get(position).selected = false;
                                                    onDeviceStateUpdated(position, stateTable);
                                                }
                                                @Override
                                                public void onResponse(StatusMessage status) {
                                                    ParMsgStatusMessage pm = (ParMsgStatusMessage) status;
                                                    // 两字节原始值换算为百分比，向上取整
                                                    int raw = (Integer.parseInt(String.format("%04X", pm.getParVal()[1]), 16) * 256
                                                            + Integer.parseInt(String.format("%04X", pm.getParVal()[0]), 16)) * 100;
                                                    // %04X formats a byte as unsigned, so each byte
                                                    // counts 0 to 255, low byte first; bytes FF 7F give
                                                    // 32767, times 100 is 3276700, which leaves a
                                                    // remainder when divided by 65535, so the level
                                                    // rounds up to 50; FF FF gives exactly 100.
                                                    int level = raw % 65535 == 0 ? raw / 65535 : raw / 65535 + 1;
                                                    stateTable.setLevel(level);
                                                    onDeviceStateUpdated(position, stateTable);
                                                }

                                            });
                                } else {
                                    onDeviceStateUpdated(position, stateTable);
                                }
                            }
                        });
                break;
            case TableLamp:
                TableLampTable tableLampTable = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(sceneId);
                // A table lamp that is on is asked for lightness, then for light mode; the row is
                // refreshed after each reply, and the mode is stored as scene.
                meshAddress = tableLampTable.getMesh_id().intValue();

                btManager.sendMeshMessageWithLocalTime(OnOffGetMessage.getSimple(meshAddress, key, 0),
                        new BLEManager.BleRequestListener() {
                    @Override
                    public void onResponse(StatusMessage status) {
                        OnOffStatusMessage m = (OnOffStatusMessage) status;
                        stateTable.setOnoff(m.getPresentOnOff());
                        if (stateTable.getOnoff() != 0) {
                            com.telink.ble.mesh.core.message.lighting.LightnessGetMessage lightnessGetMessage =
                                    new com.telink.ble.mesh.core.message.lighting.LightnessGetMessage(meshAddress, key);
                            btManager.sendMeshMessageWithLocalTime(lightnessGetMessage, new BLEManager.BleRequestListener() {
                                @Override
                                public void onError(BleError error) {
                                    deviceList.get(position).selected = false;
                                    onDeviceStateUpdated(position, stateTable);
                                }
                                @Override
                                public void onResponse(StatusMessage status) {
                                    LightnessStatusMessage mm=(LightnessStatusMessage) status;
                                    int presentLightness = UnitConvert.rawToPercentRounded(mm.getPresentLightness());
                                    stateTable.setBrightness(presentLightness);
                                    onDeviceStateUpdated(position, stateTable);
                                    LightModeGetMessage lightModeGetMessage = LightModeGetMessage.getSimple(meshAddress, key, 0);
                                    btManager.sendMeshMessageWithLocalTime(lightModeGetMessage, new BLEManager.BleRequestListener() {
                                        @Override
                                        public void onError(BleError error) {
                                            deviceList.get(position).selected = false;
                                            onDeviceStateUpdated(position, stateTable);
                                        }
                                        @Override
                                        public void onResponse(StatusMessage status) {
                                            LightModeStatusMessage mez = (LightModeStatusMessage)status;
                                            stateTable.setScene((int) mez.getPresentmode());
                                            onDeviceStateUpdated(position, stateTable);
                                        }
                                    });
                                }
                            });
                        } else {
                            onDeviceStateUpdated(position, stateTable);
                        }
                    }
                    @Override
                    public void onError(BleError error) {
                        deviceList.get(position).selected = false;
                        onDeviceStateUpdated(position, stateTable);
                    }
                });
                break;
            case OtherLight:
                OthreLightTable lightTable = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(sceneId);
                // For other lights the CTL reply gives colour temperature and lightness, both
                // turned into percentages, and the light mode is stored as comfortable, not as
                // scene.
                meshAddress = lightTable.getMesh_id();
                btManager.sendMeshMessageWithLocalTime(OnOffGetMessage.getSimple(meshAddress, key, 0),
                        new BLEManager.BleRequestListener() {
                    @Override
                    public void onResponse(StatusMessage status) {
                        OnOffStatusMessage m = (OnOffStatusMessage) status;
                        stateTable.setOnoff(m.getPresentOnOff());
                        if (stateTable.getOnoff() != 0) {
                            CtlGetMessage ctlGetMessage = CtlGetMessage.getSimple(meshAddress, key, 0);
                            btManager.sendMeshMessageWithLocalTime(ctlGetMessage, new BLEManager.BleRequestListener() {
                                @Override
                                public void onError(BleError error) {
                                    deviceList.get(position).selected = false;
                                    onDeviceStateUpdated(position, stateTable);
                                }
                                @Override
                                public void onResponse(StatusMessage status) {
                                    CtlStatusMessage mm=(CtlStatusMessage) status;
                                    int temp = mm.getPresentTemperature();
                                    int percentTemp = UnitConvert.outputToPercent(temp);
                                    stateTable.setColor_temperature(percentTemp);
                                    stateTable.setBrightness(UnitConvert.rawToPercentRounded(mm.getPresentLightness()));
                                    onDeviceStateUpdated(position, stateTable);
                                    LightModeGetMessage lightModeGetMessage = LightModeGetMessage.getSimple(meshAddress, key, 0);
                                    btManager.sendMeshMessageWithLocalTime(lightModeGetMessage, new BLEManager.BleRequestListener() {
                                        @Override
                                        public void onError(BleError error) {
                                            deviceList.get(position).selected = false;
                                            onDeviceStateUpdated(position, stateTable);
                                        }
                                        @Override
                                        public void onResponse(StatusMessage status) {
                                            LightModeStatusMessage mez = (LightModeStatusMessage)status;
                                            stateTable.setComfortable((int) mez.getPresentmode());
                                            onDeviceStateUpdated(position, stateTable);
                                        }
                                    });
                                }
                            });
                        } else {
                            onDeviceStateUpdated(position, stateTable);
                        }
                    }
                    @Override
                    public void onError(BleError error) {
                        deviceList.get(position).selected = false;
                        onDeviceStateUpdated(position, stateTable);
                    }
                });
                break;
            case RelaySwitch:
                RelaySwitchTable relaySwitchTable = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(sceneId);
                meshAddress = relaySwitchTable.getMesh_id().intValue();
                // A relay switch reply gives three channel states; the overall on/off is not set
                // by this query.
                btManager.sendMeshMessageWithLocalTime(RelaySwitchGetMessage.getSimple(meshAddress, key), new BLEManager.BleRequestListener() {
                    @Override
                    public void onResponse(StatusMessage status) {
                        RelaySwitchStatusMessage m = (RelaySwitchStatusMessage)status;
                        stateTable.setOnoff_1((int) m.getLight_0());
                        stateTable.setOnoff_2((int) m.getLight_1());
                        stateTable.setOnoff_3((int) m.getLight_2());
                        onDeviceStateUpdated(position, stateTable);
                    }
                    @Override
                    public void onError(BleError error) {
                        deviceList.get(position).selected = false;
                        onDeviceStateUpdated(position, stateTable);
                    }
                });
                break;
            case RelayUnit:
                RelayUnitTable relayUnitTable = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(sceneId);
                meshAddress = relayUnitTable.getMesh_id().intValue();
                // A relay unit reports on/off only.
                btManager.sendMeshMessageWithLocalTime(OnOffGetMessage.getSimple(meshAddress, key, 0),
                        new BLEManager.BleRequestListener() {
                    @Override
                    public void onResponse(StatusMessage status) {
                        OnOffStatusMessage m = (OnOffStatusMessage) status;
                        stateTable.setOnoff(m.getPresentOnOff());
                        onDeviceStateUpdated(position, stateTable);
                    }

                    @Override
                    public void onError(BleError error) {
                        deviceList.get(position).selected = false;
                        onDeviceStateUpdated(position, stateTable);
                    }
                });
                break;
        }
    }

    /**
     * Takes the result of any device page for the row at selectedPosition, whatever its type. A
     * new table replaces the row's state, so only the fields copied for that type, plus on/off,
     * remain; a relay unit gets on/off only.
     */
    private void onCurtainResult(DeviceControlInfo info) {
        SceneDeviceInfo deviceInfo = deviceList.get(selectedPosition);
        SceneDevStateTable table = new SceneDevStateTable();
        switch (deviceInfo.deviceType) {
            case Curtain:
                table.setLevel(info.getLevel());
                break;
            case TableLamp:
                table.setScene(info.getScene());
                table.setBrightness(info.getBrightness());
                break;
            case RelaySwitch:
                table.setOnoff_1(info.getOnoff_1());
                table.setOnoff_2(info.getOnoff_2());
                table.setOnoff_3(info.getOnoff_3());
                break;
            case OtherLight:
                table.setScene(info.getScene());
                table.setBrightness(info.getBrightness());
                table.setColor_temperature(info.getColor_temperature());
                table.setComfortable(info.getComfortable());
        }
        table.setOnoff(info.getOnoff());
        deviceInfo.stateTable = table;
        deviceList.set(selectedPosition, deviceInfo);
        deviceAdapter.notifyItemChanged(selectedPosition);
    }

    /**
     * 确认是否放弃当前编辑
     */
    private void confirmDropEdit() {
        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_DROP_SCENE_EDIT_CONFIRM_DIALOG,
                this::exitAfterDropConfirm ,
                SceneAddActivity::onDropCancelled);
    }

    /**
     * Cancelling keeps the user on the screen with the edit intact.
     */
    private static void onDropCancelled() {
    }

    /**
     * Compares deviceList with originalDeviceList by index and sets the row flags after clearing
     * old ones: enabled for rows to remove, locked for rows to add, dirty for rows whose target
     * state changed; hasChanges is set when any flag is. With delete true every row selected in
     * the snapshot is flagged for removal; for a new scene every selected row is flagged for
     * adding.
     */
    private void computeChanges(boolean delete) {
        hasChanges = false;
        for (int i = 0; i < deviceList.size(); i++) {
            SceneDeviceInfo origin = originalDeviceList.get(i);
            SceneDeviceInfo currentInfo = deviceList.get(i);
            currentInfo.enabled = false;
            currentInfo.locked = false;
            currentInfo.dirty = false;
            if (delete) {
                if (origin.selected) {
                    currentInfo.enabled = true;
                    hasChanges = true;
                    deviceList.set(i, currentInfo);
                    continue;
                }
            } else {
                if (isNewScene && currentInfo.selected) {
                    currentInfo.locked = true;
                    hasChanges = true;
                    deviceList.set(i, currentInfo);
                    continue;
                }
                if (origin.selected && !currentInfo.selected) {
                    currentInfo.enabled = true;
                    hasChanges = true;
                    deviceList.set(i, currentInfo);
                    continue;
                }
                if (!origin.selected && currentInfo.selected) {
                    currentInfo.locked = true;
                    hasChanges = true;
                    deviceList.set(i, currentInfo);
                    continue;
                }
            }
            // Rows whose selection did not change reach the state comparison, selected or not, and
            // both need a state table; e.g. a curtain at level 40 in the snapshot and 60 now is
            // flagged dirty.
            SceneDevStateTable originTable = origin.stateTable;
            SceneDevStateTable currentTable = currentInfo.stateTable;
            if (originTable.getOnoff() != currentTable.getOnoff()) {
                currentInfo.dirty = true;
                hasChanges = true;
                deviceList.set(i, currentInfo);
            } else {
                switch (origin.deviceType) {
                    case Curtain:
                        if (originTable.getLevel() != currentTable.getLevel()) {
                            currentInfo.dirty = true;
                            hasChanges = true;
                            deviceList.set(i, currentInfo);
                        }
                        break;
                    // For lights the mode, comfort setting, brightness and colour temperature are
                    // compared; on/off was already compared above.
                    case OtherLight:
                    case TableLamp:
                        if (originTable.getBrightness() != currentTable.getBrightness()
                                || originTable.getColor_temperature() != currentTable.getColor_temperature()
                                || originTable.getScene() != currentTable.getScene()
                                || originTable.getComfortable() != currentTable.getComfortable()) {
                            currentInfo.dirty = true;
                            hasChanges = true;
                            deviceList.set(i, currentInfo);
                        }
                        break;
                    // Relay switches compare their three channels; relay units have no case, so
                    // only on/off counts for them.
                    case RelaySwitch:
                        if (originTable.getOnoff_1() != currentTable.getOnoff_1()
                                || originTable.getOnoff_2() != currentTable.getOnoff_2()
                                || originTable.getOnoff_3() != currentTable.getOnoff_3()) {
                            currentInfo.dirty = true;
                            hasChanges = true;
                            deviceList.set(i, currentInfo);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Inflates the view binding that every other method reads through binding.
     */
    @Override
    protected View createContentView() {
        binding = ActivitySceneAddBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Loads the stored-scene sets first so later checks and allocation see them, wires the device
     * list, then loads mode and linkage names and the reserved names, which need modeNames. For an
     * existing scene refreshLabelText also rebuilds deviceList, so copyDeviceStates then snapshots
     * the stored rows; a new scene has no label yet and snapshots nothing until one is chosen.
     */
    @Override
    protected void setupViews() {
        loadExistingScenes();
        deviceAdapter = new SceneAddAdapter(this, deviceList);
        deviceAdapter.setItemActionListener(this::onDeviceItemAction);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // 1 is DividerItemDecoration.VERTICAL, drawing a line between stacked rows.
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.line_show_shape);
        decoration.setDrawable(Objects.requireNonNull(drawable));
        binding.recyclerView.addItemDecoration(decoration);
        binding.recyclerView.setAdapter(deviceAdapter);
        modeNames = SceneNameUtils.loadDefaultSceneNames(this);
        String[] names = getResources().getStringArray(R.array.scene_link);
        linkNames = new ArrayList<>(Arrays.asList(names));
        buildReservedNames();

        // An existing scene keeps its label, mode and linkage from the database; isNormalMode
        // follows mode before the adapter's selection display is set.
        if (!isNewScene) {
            binding.fourthText.setText(scene.getName());
            LabelTable labelTable = DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(scene.getLabel_id());
            labelId = scene.getLabel_id();
            labelName = labelTable.getName();
            mode = scene.getMode();
            isNormalMode = (mode == 0);
            refreshLabelText();
            deviceAdapter.setShowSelection(isNormalMode);
            linkIndex = scene.getLink();
            vendorGroupId = scene.getVendorGroupId();
            binding.layoutFifth.setClickable(true);
            binding.layoutSecond.setClickable(true);
        } else {
            // The label row is the first step of a new scene (the devices come from its label).
            binding.layoutFifth.setClickable(true);
            binding.layoutSecond.setClickable(false);
        }
        copyDeviceStates();
        setModeText(mode);
        binding.secondText.setText(linkNames.get(linkIndex));
    }

    /**
     * Appends a deep copy of each current row to originalDeviceList, copying every state field
     * into a new table so later edits to deviceList rows do not reach the snapshot; selection is
     * copied too.
     */
    private void copyDeviceStates() {
        for (SceneDeviceInfo info : deviceList) {
            SceneDevStateTable orig = info.stateTable;
            SceneDevStateTable copy = new SceneDevStateTable(
                    orig.getId(),
                    orig.getScene_id(),
                    orig.getDev_id(),
                    orig.getDev_type(),
                    orig.getOnoff(),
                    orig.getBack_light(),
                    orig.getLevel(),
                    orig.getRevert(),
                    orig.getSleep_level(),
                    orig.getLight_type(),
                    orig.getBrightness(),
                    orig.getColor_temperature(),
                    orig.getComfortable(),
                    orig.getScene(),
                    orig.getType(),
                    orig.getOnoff_1(),
                    orig.getOnoff_2(),
                    orig.getOnoff_3(),
                    orig.getKey_1(),
                    orig.getKey_2(),
                    orig.getKey_3(),
                    orig.getKey_4(),
                    orig.getTime_id(),
                    orig.getTimer_1(),
                    orig.getTimer_2(),
                    orig.getTimer_3(),
                    orig.getMainLightVGId(),
                    orig.getSubLightVGId(),
                    orig.getLampVGId(),
                    orig.getCurtainVGId()
            );
            SceneDeviceInfo copied = new SceneDeviceInfo(info.deviceType, info.name, info.sceneId, info.groupId, info.remark, info.level, copy);
            copied.selected = info.selected;
            originalDeviceList.add(copied);
        }
    }
    /**
     * The activity is the listener for every row and button, and onClick sorts the clicks by view
     * id.
     */
    private void bindClickListeners() {
        binding.secondButton.setOnClickListener(this);
        binding.button.setOnClickListener(this);
        binding.layoutSixth.setOnClickListener(this);
        binding.layoutFirst.setOnClickListener(this);
        binding.layoutFifth.setOnClickListener(this);
        binding.layoutSecond.setOnClickListener(this);
        binding.imageView.setOnClickListener(this);
        binding.layoutFourth.setOnClickListener(this);
    }

    /**
     * New scenes get gray rounded rows, existing scenes the item selector.
     */
    private void updateBackgrounds() {
        if (isNewScene) {
            binding.layoutFirst.setBackgroundResource(R.drawable.gray_round_background_shape);
            binding.layoutFifth.setBackgroundResource(R.drawable.gray_round_background_shape);
            binding.layoutSecond.setBackgroundResource(R.drawable.gray_round_background_shape);
        } else {
            binding.layoutFirst.setBackgroundResource(R.drawable.item_selector);
            binding.layoutFifth.setBackgroundResource(R.drawable.item_selector);
            binding.layoutSecond.setBackgroundResource(R.drawable.item_selector);
        }
    }

    /**
     * A read-only new scene ignores clicks. A new scene can change label, linkage, mode and name;
     * an existing scene can only rename (outside read mode), save, expand and recall by hand. The
     * name row opens the editor only in normal mode, since other modes fix the name.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (isNewScene && isReadMode) {
            NotifyManager.INSTANCE.onReadModeNotifyDelay();
            return;
        }
        if (isNewScene) {
            switch (view.getId()) {
                case R.id.button:
                    onSaveClick();
                    break;
                case R.id.layout_fifth:
                    // Request code 2 brings the chosen label back to onActivityResult.
                    startActivityForResult(new Intent(this, LabelListActivity.class), 2);
                    break;
                case R.id.layout_sixth:
                case R.id.image_view:
                    toggleExpand();
                    break;
                case R.id.layout_second:
                    // Linkage picker, reporting the choice to onLinkageSelected.
                    new ModeSelectDialog(this, linkIndex, this::onLinkageSelected);
                    break;
                case R.id.layout_first:
                    modePopup.showOption(mode);
                    break;
                case R.id.layout_fourth:
                    if (isNormalMode) {
                        if (TextUtils.isEmpty(binding.fourthText.getText().toString())) {
                            NameEditActivity.startNewName(this, 2, 1);
                        } else {
                            NameEditActivity.startEditName(this, binding.fourthText.getText().toString(), 2, 1);
                        }
                    } else {
                        DialogManager.INSTANCE.showUndefineDialog(
                                getString(R.string.cant_be_modify),
                                BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO
                        );
                    }
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.text_manual:
                    recallScene();
                    break;
                case R.id.button:
                    onSaveClick();
                    break;
                case R.id.layout_sixth:
                case R.id.image_view:
                    toggleExpand();
                    break;
                case R.id.layout_fourth:
                    if (isReadMode) {
                        return;
                    }
                    if (isNormalMode) {
                        if (TextUtils.isEmpty(binding.fourthText.getText().toString())) {
                            NameEditActivity.startNewName(this, 2, 1);
                        } else {
                            NameEditActivity.startEditName(this, binding.fourthText.getText().toString(), 2, 1);
                        }
                    } else {
                        DialogManager.INSTANCE.showUndefineDialog(
                                getString(R.string.cant_be_modify),
                                BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO
                        );
                    }
                    break;
            }
        }
    }

    /**
     * Opens the control page of the row's device type with its current target state and the
     * device_control_from_scene marker; request code 3 returns the edited state to
     * onCurtainResult. Unselected rows are ignored.
     */
    private void openDeviceDetail(int position) {
        if (!deviceList.get(position).selected) return;
        selectedPosition = position;
        SceneDeviceInfo sd = deviceList.get(position);
        switch (sd.deviceType) {
            case Curtain:
                Intent ic = new Intent(this, CurtainTopActivity.class);
                DeviceControlInfo ci = new DeviceControlInfo();
                ci.setTableId(sd.sceneId);
                ci.setMeshAddress(sd.groupId.intValue());
                ci.setDeviceType(sd.deviceType);
                ci.setOnoff(sd.stateTable.getOnoff());
                ci.setLevel(sd.stateTable.getLevel());
                ci.setControl(0);
                Bundle bc = new Bundle();
                bc.putSerializable("device_control_info", ci);
                ic.putExtras(bc);
                ic.putExtra("device_control_from", "device_control_from_scene");
                ic.putExtra("DEVICE_ID", sd.sceneId);
                ic.putExtra("device_control_info_result_code", 1);
                startActivityForResult(ic, 3);
                break;
            case OtherLight:
                Intent io = new Intent(this, OtherLightTopActivity.class);
                DeviceControlInfo cio = new DeviceControlInfo();
                cio.setTableId(sd.sceneId);
                cio.setMeshAddress(sd.groupId.intValue());
                cio.setDeviceType(sd.deviceType);
                cio.setOnoff(sd.stateTable.getOnoff());
                cio.setScene(sd.stateTable.getScene());
                cio.setBrightness(sd.stateTable.getBrightness());
                cio.setColor_temperature(sd.stateTable.getColor_temperature());
                cio.setComfortable(sd.stateTable.getComfortable());
                io.putExtra("DEVICE_ID", sd.sceneId);
                io.putExtra("device_control_info_result_code", 1);
                Bundle bo = new Bundle();
                bo.putSerializable("device_control_info", cio);
                io.putExtras(bo);
                io.putExtra("device_control_from", "device_control_from_scene");
                startActivityForResult(io, 3);
                break;
            case TableLamp:
                Intent it = new Intent(this, TableLampTopActivity.class);
                DeviceControlInfo cit = new DeviceControlInfo();
                cit.setTableId(sd.sceneId);
                cit.setMeshAddress(sd.groupId.intValue());
                cit.setDeviceType(sd.deviceType);
                cit.setOnoff(sd.stateTable.getOnoff());
                cit.setScene(sd.stateTable.getScene());
                cit.setBrightness(sd.stateTable.getBrightness());
                Bundle bt = new Bundle();
                bt.putSerializable("device_control_info", cit);
                it.putExtras(bt);
                it.putExtra("device_control_from", "device_control_from_scene");
                it.putExtra("DEVICE_ID", sd.sceneId);
                it.putExtra("device_control_info_result_code", 1);
                startActivityForResult(it, 3);
                break;
            case RelaySwitch:
                Intent ir = new Intent(this, RelaySwitchTopActivity.class);
                DeviceControlInfo cr = new DeviceControlInfo();
                cr.setTableId(sd.sceneId);
                cr.setMeshAddress(sd.groupId.intValue());
                cr.setDeviceType(sd.deviceType);
                cr.setOnoff(sd.stateTable.getOnoff());
                cr.setOnoff_1(sd.stateTable.getOnoff_1());
                cr.setOnoff_2(sd.stateTable.getOnoff_2());
                cr.setOnoff_3(sd.stateTable.getOnoff_3());
                // The relay switch page also receives the row's level as its relay type.
                cr.setRelayType(sd.level);
                Bundle br = new Bundle();
                br.putSerializable("device_control_info", cr);
                ir.putExtras(br);
                ir.putExtra("device_control_from", "device_control_from_scene");
                ir.putExtra("DEVICE_ID", sd.sceneId);
                ir.putExtra("device_control_info_result_code", 1);
                startActivityForResult(ir, 3);
                break;
            case RelayUnit:
                Intent iy = new Intent(this, RelayUnitTopActivity.class);
                DeviceControlInfo cy = new DeviceControlInfo();
                cy.setTableId(sd.sceneId);
                cy.setMeshAddress(sd.groupId.intValue());
                cy.setDeviceType(sd.deviceType);
                cy.setOnoff(sd.stateTable.getOnoff());
                Bundle by = new Bundle();
                by.putSerializable("device_control_info", cy);
                iy.putExtras(by);
                iy.putExtra("device_control_from", "device_control_from_scene");
                iy.putExtra("DEVICE_ID", sd.sceneId);
                iy.putExtra("device_control_info_result_code", 1);
                startActivityForResult(iy, 3);
                break;
        }
    }
    /**
     * Request code 1 with result 1 sets the name and code 3 applies a device page result. Code 2
     * with result 1 is a label choice: the current label is always accepted; another label must
     * hold fewer than 8 scenes and, checked only when it has room, no scene in the current mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            binding.fourthText.setText(data.getStringExtra("name_result"));
        }
        if (requestCode == 2 && resultCode == 1) {
            if (data.getLongExtra("id_result", -1L) == labelId
                    || (checkLabelCapacity(data.getLongExtra("id_result", -1L))
                    && checkModeRepeat(mode, data.getLongExtra("id_result", -1L)))) {
                labelId = data.getLongExtra("id_result", -1L);
                labelName = data.getStringExtra("name_result");
                // Accepting a label refreshes the mode labels, rebuilds the device rows for it,
                // snapshots them and makes the linkage row clickable.
                showModePopup();
                setModeText(mode);
                refreshLabelText();
                copyDeviceStates();
                binding.layoutFifth.setClickable(true);
                binding.layoutSecond.setClickable(true);
            }
        }
        if (requestCode == 3 && resultCode == 1) {
            onCurtainResult((DeviceControlInfo) data.getExtras().getSerializable("device_control_result"));
        }
    }

    /**
     * Reloads modeNames and gives the picker one label per mode, with the suffix on every mode but
     * the first.
     */
    private void showModePopup() {
        modeNames = SceneNameUtils.loadDefaultSceneNames(this);
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < modeNames.size(); i++) {
            if (i == 0) {
                texts.add(modeNames.get(i));
            } else {
                texts.add(modeNames.get(i) + getString(R.string.mode_suffix));
            }
        }
        modePopup.setLabelTexts(texts);
    }

    /**
     * Only logs; ticking a device already in the saved scene needs no state query.
     */
    private void logPosition(int position) {
        AppLog.debug("SceneAddActivity", "position: " + position);
    }

    /**
     * Sends a VDGROUP_ADD or VDGROUP_DELETE parameter set to one device address with the payload
     * 1, the vendor group id as one byte, then 0; ids up to 0x5E fit that byte.
     */
    public void sendVdGroupUpdate(int groupId, int vendorGroupId, boolean isAdd, BLEManager.BleRequestListener listener) {
         BLEManager btManager=BLEManager.INSTANCE;
        btManager.sendMeshMessageWithLocalTime(ParMsgSetMessage.getSimple(
                groupId,
                 btManager.getMeshInfo().getDefaultAppKeyIndex(),
                0,
                (isAdd ? ParMsgType.VDGROUP_ADD : ParMsgType.VDGROUP_DELETE).value,
                new byte[]{1, (byte) vendorGroupId, 0},
                true,
                0
        ), listener);
    }

    /**
     * Sends SCENESTORE or SCENEDELETE to one device with the scene number as two little-endian
     * bytes, e.g. 7 gives 07 00.
     */
    public void sendSceneStoreOrDelete(int groupId, int sceneNum, boolean isDelete, BLEManager.BleRequestListener listener) {
        BLEManager btManager=BLEManager.INSTANCE;
        btManager.sendMeshMessageWithLocalTime(ParMsgSetMessage.getSimple(
                groupId,
                btManager.getMeshInfo().getDefaultAppKeyIndex(),
                0,
                (isDelete ? ParMsgType.SCENEDELETE : ParMsgType.SCENESTORE).value,
                new byte[]{(byte)(long)sceneNum, (byte)(sceneNum >>> 8)},
                true,
                0
        ), listener);
    }
}
