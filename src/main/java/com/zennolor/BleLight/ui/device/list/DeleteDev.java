/*
 * Deletes a stored mesh device and shows the user the outcome; separately, it checks per-type
 * device caps before another device is added. The delete path runs showDeleteConfirm →
 * SceneDeleteUtils confirmation → deleteDevice, which removes the database rows, then
 * kickOutDevice/unbindDevice → queryScenesOnUi → queryScenesForDelete, which removes the device's
 * scenes and picks one of three result dialogs. The caller's ResultCallback gets SUCCESS_BEFORE
 * once scene removal finishes and SUCCESS when the user closes the result dialog. Short type codes
 * such as "TL" or "GW" select the table and device type at each step. checkDeviceLimit does not
 * use the delete path and only counts rows.
 */
package com.zennolor.BleLight.ui.device.list;

import android.app.Activity;

import com.google.gson.Gson;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.model.NodeInfo;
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
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.StatusMessage;

import callback.ResultCallback;

import app.device.MockSceneUtils;
import app.device.SceneDeleteUtils;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;

public class DeleteDev {

    private final String tag = DeleteDev.class.getSimpleName();
    /**
     * Must be a BaseActivity at run time, because deleteDevice casts it for checkConfigOnStart; it
     * also supplies string resources and the UI thread for the result dialogs.
     */
    Activity activity;

    public DeleteDev(Activity activity) {
        this.activity = activity;
    }

    public void showDeleteConfirm(int id, int devId, String dev, ResultCallback<DeleteDevType> resultCallback) {
        // The confirmation step uses the narrower parseBasicDeviceType, so "SS", "SP" and "GW"
        // reach it as Unknown. Nothing is deleted until SceneDeleteUtils runs the callback that
        // leads to deleteDevice. devId is widened to long only for that check.
        SceneDeleteUtils.checkDeviceDelete(activity, parseBasicDeviceType(dev), id, (long) devId, () -> deleteAfterConfirm(id, dev, resultCallback));
    }

    private void deleteAfterConfirm(int id, String dev, ResultCallback<DeleteDevType> resultCallback) {
        deleteDevice(id, dev, resultCallback);
    }

    private DeviceType parseDeviceType(String dev) {
        // Maps the short code stored with a device to its type; any code not listed, for example
        // "XX", gives Unknown. A null code throws NullPointerException, as it does for any switch
        // on a String.
        switch (dev) {
            case "TL":
                return DeviceType.TableLamp;
            case "OL":
                return DeviceType.OtherLight;
            case "RS":
                return DeviceType.RelaySwitch;
            case "SS":
                return DeviceType.SceneSwitch;
            case "C":
                return DeviceType.Curtain;
            case "RU":
                return DeviceType.RelayUnit;
            case "SP":
                return DeviceType.SmartPanel;
            case "GW":
                return DeviceType.GateWay;
            default:
                return DeviceType.Unknown;
        }
    }

    private DeviceType parseBasicDeviceType(String dev) {
        // Same mapping as parseDeviceType but without "SS", "SP" and "GW", which fall to Unknown;
        // used only for the pre-delete scene check.
        switch (dev) {
            case "TL":
                return DeviceType.TableLamp;
            case "OL":
                return DeviceType.OtherLight;
            case "RS":
                return DeviceType.RelaySwitch;
            case "C":
                return DeviceType.Curtain;
            case "RU":
                return DeviceType.RelayUnit;
            default:
                return DeviceType.Unknown;
        }
    }

    private void deleteDevice(int id, String dev, ResultCallback<DeleteDevType> resultCallback) {
        // The waiting dialog goes up before any lookup, and queryScenesForDelete dismisses it once
        // scene removal has finished.
        DialogTemplate8 dialog = DialogManager.INSTANCE.showWaitingDialog(R.string.waiting_unbinding_device);
        // Defaults for an Unknown code: an empty name and mesh id 0 are passed on unchanged.
        String name="";
        int meshId=0;
        switch (parseDeviceType(dev)) {
            case TableLamp:
                // Each branch loads the row by id, logs it as JSON, and keeps its name and mesh
                // address for the unbind call and the result dialog.
                TableLampTable tableLampTable = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(id);
                AppLog.debugToFile("DelDev_tl", new Gson().toJson(tableLampTable) + "");
                name=tableLampTable.getName();
                meshId=tableLampTable.getMesh_id().intValue();
                break;
            case OtherLight:
                OthreLightTable othreLightTable = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(id);
                AppLog.debugToFile("DelDev_ol", new Gson().toJson(othreLightTable) + "");
                name=othreLightTable.getName();
                meshId=othreLightTable.getMesh_id();
                break;
            case RelaySwitch:
                RelaySwitchTable relaySwitchTable = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(id);
                AppLog.debugToFile("DelDev_rs", new Gson().toJson(relaySwitchTable) + "");
                name=relaySwitchTable.getName();
                meshId=relaySwitchTable.getMesh_id().intValue();
                break;
            case RelayUnit:
                RelayUnitTable relayUnitTable = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(id);
                AppLog.debugToFile("DelDev_rs", new Gson().toJson(relayUnitTable) + "");
                name=relayUnitTable.getName();
                meshId=relayUnitTable.getMesh_id().intValue();
                break;
            case SmartPanel:
                SmartPanelTable smartPanelTable = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(id);
                AppLog.debugToFile("DelDev_sp", new Gson().toJson(smartPanelTable) + "");
                name=smartPanelTable.getName();
                meshId=smartPanelTable.getMesh_id().intValue();
                break;
            case SceneSwitch:
                SceneSwitchTable sceneSwitchTable = DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryById(id);
                AppLog.debugToFile("DelDev_ss", new Gson().toJson(sceneSwitchTable) + "");
                name=sceneSwitchTable.getName();
                meshId=sceneSwitchTable.getMesh_id().intValue();
                break;
            case Curtain:
                CurtainTable curtainTable = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(id);
                AppLog.debugToFile("DelDev_c", new Gson().toJson(curtainTable) + "");
                name=curtainTable.getName();
                meshId=curtainTable.getMesh_id().intValue();
                break;
            case GateWay:
                GateWayTable gateWayTable = DaoUtilsStore.getInstance().getGateWayDaoUtils().queryById(id);
                AppLog.debugToFile("DelDev_gw", new Gson().toJson(gateWayTable) + "");
                // A gateway is shown under the fixed "gateway" string rather than a stored name,
                // and its mesh id is stored as text, so Integer.parseInt throws if that text is
                // not a decimal number.
                name=activity.getString(R.string.gateway);
                meshId= Integer.parseInt(gateWayTable.getMesh_id());
                break;
            case Unknown:
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + parseDeviceType(dev));
        }
        DeviceType des = parseDeviceType(dev);
        // Scene switches and smart panels are not deleted or unbound here
        if (des != DeviceType.SceneSwitch && des != DeviceType.SmartPanel) {
            if (des == DeviceType.Curtain) {
                // A curtain's sleep-curtain entries are removed by curtain id before the curtain
                // row itself is deleted.
                DaoUtilsStore.getInstance().deleteSleepCurtainForCurtainId((long) id);
            }
            // The local row is deleted before the BLE kick-out is attempted, so it is gone
            // whatever the radio outcome. checkConfigOnStart then runs against the reduced device
            // set.
            DaoUtilsStore.getInstance().deleteDev(dev, id);
            MyApplication.getInstance().checkConfigOnStart((BaseActivity) activity);
            // name and meshId are reassigned in the switch, so effectively final copies are needed
            // for the lambda.
            String finalName = name;
            int finalMeshId = meshId;
            unbindDevice(meshId, isBleUnbind -> queryScenesOnUi( finalMeshId, dev, id, dialog, resultCallback, finalName,isBleUnbind));
        }
    }

    private void queryScenesOnUi(int meshId, String dev, int id, DialogTemplate8 dialog, ResultCallback<DeleteDevType> resultCallback, String finalName, Boolean isBleUnbind) {
        // Moves scene removal and the dialogs onto the UI thread, whatever thread delivers the BLE
        // result.
        activity.runOnUiThread(()->{
            queryScenesForDelete(meshId, dev, id, isBleUnbind, dialog, resultCallback, finalName);
        });
    }

    private void queryScenesForDelete(int meshId, String dev, int id, Boolean isBleUnbind,
                                      DialogTemplate8 dialog, ResultCallback<DeleteDevType> resultCallback,
                                      String finalName) {
        // Removes the scenes that use this device. list holds one entry per affected scene, and an
        // empty list means none were found.
        MockSceneUtils.removeDeviceScenes(meshId, parseDeviceType(dev), id, list -> {
            AppLog.debugToFile(tag, "click: List<SceneDeleteResultBean>" + list.size());
            if (isBleUnbind==true) {
                AppLog.debugToFile("DeleteDev1", "解绑成功");
            } else {
                AppLog.debugToFile("DeleteDev1", "解绑失败");
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            // SUCCESS_BEFORE is sent as soon as the waiting dialog closes; SUCCESS follows only
            // when the user closes one of the three dialogs below.
            resultCallback.onResult(DeleteDevType.SUCCESS_BEFORE);
            if (list.size() > 0) {
                // Affected scenes take priority. If the list is non-empty, the scene-list dialog
                // is shown even when the kick-out failed. The success dialog needs no scenes and a
                // successful kick-out; otherwise the "device not found" dialog is shown.
                DialogManager.INSTANCE.showDeviceDelDialog("Device", finalName, isBleUnbind, new ArrayList<>(), list, () -> onDeviceDialogDone(resultCallback));
            } else if (isBleUnbind) {
                DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_DELETE_SUCCESS, () -> onCommonDialogDone(resultCallback));
            } else {
                DialogManager.INSTANCE.showUndefineDialog(activity.getResources().getString(R.string.device_not_found),
                        BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> onUndefineDialogDone(resultCallback));
            }
        });
    }

    private void onDeviceDialogDone(ResultCallback<DeleteDevType> resultCallback) {
        resultCallback.onResult(DeleteDevType.SUCCESS);
        AppLog.debugToFile(tag, "onClick: DialogManager.INSTANCE.showDevicDeleDialog");
    }

    private void onCommonDialogDone(ResultCallback<DeleteDevType> resultCallback) {
        resultCallback.onResult(DeleteDevType.SUCCESS);
        AppLog.debugToFile(tag, "onClick: DialogManager.INSTANCE.showCommonDialog ");
    }

    private void onUndefineDialogDone(ResultCallback<DeleteDevType> resultCallback) {
        resultCallback.onResult(DeleteDevType.SUCCESS);
        AppLog.debugToFile(tag, "onClick:  DialogManager.INSTANCE.showUndefineDialog");
    }


    private void unbindDevice(int meshId, ResultCallback<Boolean> resultCallback) {
        // Traces the flag: kickOutDevice passes true on error and false on a response, and
        // onUnbindResult inverts it. So the value reaching queryScenesOnUi is true only when the
        // node answered the kick-out.
        kickOutDevice(meshId, isBleUnbind -> onUnbindResult(meshId, resultCallback, isBleUnbind));
    }

    private static void onUnbindResult(int meshId, ResultCallback<Boolean> resultCallback, Boolean isBleUnbind) {
        // Here true means the kick-out failed, because kickOutDevice already removed the node in
        // onError. The else branch handles a confirmed kick-out and removes the node itself, so
        // BLEManager drops the device on both paths before the result is forwarded.
        if (isBleUnbind) {
            AppLog.debugToFile("DeleteDev", "解绑成功"+meshId);
            resultCallback.onResult(false);
        } else {
            AppLog.debugToFile("DeleteDev", "解绑失败"+meshId);
            BLEManager.INSTANCE.removeDevice(meshId);
            resultCallback.onResult(true);
        }
    }

    public void kickOutDevice(int meshId, ResultCallback<Boolean> resultCallback) {
        // Exactly one of onError or onResponse reports the result. Both clear all send-message
        // listeners, so other pending BLEManager listeners are dropped too.
        BLEManager.INSTANCE.kickOut(meshId, new BLEManager.BleRequestListener() {
            @Override
            public void onError(BleError error) {
                AppLog.debugToFile("DeleteDev", "解绑失败"+meshId);
                BLEManager.INSTANCE.removeDevice(meshId);
                BLEManager.INSTANCE.removeAllSendMessageListener();
                resultCallback.onResult(true);
            }

            @Override
            public void onResponse(StatusMessage message) {
                AppLog.debugToFile("DeleteDev", "解绑成功"+meshId);
                BLEManager.INSTANCE.removeAllSendMessageListener();
                resultCallback.onResult(false);
            }
        });
    }
    public boolean checkDeviceLimit(NodeInfo nodeInfo, ResultCallback<PIDConvert.PID> resultCallback) {
        // Returns true and reports the capped group when the stored count already meets that
        // product's limit. For example, 30 table lamps plus 20 other lights give 50, which is ≥
        // 50, so it returns true with LIGHTS. PIDs not listed always return false.
        PIDConvert.PID resolvePidByUuid = PIDConvert.parsePidByUuid(nodeInfo.deviceUUID);
        switch (resolvePidByUuid) {
            case LIGHTS:
            // LIGHTS and TABLE_LAMP share one cap counted across both tables, and the callback
            // always reports LIGHTS for either.
            case TABLE_LAMP:
                List<TableLampTable> tableLampTables = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll();
                List<OthreLightTable> othreLightTables = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll();
                if (tableLampTables.size() + othreLightTables.size() >= 50) {
                    // resultCallback is optional; when it is null, only the boolean reports the
                    // limit.
                    if (resultCallback != null) {
                        resultCallback.onResult(PIDConvert.PID.LIGHTS);
                    }
                    return true;
                }
                break;
            case RELAY_UNIT:
                List<RelayUnitTable> relayUnitTables = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryAll();
                // Relay units and relay switches are each capped at 8.
                if (relayUnitTables.size() >= 8) {
                    if (resultCallback != null) {
                        resultCallback.onResult(PIDConvert.PID.RELAY_UNIT);
                    }
                    return true;
                }
                break;
            case SMART_PANEL:
                List<SmartPanelTable> smartPanelTables = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryAll();
                // Smart panels and scene switches are each capped at 3.
                if (smartPanelTables.size() >= 3) {
                    if (resultCallback != null) {
                        resultCallback.onResult(PIDConvert.PID.SMART_PANEL);
                    }
                    return true;
                }
                break;
            case RELAY_SWITCH:
                List<RelaySwitchTable> relaySwitchTables = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryAll();
                if (relaySwitchTables.size() >= 8) {
                    if (resultCallback != null) {
                        resultCallback.onResult(PIDConvert.PID.RELAY_SWITCH);
                    }
                    return true;
                }
                break;
            case SCENE_SWITCH:
                List<SceneSwitchTable> sceneSwitchTables = DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryAll();
                if (sceneSwitchTables.size() >= 3) {
                    if (resultCallback != null) {
                        resultCallback.onResult(PIDConvert.PID.SCENE_SWITCH);
                    }
                    return true;
                }
                break;
            case CURTAIN:
                List<CurtainTable> curtainTables = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll();
                // Curtains are capped at 6.
                if (curtainTables.size() >= 6) {
                    if (resultCallback != null) {
                        resultCallback.onResult(PIDConvert.PID.CURTAIN);
                    }
                    return true;
                }
                break;
            case GATEWAY:
                List<GateWayTable> gateWayTables = DaoUtilsStore.getInstance().getGateWayDaoUtils().queryAll();
                // Only one gateway may be stored, so any existing gateway row blocks adding
                // another.
                if (gateWayTables.size() >= 1) {
                    if (resultCallback != null) {
                        resultCallback.onResult(PIDConvert.PID.GATEWAY);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Results sent to the delete caller. type is a numeric code that valueOf(int) maps back to a
     * constant.
     */
    public enum DeleteDevType {
        SUCCESS(1, "success"),
        FAIL(0, "fail"),
        SUCCESS_BEFORE(2, "success_before");
        public final int type;
        public final String desc;

        DeleteDevType(int type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        /**
         * Finds the constant by numeric code; an unmatched code, for example 5, gives FAIL rather
         * than null or an exception.
         */
        public static DeleteDevType valueOf(int value) {
            for (DeleteDevType item : DeleteDevType.values()) {
                if (item.type == value) {
                    return item;
                }
            }
            return FAIL;
        }
    }
}
