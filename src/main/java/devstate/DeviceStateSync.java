/*
 * Asks the gateway for the state of every device and writes the online and on/off values from the
 * reply into the local device tables. fetchAllDevStates starts the request and routes its reply to
 * handleDevState, which always calls the caller's callback unless the request was skipped. When
 * the gateway's Bluetooth flag is not "1", it shows a warning dialog and keeps it in a shared
 * field, closing the previous one first. renameDevice is separate: it rewrites the name of one
 * stored row chosen by product id.
 */
package devstate;

import android.content.Context;

import com.google.gson.Gson;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.request.entity.GetDevListEntity;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.GateWayTable;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;

import app.device.AppPrefs;
import app.device.request.DeviceListRequest;
import app.log.AppLog;

import callback.ResultCallback;

import java.util.List;

//获取设备状态
public class DeviceStateSync {
    private final String tag = DeviceStateSync.class.getSimpleName();
    /**
     * Used only to build the DeviceListRequest.
     */
    Context context;
    /**
     * The warning dialog currently shown, held so the next warning can close it before opening
     * another.
     */
    private BaseDialog dialog;

    public DeviceStateSync(Context context) {
        this.context = context;
    }

    /**
     * Reply handler. Each non-null device list is a list of integer triples or pairs: index 0 is
     * the row id, 1 is the online value and 2 is on/off where used. The callback gets the same
     * status it received, once per reply.
     */
    private void handleDevState(ResultCallback<CommStatus> callback, CommStatus status, Object data) {
        if (status.equals(CommStatus.SUCCESS)) {
            AppLog.debugToFile(tag, status + "," + new Gson().toJson(data));
            GetDevListEntity entity = (GetDevListEntity) data;
            // A SUCCESS with null data reports the status and returns here without changing any rows.
            if (entity == null) {
                callback.onResult(status);
                return;
            }
            // Called before any row is updated from the reply.
            DaoUtilsStore.getInstance().initDevState();
            //更新网关状态
            if (entity.getRet().getGW_bt() != null) {
                List<GateWayTable> gateWayTables = DaoUtilsStore.getInstance().getGateWayDaoUtils().queryAll();
                for (GateWayTable gateWayTable : gateWayTables) {
                    gateWayTable.setOnline(entity.getRet().getGW_bt().equals("1") ? 1 : 0);
                    DaoUtilsStore.getInstance().getGateWayDaoUtils().update(gateWayTable);
                }
                // A flag of "0" with no gateway rows stored shows the Bluetooth-not-networked
                // dialog. If at least one gateway row exists, it shows the gateway-reset dialog
                // instead.
                if (!entity.getRet().getGW_bt().equals("1")) {
                    if (gateWayTables.size() == 0) {
                        showBluetoothNotNetworkDialog();
                    } else {
                        showGateResetDialog();
                    }
                }
            }
            //更新灯
            if (entity.getRet().getDev_l() != null) {
                // The same id is looked up in both the table-lamp and the other-light tables. An
                // entry such as [5, 1, 0] marks row 5 online and off in whichever table holds it,
                // or in both if both do.
                for (int i = 0; i < entity.getRet().getDev_l().size(); i++) {
                    List<Integer> device = entity.getRet().getDev_l().get(i);
                    if (DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(device.get(0)) != null) {
                        TableLampTable tableLampTable = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(device.get(0));
                        if (tableLampTable != null) {
                            tableLampTable.setOnline(device.get(1));
                            tableLampTable.setOnoff(device.get(2));
                            DaoUtilsStore.getInstance().getTableLampDaoUtils().update(tableLampTable);
                        }
                    }
                    if (DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(device.get(0)) != null) {
                        OthreLightTable othreLightTable = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(device.get(0));
                        if (othreLightTable != null) {
                            othreLightTable.setOnline(device.get(1));
                            othreLightTable.setOnoff(device.get(2));
                            DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(othreLightTable);
                        }
                    }
                }
            }
            // 更新窗帘
            if (entity.getRet().getDev_cu() != null) {
                // Ids with no curtain row are skipped. Entries need at least three values, since
                // index 2 is read.
                for (int i = 0; i < entity.getRet().getDev_cu().size(); i++) {
                    List<Integer> device = entity.getRet().getDev_cu().get(i);
                    if (DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(device.get(0)) != null) {
                        CurtainTable curtainTable = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(device.get(0));
                        curtainTable.setOnline(device.get(1));
                        curtainTable.setOnoff(device.get(2));
                        DaoUtilsStore.getInstance().getCurtainDaoUtils().update(curtainTable);
                    }
                }

            }
            //更新通断单元
            if (entity.getRet().getDev_ru() != null) {
                for (int i = 0; i < entity.getRet().getDev_ru().size(); i++) {
                    List<Integer> device = entity.getRet().getDev_ru().get(i);
                    if (DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(device.get(0)) != null) {
                        RelayUnitTable relayUnitTable = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(device.get(0));
                        relayUnitTable.setOnline(device.get(1));
                        relayUnitTable.setOnoff(device.get(2));
                        DaoUtilsStore.getInstance().getRelayUnitDaoUtils().update(relayUnitTable);
                    }
                }

            }
            //继电器开关
            if (entity.getRet().getDev_rs() != null) {
                // Relay switches, scene switches and panels take only the online value here, so
                // their entries need just two items and their on/off fields are not touched.
                for (int i = 0; i < entity.getRet().getDev_rs().size(); i++) {
                    List<Integer> device = entity.getRet().getDev_rs().get(i);
                    if (DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(device.get(0)) != null) {
                        RelaySwitchTable relaySwitchTable = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(device.get(0));
                        relaySwitchTable.setOnline(device.get(1));
                        DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().update(relaySwitchTable);
                    }
                }

            }
            //场景按钮
            if (entity.getRet().getDev_ss() != null) {
                for (int i = 0; i < entity.getRet().getDev_ss().size(); i++) {
                    List<Integer> device = entity.getRet().getDev_ss().get(i);
                    if (DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryById(device.get(0)) != null) {
                        SceneSwitchTable sceneSwitchTable = DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryById(device.get(0));
                        sceneSwitchTable.setOnline(device.get(1));
                        DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().update(sceneSwitchTable);
                    }
                }

            }
            //智悦面板
            if (entity.getRet().getDev_pa() != null) {
                for (int i = 0; i < entity.getRet().getDev_pa().size(); i++) {
                    List<Integer> device = entity.getRet().getDev_pa().get(i);
                    if (DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(device.get(0)) != null) {
                        SmartPanelTable smartPanelTable = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(device.get(0));
                        smartPanelTable.setOnline(device.get(1));
                        DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(smartPanelTable);
                    }
                }

            }
        } else {
            // A failed reply changes no rows and only logs the current time before reporting the
            // status.
            AppLog.debugToFile("GetDevState", "System.currentTimeMillis()3:" + System.currentTimeMillis());
        }
        // Reached after a successful update or after a failure, so the caller hears back exactly
        // once in both cases.
        callback.onResult(status);

    }

    /**
     * Closes and forgets any current dialog first, so at most one warning stays on screen.
     */
    private void showBluetoothNotNetworkDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        setDialog(DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_GATE_BLUETOOTH_NOT_TO_NETWORK_DIALOG, null));
    }

    private void showGateResetDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        setDialog(DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_GATE_BEEN_RESET_DIALOG, null));
    }

    /**
     * A null dialog from the manager is only logged; the field stays null because the show methods
     * cleared it beforehand.
     */
    private void setDialog(BaseDialog dialog) {
        if (dialog != null) {
            this.dialog = dialog;
        } else {
            AppLog.debug("TAG", "dialog is null.");
        }
    }

    //更改设备的名字
    public void renameDevice(PIDConvert.PID pid, Long id, String newName) {

        switch (pid) {
            case SMART_PANEL:
                SmartPanelTable smartPanelTable = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(id);
                smartPanelTable.setName(newName);
                DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(smartPanelTable);
                break;
            case RELAY_UNIT:
                RelayUnitTable relayUnitTable = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(id);
                relayUnitTable.setName(newName);
                DaoUtilsStore.getInstance().getRelayUnitDaoUtils().update(relayUnitTable);
                break;
            case RELAY_SWITCH:
                RelaySwitchTable relaySwitchTable = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(id);
                relaySwitchTable.setName(newName);
                DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().update(relaySwitchTable);
                break;
            case SCENE_SWITCH:
                SceneSwitchTable sceneSwitchTable = DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryById(id);
                sceneSwitchTable.setName(newName);
                DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().update(sceneSwitchTable);
                break;
            case TABLE_LAMP:
                TableLampTable tableLampTable = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(id);
                tableLampTable.setName(newName);
                DaoUtilsStore.getInstance().getTableLampDaoUtils().update(tableLampTable);
                break;
            case CURTAIN:
                CurtainTable curtainTable = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(id);
                curtainTable.setName(newName);
                DaoUtilsStore.getInstance().getCurtainDaoUtils().update(curtainTable);
                break;
            case LIGHTS:
                OthreLightTable otherLightTable = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(id);
                otherLightTable.setName(newName);
                DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(otherLightTable);
                break;
            default:
                break;
        }
    }

    public void fetchAllDevStates(ResultCallback<CommStatus> callback) {
        if ("0.0.0.0".equals(AppPrefs.getGwIp()))
            return;
        AppLog.debugToFile("getAllDevState", "");
        DeviceListRequest request = new DeviceListRequest(context);
        request.queryDeviceList();
        // The callback is attached after the query is configured and before execute(), so the
        // reply reaches handleDevState.
        request.setCallback((status, o) -> handleDevState(callback, status, o));
        request.execute();
    }
}
