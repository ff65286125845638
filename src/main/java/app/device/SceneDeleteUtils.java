/*
 * Finds every smart panel and scene switch key bound to the scene id of each given group, sets
 * those keys to -1 in the local database, then sends each cleared key to its mesh node one message
 * at a time and reports a per-key result. deleteDevice builds the result groups and the send
 * queue. The handler then drives sendNextDeleteMessage with a 1280 ms gap, and onSceneDeleteResult
 * counts pendingCount down until DeleteCallback fires. A separate path (confirmDeleteIfUsed,
 * checkDeviceDelete) checks whether scene ids sit on any smart panel key, asks for confirmation in
 * a dialog, and then probes the first panel of a label before calling DoneCallback. All state is
 * static, so each deleteDevice call clears and overwrites the state of any earlier run.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgSetMessage;

import app.log.AppLog;
import bean.GroupBean;
import bean.SceneItemBean;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 该类处理删除设备的场景覆盖逻辑，将场景设置为 -1
 */
public class SceneDeleteUtils {
    public static String TAG = "SceneDeleteUtils";
    /**
     * Groups built by deleteDevice, each holding its matched key items. onSceneDeleteResult
     * indexes into this list by group and item position, so it has to stay unchanged while sends
     * are pending.
     */
    public static List<GroupBean> sceneDeleteResults = new ArrayList<>();
    /**
     * Number of key sends still waiting for a response or an error. It is set to the item count in
     * deleteDevice, drops by one per result, and the callback fires when it reaches zero.
     */
    private static int pendingCount;
    /**
     * Attempts left for the label reachability probe. It is reset to 3 before each confirmed
     * delete and forced to 0 on success.
     */
    static int retryCount = 3;
    /**
     * Receiver of the final result list, replaced on every deleteDevice call.
     */
    static DeleteCallback callback;
    /**
     * Delivers the what==1 messages that step through the send queue. The no-argument Handler
     * constructor binds it to the looper of the thread that first loads this class.
     */
    private static final SceneDeleteHandler handler = new SceneDeleteHandler();
    /**
     * Items still to be sent, in pendingMap iteration order; one entry is removed per handler
     * message.
     */
    private static Queue<Map.Entry<Integer, SceneItemBean>> pendingQueue = new ArrayDeque<>();
    /**
     * Items keyed by their index in the flattened update list; it serves only to seed
     * pendingQueue.
     */
    public static Map<Integer, SceneItemBean> pendingMap = new HashMap<>();


    /**
     * @param sceneDeleteResultBeanList 场景信息
     * @param callback                  callback
     */
    public static void deleteDevice(@NonNull List<GroupBean> sceneDeleteResultBeanList, @NonNull DeleteCallback callback) {
        AppLog.debug(TAG, "deleteDevice: List<SceneDeleteResultBean> sceneDeleteResultBeanList:" + sceneDeleteResultBeanList.size());
        // Results from any earlier run are dropped here, because the item positions stored later
        // index into this list.
        sceneDeleteResults.clear();
        SceneDeleteUtils.callback = callback;

        List<SmartPanelTable> smartPanelTableAll;
        List<SceneSwitchTable> sceneSwitchTableAll;
        for (int i = 0; i < sceneDeleteResultBeanList.size(); i++) {

            GroupBean groupBean = sceneDeleteResultBeanList.get(i);

            // A fresh list per group, so each group owns only the keys matching its own scene id.
            List<SceneItemBean> sceneItemBeanlist = new ArrayList<>();
            sceneItemBeanlist.clear();

            int scene_id = groupBean.getSceneId();
            // The whole panel table is read again for each group and compared only for equality,
            // so a panel holding the scene on several keys yields one item per key.
            smartPanelTableAll = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryAll();
            for (int j = 0; j < smartPanelTableAll.size(); j++) {

                SmartPanelTable smartPanelTable = smartPanelTableAll.get(j);

                // The four keys are tested independently. For example, a panel whose key_1 and
                // key_3 both equal scene 5 produces two items, with keyIndex 1 and 3.
                if (smartPanelTable.getKey_1() == scene_id) {
                    AppLog.debug(TAG, "deleteDevice:smartPanelTable getKey_1 scene_id" + scene_id);
                    SceneItemBean sceneItemBean = new SceneItemBean();
                    sceneItemBean.setId(smartPanelTable.getId());
                    sceneItemBean.setTableType(1);
                    // Ids above 10000 are labelled Sleep and the rest Scene: 10001 gives Sleep,
                    // 10000 gives Scene.
                    if (scene_id > 10000) {
                        sceneItemBean.setSceneType("Sleep");
                    } else {
                        sceneItemBean.setSceneType("Scene");
                    }
                    // groupIndex records the group's position in the caller's list.
                    sceneItemBean.setGroupIndex(i);
                    sceneItemBean.setTableName("smartpanel");
                    sceneItemBean.setDeviceId(sceneDeleteResultBeanList.get(i).getDeviceId());
                    sceneItemBean.setMeshId(smartPanelTable.getMesh_id());
                    sceneItemBean.setDeleted(false);
                    sceneItemBean.setName(smartPanelTable.getName());
                    sceneItemBean.setKeyIndex(1);
                    sceneItemBeanlist.add(sceneItemBean);

                }
                if (smartPanelTable.getKey_2() == scene_id) {
                    AppLog.debug(TAG, "deleteDevice:smartPanelTable getKey_2 scene_id" + scene_id);
                    SceneItemBean sceneItemBean = new SceneItemBean();
                    sceneItemBean.setId(smartPanelTable.getId());
                    sceneItemBean.setTableType(1);
                    if (scene_id > 10000) {
                        sceneItemBean.setSceneType("Sleep");
                    } else {
                        sceneItemBean.setSceneType("Scene");
                    }
                    sceneItemBean.setDeviceId(sceneDeleteResultBeanList.get(i).getDeviceId());
                    sceneItemBean.setGroupIndex(i);
                    sceneItemBean.setTableName("smartpanel");
                    sceneItemBean.setMeshId(smartPanelTable.getMesh_id());
                    sceneItemBean.setDeleted(false);
                    sceneItemBean.setName(smartPanelTable.getName());
                    sceneItemBean.setKeyIndex(2);
                    sceneItemBeanlist.add(sceneItemBean);

                }
                if (smartPanelTable.getKey_3() == scene_id) {
                    AppLog.debug(TAG, "deleteDevice:smartPanelTable getKey_3 scene_id" + scene_id);
                    SceneItemBean sceneItemBean = new SceneItemBean();
                    sceneItemBean.setId(smartPanelTable.getId());
                    sceneItemBean.setTableType(1);
                    if (scene_id > 10000) {
                        sceneItemBean.setSceneType("Sleep");
                    } else {
                        sceneItemBean.setSceneType("Scene");
                    }
                    sceneItemBean.setDeviceId(sceneDeleteResultBeanList.get(i).getDeviceId());
                    sceneItemBean.setGroupIndex(i);
                    sceneItemBean.setTableName("smartpanel");
                    sceneItemBean.setMeshId(smartPanelTable.getMesh_id());
                    sceneItemBean.setDeleted(false);
                    sceneItemBean.setName(smartPanelTable.getName());
                    sceneItemBean.setKeyIndex(3);
                    sceneItemBeanlist.add(sceneItemBean);

                }
                if (smartPanelTable.getKey_4() == scene_id) {
                    AppLog.debug(TAG, "deleteDevice:smartPanelTable getKey_4 scene_id" + scene_id);
                    SceneItemBean sceneItemBean = new SceneItemBean();
                    sceneItemBean.setId(smartPanelTable.getId());
                    sceneItemBean.setTableType(1);
                    if (scene_id > 10000) {
                        sceneItemBean.setSceneType("Sleep");
                    } else {
                        sceneItemBean.setSceneType("Scene");
                    }
                    sceneItemBean.setDeviceId(sceneDeleteResultBeanList.get(i).getDeviceId());
                    sceneItemBean.setGroupIndex(i);
                    sceneItemBean.setTableName("smartpanel");
                    sceneItemBean.setMeshId(smartPanelTable.getMesh_id());
                    sceneItemBean.setDeleted(false);
                    sceneItemBean.setName(smartPanelTable.getName());
                    sceneItemBean.setKeyIndex(4);
                    sceneItemBeanlist.add(sceneItemBean);
                }

            }

            // Scene switches are matched the same way but tagged tableType 2, so the later update
            // step reads them from the switch table.
            sceneSwitchTableAll = DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryAll();
            for (int j = 0; j < sceneSwitchTableAll.size(); j++) {

                SceneSwitchTable sceneSwitchTable = sceneSwitchTableAll.get(j);
                if (sceneSwitchTable.getKey_1() == scene_id) {
                    AppLog.debug(TAG, "deleteDevice:sceneSwitchTable getKey_1 scene_id" + scene_id);
                    SceneItemBean sceneItemBean = new SceneItemBean();
                    sceneItemBean.setId(sceneSwitchTable.getId());
                    sceneItemBean.setTableType(2);
                    if (scene_id > 10000) {
                        sceneItemBean.setSceneType("Sleep");
                    } else {
                        sceneItemBean.setSceneType("Scene");
                    }
                    sceneItemBean.setDeviceId(sceneDeleteResultBeanList.get(i).getDeviceId());
                    sceneItemBean.setGroupIndex(i);
                    sceneItemBean.setTableName("sceneswitch");
                    sceneItemBean.setDeleted(false);
                    sceneItemBean.setName(sceneSwitchTable.getName());
                    sceneItemBean.setMeshId(sceneSwitchTable.getMesh_id());
                    sceneItemBean.setKeyIndex(1);
                    sceneItemBeanlist.add(sceneItemBean);

                }
                if (sceneSwitchTable.getKey_2() == scene_id) {
                    AppLog.debug(TAG, "deleteDevice:sceneSwitchTable getKey_2 scene_id" + scene_id);
                    SceneItemBean sceneItemBean = new SceneItemBean();
                    sceneItemBean.setId(sceneSwitchTable.getId());
                    sceneItemBean.setTableType(2);
                    if (scene_id > 10000) {
                        sceneItemBean.setSceneType("Sleep");
                    } else {
                        sceneItemBean.setSceneType("Scene");
                    }
                    sceneItemBean.setDeviceId(sceneDeleteResultBeanList.get(i).getDeviceId());
                    sceneItemBean.setGroupIndex(i);
                    sceneItemBean.setTableName("sceneswitch");
                    sceneItemBean.setDeleted(false);
                    sceneItemBean.setName(sceneSwitchTable.getName());
                    sceneItemBean.setMeshId(sceneSwitchTable.getMesh_id());
                    sceneItemBean.setKeyIndex(2);
                    sceneItemBeanlist.add(sceneItemBean);

                }
                if (sceneSwitchTable.getKey_3() == scene_id) {
                    AppLog.debug(TAG, "deleteDevice:sceneSwitchTable getKey_3 scene_id" + scene_id);
                    SceneItemBean sceneItemBean = new SceneItemBean();
                    sceneItemBean.setId(sceneSwitchTable.getId());
                    sceneItemBean.setTableType(2);
                    if (scene_id > 10000) {
                        sceneItemBean.setSceneType("Sleep");
                    } else {
                        sceneItemBean.setSceneType("Scene");
                    }
                    sceneItemBean.setDeviceId(sceneDeleteResultBeanList.get(i).getDeviceId());
                    sceneItemBean.setGroupIndex(i);
                    sceneItemBean.setTableName("sceneswitch");
                    sceneItemBean.setDeleted(false);
                    sceneItemBean.setName(sceneSwitchTable.getName());
                    sceneItemBean.setMeshId(sceneSwitchTable.getMesh_id());
                    sceneItemBean.setKeyIndex(3);
                    sceneItemBeanlist.add(sceneItemBean);

                }
                if (sceneSwitchTable.getKey_4() == scene_id) {
                    AppLog.debug(TAG, "deleteDevice:sceneSwitchTable getKey_4 scene_id" + scene_id);
                    SceneItemBean sceneItemBean = new SceneItemBean();
                    sceneItemBean.setId(sceneSwitchTable.getId());
                    sceneItemBean.setTableType(2);
                    if (scene_id > 10000) {
                        sceneItemBean.setSceneType("Sleep");
                    } else {
                        sceneItemBean.setSceneType("Scene");
                    }
                    sceneItemBean.setDeviceId(sceneDeleteResultBeanList.get(i).getDeviceId());
                    sceneItemBean.setGroupIndex(i);
                    sceneItemBean.setTableName("sceneswitch");
                    sceneItemBean.setDeleted(false);
                    sceneItemBean.setName(sceneSwitchTable.getName());
                    sceneItemBean.setMeshId(sceneSwitchTable.getMesh_id());
                    sceneItemBean.setKeyIndex(4);
                    sceneItemBeanlist.add(sceneItemBean);

                }
            }

            // This fetches the same element again, so the caller's GroupBean objects are mutated
            // and stored in sceneDeleteResults rather than copied.
            groupBean = sceneDeleteResultBeanList.get(i);
            if (scene_id > 10000) {
                groupBean.setSceneType("Sleep");
            } else {
                groupBean.setSceneType("Scene");
            }
            // The matched items replace whatever items the bean held before.
            groupBean.setItems(sceneItemBeanlist);
            sceneDeleteResults.add(groupBean);

        }

        // Every matched key across all groups is flattened into one list, which becomes the send
        // queue.
        List<SceneItemBean> deleteUpdateList = new ArrayList<>();


        for (int i = 0; i < sceneDeleteResults.size(); i++) {

            GroupBean groupBean = sceneDeleteResults.get(i);
            // A group with no matching keys adds nothing to the queue but stays in the results
            // with an empty item list.
            if ((groupBean.getItems() != null) && (groupBean.getItems().size() > 0)) {
                for (int j = 0; j < groupBean.getItems().size(); j++) {

                    SceneItemBean sceneItemBean = groupBean.getItems().get(j);

                    // These positions let onSceneDeleteResult find the item again through
                    // sceneDeleteResults.get(pos).getItems().get(child).
                    groupBean.getItems().get(j).setGroupPosition(i);
                    groupBean.getItems().get(j).setItemPosition(j);
                    deleteUpdateList.add(sceneItemBean);
                    AppLog.debug(TAG, "pos=" + i + "=i" + j + "getDevice_name" + groupBean.getItems().get(j).getDeviceName() + groupBean.getItems().get(j).getKeyIndex());
                    // The database row is cleared before any mesh message is sent, so the local
                    // key reads -1 even if the later send fails. After that, only the item's
                    // deleted flag records the outcome.
                    if (groupBean.getItems().get(j).getTableType() == 1) {
                        SmartPanelTable smartPanelTable = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(groupBean.getItems().get(j).getId());
                        int keyIndex = groupBean.getItems().get(j).getKeyIndex();
                        // keyIndex is always 1 to 4 here, because the items come from the four key
                        // checks above.
                        switch (keyIndex) {
                            case 1:
                                smartPanelTable.setKey_1(-1);
                                break;
                            case 2:
                                smartPanelTable.setKey_2(-1);
                                break;
                            case 3:
                                smartPanelTable.setKey_3(-1);
                                break;
                            case 4:
                                smartPanelTable.setKey_4(-1);
                                break;
                        }
                        DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(smartPanelTable);
                    } else if (groupBean.getItems().get(j).getTableType() == 2) {
                        SceneSwitchTable sceneSwitchTable = DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryById(groupBean.getItems().get(j).getId());
                        int keyIndex = groupBean.getItems().get(j).getKeyIndex();
                        switch (keyIndex) {
                            case 1:
                                sceneSwitchTable.setKey_1(-1);
                                break;
                            case 2:
                                sceneSwitchTable.setKey_2(-1);
                                break;
                            case 3:
                                sceneSwitchTable.setKey_3(-1);
                                break;
                            case 4:
                                sceneSwitchTable.setKey_4(-1);
                                break;
                        }
                        DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().update(sceneSwitchTable);
                    }

                }

            }

        }

        pendingMap.clear();
        // The count and the map are rebuilt from the flattened list, so positions from a previous
        // run never leak into this one.
        pendingCount = deleteUpdateList.size();

        for (int i = 0; i < deleteUpdateList.size(); i++) {
            pendingMap.put(i, deleteUpdateList.get(i));
        }
        AppLog.debug(TAG, "needDeleteSize: " + pendingCount);


        // With nothing to send, the callback runs at once. When exactly one group was passed, the
        // results are emptied first and the callback receives an empty list. Two or more unmatched
        // groups are returned with empty item lists.
        if (pendingCount == 0) {
            if (sceneDeleteResults.size() == 1) sceneDeleteResults.clear();
            callback.onDeleteResult(sceneDeleteResults);
        } else {
            pendingQueue.clear();
            // The queue is rebuilt from the map's entries, so the send order follows pendingMap's
            // iteration order.
            pendingQueue = new ArrayDeque<>(pendingMap.entrySet());
            // The first send runs later on the handler's looper, so deleteDevice returns before
            // any mesh message goes out.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 先检查场景是否被使用
     *
     * @param context          context
     * @param sceneDeleteGroup 实际场景
     * @param labelId          用于检查第一个面板是否在线
     * @param doneCallback     callback
     */
    public static void confirmDeleteIfUsed(@NonNull Context context, ArrayList<Integer> sceneDeleteGroup, Long labelId, DoneCallback doneCallback) {
        AppLog.debug(TAG, "deleteDeviceSize" + sceneDeleteGroup.size());
        // Becomes true if any scene id sits on any key of any smart panel. Scene switch keys are
        // not checked on this path.
        boolean deleted = false;

        List<SmartPanelTable> smartPanelTableAll;

        for (int i = 0; i < sceneDeleteGroup.size(); i++) {
            List<SceneItemBean> sceneItemBeanlist = new ArrayList<>();
            sceneItemBeanlist.clear();

            int scene_id = sceneDeleteGroup.get(i);
            // The panel table is read again for every scene id, and the loop keeps scanning after
            // a match.
            smartPanelTableAll = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryAll();
            for (int j = 0; j < smartPanelTableAll.size(); j++) {
                SmartPanelTable smartPanelTable = smartPanelTableAll.get(j);
                if (smartPanelTable.getKey_1() == scene_id) {
                    deleted = true;

                }
                if (smartPanelTable.getKey_2() == scene_id) {
                    deleted = true;

                }
                if (smartPanelTable.getKey_3() == scene_id) {
                    deleted = true;

                }
                if (smartPanelTable.getKey_4() == scene_id) {
                    deleted = true;

                }

            }
        }
        // A match shows the hint dialog, and its confirm action starts the label probe. With no
        // match, doneCallback runs directly with no dialog and no probe.
        if (deleted) {
            DialogManager.INSTANCE.showUndefineDialog(context.getResources().getString(R.string.scene_delete_hint), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> onConfirmDeleteDevice(context, labelId, doneCallback));
        } else {
            doneCallback.onDone();
        }
    }

    /**
     * 检查场景是否已被智能面板使用
     *
     * @param scene 场景id
     * @return 是否有使用这个场景
     */
    public static boolean isAnySceneUsed(@NonNull ArrayList<Integer> scene) {
        AppLog.debug(TAG, "deleteDeviceSize" + scene.size());
        // Same smart-panel-only scan as confirmDeleteIfUsed but without the dialog. An empty list
        // returns false.
        boolean deleted = false;
        List<SmartPanelTable> smartPanelTableAll;

        for (int i = 0; i < scene.size(); i++) {

            List<SceneItemBean> sceneItemBeanlist = new ArrayList<>();
            sceneItemBeanlist.clear();

            int scene_id = scene.get(i);
            smartPanelTableAll = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryAll();
            for (int j = 0; j < smartPanelTableAll.size(); j++) {
                SmartPanelTable smartPanelTable = smartPanelTableAll.get(j);
                if (smartPanelTable.getKey_1() == scene_id) {
                    deleted = true;

                }
                if (smartPanelTable.getKey_2() == scene_id) {
                    deleted = true;

                }
                if (smartPanelTable.getKey_3() == scene_id) {
                    deleted = true;

                }
                if (smartPanelTable.getKey_4() == scene_id) {
                    deleted = true;

                }

            }
        }
        return deleted;
    }

    /**
     * 删除设备 activate
     *
     * @param context      context
     * @param labelId      label id
     * @param doneCallback callback
     */
    private static void onConfirmDeleteDevice(Context context, Long labelId, DoneCallback doneCallback) {
        // Restores the three probe attempts before checkLabelDeviceStatus starts counting them
        // down.
        retryCount = 3;

        //先检查该label对应的第一个智能面板是否在线，再执行回调
        checkLabelDeviceStatus(context, labelId, doneCallback);
    }

    /**
     * 删除設置 activate
     *
     * @param context      context
     * @param labelId      label id
     * @param doneCallback callback
     */
    private static void onConfirmDeleteGroup(Context context, Long labelId, DoneCallback doneCallback) {
        // Same reset as the device path, so each confirmed group delete also gets three probe
        // attempts.
        retryCount = 3;

        //先检查该label对应的第一个智能面板是否在线，再执行回调
        checkLabelDeviceStatus(context, labelId, doneCallback);
    }

    /**
     * Collects the scene ids and sleep ids linked to this device type and group; for example, two
     * scenes and one sleep give a three-element list. The sleep ids are appended to the list
     * MockSceneUtils returned.
     */
    public static void checkDeviceDelete(Context context, @NonNull DeviceType deviceType, int appGroupId, Long labelId,
                                         DoneCallback doneCallback) {
        //判断该分组是否应用了场景 或者 Sleep 列表
        ArrayList<Integer> sceneDeleteGroup = MockSceneUtils.getSceneIdsForDevice(deviceType, appGroupId);
        sceneDeleteGroup.addAll(SleepUtils.getSleepIds(deviceType, appGroupId));
        boolean isAnyUsed = false;
        // An empty id list skips the database scan and leaves isAnyUsed false.
        if (sceneDeleteGroup.size() > 0) {
            isAnyUsed = isAnySceneUsed(sceneDeleteGroup);
        }
        // Same confirmation flow as confirmDeleteIfUsed, except that the confirm action goes
        // through onConfirmDeleteGroup.
        if (isAnyUsed) {
            DialogManager.INSTANCE.showUndefineDialog(context.getResources().getString(R.string.scene_delete_hint), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> onConfirmDeleteGroup(context, labelId, doneCallback));
        } else {
            doneCallback.onDone();
        }
    }

    private static void sendNextDeleteMessage() {
        // An empty queue ends the chain. The handler message scheduled after the last result
        // arrives here and stops.
        if (pendingQueue.size() == 0) return;
        Map.Entry<Integer, SceneItemBean> entry = pendingQueue.poll();
        SceneItemBean item = null;
        if (entry != null) {
            item = entry.getValue();

        }
        // A missing entry or item returns without scheduling another message.
        if (item == null) return;
        Long mesh_id = item.getMeshId();
        // Group and item positions are captured for the callbacks, which run after this method has
        // returned.
        int b = item.getGroupPosition();
        int i = item.getItemPosition();
        int keyindex = item.getKeyIndex();
        int keyvalue = item.getKeyValue();
        BLEManager bleManager = BLEManager.INSTANCE;
        // The message is encrypted with the mesh's default application key index.
        int index = bleManager.getMeshInfo().getDefaultAppKeyIndex();
        // The six-byte payload is key index, key value, then four zero bytes, sent to the item's
        // mesh address. The byte casts keep only the low 8 bits of each int.
        bleManager.sendMeshMessageWithLocalTime(ParMsgSetMessage.getSimple(mesh_id.intValue(), index, 0, ParMsgType.Control_PANEL_SENCE.value, new byte[]{(byte) keyindex, (byte) keyvalue, 0, 0, 0, 0}, true, 0), new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError bleError) {
                // A failed send is recorded as deleted=false, and the chain still moves on to the
                // next item.
                onSceneDeleteResult(b, i, mesh_id, false);
                // 320 * 4 = 1280 ms before the next send. Because the next send is scheduled only
                // from a result callback, at most one key message is outstanding at a time.
                handler.sendEmptyMessageDelayed(1, 320 * 4);
            }

            @Override
            public void onResponse(StatusMessage statusMessage) {
                //ACK 时 删除 scene
                onSceneDeleteResult(b, i, mesh_id, true);
                // Any status reply counts as success for this key, and the same 1280 ms gap
                // follows.
                handler.sendEmptyMessageDelayed(1, 320 * 4);
            }
        });
    }

    /**
     * 在设置开始 physical delete  之前 检查设备是否在线
     */
    public static void checkLabelDeviceStatus(Context context, Long labelId, DoneCallback doneCallback) {


        BLEManager bleManager = BLEManager.INSTANCE;
        // Clears the listeners registered for this context before the probe registers its own.
        bleManager.removeAllRegister(context);
        // A null labelId sends nothing, and doneCallback is not invoked.
        if (labelId != null) {
            // Only the first smart panel of the label is probed.
            List<SmartPanelTable> smartPanelTableList = DaoUtilsStore.getInstance().queryLabelTable_LabelSmartPanelList(labelId);
            if (smartPanelTableList.size() > 0) {
                int index = bleManager.getMeshInfo().getDefaultAppKeyIndex();
                // An OnOff get is sent to that panel's mesh address as a reachability check.
                bleManager.sendMeshMessageWithLocalTime(OnOffGetMessage.getSimple(smartPanelTableList.get(0).getMesh_id().intValue(), index, 1), new BLEManager.BleRequestListener() {
                    @Override
                    public void onResponse(StatusMessage bleResponse) {

                        //判断设备是否在线
                        BLEManager bleManager = BLEManager.INSTANCE;
                        // A reply counts only if it is addressed to this node's local mesh
                        // address; other status messages are ignored.
                        if (bleManager.getMeshInfo().localAddress == bleResponse.getDstAddress()) {
                            bleManager.removeAllSendMessageListener();
                            AppLog.debug(TAG, "getStatus onSuccess: getDstAddress");
                            // Setting retryCount to 0 means a late error drives it to -1, where
                            // neither retry branch runs.
                            retryCount = 0;

                            doneCallback.onDone();
                        }
                    }

                    @Override
                    public void onError(BleError bleError) {
                        //判断设备是否掉线。
                        if (smartPanelTableList.get(0).getMesh_id().intValue() == bleError.getMeshAddress()) {
                            AppLog.debug(TAG, "onFail: " + bleError.getMessage());
                            retryCount--;
                            BLEManager.INSTANCE.removeAllSendMessageListener();

                            // Starting from 3, the failures trace 3→2 (retry), 2→1 (retry), 1→0
                            // (onDone). After three failed probes the flow proceeds anyway, so
                            // onDone does not imply the panel answered.
                            if (retryCount == 0) {

                                doneCallback.onDone();
                            } else if (retryCount > 0) {

                                checkLabelDeviceStatus(context, labelId, doneCallback);
                            }
                        }
                    }
                });

            } else {

                // A label with no smart panels completes immediately.
                doneCallback.onDone();

            }
        }

    }

    /**
     * 记录单个按键的场景删除结果，全部完成后回调
     */
    public static void onSceneDeleteResult(int pos, int child, @NonNull Long meshId, boolean success) {
        AppLog.debug(TAG, "b=" + pos + "i=" + child + "mesh_id=" + meshId + "dele_device_scene=" + success);
        // Each result counts once whether it succeeded or not. With three queued items, the
        // callback fires on the third result.
        pendingCount--;
        // pos and child must be the group and item positions set in deleteDevice.
        sceneDeleteResults.get(pos).getItems().get(child).setDeleted(success);
        if (pendingCount == 0) {
            callback.onDeleteResult(sceneDeleteResults);
        }

    }

    /**
     * 用于回调
     */
    public interface DeleteCallback {
        /**
         * Receives the groups with each item's deleted flag filled in, or an empty list in the
         * single-group no-match case.
         */
        void onDeleteResult(@NonNull List<GroupBean> sceneDeleteResults);
    }

    /**
     * Signals that the check, dialog and probe sequence has ended; it can fire without any dialog
     * or successful probe.
     */
    public interface DoneCallback {
        /**
         * 所有操作完成后回调
         */
        void onDone();
    }

    /**
     * Turns each what==1 message into one queue step, so the sends run serially on the handler's
     * looper.
     */
    private static class SceneDeleteHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                processNextDelete();
            }
        }
    }

    /**
     * Entry point for one queue step, reached only through the handler.
     */
    static void processNextDelete() {
        sendNextDeleteMessage();
    }
}
