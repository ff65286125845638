/*
 * Shows the top screen for one sleep or awake record, loaded by the "dao_id" extra, with links to
 * its add and edit screens, and carries out deletion of that record. Deleting checks the config
 * file lock, asks for confirmation, then gathers every device joined to the record from five
 * device tables. Each device in turn gets a scheduler-action message and then a vendor-group
 * delete message over the mesh; 1280 ms after the delete reply or error, a handler message starts
 * the next device. When every device has been counted, the vendor group is deleted, the local
 * record and its join rows are removed, and a success or failure dialog ends the screen. The
 * queue, the counters and failedNames are shared state for this one pass.
 */
package com.zennolor.BleLight.ui.sleep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.databinding.ActivitySleepGroupEditTopBinding;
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
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;
import com.telink.ble.mesh.entity.Scheduler;

import app.device.SceneDeleteUtils;

import app.log.AppLog;

import model.DeviceItem;

import bean.GroupBean;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class SleepGroupEditTopActivity extends BaseActivity {
    /**
     * The calendar fields are read once, when the activity object is constructed, and later go
     * into the scheduler payload. They therefore hold the time the screen was created, not the
     * time of deletion.
     */
    Calendar calendar = Calendar.getInstance();
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    int second = calendar.get(Calendar.SECOND);

    /**
     * Counts devices whose own result was success; every other device adds its name to failedNames
     * instead.
     */
    int successCount = 0;
    /**
     * Built once in loadDevices before sending starts; sendNextMessage sends these same bytes to
     * every device.
     */
    private byte[] schedulerData;

    /**
     * Assigned by the delete callbacks before loadDevices runs, so onDeleteResponse can dismiss
     * it.
     */
    DialogTemplate8 waitingDialog;


    SleepTable sleepTable;


    /**
     * Primary key of the sleep record taken from the "dao_id" extra, or 0 when the extra is
     * absent; it is passed on to the add and edit screens.
     */
    long daoId;

    boolean fileLocked;

    private final List<DeviceItem> devices = new ArrayList<>();
    /**
     * Filled by loadDevices and drained one item at a time by pollNextDevice into devices.
     */
    ArrayList<DeviceItem> pendingDevices;
    private ActivitySleepGroupEditTopBinding binding;

    private int appKeyIndex;
    /**
     * Names of devices for which the scheduler message or the delete message failed; loadDevices
     * replaces it with a new list on each run.
     */
    ArrayList<String> failedNames;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    WeakActivityHandler handler = new WeakActivityHandler(this);


    /**
     * Consumed one entry per handler message by sendNextMessage; totalCount holds its starting
     * size and is the target that sendFinishedCount must reach.
     */
    Queue<Map.Entry<Integer, DeviceItem>> pendingEntries = new ArrayDeque<>();
    int totalCount = 0;
    @NonNull
    public Map<Integer, DeviceItem> indexedDevices = new HashMap<>();

    /**
     * The lock state is read when the screen is set up. Because setOnClickListener replaces any
     * earlier listener, secondLayout ends up with openEditGroup, which reads the lock state again
     * on each click.
     */
    @Override
    protected void setupData() {
        fileLocked = MyApplication.getInstance().isConfigChanged();
        if (fileLocked) {
            binding.secondLayout.setOnClickListener(SleepGroupEditTopActivity::showSyncDialog);
        }

        binding.firstLayout.setOnClickListener(this::openAddGroup);
        binding.secondLayout.setOnClickListener(this::openEditGroup);
    }


    /**
     * Removes and returns the first remaining device, or returns null once pendingDevices is
     * empty; collectDevices relies on that null to stop.
     */
    private DeviceItem pollNextDevice() {
        Iterator<DeviceItem> iterator = pendingDevices.iterator();
        if (iterator.hasNext()) {
            DeviceItem device = iterator.next();
            iterator.remove();
            return device;
        }
        return null;
    }

    /**
     * Picks the join column from the device-type code: 1 other light, 2 curtain, 5 table lamp, 7
     * relay unit, 9 relay switch. Any other code runs no query and yields false. A device counts
     * as joined when at least one join row matches both this record and the id.
     */
    private boolean isJoined(Long id, int type) {
        List<SleepJoinTable> list = null;
        if (type == 1) {
            list = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                    SleepJoinTableDao.Properties.Join_sleepId.eq(daoId),
                    SleepJoinTableDao.Properties.Sleep_otherlightId.eq(id));
        } else if (type == 2) {
            list = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                    SleepJoinTableDao.Properties.Join_sleepId.eq(daoId),
                    SleepJoinTableDao.Properties.Sleep_curtainId.eq(id));
        } else if (type == 5) {
            list = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                    SleepJoinTableDao.Properties.Join_sleepId.eq(daoId),
                    SleepJoinTableDao.Properties.Sleep_tablelampId.eq(id));
        } else if (type == 7) {
            list = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                    SleepJoinTableDao.Properties.Join_sleepId.eq(daoId),
                    SleepJoinTableDao.Properties.Sleep_relayunitId.eq(id));
        } else if (type == 9) {
            list = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(
                    SleepJoinTableDao.Properties.Join_sleepId.eq(daoId),
                    SleepJoinTableDao.Properties.Sleep_relayswitchId.eq(id));
        }
        return list != null && list.size() > 0;
    }

    /**
     * Numbers the devices, resets the queue and counter, and posts message 1, which makes the
     * handler call sendNextMessage for the first device.
     */
    private void enqueueDevices(List<DeviceItem> devices) {
        indexedDevices.clear();
        for (int idx = 0; idx < devices.size(); idx++) {
            indexedDevices.put(idx, devices.get(idx));
        }
        totalCount = devices.size();
        pendingEntries.clear();
        pendingEntries = new ArrayDeque<>(indexedDevices.entrySet());
        handler.sendEmptyMessage(1);
    }

    /**
     * The vendor group list always holds one bean for this record; the delete result arrives in
     * onDeleteResponse.
     */
    private void notifyDeleteResult(List<GroupBean> vendorGroupList) {
        SceneDeleteUtils.deleteDevice(vendorGroupList, this::onDeleteResponse);
    }

    private void finishAfterDelete() {
        MyApplication.getInstance().checkConfigOnStart(this);
        finish();
    }

    private void finishAfterDeleteDevices() {
        MyApplication.getInstance().checkConfigOnStart(this);
        finish();
    }

    /**
     * The list holds the group deletes reported back; an empty list together with no failed device
     * means full success. The local record is deleted in both cases, before either dialog is
     * shown.
     */
    private void onDeleteResponse(List list) {
        AppLog.debug("SleepGroupEditTopActivity", "onResponse: List<SceneDeleteResultBean>" + list.size());
        waitingDialog.dismiss();
        deleteSleepRecord();
        if (list.size() == 0 && failedNames.size() == 0) {
            DialogManager.INSTANCE.showCommonDialog(
                    BaseDialog.DialogType.TYPE_DELETE_SUCCESS,
                    this::finishAfterDelete
            );
        } else {
            DialogManager.INSTANCE.showDeviceDelDialog(
                    "Sleep",
                    sleepTable.getName(),
                    true,
                    failedNames,
                    list,
                    this::finishAfterDeleteDevices
            );
        }
    }

    /**
     * Static, so it needs no activity state, and it only shows the config-sync dialog.
     */
    private static void showSyncDialog(View v) {
        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_CONFIG_FILE_SYNC_DIALOG);
    }

    private void openAddGroup(View v) {
        Intent intent = new Intent(this, SleepAddGroupActivity.class);
        intent.putExtra("dao_id", daoId);
        startActivity(intent);
    }

    /**
     * When the config is marked changed, the edit screen is not opened and the sync dialog is
     * shown instead.
     */
    private void openEditGroup(View v) {
        fileLocked = MyApplication.getInstance().isConfigChanged();//最新のロック状態を取得
        if (!fileLocked) {
            Intent intent = new Intent(this, SleepGroupEditActivity.class);
            intent.putExtra("dao_id", daoId);
            startActivity(intent);
        } else {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_CONFIG_FILE_SYNC_DIALOG);
        }
    }

    /**
     * The id passed is 10000 plus the record id, as built in showDeleteDialog; confirmation leads
     * to SleepDeleteCallback.onDone.
     */
    private void deleteSleepGroup(ArrayList idList) {
        SceneDeleteUtils.confirmDeleteIfUsed(this, idList, sleepTable.getLableId(), new SleepDeleteCallback(SleepGroupEditTopActivity.this));
    }

    private void deleteAwakeGroup(ArrayList idList) {
        SceneDeleteUtils.confirmDeleteIfUsed(this, idList, sleepTable.getLableId(), new AwakeDeleteCallback(SleepGroupEditTopActivity.this));
    }


    //コンフィグスタート
    private void onLockChecked(boolean granted, CommStatus status, SettingFileLockEntity entity, Intent returnIntent, int requestCode) {
        // When no lock is held yet, the result goes through onResult first, and the delete dialog
        // appears only when the lock was granted with SUCCESS. When a lock is already held, the
        // dialog is shown directly.
        boolean currentLockState = FileLockManager.INSTANCE.getLockState();

        if (!currentLockState) {
            onResult(granted, status, entity, returnIntent, requestCode);
            if (granted && status == CommStatus.SUCCESS) {
                showDeleteDialog();
            }
        } else {
            showDeleteDialog();
        }
    }

    /**
     * Entry point for the title bar's right button.
     */
    private void checkLockThenDelete() {
        acquireFileLockNow(this::onLockChecked);
    }

//コンフィグエンド

    private void collectDevices() {
        // Recurses once per device to move every pending device into devices, then hands the full
        // list to enqueueDevices. With three devices it makes four calls, and the last one gets
        // null.
        DeviceItem nextDevice = pollNextDevice();
        if (nextDevice != null) {
            devices.add(nextDevice);
            collectDevices();
        } else {
            enqueueDevices(devices);
        }
    }

    /**
     * Holds the activity only weakly, so a delayed message does not keep a finished activity
     * alive. If the activity is gone, message 1 is dropped and the send chain stops.
     */
    private static final class WeakActivityHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public WeakActivityHandler(Activity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1 && activityRef.get() != null) {
                ((SleepGroupEditTopActivity) activityRef.get()).sendNextMessage();
            }
        }
    }

    private void sendNextMessage() {
        // An empty queue ends the chain; no further message is posted after the last device.
        if (pendingEntries.size() == 0) {
            return;
        }
        Map.Entry<Integer, DeviceItem> nextEntry = pendingEntries.poll();
        if (nextEntry != null) {
            DeviceItem device = nextEntry.getValue();
            int deviceAddress = device.getMeshId();
            int appKeyIndex = BLEManager.INSTANCE
                    .getMeshInfo()
                    .getDefaultAppKeyIndex();

            // The scheduler-action payload goes to the device's mesh address. Either outcome then
            // leads to the delete message, and the success flag carries this first result forward.
            ParMsgSetMessage msg = ParMsgSetMessage.getSimple(
                    deviceAddress,
                    appKeyIndex,
                    0,
                    ParMsgType.SchedulerAction.value,
                    schedulerData,
                    true,
                    1
            );

            BLEManager.BleRequestListener listener = new BLEManager.BleRequestListener() {
                @Override
                public void onResponse(StatusMessage data) {
                    AppLog.debug("SleepGroupEditTopActivity", " otherLightMessage onSuccess: " + device.getName());
                    sendDeleteMessage(device, true);
                }

                @Override
                public void onError(BleError e) {
                    AppLog.debug("SleepGroupEditTopActivity", "otherLightMessage onFail: " + device.getName() + e.getMessage());
                    sendDeleteMessage(device, false);
                }
            };

            // 发送消息到指定节点
            BLEManager.INSTANCE.sendMeshMessageWithLocalTime(msg, listener);

        }
    }

    /**
     * Called once per device after its delete message finishes. When the finished count equals
     * totalCount, for example 3 of 3, the vendor group delete starts on the UI thread.
     */
    void onSendStatus(DeviceItem device, boolean deleteSuccess) {
        AppLog.debug("SleepGroupEditTopActivity", " checkBLESendStatus :" + device.getName() + "delsuccess:" + deleteSuccess);
        sendFinishedCount++;
        if (deleteSuccess) {
            successCount++;
        } else {
            failedNames.add(device.getName());
        }

        if (totalCount == sendFinishedCount) {
            List<GroupBean> vendorGroupList = new ArrayList<>();
            GroupBean groupBean = new GroupBean();
            // Group ids for sleep records are offset by 10000: record 4 becomes 10004, the same id
            // used in showDeleteDialog.
            groupBean.setId(10000 + sleepTable.getId().intValue());
            groupBean.setName(sleepTable.getName());
            groupBean.setVendorGroupId(sleepTable.getVendorGroupId());
            vendorGroupList.add(groupBean);
            runOnUiThread(() -> notifyDeleteResult(vendorGroupList));
        }
    }

    private int sendFinishedCount = 0;//送信終了が確認したデバイス数

    /**
     * The payload is 1, the vendor group id and 0. The cast keeps only the low 8 bits of the group
     * id, so 300 is sent as 44. The next device is only scheduled from this reply or error, which
     * keeps one device in flight at a time.
     */
    public void sendDeleteMessage(@NonNull DeviceItem device, boolean deleteSuccess) {
        ParMsgSetMessage parMsgSetMessage = ParMsgSetMessage.getSimple(
                device.getMeshId(),
                appKeyIndex,
                0,
                ParMsgType.VDGROUP_DELETE.value,
                new byte[]{
                        (byte) 1,
                        (byte) sleepTable.getVendorGroupId(), // TargetGroup
                        (byte) 0,
                }, true, 1

        );
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(parMsgSetMessage, new BLEManager.BleRequestListener() {
            @Override
            public void onResponse(StatusMessage data) {
                onSendStatus(device, deleteSuccess);
                handler.sendEmptyMessageDelayed(1, 1280);// 1280ミリ秒して送信
            }

            @Override
            public void onError(BleError e) {
                // A failed delete marks the device failed, whatever the scheduler result was.
                onSendStatus(device, false);
                handler.sendEmptyMessageDelayed(1, 1280);// 1280ミリ秒して送信
            }
        });
    }

    /**
     * Removes the record first and then each join row that points at daoId, one delete per row.
     */
    public void deleteSleepRecord() {
        DaoUtilsStore.getInstance().getSleepDaoUtils().deleteById(daoId);
        List<SleepJoinTable> list = DaoUtilsStore.getInstance().getSleepJoinDaoUtils().queryByQueryBuilder(SleepJoinTableDao.Properties.Join_sleepId.eq(daoId));
        Iterator<SleepJoinTable> joins = list.iterator();
        while (joins.hasNext()) {
            DaoUtilsStore.getInstance().getSleepJoinDaoUtils().delete(joins.next());
        }
    }

    /**
     * Collects every device joined to this record from the five device tables, builds one
     * scheduler payload for all of them and starts the sequential delete. With no joined device
     * nothing is sent and the group is deleted directly.
     */
    void loadDevices() {

        // Every row of each device table is loaded and then filtered with one join query per row.
        List<OthreLightTable> list = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll();
        List<CurtainTable> curtains = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll();
        List<TableLampTable> tableLamps = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll();
        List<RelayUnitTable> relayUnits = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryAll();
        List<RelaySwitchTable> relaySwitches = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryAll();


        // Stored in the field for sendDeleteMessage.
        appKeyIndex = BLEManager.INSTANCE
                .getMeshInfo()
                .getDefaultAppKeyIndex();


        pendingDevices = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (isJoined(list.get(i).getId(), 1)) {
                DeviceItem device = new DeviceItem();
                device.setMeshId(list.get(i).getMesh_id());
                device.setName(list.get(i).getName());
                device.setType(1);
                device.devType = list.get(i).getDevType();
                pendingDevices.add(device);
            }
        }

        for (int i = 0; i < curtains.size(); i++) {
            if (isJoined(curtains.get(i).getId(), 2)) {
                DeviceItem device = new DeviceItem();
                device.setMeshId(curtains.get(i).getMesh_id());
                device.setName(curtains.get(i).getName());
                device.setType(2);
                device.devType = curtains.get(i).getDevType();
                pendingDevices.add(device);
            }
        }

        for (int i = 0; i < tableLamps.size(); i++) {
            if (isJoined(tableLamps.get(i).getId(), 5)) {
                DeviceItem device = new DeviceItem();
                device.setMeshId(tableLamps.get(i).getMesh_id());
                device.setName(tableLamps.get(i).getName());
                device.setType(5);
                device.devType = tableLamps.get(i).getDevType();
                pendingDevices.add(device);
            }
        }

        for (int i = 0; i < relayUnits.size(); i++) {
            if (isJoined(relayUnits.get(i).getId(), 7)) {
                DeviceItem device = new DeviceItem();
                device.setMeshId(relayUnits.get(i).getMesh_id());
                device.setName(relayUnits.get(i).getName());
                device.setType(7);
                device.devType = relayUnits.get(i).getDevType();
                pendingDevices.add(device);
            }
        }

        for (int i = 0; i < relaySwitches.size(); i++) {
            if (isJoined(relaySwitches.get(i).getId(), 9)) {
                DeviceItem device = new DeviceItem();
                device.setMeshId(relaySwitches.get(i).getMesh_id());
                device.setName(relaySwitches.get(i).getName());
                // Relay switch sub-types map to device types: 1 to 9, 2 to 10, and any other value
                // to 11.
                if (relaySwitches.get(i).getType() == 1) {
                    device.setType(9);
                } else if (relaySwitches.get(i).getType() == 2) {
                    device.setType(10);
                } else {
                    device.setType(11);
                }

                device.devType = relaySwitches.get(i).getDevType();
                pendingDevices.add(device);
            }
        }

        if (pendingDevices.size() > 0) {
            // This local variable is a fresh query of the same record; the else branch uses the
            // field loaded in onCreate.
            SleepTable sleepTable = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(daoId);
            int id = 0;
            // The scheduler index is mid for a sleep record (type 0) and mid + 5 otherwise. For
            // example, mid 2 on an awake record gives index 7.
            if (sleepTable.getType() == 0) {
                id = sleepTable.getMid();
            } else {
                id = sleepTable.getMid() + 5;
            }
            // The month mask comes from buildMonthMask and the week mask from buildWeekMask, so
            // the entry covers every month and every weekday.
            schedulerData = new Scheduler.Builder()
                    .setIndex((byte) id)
                    .setAction((byte) 0x0F)
                    .setYear((byte) 0x64)
                    .setMonth((short) buildMonthMask())
                    .setDay((byte) day)
                    .setHour((byte) hour)
                    .setMinute((byte) minute)
                    .setSecond((byte) second)
                    .setWeek((byte) buildWeekMask())
                    .setTransTime((byte) 0)
                    .setSceneId((short) 0)
                    .build()
                    .toBytes();
            // Must exist before any send, because onSendStatus adds to it.
            failedNames = new ArrayList<>();
            collectDevices();
        } else {
            // With no joined device there is nothing to send: the vendor group and the local
            // record are removed at once.
            failedNames = new ArrayList<>();
            List<GroupBean> vendorGroupList = new ArrayList<>();
            GroupBean groupBean = new GroupBean();
            groupBean.setId(10000 + sleepTable.getId().intValue());
            groupBean.setName(sleepTable.getName());
            groupBean.setVendorGroupId(sleepTable.getVendorGroupId());
            vendorGroupList.add(groupBean);
            notifyDeleteResult(vendorGroupList);
        }
    }

    /**
     * Sets bits 0 to 11, giving 0xFFF (4095), one bit per month.
     */
    public int buildMonthMask() {
        int monthMask = 0;
        for (int i = 0; i < 12; i++) {
            monthMask |= (1 << i);
        }
        return monthMask;
    }

    /**
     * Sets bits 0 to 6, giving 0x7F (127), one bit per weekday.
     */
    public int buildWeekMask() {
        int weekMask = 0;
        for (int i = 0; i < 7; i++) {
            weekMask |= (1 << i);
        }
        return weekMask;
    }

    /**
     * Type 0 uses the sleep delete dialog and callback; any other type uses the awake ones. Both
     * pass the single offset id 10000 + record id.
     */
    protected void showDeleteDialog() {
        //リスト にIDを追加

        ArrayList<Integer> resultList = new ArrayList<>();

        resultList.add(10000 + sleepTable.getId().intValue());


        // 執行刪除操作
        if (sleepTable.getType() == 0) {
            DialogManager.INSTANCE.showCommonDialog(
                    BaseDialog.DialogType.TYPE_SLEEP_GROUP_DELETE_DIALOG,
                    () -> deleteSleepGroup(resultList)
            );
        } else {
            DialogManager.INSTANCE.showCommonDialog(
                    BaseDialog.DialogType.TYPE_AWAKE_GROUP_DELETE_DIALOG,
                    () -> deleteAwakeGroup(resultList)
            );
        }

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected View createContentView() {
        // The binding must exist before setupData and onCreate use it.
        binding = ActivitySleepGroupEditTopBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> idList = new ArrayList<>();

        // 获取传递的 Intent 数据
        Intent intent = getIntent();
        // 获取 Intent 中的 daoId 数据
        daoId = intent.getLongExtra("dao_id", 0);
        // The title and the delete flow both depend on this record being found for daoId.
        sleepTable = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(daoId);

        if (sleepTable.getType() == 0) {
            binding.titleBar.setTitleText(getString(R.string.tv_sleeping_event));
        } else {
            binding.titleBar.setTitleText(getString(R.string.tv_awake_event));
        }
        //处理关闭按钮
        binding.titleBar.setBackDefault(this);
        //处理删除 按钮
        binding.titleBar.setRightClick(this::checkLockThenDelete);
    }

    /**
     * Keeps a strong reference to the activity for the length of the confirmation.
     */
    static class SleepDeleteCallback implements SceneDeleteUtils.DoneCallback {

        final SleepGroupEditTopActivity activity;

        SleepDeleteCallback(SleepGroupEditTopActivity sleepGroupEditTopActivity) {
            this.activity = sleepGroupEditTopActivity;
        }

        @Override
        public void onDone() {
            // The waiting dialog is set before loadDevices, which may end in onDeleteResponse
            // dismissing it.
            this.activity.waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.text_sleep_delete_waiting);
            this.activity.loadDevices();
        }
    }

    static class AwakeDeleteCallback implements SceneDeleteUtils.DoneCallback {

        final SleepGroupEditTopActivity activity;

        AwakeDeleteCallback(SleepGroupEditTopActivity sleepGroupEditTopActivity) {
            this.activity = sleepGroupEditTopActivity;
        }

        @Override
        public void onDone() {
            // Same as the sleep callback, except for the waiting text.
            this.activity.waitingDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.text_awake_delete_waiting);
            this.activity.loadDevices();
        }
    }
}
