/*
 * Lists the devices of one label, where label 9 means all devices, loading rows from DaoUtilsStore
 * on a worker thread and handing them to DeviceListRvAdapter on the UI thread. Row switches send a
 * control request behind a waiting dialog; a success stores the new on/off value and a failure
 * reloads the list. Row taps remember the row, then open a rename screen (code 2) or a detail
 * screen (code 17), whose result renames, removes or reloads it. Deleting a smart panel polls it,
 * unbinds its grouped devices through handler messages sent a second apart, then deletes it and
 * kicks it out. Every delete ends in notifyDeleteOver.
 */
package com.zennolor.BleLight.ui.device.list.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.databinding.FragmentDeviceRoomBinding;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.GateWayTable;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.BaseFragment;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.common.NameEditActivity;
import com.zennolor.BleLight.ui.device.curtain.CurtainTopActivity;
import com.zennolor.BleLight.ui.device.gateway.GateWayActivity;
import com.zennolor.BleLight.ui.device.light.other_light.OtherLightTopActivity;
import com.zennolor.BleLight.ui.device.light.table_lamp.TableLampTopActivity;
import com.zennolor.BleLight.ui.device.list.DeleteDev;
import com.zennolor.BleLight.ui.device.list.DeviceFragment;
import com.zennolor.BleLight.ui.device.list.DeviceListRvAdapter;
import com.zennolor.BleLight.ui.device.relay.relay_switch.RelaySwitchTopActivity;
import com.zennolor.BleLight.ui.device.relay.relay_unit.RelayUnitTopActivity;
import com.zennolor.BleLight.ui.device.sceneswitch.SceneSwitchTopActivity;
import com.zennolor.BleLight.ui.device.smart.SmartPanelTopActivity;
import com.zennolor.BleLight.ui.home.HomeActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;

import app.device.AppPrefs;
import app.device.request.ControlCurtainRequest;
import app.device.request.ControlOtherLightRequest;
import app.device.request.ControlRelayUnitRequest;
import app.device.request.ControlTableLampRequest;
import app.log.AppLog;

import devstate.DeviceControlInfoFactory;
import devstate.DeviceStateSync;
import devstate.RefreshCallback;

import callback.Callback;

import callback.ResultCallback;

import bean.DeviceGroupItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceRoomFragment extends BaseFragment implements DeviceListRvAdapter.DeviceActionListener,DeviceListRvAdapter.DeviceCheckListener, SwipeRefreshLayout.OnRefreshListener,HomeActivity.DelModeListener,RefreshCallback,HomeActivity.BackListener {

    /**
     * Set in onCreateView and nulled in onDestroy. Callbacks that can arrive after the view is
     * gone read it through getBinding and check for null.
     */
    FragmentDeviceRoomBinding binding;
    private DeviceListRvAdapter adapter;
    /**
     * Loaded from AppPrefs.isHomeDelMode rather than kept locally. It is pushed to the adapter
     * only when this fragment shows the all-devices label.
     */
    private Boolean isDeleteMode=false;
    private BaseDialog dialog;
    /**
     * Compared with labelId through equals, because both are boxed Long values.
     */
    private final Long allDevLabelId=9L;//全部设备的标签ID
    /**
     * Passed to every DeviceControlInfoFactory call. Nothing in this class changes it from 1.
     */
    int controlMode=1;
    /**
     * Row position of the last rename or detail launch. resetEditState does not clear it, so a
     * later detail result still acts on this row.
     */
    int editNamePos=-1;
    /**
     * pid and devId name the device that renameDevice changes. UNKNOWN_DEV and -1 mean that no
     * target is set.
     */
    PIDConvert.PID pid= PIDConvert.PID.UNKNOWN_DEV;
    Long devId=-1L;

    /**
     * The constructor sets this, but initData replaces it with the arguments bundle value, or with
     * 9 when there is no bundle.
     */
    private Long labelId;

    RoomListener listener;

    public DeviceRoomFragment(Long id) {
        this.labelId = id;
    }

    /**
     * Implemented by the host. onItemDeleted fires after each removed row, and onExitDeleteMode
     * fires when the shared delete mode turns off.
     */
    public interface RoomListener {
        void onItemDeleted();
        void onExitDeleteMode();
    }

    public void setListener(RoomListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        return FragmentDeviceRoomBinding.inflate(getLayoutInflater()).getRoot();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDeviceRoomBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 2 is the last argument given to startEditDeviceName, and 17 is the code
        // used for every detail screen. A null data intent skips the rename; detail screens
        // return 18 with no data.
        AppLog.debugToFile("activityResult","requestCode:"+requestCode+"/resultCode:"+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A rename result with null data is skipped entirely, while code 17 enters even without
        // data. This is why the code-17 branch never reads data.
        if (data != null || requestCode == 17) {
            if (requestCode == 2) {
                if (resultCode == 1) {
                    // The rename must run before resetEditState, since renameDevice reads pid and
                    // devId.
                    renameDevice(data.getStringExtra("name_result"));
                }
                resetEditState();
            } else if (requestCode == 17) {
                // Result 18 removes the row at editNamePos through onDeleteDone. Any other result
                // from a detail screen reloads the list with that position.
                if (resultCode == 18) {
                    onDeleteItemConfirmed();
                } else {
                    refreshAfterChange();
                }
            }
        }
    }

    /**
     * Writes the new name for the device chosen by setEditTarget, then reloads the list.
     */
    private void renameDevice(String newName) {
        new DeviceStateSync(getContext()).renameDevice(pid, devId, newName);
        refreshAfterChange();
    }

    /**
     * Removes the row remembered in editNamePos. This is the path taken when a detail screen
     * returns 18.
     */
    private void onDeleteItemConfirmed() {
        AppLog.debugToFile("delDevItem","label_id:"+labelId+"/editNamePos:"+editNamePos);
        notifyDeleteOver(editNamePos,"delDevItem");
        resetEditState();
    }

    /**
     * The reload runs on a worker thread, so resetEditState clears the target before the new rows
     * arrive.
     */
    private void refreshAfterChange() {
        loadDeviceListAsync(labelId, editNamePos);
        resetEditState();
    }

    /**
     * Keeps the row and device that the rename or detail screen opened from works on.
     */
    private void setEditTarget(int position, PIDConvert.PID devPid, Long id) {
        editNamePos = position;
        pid = devPid;
        devId = id;
    }

    /**
     * Clears only the device identity. editNamePos stays, because onActivityResult may still need
     * the row position.
     */
    private void resetEditState() {
        pid = PIDConvert.PID.UNKNOWN_DEV;
        devId = -1L;
    }


    @Override
    public void reloadList() {
        loadTableData(labelId);
    }

    /**
     * devName is passed on as the type code that deleteDevice branches on: "SP", "SS" or any
     * other. The device is removed only after the confirm dialog's action runs.
     */
    @Override
    public void onDeleteClick(int numm,String name,String devName,int devId,int _MeshId) {//删除事件逻辑
        AppLog.debugToFile("DelDev_list1",""+new Gson().toJson(adapter.getItems().get(numm)));
        AppLog.debugToFile("DelDev_list2",numm+"/"+name+"/"+devName+"/"+devId+"/"+_MeshId);
        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_DEVICE_DELETE_CONFIRM_DIALOG,
                () -> { deleteDeviceNow(numm,devName,devId,_MeshId); }
        );
    }

    @Override
    public void setDelModeState(Boolean onDelOnoff) {
        AppLog.debugToFile("onDelOnoff","走否+onDelOnoff"+onDelOnoff);

            isDeleteMode=AppPrefs.isHomeDelMode();
            AppLog.debugToFile("isHomeDelMode","1delOnoff:"+onDelOnoff);
            AppLog.debugToFile("isHomeDelMode","1isDeleteMode:"+isDeleteMode);
            AppLog.debugToFile("isHomeDelMode","1label_id:"+labelId);
            // Only the all-devices list shows delete controls. Other labels keep their adapter
            // unchanged.
            if(labelId.equals(allDevLabelId)){
                AppLog.debugToFile("isHomeDelMode","label_id:"+labelId+"/allDevLabel:"+allDevLabelId);
                adapter.setDeleteMode(isDeleteMode);
            }


        //当前删除状态为false,退出删除模式
        if(!isDeleteMode && listener!=null){
            listener.onExitDeleteMode();//退出删除模式
        }

    }



    private void deleteDeviceNow(int numm,String devName,int devId,int _MeshId){
        deleteDevice(numm,devName,devId,_MeshId);
    }

    /**
     * Unregisters the BLE listeners tied to the activity before super.onDestroy, then drops the
     * binding so later async callbacks see null.
     */
    @Override
    public void onDestroy() {
        BLEManager.INSTANCE.removeAllRegister(requireActivity());
        super.onDestroy();
        cleanupResources();
    }

    private void cleanupResources() {
        if (binding != null) {
            binding = null;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Answers false to HomeActivity's back check at once, without any dialog.
     */
    @Override
    public void confirmExit(ResultCallback<Boolean> callback) {
        callback.onResult(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reloads only when DaoUtilsStore reports that the stored device states differ from the rows
     * now in the adapter. The reload is then followed by a fresh state save for this label.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLog.debugToFile("getAllDevice_onResume1","label_id:"+labelId);

        //设备状态有改动时重新载入列表并保存状态
        if(!DaoUtilsStore.getInstance().noHasAllDevStateEdit(labelId,adapter.getItems())){
            AppLog.debugToFile("getAllDevice_onResume","label_id:"+labelId);
            refreshDevices(labelId);
            DaoUtilsStore.getInstance().saveAllState_label(labelId.intValue());
        }

        // The listeners are registered again on every resume, just as initData does. The casts
        // require the host activity to be HomeActivity and the parent fragment to be
        // DeviceFragment.
        if(labelId.equals(allDevLabelId)) {
            ((HomeActivity) requireActivity()).setDelModeListener(this);//HomeActivity 回调
        }
        ((HomeActivity) requireActivity()).setBackListener(this);
        ((DeviceFragment) getParentFragment()).setRefreshCallback(this);//DeviceFragment 回调

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // A missing bundle or a missing key both fall back to the all-devices label 9.
        labelId = bundle == null ? allDevLabelId : bundle.getLong(DEVICE_LIST_LABEL_ID, allDevLabelId);
        AppLog.debugToFile("DEV_LABEL_ROOM","LABEL:"+labelId);
        isDeleteMode = bundle != null && bundle.getBoolean(DEVICE_LIST_IS_DELETE, false);
        if(labelId.equals(allDevLabelId)) {
            ((HomeActivity) requireActivity()).setDelModeListener(this);//HomeActivity 回调
        }
        ((HomeActivity) requireActivity()).setBackListener(this);
        ((DeviceFragment) getParentFragment()).setRefreshCallback(this);//DeviceFragment 回调
        initRecyclerView();
    }

    @Override
    protected void initViews(View view) {
        binding.swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * While FileLockManager is locked, no state fetch starts. Confirming the dialog only stops the
     * swipe spinner.
     */
    @Override
    public void onRefresh() {
        AppLog.debugToFile("getAllDevice_onRefresh1","label_id:"+labelId);
        if (FileLockManager.INSTANCE.getLockState()){
            DialogManager.INSTANCE.showRefreshDisableDialog(() -> stopRefreshing());
        }else {
            refreshDevicesWithDialog(labelId, true);
        }
    }

    private void initRecyclerView() {
        adapter = new DeviceListRvAdapter(getContext());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // 将创建的LinearLayoutManager设置为RecyclerView的布局管理器
        binding.recyclerView.setLayoutManager(layoutManager);

        // RecyclerView keeps the saved scroll state until the adapter has items, so an empty first
        // bind does not discard it.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        binding.recyclerView.setAdapter(adapter);

        isDeleteMode=AppPrefs.isHomeDelMode();
        AppLog.debugToFile("isHomeDelMode","initRv:"+isDeleteMode);
        if(labelId.equals(allDevLabelId)){
            adapter.setDeleteMode(isDeleteMode);
        }
        adapter.setActionListener(this);
        adapter.setCheckListener(this);
        // The first load reads only the local tables, with no BLE state fetch and no dialog.
        refreshDevices(labelId);


    }

    FragmentDeviceRoomBinding getBinding() {
        return binding;
    }




    private void refreshDevices(Long labelId_i) {
        refreshDevicesWithDialog(labelId_i, false);
    }

    /**
     * With withDialog false, only the local tables are read. With true, any earlier waiting dialog
     * is closed before a new one opens. The lock is then checked again, and a locked state closes
     * the dialog without fetching.
     */
    private void refreshDevicesWithDialog(Long labelId_i, boolean withDialog) {
        if (!withDialog) {
            loadTableData(labelId_i);
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = DialogManager.INSTANCE.showWaitingDialog(R.string.dlg_refresh_wait);
        if (FileLockManager.INSTANCE.getLockState()) {
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }

        long startTime = System.currentTimeMillis();
        DeviceStateSync deviceStateSync = new DeviceStateSync(getContext());
        // startTime is captured here so that the result handler can log how long the fetch of all
        // device states took.
        deviceStateSync.fetchAllDevStates(status -> onAllDevStateResult(startTime, labelId_i, status));
    }

    /**
     * The list is reloaded whatever the status is, so rows always reflect what the fetch stored. A
     * non-SUCCESS status is then passed to HomeActivity.handleFailure.
     */
    private void onAllDevStateResult(long startTime, Long labelId_i, CommStatus status) {
        AppLog.debugToFile("getAllDevState", "DeviceRoomFragment");
        AppLog.debugToFile("getAllDevice00", "time:" + (System.currentTimeMillis() - startTime));
        // 更新数据
        loadTableData(labelId_i);

        // 关闭加载框
        if (dialog != null) {
            dialog.dismiss();
        }

        // The view may have been destroyed while the fetch ran, which leaves the binding null.
        FragmentDeviceRoomBinding b = getBinding();
        if (b != null && b.swipeRefresh.isRefreshing()) {
            b.swipeRefresh.setRefreshing(false);
        }

        if (!status.equals(CommStatus.SUCCESS)){//同步设备信息失败
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).handleFailure(status);
            }
        }

    }




    private void stopRefreshing() {
        FragmentDeviceRoomBinding bindingInstance = getBinding();
        if (bindingInstance != null) {
            bindingInstance.swipeRefresh.setRefreshing(false);
        }
    }


    /**
     * Chooses between the all-devices query and the per-label query. The isAdded check skips the
     * load on a detached fragment, so the worker thread never starts.
     */
    private void loadTableData(Long label_id) {
        AppLog.debugToFile("getTableData_","");
        if (label_id.equals(allDevLabelId)) {//全部设备 01
            AppLog.debugToFile("getAllDevice02","LabelId:"+labelId+"/getTableData_:");
            long startTime = System.currentTimeMillis();
            if (isAdded()) {
                new Thread(() -> loadAllDevices(startTime, label_id)).start();
            }
        } else {//按分类 02
            if (isAdded()) {
                new Thread(() -> loadLabelDevices(label_id)).start();
            }
        }
    }

    /**
     * requireActivity throws if the fragment has detached by the time the query calls back. The
     * callback therefore relies on the fragment still being attached.
     */
    private void loadLabelDevices(Long label_id) {
        DaoUtilsStore.getInstance().getAllDeviceForLabelIdList(label_id, listG -> {
            requireActivity().runOnUiThread(() -> {
                setTableDataOnUi(listG, label_id);
            });
        });
    }

    private void setTableDataOnUi(List<Object> listG, Long label_id) {
        setTableData(listG, label_id);
    }

    /**
     * The rows are copied into a new ArrayList before setItems. After the adapter update, the
     * label's state is saved through saveAllState_label, the same call that onResume makes after a
     * reload.
     */
    private void setTableData(List<Object> list, Long label_id) {
        ArrayList<Object> data = new ArrayList<>(list);
        AppLog.debugToFile("setTableData", "***********************************************************");
        AppLog.debugToFile("setTableData", "lable_id:" + label_id + "/data:" + new Gson().toJson(data));
        AppLog.debugToFile("setTableData", "***********************************************************");
        if (adapter != null) {
            AppLog.debugToFile("setTableData", "设置Adapter");
            adapter.setItems(data);
        }
        DaoUtilsStore.getInstance().saveAllState_label(label_id.intValue());
    }

    /**
     * Same flow as loadLabelDevices, but for every device. The elapsed time since startTime is
     * logged once the rows reach the UI thread.
     */
    private void loadAllDevices(long startTime, Long label_id) {
        DaoUtilsStore.getInstance().getAllDeviceList(list -> {
            runAllDevicesLoadedOnUi(startTime, label_id, list);
        });
    }

    private void runAllDevicesLoadedOnUi(long startTime, Long label_id, List<Object> list) {
        requireActivity().runOnUiThread(() -> onAllDevicesLoaded(startTime, list, label_id));
    }

    private void onAllDevicesLoaded(long startTime, List<Object> list, Long label_id) {
        AppLog.debugToFile("getAllDevice02", "time:" + (System.currentTimeMillis() - startTime));
        setTableData(list, label_id);
    }

    /**
     * Repeats the requestCode-2 branch of onActivityResult for callers that forward a rename
     * result here.
     */
    public void onNameEditResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 2) {
                if (resultCode == 1) {
                    renameDevice(data.getStringExtra("name_result"));
                }
                resetEditState();
            }
        }

    }



    private static final String DEVICE_LIST_LABEL_ID = "DEVICE_LIST_LABEL_ID";
    private static final String DEVICE_LIST_IS_DELETE = "DEVICE_LIST_IS_DELETE";
    private static final String DEVICE_ID = "DEVICE_ID";
    private static final String DEVICE_CONTROL_INFO = "device_control_info";


    /**
     * "SP" asks for confirmation first and then starts the polled smart panel delete. "SS" deletes
     * at once. Any other code hands the delete to DeleteDev, which reports back through
     * onDeleteResult.
     */
    private void deleteDevice(int numm,String name,int devId,int _meshId){
        AppLog.debugToFile("DelDev_list3", numm + "/" + name + "/" + devId + "/" + _meshId);
        if (name.equals("SP")) {
            DialogManager.INSTANCE.showUndefineDialog(
                    getResources().getString(R.string.device_delete_title),
                    BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO,
                    () -> { startDeleteWithDialog(devId,_meshId,numm); }
            );

        } else if (name.equals("SS")) {
            // The waiting dialog goes to waitDialog, which the kick-out callbacks below dismiss.
            waitDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.dlg_wait_delete);
            //先删除数据库中内容
            DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().deleteById((long) devId);
            MyApplication.getInstance().checkConfigOnStart((BaseActivity) context);
            // The row is removed before the BLE kick-out answers. Even when the kick-out fails,
            // the row and its database entry are already gone.
            notifyDeleteOver(numm,"SS");


            //蓝牙登出
            BLEManager.INSTANCE.kickOut(_meshId, new BLEManager.BleRequestListener() {
                @Override
                public void onError(BleError error) {
                    // Even on a kick-out error, the device is removed from the BLEManager before
                    // the failure dialog shows.
                    BLEManager.INSTANCE.removeDevice(_meshId);
                    if (waitDialog!=null)
                        waitDialog.dismiss();
                    DialogManager.INSTANCE.showUndefineDialog(
                            getResources().getString(R.string.dlg_title_delete_fail),
                            BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO
                    );
                }

                @Override
                public void onResponse(StatusMessage response) {
                    if (waitDialog!=null)
                        waitDialog.dismiss();
                    DialogManager.INSTANCE.showCommonDialog(
                            BaseDialog.DialogType.TYPE_DELETE_SUCCESS,
                            () -> {}
                    );
                }
            });

        }else {
            DeleteDev delDev = new DeleteDev(getActivity());
            delDev.showDeleteConfirm(devId,labelId.intValue(),name, deleteType -> {
                onDeleteResult(numm, deleteType);
            });
        }

    }

    /**
     * Shows the delete waiting dialog, then returns at once. The worker thread and the later
     * callbacks dismiss it when the delete finishes.
     */
    private void startDeleteWithDialog(int smartPanelId, int meshId, int num) {
        waitDialog = DialogManager.INSTANCE.showWaitingDialog(R.string.dlg_wait_delete);
        startDeleteThread(smartPanelId, meshId, num);
    }



    /**
     * Kept apart from dialog, which the control and refresh paths reuse, so that a delete dialog
     * is not replaced by a control dialog.
     */
    private DialogTemplate8 waitDialog;



    /**
     * Used when control is locked, to store the opposite of the requested state so the row
     * switches back. For example, turning a switch on (onoff true) stores 0.
     */
    private void setCurtainOnoff(int num, boolean onoff) {
        CurtainTable tempTable = (CurtainTable) adapter.getItems().get(num);
        tempTable.setOnoff(!onoff?1:0);
        adapter.replaceItem(tempTable,num);
    }

    private void setOthreLightOnoff(int num, boolean onoff) {
        OthreLightTable tempTable = (OthreLightTable) adapter.getItems().get(num);
        tempTable.setOnoff(!onoff?1:0);
        adapter.replaceItem(tempTable,num);
    }

    private void setRelayUnitOnoff(int num, boolean onoff) {
        RelayUnitTable tempTable = (RelayUnitTable) adapter.getItems().get(num);
        tempTable.setOnoff(!onoff?1:0);
        adapter.replaceItem(tempTable,num);
    }

    private void setTableLampOnoff(int num, boolean onoff) {
        TableLampTable tempTable = (TableLampTable) adapter.getItems().get(num);
        tempTable.setOnoff(!onoff?1:0);
        adapter.replaceItem(tempTable,num);
    }


    /**
     * The on/off values sent in control requests. The curtain path also sends a position of 100 or
     * 0 alongside them.
     */
    int onState=1;
    int offState=0;


    /**
     * While locked, the dialog's action sets the row back. Otherwise the requested state goes to
     * controlDevice, and the callback stores it or reloads.
     */
    @Override
    public void onTableLampChecked(int position, boolean checkState, TableLampTable data) {
        if (FileLockManager.INSTANCE.getLockState()){
            DialogManager.INSTANCE.showControlDisableDialog(() -> setTableLampOnoff(position,checkState));
        }else {
            data.getId();
            if(checkState){//开
                // "L" is also the code used for other lights. controlDevice tells the two apart by
                // which table has this id.
                controlDevice(true, data.getId().intValue(), "L", tableLampResultCallback(data, position, true));
            }else{   //关
                controlDevice(false, data.getId().intValue(), "L", tableLampResultCallback(data, position, false));
            }
        }
    }

    @Override
    public void onCurtainChecked(int position, boolean checkState, CurtainTable data) {
        if (FileLockManager.INSTANCE.getLockState()){
            DialogManager.INSTANCE.showControlDisableDialog(() -> setCurtainOnoff(position,checkState));
        }else {
            data.getId();
            if(checkState){//开
                controlDevice(true, data.getId().intValue(), "C", curtainResultCallback(data, position, true));
            }else{   //关
                controlDevice(false, data.getId().intValue(), "C", curtainResultCallback(data, position, false));
            }
        }
    }

    @Override
    public void onRelayUnitChecked(int position, boolean checkState, RelayUnitTable data) {
        if (FileLockManager.INSTANCE.getLockState()){
            DialogManager.INSTANCE.showControlDisableDialog(() -> setRelayUnitOnoff(position,checkState));
        }else {
            data.getId();
            if(checkState){//开
                controlDevice(true, data.getId().intValue(), "RU", relayUnitResultCallback(data, position, true));
            }else{   //关
                controlDevice(false, data.getId().intValue(), "RU", relayUnitResultCallback(data, position, false));
            }
        }
    }
    @Override
    public void onOtherLightChecked(int position, boolean checkState, OthreLightTable data) {
        if (FileLockManager.INSTANCE.getLockState()){
            DialogManager.INSTANCE.showControlDisableDialog(() -> setOthreLightOnoff(position,checkState));
        }else {
            data.getId();
            if(checkState){//开
                controlDevice(true, data.getId().intValue(), "L", othreLightResultCallback(data, position, true));
            }else{   //关
                controlDevice(false, data.getId().intValue(), "L", othreLightResultCallback(data, position, false));
            }
        }
    }


    /**
     * Each factory captures the row, its position and the requested state, so the result handler
     * can store that state or reload at that position.
     */
    private ResultCallback<Boolean> curtainResultCallback(CurtainTable table,int position,boolean isOn){
        return result -> onCurtainUpdated(table, isOn, position, result);
    }

    private ResultCallback<Boolean> othreLightResultCallback(OthreLightTable table,int position,boolean isOn){
        return result -> onOthreLightUpdated(table, isOn, position, result);
    }

    private ResultCallback<Boolean> relayUnitResultCallback(RelayUnitTable table,int position,boolean isOn){
        return result -> onRelayUnitUpdated(table, isOn, position, result);
    }

    private ResultCallback<Boolean> tableLampResultCallback(TableLampTable table,int position,boolean isOn){
        return result -> onTableLampUpdated(table, isOn, position, result);
    }

    /**
     * On success, the requested state is written into the row object and the curtain table. On
     * failure, the list is reloaded so the switch matches the stored state again.
     */
    private void onCurtainUpdated(CurtainTable table, boolean isOn, int position, Boolean result) {
        if (result){
            table.setOnoff(isOn?1:0);
            DaoUtilsStore.getInstance().getCurtainDaoUtils().update(table);
        } else {
            loadDeviceListAsync(labelId, position);
        }
    }

    private void onOthreLightUpdated(OthreLightTable table, boolean isOn, int position, Boolean result) {
        if (result){
            table.setOnoff(isOn?1:0);
            DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(table);
        } else {
            loadDeviceListAsync(labelId, position);
        }
    }

    private void onRelayUnitUpdated(RelayUnitTable table, boolean isOn, int position, Boolean result) {
        if (result){
            table.setOnoff(isOn?1:0);
            DaoUtilsStore.getInstance().getRelayUnitDaoUtils().update(table);
        } else {
            loadDeviceListAsync(labelId, position);
        }
    }

    private void onTableLampUpdated(TableLampTable table, boolean isOn, int position, Boolean result) {
        if (result){
            table.setOnoff(isOn?1:0);
            DaoUtilsStore.getInstance().getTableLampDaoUtils().update(table);
        } else {
            loadDeviceListAsync(labelId, position);
        }
    }

    /**
     * Adapts the request classes' (status, object) callback to a Boolean result. The object is
     * ignored.
     */
    private Callback<Object> wrapSaveCallback(ResultCallback<Boolean> callback) {
        return (status, o) -> onControlResult(callback, status, o);
    }

    /**
     * Closes the waiting dialog that controlDevice opened. A success also shows a success dialog
     * before the row state is stored.
     */
    private void onControlResult(ResultCallback<Boolean> callback, CommStatus status, Object o) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (status.equals(CommStatus.SUCCESS)) {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_EDIT_SUCCESS_DIALOG);
            callback.onResult(Boolean.TRUE);
        } else {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).handleFailure(status);
            }
            callback.onResult(Boolean.FALSE);
        }
    }

    /**
     * The waiting dialog is kept in dialog so onControlResult can close it. "C" and "RU" look the
     * row up by id directly. "L" checks the table-lamp table first and the other-light table
     * second, using the same id.
     */
    private void controlDevice(boolean state, int devId, String devName, ResultCallback<Boolean> callback) {
        dialog = DialogManager.INSTANCE.showWaitingDialog(R.string.dlg_control_device_wait);
        switch (devName) {
            case "C":
                CurtainTable curtainTable = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(devId);
                ControlCurtainRequest controlCurtainRequest = new ControlCurtainRequest(getContext());

                // A curtain is driven fully open (100) or closed (0) together with the on/off
                // value 1 or 0.
                controlCurtainRequest.buildControlParams(curtainTable.getId().toString(), state ? 100 : 0, state ? onState : offState);
                controlCurtainRequest.setCallback(wrapSaveCallback(callback));
                controlCurtainRequest.send();
                break;
            case "L":
                if (DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById((long)devId)!=null){
                    TableLampTable tableLampTable = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById((long) devId);
                    ControlTableLampRequest controlTableLampRequest = new ControlTableLampRequest(getContext());
                    // The stored brightness is sent again, so only the on/off part changes.
                    controlTableLampRequest.sendControlTableLamp(tableLampTable.getId().toString(), 2, state ? onState : offState, tableLampTable.getBrightness());
                    controlTableLampRequest.setCallback(wrapSaveCallback(callback));
                    controlTableLampRequest.send();
                }else if (DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById((long)devId)!=null){
                    OthreLightTable otherLightTable = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById((long) devId);
                    ControlOtherLightRequest controlOtherLightRequest = new ControlOtherLightRequest(getContext());
                    // The stored comfort, brightness and colour temperature are sent again, so
                    // only the on/off part changes.
                    controlOtherLightRequest.sendControlOtherLight(otherLightTable.getId().toString(), otherLightTable.getComfortable(), state ? onState : offState, otherLightTable.getBrightness(), otherLightTable.getColor_temperature());
                    controlOtherLightRequest.setCallback(wrapSaveCallback(callback));
                    controlOtherLightRequest.send();
                }
                break;
            case "RU":
                RelayUnitTable relayUnitTable = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(devId);
                ControlRelayUnitRequest controlRelayUnitRequest = new ControlRelayUnitRequest(getContext());
                controlRelayUnitRequest.sendControlRelayUnit(relayUnitTable.getId().toString(), state ? onState : offState);
                controlRelayUnitRequest.setCallback(wrapSaveCallback(callback));
                controlRelayUnitRequest.send();
                break;
            default:
                break;
        }

    }


    @Override
    public void onRelaySwitchClick(int position, boolean editName, RelaySwitchTable data, boolean delNumber) {
        // The target is set before either screen opens, so the rename (code 2) or detail (code 17)
        // result in onActivityResult acts on this row and device.
        setEditTarget(position, PIDConvert.PID.RELAY_SWITCH, data.getId());

            if (editName){
                NameEditActivity.startEditDeviceName(getActivity(),data.getName(),1,data.getId(), PIDConvert.PID.RELAY_SWITCH, 2);
            }else{
                Intent intent = new Intent(getActivity(), RelaySwitchTopActivity.class);
                intent.putExtra(DEVICE_ID, data.getId());
                intent.putExtra(DEVICE_CONTROL_INFO, DeviceControlInfoFactory.relaySwitchControlInfo(data, controlMode));
                startActivityForResult( intent, 17);
            }

    }

    @Override
    public void onCurtainClick(int position, boolean editName,CurtainTable data,boolean delNumber) {
        setEditTarget(position, PIDConvert.PID.CURTAIN, data.getId());
            if (editName){
                NameEditActivity.startEditDeviceName(getActivity(),data.getName(),1,data.getId(), PIDConvert.PID.CURTAIN, 2);
            }else{
                Intent intent = new Intent(getActivity(), CurtainTopActivity.class);
                intent.putExtra(DEVICE_ID, data.getId());
                intent.putExtra(DEVICE_CONTROL_INFO, DeviceControlInfoFactory.curtainControlInfo(data, controlMode));
                startActivityForResult( intent, 17);
            }

    }

    /**
     * Only the row position is stored. pid and devId keep their earlier values, which a gateway
     * detail result does not read.
     */
    @Override
    public void onGatewayClick(int position, GateWayTable data) {
        editNamePos = position;
        Intent intent = new Intent(getActivity(), GateWayActivity.class);
        intent.putExtra(DEVICE_ID, data.getId());
        startActivityForResult( intent, 17);
    }

    @Override
    public void onRelayUnitClick(int position, boolean editName,RelayUnitTable data,boolean delNumber) {
        setEditTarget(position, PIDConvert.PID.RELAY_UNIT, data.getId());
            if (editName){
                NameEditActivity.startEditDeviceName(getActivity(),data.getName(),1,data.getId(), PIDConvert.PID.RELAY_UNIT, 2);
            }else{
                Intent intent = new Intent(getActivity(), RelayUnitTopActivity.class);
                intent.putExtra(DEVICE_ID, data.getId());
                intent.putExtra(DEVICE_CONTROL_INFO, DeviceControlInfoFactory.relayUnitControlInfo(data, controlMode));
                startActivityForResult( intent, 17);
            }

    }

    @Override
    public void onTableLampClick(int position, boolean editName,TableLampTable data,boolean delNumber) {
        setEditTarget(position, PIDConvert.PID.TABLE_LAMP, data.getId());
            if (editName){
                NameEditActivity.startEditDeviceName(getActivity(),data.getName(),1,data.getId(), PIDConvert.PID.TABLE_LAMP, 2);
            }else{
                Intent intent = new Intent(getActivity(), TableLampTopActivity.class);
                intent.putExtra(DEVICE_ID, data.getId());
                intent.putExtra(DEVICE_CONTROL_INFO, DeviceControlInfoFactory.tableLampControlInfo(data, controlMode));
                startActivityForResult( intent, 17);
            }

    }

    @Override
    public void onSmartPanelClick(int position, boolean editName,SmartPanelTable data,boolean delNumber) {
        setEditTarget(position, PIDConvert.PID.SMART_PANEL, data.getId());
            if (editName){
                NameEditActivity.startEditDeviceName(getActivity(),data.getName(),1,data.getId(), PIDConvert.PID.SMART_PANEL, 2);
            }else{
                // The smart panel and scene switch screens get only DEVICE_ID, with no control
                // info extra.
                Intent intent = new Intent(getActivity(), SmartPanelTopActivity.class);
                intent.putExtra(DEVICE_ID, data.getId());
                startActivityForResult( intent, 17);
            }

    }
    @Override
    public void onOtherLightClick(int position, boolean editName,OthreLightTable data,boolean delNumber) {
        setEditTarget(position, PIDConvert.PID.LIGHTS, data.getId());
            if (editName){
                NameEditActivity.startEditDeviceName(getActivity(),data.getName(),1,data.getId(), PIDConvert.PID.LIGHTS, 2);
            }else{
                Intent intent = new Intent(getActivity(), OtherLightTopActivity.class);
                intent.putExtra(DEVICE_ID, data.getId());
                intent.putExtra(DEVICE_CONTROL_INFO, DeviceControlInfoFactory.otherLightControlInfo(data, controlMode));
                startActivityForResult( intent, 17);
            }

    }
    @Override
    public void onSceneSwitchClick(int position, boolean editName,SceneSwitchTable data,boolean delNumber) {
        setEditTarget(position, PIDConvert.PID.SCENE_SWITCH, data.getId());
            if (editName){
                NameEditActivity.startEditDeviceName(getActivity(),data.getName(),1,data.getId(), PIDConvert.PID.SCENE_SWITCH, 2);
            }else{
                Intent intent = new Intent(getActivity(), SceneSwitchTopActivity.class);
                intent.putExtra(DEVICE_ID, data.getId());
                startActivityForResult( intent, 17);
            }

    }


    /**
     * Sends the queued group-delete messages of a smart panel delete. The fragment is held weakly,
     * so a pending delayed message does not keep it alive, and the callbacks do nothing once it is
     * collected.
     */
    private static class DeviceRoomHandler extends android.os.Handler {
        private final WeakReference<DeviceRoomFragment> fragmentRef;
        /**
         * Overwritten by each message and read when that message's BLE callback runs. All messages
         * of one panel delete carry the same ITEM_POS, so the value is the same for each of them.
         */
        int curtainPos;

        public DeviceRoomHandler(DeviceRoomFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // What 1 is the only message handled here. deleteSmartPanelGroups posts it once for
            // each grouped device.
            if (msg.what == 1) {
                int group = msg.getData().getInt("GROUP", 0);
                int pos = msg.getData().getInt("pos", 0);
                int meshId = msg.getData().getInt("MESH_ID", 0);
                BLEManager bleManager = BLEManager.INSTANCE;
                // The group id is cast to a byte in the payload, so only its low eight bits are
                // sent; for example, group 300 is sent as 44.
                ParMsgSetMessage parMsgSetMessage = ParMsgSetMessage.getSimple(meshId,
                        bleManager.getMeshInfo().getDefaultAppKeyIndex(),
                        0x00,
                        ParMsgType.VDGROUP_DELETE.value,
                        new byte[]{1,(byte) group, (byte) 0},
                        true,1);

                // The panel row is read while it still exists. deleteSmartPanel removes it only
                // after the last group callback.
                SmartPanelTable smartPanelTable = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(msg.getData().getLong("DEV_ID"));
                AppLog.debugToFile("delDevOver_pos41","num: " + msg.getData().getInt("ITEM_POS"));
                curtainPos=msg.getData().getInt("ITEM_POS");
                bleManager.sendMeshMessageWithLocalTime(parMsgSetMessage, new BLEManager.BleRequestListener() {
                    @Override
                    public void onError(BleError error) {
                        AppLog.debugToFile("delDevOver_pos41f ","num: " + curtainPos);
                        DeviceRoomFragment fragment = fragmentRef.get();
                        if (fragment != null) {
                            // A failure also counts down, so the panel delete always goes ahead.
                            // The group is only marked as unsuccessful for the summary dialog.
                            fragment.onGroupKickOutDone(pos, curtainPos, false, smartPanelTable);
                        }
                    }

                    @Override
                    public void onResponse(StatusMessage response) {
                        AppLog.debugToFile("delDevOver_pos41s","num: " + curtainPos);
                        DeviceRoomFragment fragment = fragmentRef.get();
                        if (fragment != null) {
                            fragment.onGroupKickOutDone(pos, curtainPos, true, smartPanelTable);
                        }
                    }
                });

            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the fragment.
     */
    DeviceRoomHandler handler = new DeviceRoomHandler(this);




    /**
     * A position still inside the list removes that row and saves the label state. A position past
     * the end reloads the whole list: with 5 rows, position 5 reloads.
     */
    private void onDeleteDone(int num) {
        if (waitDialog!=null) {
            waitDialog.dismiss();
        }
        if(adapter.getItems().size()>num){
            removeItemFromAdapter(labelId, num);
        }else{
            refreshDevices(labelId);
        }
        //告诉监听者,删除了一个设备
        if (listener != null) {
            listener.onItemDeleted();
        }
    }

    /**
     * The loaded rows are appended on the UI thread to the list made in loadDeviceListAsync, which
     * is then passed to replaceItems with the row position.
     */
    private void runLabelItemsOnUi(long startTime, List<Object> data, int num, List<Object> listG) {
        requireActivity().runOnUiThread(() -> addLabelItemsOnUi(startTime, data, listG, num));
    }

    /**
     * Runs on the UI thread. It fills the list made in loadDeviceListAsync and passes it on with
     * the row position.
     */
    private void addLabelItemsOnUi(long startTime, List<Object> data, List<Object> listG, int num) {
        AppLog.debugToFile("getAllDevice02_item_l", "time:" + (System.currentTimeMillis() - startTime));
        data.addAll(listG);
        addItemsToAdapter(data, num);
    }

    /**
     * Same label split as loadTableData, but the result goes to replaceItems with a position
     * instead of setItems.
     */
    private void loadDeviceItems(Long labelId_i, List<Object> data, int num) {
        if (labelId_i.equals(allDevLabelId)){//全部设备 01
            AppLog.debugToFile("getAllDevice02_item", "LabelId:"+labelId+"/getTableData_:");
            long startTime = System.currentTimeMillis();
            DaoUtilsStore.getInstance().getAllDeviceList(listG -> { runAllItemsOnUi(startTime, data, num, listG); });
        }else {//按分类 02
            AppLog.debugToFile("getAllDevice02_item_l", "LabelId:"+labelId);
            long startTime = System.currentTimeMillis();
            DaoUtilsStore.getInstance().getAllDeviceForLabelIdList(labelId_i, listG -> { runLabelItemsOnUi(startTime, data, num, listG); });
        }
    }

    /**
     * Same as runLabelItemsOnUi, but for the all-devices query.
     */
    private void runAllItemsOnUi(long startTime, List<Object> data, int num, List<Object> listG) {
        requireActivity().runOnUiThread(() -> addItemsOnUi(startTime, data, listG, num));
    }

    private void addItemsOnUi(long startTime, List<Object> data, List<Object> listG, int num) {
        AppLog.debugToFile("getAllDevice02_item", "time:" + (System.currentTimeMillis() - startTime));
        data.addAll(listG);
        addItemsToAdapter(data, num);
    }

    /**
     * The empty list is made here and filled only later, on the UI thread. A detached fragment
     * starts no thread and changes nothing.
     */
    private void loadDeviceListAsync(Long labelId_i, int num) {
        List<Object> data = new ArrayList<>();
        if (isAdded()) {
            new Thread(() -> loadDeviceItems(labelId_i, data, num)).start();
        }
    }
    /**
     * The row position is added to the log tag, and the row is then removed like any other delete.
     */
    private void notifySmartPanelDeleted(int num,String TAG) {//删除智能面板后回调
        notifyDeleteOver(num,TAG+num);
    }

    /**
     * stage tells the dialog whether the panel kick-out succeeded. groupItems carries each device
     * with the success flag set by onGroupKickOutDone, and confirming removes the row.
     */
    public void showDeleteSmartDialog(boolean stage, SmartPanelTable smartPanelTable, int num, String TAG) {
        DialogManager.INSTANCE.showDeviceDeleSmartDialog(smartPanelTable.getName(), stage, groupItems, () -> {
            notifySmartPanelDeleted(num, TAG);
        });
    }




    /**
     * The argument is ignored, and delete mode is always turned off in the adapter.
     */
    @Override
    public void setDelModeVisible(Boolean b) {
            AppLog.debugToFile("isHomeDelMode","onReadMod");
            if(adapter!=null){
                adapter.setDeleteMode(false);
            }

    }


    /**
     * Runs on the thread of the BLE callback that calls it. Each bound device of each non-zero
     * group id is collected into groupItems and unbound by writing smart_panel_id 0. With nothing
     * collected, the panel is deleted at once. Otherwise one handler message per item is queued i
     * seconds apart, and the panel is deleted only after the last one.
     */
    public  void deleteSmartPanelGroups(int smartPanelId, int num) {
        SmartPanelTable smartPanelTable=DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(smartPanelId);
        AppLog.debugToFile("Room_DevDel", new Gson().toJson(smartPanelTable));
        groupCount = 0;
        groupItems.clear();
        if (smartPanelTable!=null) {
            if (smartPanelTable.getCurtainVGId()!=0) {//收集绑定到面板的窗帘
                int curtainVGId = smartPanelTable.getCurtainVGId();
                List<CurtainTable> cList;
                if (DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll().size() > 0) {
                    cList = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll();
                    for (int i=0;i<cList.size();i++) {
                        CurtainTable curtainTable = cList.get(i);
                        // Ids are compared as decimal text, so a Long panel id matches whatever
                        // numeric type the column holds. A null binding is skipped.
                        if (curtainTable.getSmart_panel_id() != null && curtainTable.getSmart_panel_id().toString().equals(smartPanelTable.getId().toString())) {
                            DeviceGroupItem deviceGroupItem = new DeviceGroupItem();
                            deviceGroupItem.setName(curtainTable.getName());
                            deviceGroupItem.setMeshId(curtainTable.getMesh_id().intValue());
                            deviceGroupItem.setGroupId(curtainVGId);
                            groupItems.add(deviceGroupItem);
                            curtainTable.setSmart_panel_id(0L);
                            DaoUtilsStore.getInstance().getCurtainDaoUtils().update(curtainTable);
                        }
                    }
                }
            }

            if (smartPanelTable.getLampVGId()!=0) {//收集绑定到面板的桌灯
                int lampVGId = smartPanelTable.getLampVGId();
                List<TableLampTable> tList;
                if (DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll().size() > 0) {
                    tList = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll();
                    for (int i=0;i<tList.size();i++) {
                        TableLampTable tableLampTable = tList.get(i);
                        if (tableLampTable.getSmart_panel_id() != null && tableLampTable.getSmart_panel_id().toString().equals(smartPanelTable.getId().toString())) {
                            DeviceGroupItem deviceGroupItem = new DeviceGroupItem();
                            deviceGroupItem.setName(tableLampTable.getName());
                            deviceGroupItem.setMeshId(tableLampTable.getMesh_id().intValue());
                            deviceGroupItem.setGroupId(lampVGId);
                            groupItems.add(deviceGroupItem);
                            tableLampTable.setSmart_panel_id(0L);
                            DaoUtilsStore.getInstance().getTableLampDaoUtils().update(tableLampTable);
                        }
                    }
                }
            }

            if (smartPanelTable.getMainLightVGId()!=0) {//主灯
                if (DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll().size() > 0) {
                    List<OthreLightTable> olList = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll();

                    for (int i=0;i<olList.size();i++) {
                        // Light type 0 is the main light. The sub-light block below takes every
                        // other type, so each light lands in at most one of the two blocks.
                        if (olList.get(i).getLight_type()==0) {
                            OthreLightTable othreLightTable = olList.get(i);
                            if (othreLightTable.getSmart_panel_id() != null && othreLightTable.getSmart_panel_id().toString().equals(smartPanelTable.getId().toString())) {
                                DeviceGroupItem deviceGroupItem = new DeviceGroupItem();
                                deviceGroupItem.setName(othreLightTable.getName());
                                deviceGroupItem.setMeshId(othreLightTable.getMesh_id());
                                deviceGroupItem.setGroupId(smartPanelTable.getMainLightVGId());
                                groupItems.add(deviceGroupItem);
                                othreLightTable.setSmart_panel_id(0L);
                                DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(othreLightTable);
                            }
                        }
                    }
                }
            }

            if (smartPanelTable.getSubLightVGId()!=0) {//副灯
                if (DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll().size() > 0) {
                    List<OthreLightTable> olList = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll();

                    for (int i=0;i< olList.size();i++) {
                        OthreLightTable othreLightTable =  olList.get(i);
                        if (othreLightTable.getLight_type()!=0 && othreLightTable.getSmart_panel_id() != null && othreLightTable.getSmart_panel_id().toString().equals(smartPanelTable.getId().toString())) {
                            DeviceGroupItem deviceGroupItem = new DeviceGroupItem();
                            deviceGroupItem.setName(othreLightTable.getName());
                            deviceGroupItem.setMeshId(othreLightTable.getMesh_id());
                            deviceGroupItem.setGroupId(smartPanelTable.getSubLightVGId());
                            groupItems.add(deviceGroupItem);
                            othreLightTable.setSmart_panel_id(0L);
                            DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(othreLightTable);
                        }
                    }
                }
            }
        }
        AppLog.debugToFile("delDevOver_pos2","num: " + num);
        groupCount =0;//重置
        if (groupItems.size() < 1) {//直接删除
            deleteSmartPanel(smartPanelTable,num);
        }else{//需要先逐个删除分组，每条间隔1秒
            // Set before the first message is posted, so the countdown starts full. With 3 items,
            // messages go out at 0, 1000 and 2000 ms, and the third callback takes groupCount to 0
            // and deletes the panel.
            groupCount =groupItems.size();//待完成的分组数
            for (int i=0;i<groupItems.size();i++){
                Message delGMsg = new Message();
                delGMsg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("ITEM_POS",num);
                bundle.putInt("GROUP", groupItems.get(i).getGroupId());
                // Index into groupItems, used by onGroupKickOutDone to record that item's result.
                bundle.putInt("pos", i);
                bundle.putInt("MESH_ID", groupItems.get(i).getMeshId());
                bundle.putString("key_name",groupItems.get(i).getName());
                bundle.putLong("DEV_ID", smartPanelTable.getId());
                delGMsg.setData(bundle);
                handler.sendMessageDelayed(delGMsg,i*1000);
            }
        }
    }



    /**
     * Called once for each queued message, whether it succeeded or failed. When the count drops
     * below 1, the panel itself is deleted.
     */
    public void onGroupKickOutDone(int pos, int num, boolean success, SmartPanelTable smartPanelTable) {
        groupCount--;
        groupItems.get(pos).setSuccessful(success);
        AppLog.debugToFile("delDevOver_pos4","num: " + num);
        if (groupCount < 1) {
            deleteSmartPanel(smartPanelTable,num);
        }
    }


    /**
     * Shared between waitForDeleteResult, which waits on it, and DeleteRetryCallback, which
     * notifies it.
     */
    Object lock = new Object();

    /**
     * Filled by deleteSmartPanelGroups, marked by onGroupKickOutDone and shown by the final
     * dialog. It is cleared at the start of each panel delete.
     */
    List<DeviceGroupItem> groupItems = new ArrayList<>();
    int groupCount = 0;

    /**
     * The database row is deleted and the config checked before the BLE kick-out, so the local
     * delete happens whatever the kick-out result is. With grouped devices, the outcome is shown
     * in the group summary dialog; without any, a plain success or failure dialog shows.
     */
    public void deleteSmartPanel(SmartPanelTable smartPanelTable,int num) {
        AppLog.debugToFile("delDevOver_pos3","num: " + num);
        DaoUtilsStore.getInstance().getSmartPanelDaoUtils().deleteById(smartPanelTable.getId());
        MyApplication.getInstance().checkConfigOnStart((BaseActivity) getActivity());
        //蓝牙登出
        BLEManager.INSTANCE.kickOut(smartPanelTable.getMesh_id().intValue(), new BLEManager.BleRequestListener() {
            private void notifyKickOutFail(int num){
                notifyDeleteOver(num,"delSP_Blue_kickOut_Fail");
            }
            private void notifyKickOutSuccess(int num){
                notifyDeleteOver(num,"delSP_Blue_kickOut_Success");
            }

            @Override
            public void onError(BleError error) {
                // Even on a kick-out error, the panel is removed from the BLEManager before any
                // dialog shows.
                BLEManager.INSTANCE.removeDevice(smartPanelTable.getMesh_id().intValue());
                if (waitDialog!=null)
                    waitDialog.dismiss();
                if (groupItems.size() > 0) {
                    showDeleteSmartDialog(false, smartPanelTable, num,"delSP_Blue_kickOut_Fail>0");
                }else{
                    DialogManager.INSTANCE.showUndefineDialog(
                            getResources().getString(R.string.dlg_title_delete_fail),
                            BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO,
                            () -> notifyKickOutFail(num)
                    );
                }
            }

            @Override
            public void onResponse(StatusMessage response) {
                if (waitDialog!=null)
                    waitDialog.dismiss();

                if (groupItems.size() > 0) {
                    showDeleteSmartDialog(true, smartPanelTable, num, "delSP_Blue_kickOut_Success>0");
                } else {
                    DialogManager.INSTANCE.showCommonDialog(
                            BaseDialog.DialogType.TYPE_DELETE_SUCCESS,
                            () -> notifyKickOutSuccess(num)
                    );

                }
            }
        });
    }



    /**
     * The removal is followed by a save of the label state, so the snapshot matches the shortened
     * list.
     */
    private void removeItemFromAdapter(Long labelId, int num) {
        adapter.removeItem(num);
        DaoUtilsStore.getInstance().saveAllState_label(labelId.intValue());//保存全部设备最新状态值
    }

    private void addItemsToAdapter(List<Object> data, int num) {
        adapter.replaceItems(data, num);
    }


    /**
     * A fresh flag is made for each delete and shared with every retry callback, so only this
     * delete's response ends its loop.
     */
    public void startDeleteThread(int smartPanelId, int meshId, int num) {
        AppLog.debugToFile("delDevOver_pos1","num: " + num);
        AtomicBoolean isDeleteDone = new AtomicBoolean(false);
        new Thread(() -> waitForDeleteResult(meshId, smartPanelId, num, isDeleteDone)).start();
    }

    /**
     * Sends up to three state queries and waits on lock after each send that returns true. A send
     * that returns false skips the wait and counts as an attempt. A response on attempt 0 ends the
     * loop; errors on 0 and 1 retry, and an error on 2 starts the group delete.
     */
    private void waitForDeleteResult(int meshId, int smartPanelId, int num, AtomicBoolean isDeleteDone) {//等待删除结果
        long threadId = Thread.currentThread().getId();
        int offSetTimes = 0, doRounding = 3;
        OnOffGetMessage offGetMessage = OnOffGetMessage.getSimple(Integer.parseInt("" + meshId), BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex(), 1);
        // 最多发送3次，每次等回调唤醒后再决定是否重试
        while (offSetTimes < doRounding) {
            AppLog.debugToFile("delDevOver_pos1","SmartSetGetTimes: " + offSetTimes);
            // Sending while holding lock means a callback on another thread cannot notify before
            // wait releases the lock, so its notify is not lost.
            synchronized (lock) {
                if (BLEManager.INSTANCE.sendMeshMessageWithLocalTime(offGetMessage, new DeleteRetryCallback(this, smartPanelId, num, isDeleteDone, threadId, offSetTimes))) {
                    try {
                        // The wait has no timeout. The loop goes on only after a callback notifies
                        // the lock.
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (isDeleteDone.get()) {
                break;
            }
            offSetTimes++;
        }
    }


    /**
     * Only SUCCESS_BEFORE removes the row. Every other result just closes dialog, not waitDialog.
     */
    private void onDeleteResult(int devPosNum, DeleteDev.DeleteDevType type) {
        if (type == DeleteDev.DeleteDevType.SUCCESS_BEFORE) {
            notifyDeleteOver(devPosNum, "OTHER_DEV");
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }




    /**
     * May be called from BLE or worker threads, so the row removal is posted to the UI thread.
     * requireActivity requires the fragment to still be attached.
     */
    private void notifyDeleteOver(int num,String TAG) {
        AppLog.debugToFile("delDevOver_pos0","num: " + num);
        AppLog.debugToFile("delDevOver_tag",(TAG+"/"+num));
        requireActivity().runOnUiThread(() -> onDeleteDone(num));
    }


    public Long getLabelId() {
        return labelId;
    }
}
