/*
 * Lets the user create a new sleep or awake group, or edit a stored one, by naming it, choosing a
 * label and ticking devices that belong to that label. On save, the ticked devices are compared
 * with those already linked to the group, and one mesh request is queued for each device that
 * changed. The requests go out one at a time: each reply or error schedules the next send 1280 ms
 * later through the handler. Every result is counted in onDeviceSendResult, and once the last one
 * arrives the database is updated only for the devices that answered. That update inserts the
 * group row when creating, and adds or clears join rows and device sleep ids. The dao_id extra
 * read in onCreate decides between create and edit, with zero meaning create.
 */
package com.zennolor.BleLight.ui.sleep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.log.AppLog;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.databinding.ActivitySleepAddGroupBinding;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.SleepJoinTable;
import com.zennolor.BleLight.datebase.SleepJoinTableDao;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.common.NameEditActivity;
import com.zennolor.BleLight.ui.home.HomeActivity;
import com.zennolor.BleLight.ui.setting.LabelListActivity;
import com.zennolor.BleLight.ui.setting.adapter.DeviceListAdapter;
import com.zennolor.BleLight.ui.sleep.adapter.SleepAddGroupEquipmentAdapter;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;
import com.telink.ble.mesh.entity.Scheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class SleepAddGroupActivity extends BaseActivity {
    private ActivitySleepAddGroupBinding binding;
    /**
     * 0 新建分组
     * <p>
     * 1编辑分组
     */

    public static int mode = 0;

    /**
     * Devices whose request failed, held as list rows for the error dialog. addFailedDevice keeps
     * at most one row per devType and id pair.
     */
    private List<DeviceListAdapter.DeviceItem> failedDevices;

    /**
     * groupName starts as the suggested or stored name and is replaced by the result from the name
     * editor. labelName stays null in create mode until a label is picked, and submitSave refuses
     * to save while it is null.
     */
    private String labelName, groupName;
    /**
     * Label row id sent to the device queries in loadDevices; it comes from the label picker or
     * from the stored group.
     */
    private long labelId;

    /**
     * Row id of the group being edited. It is zero in create mode until onDeviceSendResult inserts
     * the new group and stores the returned id here, which the join rows then use.
     */
    private long sleepDaoId;
    List<model.DeviceItem> succeededDevices = new ArrayList<>();

    /**
     * Results still awaited from the current batch. submitSave sets it to the number of changed
     * devices, and each onDeviceSendResult call takes one off until it drops below 1.
     */
    int pendingCount;
    /**
     * Vendor group ids and mids already held by stored groups, split into sleep (type 0) and awake
     * (any other type). loadUsedIds fills these sets and the nextFree helpers read them.
     */
    Set<Integer> usedVendorIdsType0 = new HashSet<>();
    Set<Integer> usedVendorIdsType1 = new HashSet<>();
    Set<Integer> usedMidsType0 = new HashSet<>();
    Set<Integer> usedMidsType1 = new HashSet<>();

    /**
     * Names the new or edited group may not take; onSaveClick refuses a save whose name is in this
     * set.
     */
    private final Set<String> existingNames = new HashSet<>();

    /**
     * Scheduler payload built once in edit mode. In mode 1 it is sent to each device being
     * removed, before that device's group delete.
     */
    private byte[] schedulerBytes;
    private boolean listExpanded = false;
    /**
     * Set by switchToReadOnlyMode. The label, expand, name and save handlers then show a read-only
     * notice instead of acting, while back still works.
     */
    private boolean readMode = false;

    /**
     * Second byte of every add and delete payload. When creating it is the lowest free id in
     * 159..163 for sleep or 164..168 for awake; when editing it is the stored id.
     */
    int vendorGroupId;
    /**
     * 0 for a sleep group and any other value for awake. Only type 0 lists relay units and relay
     * switches, and the duplicate-name message also depends on it.
     */
    int sleepType;

    /**
     * Every device row shown for the chosen label, in adapter order; each row's selected flag is
     * the user's current tick. The other two lists are rebuilt from it on each save or back press.
     */
    ArrayList<model.DeviceItem> allDevices = new ArrayList<>();
    ArrayList<model.DeviceItem> selectedDevices = new ArrayList<>();
    ArrayList<model.DeviceItem> unselectedDevices = new ArrayList<>();

    private DialogTemplate8 waitingDialog;
    /**
     * The Handler default constructor binds to the Looper of the thread that builds the activity,
     * so sendNext and the whole send chain run on that thread.
     */
    private final WeakActivityHandler handler = new WeakActivityHandler(this);

    /**
     * Devices found linked to the group when the list was loaded. submitSave treats a ticked
     * device outside this list as an add and an unticked device inside it as a removal.
     */
    @NonNull
    public List<model.DeviceItem> alreadyJoinedDevices = new ArrayList<model.DeviceItem>();

    /**
     * Changed devices keyed 0..n-1. sendQueue holds the same entries, and sendNext polls them one
     * per handler message.
     */
    @NonNull
    public Map<Integer, model.DeviceItem> sendMap = new HashMap<Integer, model.DeviceItem>();
    private Queue<Map.Entry<Integer, model.DeviceItem>> sendQueue = new ArrayDeque<>();
    int sendCount = 0;
    private static final int MSG_HANDLE = 0x01;

    /**
     * Stored group loaded in edit mode and null in create mode, so onBackClick only compares name
     * and label when a group is being edited.
     */
    private SleepTable editingSleep;

    /**
     * 根据设备类型获取图标资源
     */
    private int getDeviceIconRes(int type, String devType) {
        // Category 1 picks a light icon from the product id parsed out of devType. Categories 2 to
        // 7 map to fixed icons, and any other value falls back to the liter icon. For example,
        // category 5 yields the shutoff relay switch icon, and a category 1 device with an
        // unrecognised pid gets the same xml icon as category 2.
        switch (type) {
            case 1:
                switch (PIDConvert.parsePid(devType)) {
                    case LIVING_ROOM_LIGHTS:
                        return R.mipmap.default_device_liter_icon;
                    case SMALL_PASSENGER_LAMP:
                        return R.mipmap.default_device_night_light_icon;
                    case LIGHT_STRIP:
                        return R.mipmap.default_device_led_light_icon;
                    case BEDROOM_LIGHT:
                        return R.mipmap.default_device_bedroom_light_icon;
                    case DOWN_LIGHT:
                        return R.mipmap.default_device_down_light_icon;
                    case SCENE_LIGHT:
                        return R.mipmap.default_device_scene_light_icon;
                    case FLOWER_LIGHT:
                        return R.mipmap.default_device_flower_light_icon;
                    default:
                        return R.mipmap.default_device_xml_icon;
                }
            case 2:
                return R.mipmap.default_device_xml_icon;
            case 3:
                return R.mipmap.default_device_table_lamp_icon;
            case 4:
                return R.mipmap.default_device_relay_unit_icon;
            case 5:
                return R.mipmap.default_device_relay_switch_shutoff_icon;
            case 6:
                return R.mipmap.default_device_relay_switch_linkage_icon;
            case 7:
                return R.mipmap.default_device_relay_switch_night_icon;
            default:
                return R.mipmap.default_device_liter_icon;
        }
    }


    private void addFailedDevice(model.DeviceItem device) {
        // Returns early when a row with the same devType and id is already listed. When devType is
        // empty no comparison is made, so such a device is appended on every call.
        for (DeviceListAdapter.DeviceItem i : failedDevices) {
            if (!TextUtils.isEmpty(device.devType)) {
                boolean isAlreadyRequested = device.devType.equals(i.note) && device.getId() == i.id;
                if (isAlreadyRequested) {
                    return;
                }
            }
        }
        failedDevices.add(new DeviceListAdapter.DeviceItem(getDeviceIconRes(device.getCategory(), device.devType), device.getName(), device.getId(), device.devType));
    }


    private int nextFreeMidType0() {
        // Returns the lowest mid in 1..5 that no stored sleep group holds; for example, used {1,
        // 2} gives 3. When all five are taken it falls back to 1, so mids can repeat.
        for (int i = 1; i <= 5; i++) if (!usedMidsType0.contains(i)) return i;
        return 1;
    }


    /**
     * 厂商id
     */
    private int nextFreeVendorIdType0() {
        // Returns the lowest free vendor id in 159..163, or 159 when all five are in use.
        for (int i = 159; i <= 163; i++) if (!usedVendorIdsType0.contains(i)) return i;
        return 159;
    }


    private int nextFreeMidType1() {
        // Same search over the awake mids: lowest free value in 1..5, with 1 as the fallback.
        for (int i = 1; i <= 5; i++) if (!usedMidsType1.contains(i)) return i;
        return 1;
    }

    /**
     * 厂商id2
     */
    private int nextFreeVendorIdType1() {
        // Awake groups use 164..168, so their ids never overlap the sleep range. 164 is returned
        // when all five are taken.
        for (int i = 164; i <= 168; i++) if (!usedVendorIdsType1.contains(i)) return i;
        return 164;
    }

    private void loadUsedIds() {
        // Any stored type other than 0 goes into the awake sets. This must run before the nextFree
        // helpers are called, or they see empty sets and return the first value of each range.
        for (SleepTable t : DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll()) {
            if (t.getType() == 0) {
                usedVendorIdsType0.add(t.getVendorGroupId());
                usedMidsType0.add(t.getMid());
            } else {
                usedVendorIdsType1.add(t.getVendorGroupId());
                usedMidsType1.add(t.getMid());
            }
        }
    }

    private void buildSchedulerBytes() {
        // In create mode there is no stored mid, so schedulerBytes stays null. The scheduler path
        // in sendNext only runs in mode 1, which onCreate sets just before calling this.
        if (sleepDaoId == 0) return;
        // Sleep groups use their mid as the scheduler index and awake groups use mid + 5, so
        // indices run 1..5 and 6..10. For example, an awake group with mid 2 uses index 7.
        int mid = editingSleep.getType() == 0 ? editingSleep.getMid() : editingSleep.getMid() + 5;
        Calendar cal = Calendar.getInstance();
        // The year, month and weekday reads are discarded. Only day, hour, minute and second of
        // the current time go into the scheduler.
        cal.get(Calendar.YEAR);
        cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        cal.get(Calendar.DAY_OF_WEEK);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        Scheduler.Builder builder = new Scheduler.Builder();
        // Month and week take the all-ones masks built below, 0xFFF and 0x7F. The index is cast to
        // byte, and the other constants pass as given.
        builder.setIndex((byte) mid)
                .setAction((byte) 15)
                .setYear((byte) 100)
                .setMonth((short) buildBitMask12())//掩码
                .setDay((byte) day)//天
                .setHour((byte) hour)//时
                .setMinute((byte) minute)//分
                .setSecond((byte) second)//秒
                .setWeek((byte) buildEveryDayMask())//星期
                .setTransTime((byte) 0)
                .setSceneId((short) 0);
        Scheduler scheduler = builder.build();
        schedulerBytes = scheduler.toBytes();
    }

    public int buildEveryDayMask() {
        // Sets bits 0..6, giving 0x7F (127), one bit for each of the seven days.
        int mask = 0;
        for (int i = 0; i < 7; i++) mask |= (1 << i); // bits 0..6
        return mask;
    }

    public int buildBitMask12() {
        // Sets bits 0..11, giving 0xFFF (4095), which fits in the short the month setter takes.
        int mask = 0;
        for (int i = 0; i < 12; i++) mask |= (1 << i); // bits 0..11
        return mask;
    }


    private void submitSave() {
        // Splits allDevices by tick. Newly ticked devices get action 1 (add), and unticked devices
        // that were already joined get action 2 (remove). Unchanged devices get no action and are
        // never sent.
        pendingCount = 0;
        selectedDevices = new ArrayList<>();
        unselectedDevices = new ArrayList<>();
        for (int i = 0; i < allDevices.size(); i++) {
            if (allDevices.get(i).selected) {
                selectedDevices.add(allDevices.get(i));
            } else {
                unselectedDevices.add(allDevices.get(i));
            }
        }
        List<model.DeviceItem> changedDevices = new ArrayList<>();
        changedDevices.clear();
        for (int i = 0; i < selectedDevices.size(); i++) {
            model.DeviceItem groupDevice = selectedDevices.get(i);
            if (!isAlreadyJoined(groupDevice)) {
                pendingCount++;
                groupDevice.setAction(1);
                changedDevices.add(groupDevice);
            }
        }
        for (int i = 0; i < unselectedDevices.size(); i++) {
            model.DeviceItem groupDevice = unselectedDevices.get(i);
            if (isAlreadyJoined(groupDevice)) {
                pendingCount++;
                groupDevice.setAction(2);
                changedDevices.add(groupDevice);
            }
        }

        // Validation runs after the diff, so actions may already be set when a check rejects the
        // save. The next save sets them again for whatever has changed by then.
        if (groupName.equals("")) {
            DialogManager.INSTANCE.showUndefineDialog(R.string.device_name_not_void_toast);
            return;
        }
        if (labelName == null) {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_LABEL_NOT_SELECT_DIALOG);
            return;
        }
        // At least one device must stay ticked, even when the only change is a removal.
        if (selectedDevices.size() < 1) {
            DialogManager.INSTANCE.showUndefineDialog(R.string.group_mush_onedevice);
            return;
        }
        waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.waiting);
        // In edit mode the new name and label are written to the group row right away, before any
        // device request, so they persist even if every request fails.
        if (sleepDaoId != 0) {
            editingSleep = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(sleepDaoId);
            editingSleep.setName(groupName);
            editingSleep.setLabel(labelName);
            editingSleep.setLableId(labelId);
            DaoUtilsStore.getInstance().getSleepDaoUtils().update(editingSleep);
        }
        if (changedDevices.size() > 0) {
            failedDevices.clear();
            succeededDevices.clear();
            sendMap.clear();
            // Indexes the changed devices from 0; with three changes the queue holds entries 0, 1
            // and 2, and pendingCount starts at 3.
            pendingCount = sendCount = changedDevices.size();
            for (int i = 0; i < pendingCount; i++) {
                sendMap.put(i, changedDevices.get(i));
            }
            sendQueue.clear();
            // A fresh queue is built from the map's entries, and this queue is what sendNext
            // drains.
            sendQueue = new ArrayDeque<>(sendMap.entrySet());
            // 开始发送消息 发送第一个消息后 通过回调依次发送后续消息
            handler.sendEmptyMessage(MSG_HANDLE);
        } else {
            // With no device changes there is nothing to send. Any name or label change was
            // already saved above, so the screen returns home directly.
            waitingDialog.dismiss();
            Intent intent = new Intent(SleepAddGroupActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            SleepAddGroupActivity.this.finish();
        }
    }

    private void goHome() {
        // FLAG_ACTIVITY_CLEAR_TOP brings back a HomeActivity already in the task and closes every
        // screen above it, this one included.
        Intent intent = new Intent(SleepAddGroupActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void setDeviceChecked(int position, boolean checked) {
        // The position indexes allDevices directly, because loadDevices builds the adapter on that
        // same list.
        allDevices.get(position).setSelected(checked);
    }

    private void setDeviceCheckedAt(int position, boolean checked) {
        allDevices.get(position).setSelected(checked);
    }

    private void onBackClick(View v) {
        // A change counts as unsaved when an edited group's name or label differs from the stored
        // one, or when any tick differs from the joined state. The device comparison repeats the
        // diff in submitSave, without setting actions.
        boolean isNameChanged = false;
        if (editingSleep != null && (editingSleep.getName() != null && !groupName.equals(editingSleep.getName()))) {
            isNameChanged = true;
        }
        if (editingSleep != null && (editingSleep.getName() != null && !labelName.equals(editingSleep.getLabel()))) {
            isNameChanged = true;
        }
        selectedDevices.clear();

        unselectedDevices.clear();
        for (int i = 0; i < allDevices.size(); i++) {
            if (allDevices.get(i).selected) {
                selectedDevices.add(allDevices.get(i));
            } else {
                unselectedDevices.add(allDevices.get(i));
            }
        }

        List<model.DeviceItem> changedDevices = new ArrayList<>();
        for (int i = 0; i < selectedDevices.size(); i++) {
            model.DeviceItem groupDevice = selectedDevices.get(i);
            if (!isAlreadyJoined(groupDevice)) {
                changedDevices.add(groupDevice);
            }
        }
        for (int i = 0; i < unselectedDevices.size(); i++) {
            model.DeviceItem groupDevice = unselectedDevices.get(i);
            if (isAlreadyJoined(groupDevice)) {
                changedDevices.add(groupDevice);
            }
        }
        isNameChanged = changedDevices.size() > 0 || isNameChanged;
        if (isNameChanged) {
            // With unsaved changes the screen closes through finishWithConfirm(true) instead of
            // finish.
            finishWithConfirm(true);
        } else {
            finish();
        }
    }

    private void onLabelClick(View v) {
        if (readMode) {
            NotifyManager.INSTANCE.onReadModeNotifyDelay();
            return;
        }
        // Opens the label list with request code 2. onActivityResult reads name_result and
        // id_result from it and reloads the devices for that label.
        Intent intent = new Intent(SleepAddGroupActivity.this, LabelListActivity.class);
        startActivityForResult(intent, 2);
    }

    private void onExpandClick(View v) {
        if (readMode) {
            NotifyManager.INSTANCE.onReadModeNotifyDelay();
            return;
        }
        listExpanded = !listExpanded;
        if (listExpanded) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.itemFirst.setRightImg(true);
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.itemFirst.setRightImg(false);
        }
    }

    private void onNameClick(View v) {
        if (readMode) {
            NotifyManager.INSTANCE.onReadModeNotifyDelay();
            return;
        }
        // The edited name comes back in onActivityResult under request code 1, in the name_result
        // extra.
        String name = binding.firstText.getText().toString();
        NameEditActivity.startEditName(this, name, 3, 1);
    }

    private void onSaveClick(View v) {
        if (readMode) {
            NotifyManager.INSTANCE.onReadModeNotifyDelay();
            return;
        }
        // In edit mode the group's own name is left out of existingNames, so saving under the
        // unchanged name passes. The refusal message differs for sleep and awake groups.
        if (existingNames.contains(groupName)) {
            if (sleepType == 0) {
                DialogManager.INSTANCE.showUndefineDialog(String.format(getString(R.string.group_name_exist), groupName), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            } else {
                DialogManager.INSTANCE.showUndefineDialog(String.format(getString(R.string.group_name_exist_awake), groupName), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            }
            return;
        }
        submitSave();
        MyApplication.getInstance().checkConfigOnStart(this);
    }

    private void showErrorDialog(List<DeviceListAdapter.DeviceItem> failedDevices, BaseDialog.RightClickListener rightClickListener) {
        List<String> list = new ArrayList<>();
        // Only the device names reach the dialog, together with the listener for its right button.
        for (DeviceListAdapter.DeviceItem device : failedDevices) {
            list.add(device.name);
        }
        DialogManager.INSTANCE.showBleErrorListDialog(BaseDialog.DialogType.TYPE_DEVICE_BLUETOOTH_COMM_ERR_DIALOG, list, rightClickListener);
    }
    @Override
    protected View createContentView() {
        binding = ActivitySleepAddGroupBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void switchToReadOnlyMode() {
        // Hides and disables the save button, then rebuilds the list so the new adapter receives
        // readMode.
        readMode = true;
        binding.button.setVisibility(View.GONE);
        binding.button.setEnabled(false);
        loadDevices(labelId);
        binding.itemFirst.setRightImg(false);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void setupData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the name editor: request code 1 with result code 1 and non-null data.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            groupName = data.getStringExtra("name_result");
            binding.firstText.setText(data.getStringExtra("name_result"));
        }
        // Result from the label picker. Even without data, the list is expanded and reloaded for
        // the current labelId.
        if (requestCode == 2 && resultCode == 1) {
            if (data != null) {
                labelName = data.getStringExtra("name_result");
                labelId = data.getLongExtra("id_result", 0);
                binding.itemSecond.setSubtitle(data.getStringExtra("name_result"));
            }
            listExpanded = true;
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.itemFirst.setRightImg(true);
            loadDevices(labelId);
            binding.itemFirst.setRightImg(true);
            binding.itemFirst.setRelative(false);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dao_id of 0 creates a new group; any other value edits the stored group with that id.
        sleepDaoId = getIntent().getLongExtra("dao_id", 0);
        binding.titleBar.setBackListener(this::onBackClick);
        binding.itemSecond.setImg(R.mipmap.default_download_icon);
        binding.itemSecond.setRelative(true);
        binding.itemFirst.setImg(R.mipmap.default_list_down_icon);
        binding.itemFirst.setRelative(true);
        failedDevices = new ArrayList<>();
        if (sleepDaoId == 0) {
            binding.itemSecond.setEnabled(true);
            // The taken ids must be loaded before the free vendor id is picked below.
            loadUsedIds();
            mode = 0;
            String name = getIntent().getStringExtra("name");
            sleepType = getIntent().getIntExtra("sid", 0);
            if (sleepType == 0) {
                vendorGroupId = nextFreeVendorIdType0();
                int newGroupNum1 = getIntent().getIntExtra("add_sleep_top", 0);
                // The suggested name is the name extra followed by the count extra plus one. For
                // example, name Sleep with add_sleep_top 2 gives Sleep3.
                binding.firstText.setText(name + (newGroupNum1 + 1));
                groupName = name + (newGroupNum1 + 1);
                binding.secondText.setText(getString(R.string.sleep));
            } else {
                vendorGroupId = nextFreeVendorIdType1();
                int newGroupNum1 = getIntent().getIntExtra("add_awake_top", 0);
                binding.firstText.setText(name + (newGroupNum1 + 1));
                groupName = name + (newGroupNum1 + 1);
                binding.secondText.setText(getString(R.string.awake));
            }

            // Every stored name, of either type, is reserved for a new group.
            List<SleepTable> allSleep = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
            for (SleepTable t : allSleep) existingNames.add(t.getName());
        } else {
            mode = 1;
            // The label row is disabled while editing, so an existing group keeps its label.
            binding.itemSecond.setEnabled(false);
            List<SleepTable> allSleepOthers = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
            // The edited group's own id is skipped, so only the other groups' names are reserved.
            for (SleepTable t : allSleepOthers)
                if (sleepDaoId != t.getId()) existingNames.add(t.getName());
            editingSleep = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(sleepDaoId);
            // This test is always true here. buildSchedulerBytes needs editingSleep, which is
            // loaded on the line above.
            if (mode == 1) buildSchedulerBytes();
            vendorGroupId = editingSleep.getVendorGroupId();
            sleepType = editingSleep.getType();
            groupName = editingSleep.getName();
            binding.firstText.setText(groupName);

            labelName = editingSleep.getLabel();//label
            labelId = editingSleep.getLableId();//label id
            binding.itemSecond.setSubtitle(labelName);
            if (sleepType == 0) {
                binding.secondText.setText(getString(R.string.sleep));
            } else {
                binding.secondText.setText(getString(R.string.awake));
            }
        }
        binding.itemSecond.setOnClickListener(this::onLabelClick);
        binding.itemFirst.setOnClickListener(this::onExpandClick);
        binding.firstText.setOnClickListener(this::onNameClick);
        binding.button.setOnClickListener(this::onSaveClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // In edit mode the label is already known, so the list is loaded and expanded on the first
        // start. The empty check keeps later starts from reloading a list that is already filled.
        if (labelName != null && sleepDaoId != 0 && allDevices.isEmpty()) {
            listExpanded = true;
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.itemFirst.setRightImg(true);
            loadDevices(labelId);
            binding.itemFirst.setRightImg(true);
            binding.itemFirst.setRelative(false);
        }
    }

    public boolean isAlreadyJoined(@NonNull model.DeviceItem groupDevice) {
        // Membership follows model.DeviceItem equality through contains. An empty joined list
        // gives false, so in create mode every ticked device counts as an add.
        boolean isAlreadyJoined = false;
        for (int i = 0; i < alreadyJoinedDevices.size(); i++) {
            if (alreadyJoinedDevices.contains(groupDevice)) {
                isAlreadyJoined = true;
            }
        }
        return isAlreadyJoined;
    }

    public void onDeviceSendResult(@NonNull model.DeviceItem callbackDevice, boolean success) {
        // 请求结束时 创建失败设备列表
        AppLog.debugToFile("SleepAddGroupActivity", "SaveDeviceGroup device" + callbackDevice.getName() + "  handlergroup Mesh" + "successful " + success);
        // Each finished request, successful or not, takes one off the count. Errors with code 4
        // never reach this method, because every callback returns before calling it.
        pendingCount--;


        if (success) {
            succeededDevices.add(callbackDevice);
        } else {
            addFailedDevice(callbackDevice);
        }
        // The block below runs when the last awaited result arrives.
        if (pendingCount < 1) {
            waitingDialog.dismiss();

            // The database changes only for devices that answered; failed devices keep their old
            // links.
            if (succeededDevices.size() > 0) {

                // In create mode the group row is inserted only now, with the next free mid for
                // its type and onOff -1. Its returned id becomes sleepDaoId, which the join rows
                // below use.
                if (sleepDaoId == 0) {
                    int mid = this.sleepType == 0 ? nextFreeMidType0() : nextFreeMidType1();
                    SleepTable st = new SleepTable();
                    st.setMid(mid);
                    st.setName(groupName);
                    st.setLabel(labelName);
                    st.setType(this.sleepType);
                    st.setOnOff(-1);
                    st.setVendorGroupId(vendorGroupId);
                    st.setLableId(labelId);
                    sleepDaoId = DaoUtilsStore.getInstance().getSleepDaoUtils().insertLong(st);
                }
                // Each category has its own device table and join column. An add sets the device's
                // sleep_id to this group and inserts a join row. A removal resets sleep_id to 0
                // and deletes every join row linking this group to that device.
                for (int i = 0; i < succeededDevices.size(); i++) {
                    model.DeviceItem succeededDevice = succeededDevices.get(i);
                    //设备(1 other light,2 curtain, 3 table lamp,4 Relay Unit,其他 Relay Switch)
                    switch (succeededDevice.getCategory()) {
                        case 1:
                            //1 other light
                            if (succeededDevice.getAction() == 1) {
                                SleepJoinTable st = new SleepJoinTable();
                                st.setJoin_sleepId(sleepDaoId);
                                OthreLightTable device = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(succeededDevice.getId());
                                device.setSleep_id(sleepDaoId);
                                DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(device);
                                st.setSleep_otherlightId(succeededDevice.getId());
                                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(st);
                            } else {
                                OthreLightTable device = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(succeededDevice.getId());
                                device.setSleep_id(0l);
                                DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(device);
                                List<SleepJoinTable> l = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                                        SleepJoinTableDao.Properties.Join_sleepId.eq(sleepDaoId),
                                        SleepJoinTableDao.Properties.Sleep_otherlightId.eq(succeededDevice.getId()));
                                for (SleepJoinTable st : l) {
                                    DaoUtilsStore.getInstance().getSleepJoinDaoUtils().delete(st);
                                }
                            }
                            break;
                        case 2:
                            //2 curtain
                            if (succeededDevice.getAction() == 1) {
                                SleepJoinTable st = new SleepJoinTable();
                                st.setJoin_sleepId(sleepDaoId);
                                CurtainTable device = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(succeededDevice.getId());
                                device.setSleep_id(sleepDaoId);
                                DaoUtilsStore.getInstance().getCurtainDaoUtils().update(device);
                                st.setSleep_curtainId(succeededDevice.getId());
                                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(st);
                            } else {
                                CurtainTable device = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(succeededDevice.getId());
                                device.setSleep_id(0l);
                                DaoUtilsStore.getInstance().getCurtainDaoUtils().update(device);
                                List<SleepJoinTable> l = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                                        SleepJoinTableDao.Properties.Join_sleepId.eq(sleepDaoId),
                                        SleepJoinTableDao.Properties.Sleep_curtainId.eq(succeededDevice.getId()));
                                for (SleepJoinTable st : l) {
                                    DaoUtilsStore.getInstance().getSleepJoinDaoUtils().delete(st);
                                }
                            }
                            break;
                        case 3:
                            //3 table lamp
                            if (succeededDevice.getAction() == 1) {
                                SleepJoinTable st = new SleepJoinTable();
                                st.setJoin_sleepId(sleepDaoId);
                                TableLampTable device = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(succeededDevice.getId());
                                device.setSleep_id(sleepDaoId);
                                DaoUtilsStore.getInstance().getTableLampDaoUtils().update(device);
                                st.setSleep_tablelampId(succeededDevice.getId());
                                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(st);
                            } else {
                                TableLampTable device = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(succeededDevice.getId());
                                device.setSleep_id(0l);
                                DaoUtilsStore.getInstance().getTableLampDaoUtils().update(device);
                                List<SleepJoinTable> l = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                                        SleepJoinTableDao.Properties.Join_sleepId.eq(sleepDaoId),
                                        SleepJoinTableDao.Properties.Sleep_tablelampId.eq(succeededDevice.getId()));
                                for (SleepJoinTable st : l) {
                                    DaoUtilsStore.getInstance().getSleepJoinDaoUtils().delete(st);
                                }
                            }
                            break;
                        case 4:
                            //4 Relay Unit
                            if (succeededDevice.getAction() == 1) {
                                SleepJoinTable st = new SleepJoinTable();
                                st.setJoin_sleepId(sleepDaoId);
                                RelayUnitTable device = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(succeededDevice.getId());
                                device.setSleep_id(sleepDaoId);
                                DaoUtilsStore.getInstance().getRelayUnitDaoUtils().update(device);
                                st.setSleep_relayunitId(succeededDevice.getId());
                                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(st);
                            } else {
                                RelayUnitTable device = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(succeededDevice.getId());
                                device.setSleep_id(0l);
                                DaoUtilsStore.getInstance().getRelayUnitDaoUtils().update(device);
                                List<SleepJoinTable> l = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                                        SleepJoinTableDao.Properties.Join_sleepId.eq(sleepDaoId),
                                        SleepJoinTableDao.Properties.Sleep_relayunitId.eq(succeededDevice.getId()));
                                for (SleepJoinTable st : l) {
                                    DaoUtilsStore.getInstance().getSleepJoinDaoUtils().delete(st);
                                }
                            }
                            break;
                        // Categories 5, 6 and 7, and any other value, are written to the relay
                        // switch table.
                        default:
                            //Relay Switch
                            if (succeededDevice.getAction() == 1) {
                                SleepJoinTable st = new SleepJoinTable();
                                st.setJoin_sleepId(sleepDaoId);
                                RelaySwitchTable device = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(succeededDevice.getId());
                                device.setSleep_id(sleepDaoId);
                                DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().update(device);
                                st.setSleep_relayswitchId(succeededDevice.getId());
                                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(st);
                            } else {
                                RelaySwitchTable device = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(succeededDevice.getId());
                                device.setSleep_id(0l);
                                DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().update(device);
                                List<SleepJoinTable> l = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                                        SleepJoinTableDao.Properties.Join_sleepId.eq(sleepDaoId),
                                        SleepJoinTableDao.Properties.Sleep_relayswitchId.eq(succeededDevice.getId()));
                                for (SleepJoinTable st : l) {
                                    DaoUtilsStore.getInstance().getSleepJoinDaoUtils().delete(st);
                                }
                            }
                            break;
                    }
                }
                MyApplication.getInstance().checkConfigOnStart(this);
                // On partial success the failed names are listed and the dialog's right button
                // returns home. When every device succeeded, a success dialog is shown and its
                // callback goes home.
                if (failedDevices.size() > 0) {
                    showErrorDialog(failedDevices, new BaseDialog.RightClickListener() {
                        @Override
                        public void onRightClick() {
                            Intent intent = new Intent(SleepAddGroupActivity.this, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.group_make_success), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> goHome());
                }
            } else {
                // When no device answered, nothing is written. In create mode the right button
                // reloads the list so the user can retry; in edit mode it returns home, with the
                // name and label already saved.
                showErrorDialog(failedDevices, new BaseDialog.RightClickListener() {
                    @Override
                    public void onRightClick() {
                        if (mode == 0) {
                            loadDevices(labelId);
                        } else {
                            Intent intent = new Intent(SleepAddGroupActivity.this, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        }
    }

    public void loadDevices(long labelId) {
        // Rebuilds allDevices from the label's lights, curtains and table lamps, and for sleep
        // groups also its relay units and relay switches, in that order. alreadyJoinedDevices is
        // only appended to here and is never cleared.
        allDevices.clear();
        List<OthreLightTable> othreLightTableList = DaoUtilsStore.getInstance().queryLabelTable_LabelOthreLightList(labelId);
        List<CurtainTable> curtainTableList = DaoUtilsStore.getInstance().queryLabelTable_LabelCurtainList(labelId);
        List<TableLampTable> tableLampTableList = DaoUtilsStore.getInstance().queryLabelTable_LabelTableLampList(labelId);
        List<RelayUnitTable> relayUnitTableList = DaoUtilsStore.getInstance().queryLabelTable_LabelRelayUnitList(labelId);
        List<RelaySwitchTable> relaySwitchTableList = DaoUtilsStore.getInstance().queryLabelTable_LabelRelaySwitchList(labelId);
        for (int i = 0; i < othreLightTableList.size(); i++) {
            int meshid = othreLightTableList.get(i).getMesh_id();
            Long id = othreLightTableList.get(i).getId();
            model.DeviceItem device = new model.DeviceItem();
            device.setMeshId(meshid);
            device.setDbId(id);
            device.devType = othreLightTableList.get(i).getDevType();
            device.setCategory(1);  //1 othre light
            device.setName(othreLightTableList.get(i).getName());
            // In edit mode a device starts ticked, and is recorded as joined, when a join row
            // links it to this group. In create mode nothing starts ticked.
            if (sleepDaoId != 0) {
                List<SleepJoinTable> c = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                        SleepJoinTableDao.Properties.Join_sleepId.eq(sleepDaoId),
                        SleepJoinTableDao.Properties.Sleep_otherlightId.eq(id));
                if (c != null && c.size() > 0) {
                    device.selected = true;
                    alreadyJoinedDevices.add(device);
                }
            }
            allDevices.add(device);
        }

        for (int i = 0; i < curtainTableList.size(); i++) {
            int meshid = curtainTableList.get(i).getMesh_id().intValue();
            Long id = curtainTableList.get(i).getId();
            model.DeviceItem device = new model.DeviceItem();
            device.setMeshId(meshid);
            device.setDbId(id);
            device.setCategory(2);  // 2 curtain
            device.devType = curtainTableList.get(i).getDevType();
            device.setName(curtainTableList.get(i).getName());
            if (sleepDaoId != 0) {
                List<SleepJoinTable> c = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                        SleepJoinTableDao.Properties.Join_sleepId.eq(sleepDaoId),
                        SleepJoinTableDao.Properties.Sleep_curtainId.eq(id));
                if (c != null && c.size() > 0) {
                    device.selected = true;
                    alreadyJoinedDevices.add(device);
                }
            }
            allDevices.add(device);
        }
        for (int i = 0; i < tableLampTableList.size(); i++) {
            int meshid = tableLampTableList.get(i).getMesh_id().intValue();
            Long id = tableLampTableList.get(i).getId();
            model.DeviceItem device = new model.DeviceItem();

            device.setMeshId(meshid);
            device.setDbId(id);
            device.setCategory(3);//3 table lamp
            device.devType = tableLampTableList.get(i).getDevType();
            device.setName(tableLampTableList.get(i).getName());
            if (sleepDaoId != 0) {
                List<SleepJoinTable> c = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                        SleepJoinTableDao.Properties.Join_sleepId.eq(sleepDaoId),
                        SleepJoinTableDao.Properties.Sleep_tablelampId.eq(id));
                if (c != null && c.size() > 0) {
                    device.selected = true;
                    alreadyJoinedDevices.add(device);
                }
            }
            allDevices.add(device);
        }
        // Awake groups (sleepType not 0) list no relay units and no relay switches.
        if (sleepType == 0) {
            for (int i = 0; i < relayUnitTableList.size(); i++) {
                int meshid = relayUnitTableList.get(i).getMesh_id().intValue();
                Long id = relayUnitTableList.get(i).getId();
                model.DeviceItem device = new model.DeviceItem();

                device.setMeshId(meshid);
                device.setDbId(id);
                device.setCategory(4);//4 Relay Unit
                device.devType = relayUnitTableList.get(i).getDevType();
                device.setName(relayUnitTableList.get(i).getName());
                if (sleepDaoId != 0) {
                    List<SleepJoinTable> c = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                            SleepJoinTableDao.Properties.Join_sleepId.eq(sleepDaoId),
                            SleepJoinTableDao.Properties.Sleep_relayunitId.eq(id));
                    if (c != null && c.size() > 0) {
                        device.selected = true;
                        alreadyJoinedDevices.add(device);
                    }

                }
                allDevices.add(device);
            }
            for (int i = 0; i < relaySwitchTableList.size(); i++) {
                int type = relaySwitchTableList.get(i).getType();
                int meshid = relaySwitchTableList.get(i).getMesh_id().intValue();
                Long id = relaySwitchTableList.get(i).getId();
                model.DeviceItem device = new model.DeviceItem();

                device.setMeshId(meshid);
                device.setDbId(id);
                // Relay Switch 类型 1/2/3 对应设备分类 5/6/7
                switch (type) {
                    case 1:
                        device.setCategory(5);
                        break;
                    case 2:
                        device.setCategory(6);
                        break;
                    case 3:
                        device.setCategory(7);
                        break;
                }
                device.devType = relaySwitchTableList.get(i).getDevType();
                device.setName(relaySwitchTableList.get(i).getName());
                if (sleepDaoId != 0) {
                    List<SleepJoinTable> c = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                            SleepJoinTableDao.Properties.Join_sleepId.eq(sleepDaoId),
                            SleepJoinTableDao.Properties.Sleep_relayswitchId.eq(id));
                    if (c != null && c.size() > 0) {
                        device.selected = true;
                        alreadyJoinedDevices.add(device);
                    }
                }
                allDevices.add(device);
            }
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built over allDevices on every load, so the positions it reports always
        // index allDevices.
        SleepAddGroupEquipmentAdapter deviceGroupEquipmentAdapter = new SleepAddGroupEquipmentAdapter(this, allDevices, sleepDaoId, readMode);
        deviceGroupEquipmentAdapter.notifyDataSetChanged();
        binding.recyclerView.setAdapter(deviceGroupEquipmentAdapter);
        deviceGroupEquipmentAdapter.setListener(this::setDeviceChecked);
        deviceGroupEquipmentAdapter.setListener(this::setDeviceCheckedAt);
    }

    void sendNext() {
        // An empty queue ends the chain, and no further handler message is posted.
        if (sendQueue.size() == 0) {
            return;
        }
        Map.Entry<Integer, model.DeviceItem> deviceItemEntry = sendQueue.poll();

        if (deviceItemEntry != null) {
            model.DeviceItem device = deviceItemEntry.getValue();
            BLEManager manager = BLEManager.INSTANCE;
            // Each request is sent to the device's mesh address using the mesh's default app key
            // index.
            int appKeyIndex = manager.getMeshInfo().getDefaultAppKeyIndex();
            int address = device.getMeshId();
            ParMsgSetMessage msg;
            ParMsgSetMessage deleteMsg;
            // The add payload is {0x01, vendorGroupId, 0x00}. The id is cast to byte, so 164 goes
            // out as 0xA4 (signed -92).
            if (device.getAction() == 1) {//add
                msg = ParMsgSetMessage.getSimple(address, appKeyIndex, 0, ParMsgType.VDGROUP_ADD.value, new byte[]{0x01, (byte) vendorGroupId, 0x00}, true, 1);
                manager.sendMeshMessageWithLocalTime(msg, new BLEManager.BleRequestListener() {
                    @Override
                    public void onError(BleError error) {
                        // An error with code 4 returns without counting a result or scheduling the
                        // next send.
                        if (error.getErrorCode() == 4) {
                            return;
                        }
                        onDeviceSendResult(device, false);
                        // 延迟1280毫秒执行下一条数据
                        handler.sendEmptyMessageDelayed(MSG_HANDLE, 1280);
                    }

                    @Override
                    public void onResponse(StatusMessage state) {
                        // Counted as a success, and the next queued device goes out 1280 ms later.
                        onDeviceSendResult(device, true);
                        // 延迟1280毫秒执行下一条数据
                        handler.sendEmptyMessageDelayed(MSG_HANDLE, 1280);
                    }
                });
            } else {
                // In edit mode a removal first sends the scheduler payload, then the group delete
                // through sendDeviceMessage, whichever way the scheduler request ends. Only the
                // delete's outcome is counted.
                if (mode == 1) {//remove and modify
                    // scheduler action
                    ParMsgSetMessage set = ParMsgSetMessage.getSimple(address, appKeyIndex, 0, ParMsgType.SchedulerAction.value, this.schedulerBytes, true, 1);
                    // delete device from group
                    deleteMsg = ParMsgSetMessage.getSimple(address, appKeyIndex, 0, ParMsgType.VDGROUP_DELETE.value, new byte[]{0x01, (byte) vendorGroupId, 0x00}, true, 1);
                    manager.sendMeshMessageWithLocalTime(set, new BLEManager.BleRequestListener() {
                        @Override
                        public void onError(BleError error) {
                            if (error.getErrorCode() == 4) {
                                return;
                            }
                            sendDeviceMessage(device, deleteMsg, false);
                        }

                        @Override
                        public void onResponse(StatusMessage m) {
                            sendDeviceMessage(device, deleteMsg, true);
                        }
                    });
                } else {//remove
                    // delete device from group
                    msg = ParMsgSetMessage.getSimple(address, appKeyIndex, 0, ParMsgType.VDGROUP_DELETE.value, new byte[]{0x01, (byte) vendorGroupId, 0x00}, true, 1);
                    // A removal outside mode 1 sends only the delete, with the same three-byte
                    // layout as the add.
                    manager.sendMeshMessageWithLocalTime(msg, new BLEManager.BleRequestListener() {
                        @Override
                        public void onError(BleError error) {
                            if (error.getErrorCode() == 4) {
                                return;
                            }
                            onDeviceSendResult(device, false);
                            // 延迟1280毫秒执行下一条数据
                            handler.sendEmptyMessageDelayed(MSG_HANDLE, 1280);
                        }

                        @Override
                        public void onResponse(StatusMessage state) {
                            onDeviceSendResult(device, true);
                            // 延迟1280毫秒执行下一条数据
                            handler.sendEmptyMessageDelayed(MSG_HANDLE, 1280);
                        }
                    });
                }
            }
        }
    }

    /**
     * Second step of an edit-mode removal, sent only after the scheduler message has finished. On
     * error it reports failure, and on response it reports success. So a removal counts as failed
     * whenever the delete fails. Either way the next queued device is scheduled 1280 ms later.
     */
    public void sendDeviceMessage(@NonNull model.DeviceItem callbackDevice, @NonNull ParMsgSetMessage deleteMsg, boolean success) {
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(deleteMsg, new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError error) {
                if (error.getErrorCode() == 4) {
                    return;
                }
                onDeviceSendResult(callbackDevice, false);
                // 延迟1280毫秒执行下一条数据
                handler.sendEmptyMessageDelayed(MSG_HANDLE, 1280);
            }

            @Override
            public void onResponse(StatusMessage m) {
                onDeviceSendResult(callbackDevice, true);
                // 延迟1280毫秒执行下一条数据
                handler.sendEmptyMessageDelayed(MSG_HANDLE, 1280);
            }
        });
    }

    private static final class WeakActivityHandler extends Handler {
        /**
         * A weak reference, so a pending delayed message does not keep a finished activity alive.
         * If the activity has been collected, the message is dropped.
         */
        private final WeakReference<Activity> activityRef;

        public WeakActivityHandler(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_HANDLE:
                    // Each MSG_HANDLE delivery sends at most one queued device; its callback posts
                    // the next delivery.
                    if (activityRef.get() != null) {
                        ((SleepAddGroupActivity) activityRef.get()).sendNext();
                    }
                    break;
            }
        }
    }
}
