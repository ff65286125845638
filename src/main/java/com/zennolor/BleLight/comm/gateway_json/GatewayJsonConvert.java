/*
 * Rebuilds the local device database from a gateway's JSON snapshot. The public entry point clears
 * the database and refills a static map from mesh address to mesh node, taken from the BLE
 * manager's current mesh. It then passes each list in the snapshot to a private save method, which
 * builds one table row, copies MAC address, UUID and device key from the matching mesh node, and
 * inserts the row. Later steps read rows written by earlier ones: sleep and awake entries look up
 * labels and devices, scenes look up lights, and panel and scene-switch keys look up bedtime rows.
 * The order of the lists in the entry point therefore matters. Two public helpers link a panel's
 * targets to curtains and lights, and turn an hour and minute into a minute of the day.
 */
package com.zennolor.BleLight.comm.gateway_json;

import com.google.gson.Gson;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.GateWayTable;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.SceneDevStateTable;
import com.zennolor.BleLight.datebase.SceneJoinTable;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SceneTable;
import com.zennolor.BleLight.datebase.SleepJoinTable;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;

import app.device.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.log.AppLog;

import util.ByteUtils;

/**
 * Holds only static members; its state is meshMap plus whatever the database tables hold, so calls
 * on different threads share both.
 */
public class GatewayJsonConvert {
    /**
     * 存储mesh结点信息
     */
    private static final HashMap<Integer, NodeInfo> meshMap = new HashMap<>();

    /**
     * Hex-encodes a node's byte array in upper case; this is the text form written to the UUID and
     * device-key columns of every device table.
     */
    private static String bytes2String(byte[] bytes) {
        return ByteUtils.bytesToHex(bytes).toUpperCase();
    }


    /**
     * Maps a sleep-control mId to the key value stored for panel and scene-switch buttons. It
     * scans every sleep row and keeps the id of the last bedtime row (type 0) whose mid matches,
     * plus 10000. Returns 0 when the table is empty or nothing matches, so callers get 0 rather
     * than an error.
     */
    private static int getid(int mid) {
        int offset = 0;
        // Reads the whole sleep table, so bedtime rows must already be saved; the entry point
        // saves sleep controls before panels and scene switches for this reason.
        List<SleepTable> sleepalllist = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
        if (sleepalllist.size() > 0) {
            for (SleepTable sleepTable : sleepalllist) {
                // Awake rows (type 1) are ignored even with a matching mid, and a later match
                // overwrites an earlier one instead of stopping the loop.
                if (sleepTable.getMid() == mid && sleepTable.getType() == 0) {
                    // Example: a bedtime row with id 3 and mid 5 makes getid(5) return 10003,
                    // which keeps sleep references apart from small scene ids in the same key
                    // column.
                    offset = sleepTable.getId().intValue() + 10000;
                }
            }
        }
        return offset;
    }

    /*添加与网关对应的数据源*/
    private static void saveAwakeToDB(GatewayJsonBean.AwakeCtrlListBean awakeItem) {
        // Stores one awake control as a sleep row of type 1, then links each control target to it.
        // It does this through a SleepJoinTable row and by setting sleep_id on the target device's
        // own row. This follows the same steps as saveSleepToDB; only the stored type differs.
        AppLog.debugToFile("GatewayJsonConvert", new Gson().toJson(awakeItem));
        SleepTable sleeptable = new SleepTable();
        sleeptable.setMid(awakeItem.getMId());
        sleeptable.setLableId((long) awakeItem.getLabelId());
        // The label is looked up by labelId and its name copied, so the label row must exist;
        // labels are saved before awake controls in the entry point.
        sleeptable.setLabel(DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(awakeItem.getLabelId()).getName());
        sleeptable.setName(awakeItem.getName());
        sleeptable.setVendorGroupId(awakeItem.getVendorGroupId());
        //0是就寝，1是觉醒
        sleeptable.setType(1);
        // insertLong returns the generated row id, which then serves as the foreign key on every
        // join row and device row touched below.
        Long sliageid = DaoUtilsStore.getInstance().getSleepDaoUtils().insertLong(sleeptable);
        SleepTable sleeplist = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(sliageid);
        // Each target is a type prefix followed by a numeric device id, such as "L7", "RS12",
        // "RU3" or "C4"; the prefix chooses the device table and is stripped before parsing.
        for (String ctrlTarget : awakeItem.getCtrlTarget()) {
            if (ctrlTarget.contains("L")) {//如果为真，证明他是灯
                // A light id may live in the other-light table, the table-lamp table or both, so
                // both tables are checked, and the same join row can point at both.
                long id = Long.parseLong(ctrlTarget.replace("L", ""));
                SleepJoinTable joinRow = new SleepJoinTable();
                // When neither light table holds the id, the join row is still inserted, carrying
                // only the sleep id.
                if(DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(id)!=null) {
                    joinRow.setSleep_otherlightId(id);
                    OthreLightTable othLight = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(id);
                    othLight.setSleep_id(sliageid);
                    DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(othLight);
                }
                if(DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(id)!=null) {
                    joinRow.setSleep_tablelampId(id);
                    TableLampTable tabLight = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(id);
                    tabLight.setSleep_id(sliageid);
                    DaoUtilsStore.getInstance().getTableLampDaoUtils().update(tabLight);
                }
                joinRow.setJoin_sleepId(sliageid);
                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(joinRow);
            } else if (ctrlTarget.contains("RS")) {//如果为真，证明他是继电器
                long id = Long.parseLong(ctrlTarget.replace("RS", ""));
                SleepJoinTable joinRow = new SleepJoinTable();
                joinRow.setJoin_sleepId(sliageid);
                joinRow.setSleep_relayswitchId(id);

                // Unlike the light branch, the relay switch row is read and updated without a null
                // check, so it must already have been saved by saveRelaySwitchToDB.
                RelaySwitchTable replySwith = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(id);
                replySwith.setSleep_id(sliageid);
                DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().update(replySwith);
                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(joinRow);
            } else if (ctrlTarget.contains("RU")) {//如果为真，证明他是继电器
                long id = Long.parseLong(ctrlTarget.replace("RU", ""));
                SleepJoinTable joinRow = new SleepJoinTable();
                joinRow.setJoin_sleepId(sliageid);
                joinRow.setSleep_relayunitId(id);

                // The relay unit row is updated without a null check, so relay units must be saved
                // before awake controls, as the entry point does.
                RelayUnitTable replyUnit = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(id);
                replyUnit.setSleep_id(sliageid);
                DaoUtilsStore.getInstance().getRelayUnitDaoUtils().update(replyUnit);
                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(joinRow);
            } else if (ctrlTarget.contains("C")) {//如果为真，证明他是窗帘
                long id = Long.parseLong(ctrlTarget.replace("C", ""));
                SleepJoinTable joinRow = new SleepJoinTable();
                joinRow.setJoin_sleepId(sliageid);
                joinRow.setSleep_curtainId(id);

                // The curtain row must exist; curtains are the first list the entry point saves.
                CurtainTable curtain = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(id);
                curtain.setSleep_id(sliageid);
                DaoUtilsStore.getInstance().getCurtainDaoUtils().update(curtain);
                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(joinRow);
            }
        }
        // Writes back the sleep row that was read just after insertion; the device and join rows
        // above reference it by sliageid.
        DaoUtilsStore.getInstance().getSleepDaoUtils().update(sleeplist);
    }

    /*添加与网关对应的数据源*/
    private static void saveCutainToDB(GatewayJsonBean.CurtainMotorListBean curtainMotorlist) {
        // Builds a curtain row keyed by the item's mId and inserts it; the label and mesh ids come
        // straight from the item.
        AppLog.debugToFile("GatewayJsonConvert", new Gson().toJson(curtainMotorlist));
        CurtainTable curtain = new CurtainTable();
        curtain.setId((long) curtainMotorlist.getMId());
        curtain.setLabel_id((long) curtainMotorlist.getLabelId());
        HashMap<Integer, NodeInfo> node = meshMap;
        // Mesh details are copied only when the map holds a node whose mesh address equals this
        // item's meshId; otherwise MAC, UUID and device key stay unset on the row.
        if (node.size() > 0) {
            if (node.get(curtainMotorlist.getMeshId()) != null) {
                AppLog.debugToFile("GatewayJsonConvert_map", new Gson().toJson(node.keySet()));
                curtain.setMac_addr(meshMap.get(curtainMotorlist.getMeshId()).macAddress);
                curtain.setUUID(bytes2String(meshMap.get(curtainMotorlist.getMeshId()).deviceUUID));
                curtain.setDeviceKey(bytes2String(meshMap.get(curtainMotorlist.getMeshId()).deviceKey));
            }
        }
        curtain.setMesh_id((long) curtainMotorlist.getMeshId());
        curtain.setName(curtainMotorlist.getName());
        curtain.setDevType(curtainMotorlist.getDevType());
        // The state map's first entry is the curtain level, and the curtain counts as on for any
        // nonzero level. Example: map [60] stores level 60 and onoff 1; map [0] stores level 0 and
        // onoff 0.
        if (curtainMotorlist.getMap() != null) {
            curtain.setLevel(curtainMotorlist.getMap().get(0));
            curtain.setOnoff(curtainMotorlist.getMap().get(0) != 0 ? 1 : 0);
        }
        DaoUtilsStore.getInstance().getCurtainDaoUtils().insert(curtain);
    }

/*添加与网关对应的数据源*/
    private static void saveGWToDB(GatewayJsonBean.GWListBean gatewayItem) {
        // The gateway row always uses id 1, so the table holds at most one gateway row; the entry
        // point passes only the first gateway in the list.
        GateWayTable gw = new GateWayTable();
        gw.setId(1L);
        HashMap<Integer, NodeInfo> node = meshMap;
        if (node.size() > 0) {
            if (node.get(gatewayItem.getMeshId()) != null) {
                AppLog.debugToFile("GatewayJsonConvert_map", new Gson().toJson(node.keySet()));
                gw.setMac_addr(meshMap.get(gatewayItem.getMeshId()).macAddress);
                gw.setUUID(bytes2String(meshMap.get(gatewayItem.getMeshId()).deviceUUID));
                gw.setDeviceKey(bytes2String(meshMap.get(gatewayItem.getMeshId()).deviceKey));
            }
        }
        //a101
        gw.setDevType("a101");
        // The gateway is stored as online without any check.
        gw.setOnline(1);
        // The gateway table keeps the mesh id as text, while the device tables store it as a
        // number.
        gw.setMesh_id(String.valueOf(gatewayItem.getMeshId()));
        DaoUtilsStore.getInstance().getGateWayDaoUtils().insert(gw);
    }
    /*添加与网关对应的数据源*/
    private static void saveLableToDB(GatewayJsonBean.LabelListBean labelItem) {
        // Stores a label whose id is the item's mId; scenes, devices, sleep and awake rows refer
        // to it through their labelId.
        AppLog.debugToFile("GatewayJsonConvert", new Gson().toJson(labelItem));
        LabelTable lab = new LabelTable();
        lab.setId((long) labelItem.getMId());
        lab.setName(labelItem.getLabelString());
        lab.setVendorGroupId(labelItem.getVendorGroupId());
        DaoUtilsStore.getInstance().getLabelDaoUtils().insert(lab);
    }
    /*添加与网关对应的数据源*/
    private static void saveOtherLightToDB(GatewayJsonBean.LightListBean lightItem) {
        // Builds a row for any light whose PID is not TABLE_LAMP; the entry point does this
        // routing.
        AppLog.debugToFile("GatewayJsonConvert", new Gson().toJson(lightItem));
        OthreLightTable othreLight = new OthreLightTable();
        othreLight.setId((long) lightItem.getMId());
        othreLight.setName(lightItem.getName());
        HashMap<Integer, NodeInfo> node = meshMap;
        if (node.size() > 0) {
            if (node.get(lightItem.getMeshId()) != null) {
                AppLog.debugToFile("GatewayJsonConvert_map", new Gson().toJson(node.keySet()));
                othreLight.setMac_addr(meshMap.get(lightItem.getMeshId()).macAddress);
                othreLight.setUUID(bytes2String(meshMap.get(lightItem.getMeshId()).deviceUUID));
                othreLight.setDeviceKey(bytes2String(meshMap.get(lightItem.getMeshId()).deviceKey));
            }
        }
        othreLight.setDevType(lightItem.getDevType());
        othreLight.setLabel_id((long) lightItem.getLabelId());
        othreLight.setMesh_id(lightItem.getMeshId());
        // Example: devType "8501" or "8503" stores light_type 0, and any other devType stores 1.
        if (lightItem.getDevType().equals("8503") || lightItem.getDevType().equals("8501")) {
            othreLight.setLight_type(0);
        } else {
            othreLight.setLight_type(1);
        }
        // The state map holds on/off, brightness and colour temperature at indices 0 to 2, so a
        // non-null map needs at least three entries.
        if (lightItem.getMap() != null) {
            othreLight.setOnoff(lightItem.getMap().get(0));
            othreLight.setBrightness(lightItem.getMap().get(1));
            othreLight.setColor_temperature(lightItem.getMap().get(2));
        }
        // Comfort mode always starts off for a light restored from the gateway.
        othreLight.setComfortable(0);
        DaoUtilsStore.getInstance().getOthreLightDaoUtils().insert(othreLight);
    }

    /*添加与网关对应的数据源*/
    private static void saveRelaySwitchToDB(GatewayJsonBean.RelaySWListBean relaySwitchItem) {
        // Builds a relay-switch row; the number of channels comes from the devType's PID, and the
        // channel states come from the map.
        AppLog.debugToFile("GatewayJsonConvert", new Gson().toJson(relaySwitchItem));
        RelaySwitchTable relaySwitch = new RelaySwitchTable();
        relaySwitch.setId((long) relaySwitchItem.getMId());
        relaySwitch.setName(relaySwitchItem.getName());
        HashMap<Integer, NodeInfo> node = meshMap;
        if (node.size() > 0) {
            if (node.get(relaySwitchItem.getMeshId()) != null) {
                AppLog.debugToFile("GatewayJsonConvert_map", new Gson().toJson(node.keySet()));
                relaySwitch.setMac_addr(meshMap.get(relaySwitchItem.getMeshId()).macAddress);
                relaySwitch.setUUID(bytes2String(meshMap.get(relaySwitchItem.getMeshId()).deviceUUID));
                relaySwitch.setDeviceKey(bytes2String(meshMap.get(relaySwitchItem.getMeshId()).deviceKey));
            }
        }
        relaySwitch.setDevType(relaySwitchItem.getDevType());
        relaySwitch.setLabel_id((long) relaySwitchItem.getLabelId());
        relaySwitch.setMesh_id((long) relaySwitchItem.getMeshId());

        PIDConvert.PID pid = PIDConvert.parsePid(relaySwitchItem.getDevType());
        // Only the one-, two- and three-channel PIDs set a type (1, 2 or 3); any other PID leaves
        // the type unset.
        switch (pid){
            case RELAY_SWITCH_1:relaySwitch.setType(1);break;
            case RELAY_SWITCH_2:relaySwitch.setType(2);break;
            case RELAY_SWITCH_3:relaySwitch.setType(3);break;
        }
        // Channel states are read from indices 0 to 2 whatever the channel count, so a non-null
        // map needs three entries even for a one-channel switch.
        if (relaySwitchItem.getMap() != null) {
            relaySwitch.setOnoff_1(relaySwitchItem.getMap().get(0));
            relaySwitch.setOnoff_2(relaySwitchItem.getMap().get(1));
            relaySwitch.setOnoff_3(relaySwitchItem.getMap().get(2));
        }
        DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().insert(relaySwitch);
    }

    /*添加与网关对应的数据源*/
    private static void saveRelayUnitToDB(GatewayJsonBean.RelayUTListBean relayUnitItem) {
        // Builds a relay-unit row from identity, label and mesh fields only; no on/off state is
        // copied from the item.
        AppLog.debugToFile("GatewayJsonConvert", new Gson().toJson(relayUnitItem));
        RelayUnitTable relayUnit = new RelayUnitTable();
        relayUnit.setId((long) relayUnitItem.getMId());
        relayUnit.setName(relayUnitItem.getName());
        HashMap<Integer, NodeInfo> node = meshMap;
        if (node.size() > 0) {
            if (node.get(relayUnitItem.getMeshId()) != null) {
                AppLog.debugToFile("GatewayJsonConvert_map", new Gson().toJson(node.keySet()));
                relayUnit.setMac_addr(meshMap.get(relayUnitItem.getMeshId()).macAddress);
                relayUnit.setUUID(bytes2String(meshMap.get(relayUnitItem.getMeshId()).deviceUUID));
                relayUnit.setDeviceKey(bytes2String(meshMap.get(relayUnitItem.getMeshId()).deviceKey));
            }
        }
        relayUnit.setDevType(relayUnitItem.getDevType());
        relayUnit.setLabel_id((long) relayUnitItem.getLabelId());
        relayUnit.setMesh_id((long) relayUnitItem.getMeshId());

        DaoUtilsStore.getInstance().getRelayUnitDaoUtils().insert(relayUnit);
    }

    /*添加与网关对应的数据源*/
    private static void saveSceneSwitchToDB(GatewayJsonBean.SceneSWListBean sceneSwitchItem) {
        // Builds a scene-switch row and encodes each of its four buttons from controlSetting
        // entries 0 to 3, so that list must hold at least four entries.
        AppLog.debugToFile("GatewayJsonConvert", new Gson().toJson(sceneSwitchItem));
        SceneSwitchTable sceneSwitch = new SceneSwitchTable();
        sceneSwitch.setId((long) sceneSwitchItem.getMId());
        sceneSwitch.setName(sceneSwitchItem.getName());
        HashMap<Integer, NodeInfo> node = meshMap;
        if (node.size() > 0) {
            if (node.get(sceneSwitchItem.getMeshId()) != null) {
                AppLog.debugToFile("GatewayJsonConvert_map", new Gson().toJson(node.keySet()));
                sceneSwitch.setMac_addr(meshMap.get(sceneSwitchItem.getMeshId()).macAddress);
                sceneSwitch.setUUID(bytes2String(meshMap.get(sceneSwitchItem.getMeshId()).deviceUUID));
                sceneSwitch.setDeviceKey(bytes2String(meshMap.get(sceneSwitchItem.getMeshId()).deviceKey));
            }
        }
        sceneSwitch.setDevType(sceneSwitchItem.getDevType());
        sceneSwitch.setLabel_id((long) sceneSwitchItem.getLabelId());
        sceneSwitch.setMesh_id((long) sceneSwitchItem.getMeshId());
        // Button encoding: type 1 stores the scene id, type 0 stores -1, type 4 stores -2, and any
        // other type stores getid of the sleep-control id. Example: type 2 with slpCtrlId 5 stores
        // 10003 when bedtime row 3 has mid 5, or 0 when none matches.
        if (sceneSwitchItem.getControlSetting().get(0).getType() == 1) {
            sceneSwitch.setKey_1(sceneSwitchItem.getControlSetting().get(0).getParams().getSceneId());
        } else if (sceneSwitchItem.getControlSetting().get(0).getType() == 0) {
            sceneSwitch.setKey_1(-1);
        } else if (sceneSwitchItem.getControlSetting().get(0).getType() == 4) {
            sceneSwitch.setKey_1(-2);
        } else {
            sceneSwitch.setKey_1(getid(sceneSwitchItem.getControlSetting().get(0).getParams().getSlpCtrlId()));
        }
        // Button 2 follows the same encoding as button 1.
        if (sceneSwitchItem.getControlSetting().get(1).getType() == 1) {
            sceneSwitch.setKey_2(sceneSwitchItem.getControlSetting().get(1).getParams().getSceneId());
        } else if (sceneSwitchItem.getControlSetting().get(1).getType() == 0) {
            sceneSwitch.setKey_2(-1);
        } else if (sceneSwitchItem.getControlSetting().get(1).getType() == 4) {
            sceneSwitch.setKey_2(-2);
        } else {
            sceneSwitch.setKey_2(getid(sceneSwitchItem.getControlSetting().get(1).getParams().getSlpCtrlId()));
        }
        // Button 3 follows the same encoding.
        if (sceneSwitchItem.getControlSetting().get(2).getType() == 1) {
            sceneSwitch.setKey_3(sceneSwitchItem.getControlSetting().get(2).getParams().getSceneId());
        } else if (sceneSwitchItem.getControlSetting().get(2).getType() == 0) {
            sceneSwitch.setKey_3(-1);
        } else if (sceneSwitchItem.getControlSetting().get(2).getType() == 4) {
            sceneSwitch.setKey_3(-2);
        } else {
            sceneSwitch.setKey_3(getid(sceneSwitchItem.getControlSetting().get(2).getParams().getSlpCtrlId()));
        }
        // Button 4 follows the same encoding.
        if (sceneSwitchItem.getControlSetting().get(3).getType() == 1) {
            sceneSwitch.setKey_4(sceneSwitchItem.getControlSetting().get(3).getParams().getSceneId());
        } else if (sceneSwitchItem.getControlSetting().get(3).getType() == 0) {
            sceneSwitch.setKey_4(-1);
        } else if (sceneSwitchItem.getControlSetting().get(3).getType() == 4) {
            sceneSwitch.setKey_4(-2);
        } else {
            sceneSwitch.setKey_4(getid(sceneSwitchItem.getControlSetting().get(3).getParams().getSlpCtrlId()));
        }

        // Inserted after sleep rows exist, because the getid calls above read them.
        DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().insert(sceneSwitch);
    }


    /*添加与网关对应的数据源*/
    private static void saveSceneToDB(GatewayJsonBean.SceneListBean sceneItem) {
        // Builds a scene row plus, for each scene setting, one SceneDevStateTable row holding the
        // target's state and one SceneJoinTable row linking scene and device.
        AppLog.debugToFile("GatewayJsonConvert", new Gson().toJson(sceneItem));
        SceneTable sceme = new SceneTable();
        // The item's mId becomes both the row id and sceneMid, and is reused below as scene_id on
        // every state and join row.
        sceme.setId((long) sceneItem.getMId());
        sceme.setSceneMid((long) sceneItem.getMId());
        sceme.setLabel_id((long) sceneItem.getLabelId());
        sceme.setName(sceneItem.getName());
        sceme.setVendorGroupId(sceneItem.getVendorGroupId());
        sceme.setScene_no(sceneItem.getSceneNo());
        // The scene number is stored twice, as scene_no and as sceneNum.
        sceme.setSceneNum((long)sceneItem.getSceneNo());
        // Scene numbers below 5 are kept as the mode, and larger ones fall back to mode 0.
        // Example: sceneNo 3 gives mode 3; sceneNo 7 gives mode 0.
        if (sceneItem.getSceneNo() >= 5) {
            sceme.setMode(0);
        } else {
            sceme.setMode(sceneItem.getSceneNo());
        }

        // Scenes whose mId is 119 or higher are marked with link 1; all others get 0.
        if (sceneItem.getMId() >= 119L) {
            sceme.setLink(1);
        } else {
            sceme.setLink(0);
        }
        // The target prefix is stripped and parsed as in the sleep methods, for example "RS12"
        // becomes device id 12.
        for (GatewayJsonBean.SceneListBean.SceneSettingBean setting : sceneItem.getSceneSetting()) {
            SceneDevStateTable devState = new SceneDevStateTable();
            devState.setScene_id((long) sceneItem.getMId());
            if (setting.getMId().contains("L")) {//如果为真，证明他是灯
                long id = Long.parseLong(setting.getMId().replace("L", ""));
                devState.setDev_id(id);
                SceneJoinTable joinRow = new SceneJoinTable();

                // The device type is found by probing the light tables, so lights must be saved
                // before scenes. For other lights, comfortable is 0 when the state type is 1 and 1
                // otherwise.
                if(DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(id)!=null) {
                    DeviceType type = DeviceType.OtherLight;
                    joinRow.setDev_type(type.getValue());
                    devState.setDev_type(type.getValue());
                    devState.setOnoff(setting.getState().getOn_off().get(0));
                    devState.setBrightness(setting.getState().lumi);
                    devState.setColor_temperature(setting.getState().temp);
                    devState.setComfortable(setting.getState().getType() == 1 ? 0 : 1);
                }
                // A table lamp with the same id overwrites the other-light values and sets no
                // colour temperature; comfort is always 0.
                if(DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(id)!=null) {
                    DeviceType type = DeviceType.TableLamp;
                    joinRow.setDev_type(type.getValue());
                    devState.setDev_type(type.getValue());
                    devState.setOnoff(setting.getState().getOn_off().get(0));
                    devState.setBrightness(setting.getState().lumi);
                    devState.setComfortable(0);
                }
                joinRow.setJoin_sceneId((long) sceneItem.getMId());
                joinRow.setDev_id(id);
                // If neither light table holds the id, both rows are still inserted, with a device
                // id but no device type or state.
                DaoUtilsStore.getInstance().getSceneDevStateDaoUtils().insert(devState);
                DaoUtilsStore.getInstance().getSceneJoinDaoUtils().insert(joinRow);
            } else if (setting.getMId().contains("RS")) {//如果为真，证明他是继电器
                long id = Long.parseLong(setting.getMId().replace("RS", ""));
                devState.setDev_id(id);
                SceneJoinTable joinRow = new SceneJoinTable();
                DeviceType type = DeviceType.RelaySwitch;
                joinRow.setDev_type(type.getValue());
                joinRow.setJoin_sceneId((long) sceneItem.getMId());
                joinRow.setDev_id(id);
                devState.setDev_type(type.getValue());
                // The relay's overall onoff is always 1; the real per-channel states go into
                // onoff_1 to onoff_3.
                devState.setOnoff(1);
                // The channel count is the length of on_off, and missing channels default to 0.
                // Example: on_off [1,0] gives type 2, onoff_1 1, onoff_2 0 and onoff_3 0.
                devState.setType(setting.getState().getOn_off().size());
                devState.setOnoff_1(setting.getState().getOn_off().get(0));
                devState.setOnoff_2(setting.getState().getOn_off().size() > 1 ? setting.getState().getOn_off().get(1) : 0);
                devState.setOnoff_3(setting.getState().getOn_off().size() > 2 ? setting.getState().getOn_off().get(2) : 0);
                DaoUtilsStore.getInstance().getSceneDevStateDaoUtils().insert(devState);
                DaoUtilsStore.getInstance().getSceneJoinDaoUtils().insert(joinRow);
            } else if (setting.getMId().contains("RU")) {//如果为真，证明他是继电器
                long id = Long.parseLong(setting.getMId().replace("RU", ""));
                devState.setDev_id(id);
                SceneJoinTable joinRow = new SceneJoinTable();
                DeviceType type = DeviceType.RelayUnit;
                joinRow.setDev_type(type.getValue());
                joinRow.setJoin_sceneId((long) sceneItem.getMId());
                joinRow.setDev_id(id);
                devState.setDev_type(type.getValue());
                // A relay unit keeps only the first on/off value.
                devState.setOnoff(setting.getState().getOn_off().get(0));
                DaoUtilsStore.getInstance().getSceneDevStateDaoUtils().insert(devState);
                DaoUtilsStore.getInstance().getSceneJoinDaoUtils().insert(joinRow);
            } else if (setting.getMId().contains("C")) {//如果为真，证明他是窗帘
                long id = Long.parseLong(setting.getMId().replace("C", ""));
                devState.setDev_id(id);
                SceneJoinTable joinRow = new SceneJoinTable();
                DeviceType type = DeviceType.Curtain;
                joinRow.setDev_type(type.getValue());
                joinRow.setJoin_sceneId((long) sceneItem.getMId());
                joinRow.setDev_id(id);
                devState.setDev_type(type.getValue());
                devState.setOnoff(setting.getState().getOn_off().get(0));
                // A curtain stores on/off plus its level from curtLevel.
                devState.setLevel(setting.getState().getCurtLevel());

                DaoUtilsStore.getInstance().getSceneDevStateDaoUtils().insert(devState);
                DaoUtilsStore.getInstance().getSceneJoinDaoUtils().insert(joinRow);
            }
        }
        // The scene row itself is inserted only after all its state and join rows.
        DaoUtilsStore.getInstance().getSceneDaoUtils().insert(sceme);
    }

    /*添加与网关对应的数据源*/
    private static void saveSleepToDB(GatewayJsonBean.SleepCtrlListBean sleepItem) {
        // Stores one bedtime control as a sleep row of type 0, then links each control target
        // through a join row and the device row's sleep_id, as saveAwakeToDB does.
        AppLog.debugToFile("GatewayJsonConvert", new Gson().toJson(sleepItem));
        SleepTable sleeptable = new SleepTable();
        sleeptable.setMid(sleepItem.getMId());
        sleeptable.setLableId((long) sleepItem.getLabelId());
        // Requires the label row for labelId to exist already, because its name is copied.
        sleeptable.setLabel(DaoUtilsStore.getInstance().getLabelDaoUtils().queryById(sleepItem.getLabelId()).getName());
        sleeptable.setName(sleepItem.getName());
        sleeptable.setVendorGroupId(sleepItem.getVendorGroupId());
        //0是就寝，1是觉醒
        sleeptable.setType(0);
        // The generated id is the value getid later returns, after adding 10000, for panel and
        // scene-switch keys.
        Long sliageid = DaoUtilsStore.getInstance().getSleepDaoUtils().insertLong(sleeptable);
        SleepTable sleeplist = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(sliageid);
        for (String ctrlTarget : sleepItem.getCtrlTarget()) {
            if (ctrlTarget.contains("L")) {//如果为真，证明他是灯
                long id = Long.parseLong(ctrlTarget.replace("L", ""));
                SleepJoinTable joinRow = new SleepJoinTable();
                // Both light tables are checked, so one id found in both is linked in both.
                if(DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(id)!=null) {
                    joinRow.setSleep_otherlightId(id);
                    OthreLightTable othLight = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(id);
                    othLight.setSleep_id(sliageid);
                    DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(othLight);
                }
                if(DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(id)!=null) {
                    joinRow.setSleep_tablelampId(id);
                    TableLampTable tabLight = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(id);
                    tabLight.setSleep_id(sliageid);
                    DaoUtilsStore.getInstance().getTableLampDaoUtils().update(tabLight);
                }
                joinRow.setJoin_sleepId(sliageid);
                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(joinRow);
            } else if (ctrlTarget.contains("RS")) {//如果为真，证明他是继电器
                long id = Long.parseLong(ctrlTarget.replace("RS", ""));
                SleepJoinTable joinRow = new SleepJoinTable();
                joinRow.setJoin_sleepId(sliageid);
                joinRow.setSleep_relayswitchId(id);

                // The relay switch must already exist, since it is updated without a null check.
                RelaySwitchTable replySwith = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(id);
                replySwith.setSleep_id(sliageid);
                DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().update(replySwith);
                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(joinRow);
            } else if (ctrlTarget.contains("RU")) {//如果为真，证明他是继电器
                long id = Long.parseLong(ctrlTarget.replace("RU", ""));
                SleepJoinTable joinRow = new SleepJoinTable();
                joinRow.setJoin_sleepId(sliageid);
                joinRow.setSleep_relayunitId(id);

                // The relay unit must already exist.
                RelayUnitTable replyUnit = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(id);
                replyUnit.setSleep_id(sliageid);
                DaoUtilsStore.getInstance().getRelayUnitDaoUtils().update(replyUnit);
                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(joinRow);
            } else if (ctrlTarget.contains("C")) {//如果为真，证明他是窗帘
                long id = Long.parseLong(ctrlTarget.replace("C", ""));
                SleepJoinTable joinRow = new SleepJoinTable();
                joinRow.setJoin_sleepId(sliageid);
                joinRow.setSleep_curtainId(id);

                // The curtain must already exist.
                CurtainTable curtain = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(id);
                curtain.setSleep_id(sliageid);

                DaoUtilsStore.getInstance().getCurtainDaoUtils().update(curtain);
                DaoUtilsStore.getInstance().getSleepJoinDaoUtils().insert(joinRow);
            }
        }
        // Writes the freshly read sleep row back after every target is linked.
        DaoUtilsStore.getInstance().getSleepDaoUtils().update(sleeplist);
    }

    /*添加与网关对应的数据源*/
    private static void saveSmartPanelToDB(GatewayJsonBean.PanelListBean panelItem) {
        // Builds a smart-panel row: four keys from K5 to K8, optional AI settings with three
        // timers and four group ids, and links from the panel to its AI control targets.
        AppLog.debugToFile("GatewayJsonConvert", new Gson().toJson(panelItem));
        SmartPanelTable panel = new SmartPanelTable();
        panel.setId((long) panelItem.getMId());
        panel.setName(panelItem.getName());
        HashMap<Integer, NodeInfo> node = meshMap;
        if (node.size() > 0) {
            if (node.get(panelItem.getMeshId()) != null) {
                AppLog.debugToFile("GatewayJsonConvert_map", new Gson().toJson(node.keySet()));
                panel.setMac_addr(meshMap.get(panelItem.getMeshId()).macAddress);
                panel.setUUID(bytes2String(meshMap.get(panelItem.getMeshId()).deviceUUID));
                panel.setDeviceKey(bytes2String(meshMap.get(panelItem.getMeshId()).deviceKey));
            }
        }
        panel.setDevType(panelItem.getDevType());
        // Key encoding: 0 stores -1, values above 200 refer to a sleep control and store
        // getid(value - 200), and anything else is stored as is. Example: K5 = 203 stores
        // getid(3); K5 = 4 stores 4.
        if (panelItem.getK5() == 0) {
            panel.setKey_1(-1);
        } else if (panelItem.getK5() > 200) {
            panel.setKey_1(getid(panelItem.getK5() - 200));
        } else {
            panel.setKey_1(panelItem.getK5());
        }
        // Key 2 uses the same encoding, taken from K6.
        if (panelItem.getK6() == 0) {
            panel.setKey_2(-1);
        } else if (panelItem.getK6() > 200) {
            panel.setKey_2(getid(panelItem.getK6() - 200));
        } else {
            panel.setKey_2(panelItem.getK6());
        }
        // Key 3 uses the same encoding, taken from K7.
        if (panelItem.getK7() == 0) {
            panel.setKey_3(-1);
        } else if (panelItem.getK7() > 200) {
            panel.setKey_3(getid(panelItem.getK7() - 200));
        } else {
            panel.setKey_3(panelItem.getK7());
        }
        // Key 4 uses the same encoding, taken from K8.
        if (panelItem.getK8() == 0) {
            panel.setKey_4(-1);
        } else if (panelItem.getK8() > 200) {
            panel.setKey_4(getid(panelItem.getK8() - 200));
        } else {
            panel.setKey_4(panelItem.getK8());
        }
        // The targets are linked by writing this panel's mId into the matching curtain and light
        // rows, so those devices must be saved before panels.
        if (panelItem.getAISetting() != null) {
            setligettable(panelItem.getAISetting().getCtrlTarget(), (long) panelItem.getMId());
        }
        // The time list needs at least three entries. A null entry stores -1 for its timer;
        // otherwise the timer is stored as a minute of the day via setshow.
        if (panelItem.getAISetting() != null && panelItem.getAISetting().getTimeList() != null) {
            if (panelItem.getAISetting().getTimeList().get(0) != null) {
                // Example: an entry with H 7 and M 30 stores 450.
                panel.setTimer_1(setshow(panelItem.getAISetting().getTimeList().get(0).getH(), panelItem.getAISetting().getTimeList().get(0).getM()));
            } else {
                panel.setTimer_1(-1);
            }
            if (panelItem.getAISetting().getTimeList().get(1) != null) {
                panel.setTimer_2(setshow(panelItem.getAISetting().getTimeList().get(1).getH(), panelItem.getAISetting().getTimeList().get(1).getM()));
            } else {
                panel.setTimer_2(-1);
            }
            if (panelItem.getAISetting().getTimeList().get(2) != null) {
                panel.setTimer_3(setshow(panelItem.getAISetting().getTimeList().get(2).getH(), panelItem.getAISetting().getTimeList().get(2).getM()));
            } else {
                panel.setTimer_3(-1);
            }
            // The group ids are copied only when the AI settings also carry a time list; otherwise
            // they stay unset.
            panel.setMainLightVGId(panelItem.getAISetting().getMainLightVGId());
            panel.setSubLightVGId(panelItem.getAISetting().getSubLightVGId());
            panel.setLampVGId(panelItem.getAISetting().getLampVGId());
            panel.setCurtainVGId(panelItem.getAISetting().getCurtainVGId());
        } else {
            // Without AI settings or a time list, all three timers are marked unused with -1.
            panel.setTimer_1(-1);
            panel.setTimer_2(-1);
            panel.setTimer_3(-1);
        }
        panel.setLabel_id((long) panelItem.getLabelId());
        panel.setMesh_id((long) panelItem.getMeshId());
        DaoUtilsStore.getInstance().getSmartPanelDaoUtils().insert(panel);
    }

    /*添加与网关对应的数据源*/
    private static void saveTableLampToDB(GatewayJsonBean.LightListBean lightItem) {
        // Builds a table-lamp row for lights whose PID is TABLE_LAMP.
        AppLog.debugToFile("GatewayJsonConvert", new Gson().toJson(lightItem));
        TableLampTable lamp = new TableLampTable();
        lamp.setId((long) lightItem.getMId());
        lamp.setName(lightItem.getName());
        HashMap<Integer, NodeInfo> node = meshMap;
        if (node.size() > 0) {
            if (node.get(lightItem.getMeshId()) != null) {
                AppLog.debugToFile("GatewayJsonConvert_map", new Gson().toJson(node.keySet()));
                lamp.setMac_addr(meshMap.get(lightItem.getMeshId()).macAddress);
                lamp.setUUID(bytes2String(meshMap.get(lightItem.getMeshId()).deviceUUID));
                lamp.setDeviceKey(bytes2String(meshMap.get(lightItem.getMeshId()).deviceKey));
            }
        }
        lamp.setDevType(lightItem.getDevType());
        lamp.setLabel_id((long) lightItem.getLabelId());
        lamp.setMesh_id((long) lightItem.getMeshId());
        // Only on/off (index 0) and brightness (index 1) are taken from the state map; table lamps
        // store no colour temperature.
        if (lightItem.getMap() != null) {
            lamp.setOnoff(lightItem.getMap().get(0));
            lamp.setBrightness(lightItem.getMap().get(1));
        }
        DaoUtilsStore.getInstance().getTableLampDaoUtils().insert(lamp);
    }


    /*保存网关的数据库*/
    public static void saveToDBDevJosnFormGateway(GatewayJsonBean gatewayJson) {
        //清空数据库
        DaoUtilsStore.getInstance().clearDB();
        // The mesh map must be filled before any save method runs, because every device row takes
        // its MAC address, UUID and device key from the entry whose mesh address equals the
        // device's mesh id. Each call rebuilds the map from the current mesh nodes.
        meshMap.clear();
        // Every node of the BLE manager's current mesh is indexed by mesh address; a repeated
        // address keeps the last node.
        for (NodeInfo nodeInfo : BLEManager.INSTANCE.getMeshInfo().nodes) {
            meshMap.put(nodeInfo.meshAddress, nodeInfo);
        }
        // With no gateway data the method returns after the database has been cleared, which
        // leaves it empty.
        if (gatewayJson == null) {
            //缺少网关数据
            return;
        }
        // A null or empty list is skipped, so a partial snapshot stores only the lists it
        // contains.
        List<GatewayJsonBean.CurtainMotorListBean> curtains = gatewayJson.getCurtainMotorList();
        if (curtains != null) {
            if (curtains.size() > 0) {//添加窗帘
                for (GatewayJsonBean.CurtainMotorListBean curtain : curtains) {
                    saveCutainToDB(curtain);
                }
            }
        }
        // Lights are routed by PID: TABLE_LAMP goes to the table-lamp table and every other PID to
        // the other-light table.
        List<GatewayJsonBean.LightListBean> lights = gatewayJson.getLightList();
        if (lights != null) {
            if (lights.size() > 0) {//添加灯
                for (GatewayJsonBean.LightListBean light : lights) {
                    if (DeviceUtils.parsePid(light.getDevType()) == PIDConvert.PID.TABLE_LAMP){
                        saveTableLampToDB(light);
                    }else {
                        saveOtherLightToDB(light);
                    }
                }
            }
        }
        // Relay switches and units are saved before the sleep and awake controls, which update
        // their rows without null checks.
        List<GatewayJsonBean.RelaySWListBean> relaySwitches = gatewayJson.getRelaySWList();
        if (relaySwitches != null) {
            if (relaySwitches.size() > 0) {//添加继电器
                for (GatewayJsonBean.RelaySWListBean relaySwitch : relaySwitches) {
                    saveRelaySwitchToDB(relaySwitch);
                }
            }
        }
        List<GatewayJsonBean.RelayUTListBean> relayUnits = gatewayJson.getRelayUTList();
        if (relayUnits != null) {
            if (relayUnits.size() > 0) {//添加继电器
                for (GatewayJsonBean.RelayUTListBean relayUnit : relayUnits) {
                    saveRelayUnitToDB(relayUnit);
                }
            }
        }

        // Only the first gateway is saved, matching the fixed row id used in saveGWToDB.
        List<GatewayJsonBean.GWListBean> gateways = gatewayJson.getGWList();
        if (gateways != null) {
            if (gateways.size() > 0) {//添加网关
                GatewayJsonBean.GWListBean gateway = gateways.get(0);
                saveGWToDB(gateway);
            }
        }

        // Labels are saved before sleep and awake controls, which read label names.
        List<GatewayJsonBean.LabelListBean> labels = gatewayJson.getLabelList();
        if (labels != null) {
            if (labels.size() > 0) {//添加标签
                for (GatewayJsonBean.LabelListBean label : labels) {
                    saveLableToDB(label);
                }
            }
        }
        // Scenes come after all lights, because saveSceneToDB probes the light tables to pick each
        // target's type.
        List<GatewayJsonBean.SceneListBean> scenes = gatewayJson.getSceneList();
        if (scenes != null) {
            if (scenes.size() > 0) {
                for (GatewayJsonBean.SceneListBean scene : scenes) {
                    saveSceneToDB(scene);
                }
            }
        }
        // Bedtime controls are saved before panels and scene switches, whose keys are resolved
        // through getid on the sleep table.
        List<GatewayJsonBean.SleepCtrlListBean> sleepCtrls = gatewayJson.getSleepCtrlList();
        if (sleepCtrls != null) {
            if (sleepCtrls.size() > 0) {//添加就寝
                for (GatewayJsonBean.SleepCtrlListBean sleepCtrl : sleepCtrls) {
                    saveSleepToDB(sleepCtrl);
                }
            }
        }

        List<GatewayJsonBean.AwakeCtrlListBean> awakeCtrls = gatewayJson.getAwakeCtrlList();
        if (awakeCtrls != null) {
            if (awakeCtrls.size() > 0) {//添加觉醒
                for (GatewayJsonBean.AwakeCtrlListBean awakeCtrl : awakeCtrls) {
                    saveAwakeToDB(awakeCtrl);
                }
            }
        }

        // Panels come after curtains and lights so that setligettable can find the rows it links.
        List<GatewayJsonBean.PanelListBean> panels = gatewayJson.getPanelList();
        if (panels != null) {
            if (panels.size() > 0) {//添加智能面板
                for (GatewayJsonBean.PanelListBean panel : panels) {
                    saveSmartPanelToDB(panel);
                }
            }
        }
        List<GatewayJsonBean.SceneSWListBean> sceneSwitches = gatewayJson.getSceneSWList();
        if (sceneSwitches != null) {
            if (sceneSwitches.size() > 0) {//添加场景开关
                for (GatewayJsonBean.SceneSWListBean sceneSwitch : sceneSwitches) {
                    saveSceneSwitchToDB(sceneSwitch);
                }
            }
        }
        // Converts the rebuilt database back into gateway JSON and logs it, so what was stored can
        // be compared with the input.
        String dev_InfoJson = new Gson().toJson(new DBJsonConvert().saveToGWJsonFormDevDB());
        AppLog.debugToFile("GatewayJsonConvertA", dev_InfoJson);
    }


    /*用于设置灯的数据库*/
    public static void setligettable(List<String> ligetcurtain, Long panelID) {
        // Links each target to the given panel by writing panelID into the matching device row. A
        // target containing "C" is a curtain id; any other target is treated as a light with "L"
        // stripped.
        for (int i = 0; i < ligetcurtain.size(); i++) {
            if (ligetcurtain.get(i).contains("C")) {
                DaoUtilsStore.getInstance().getCurtainDaoUtils();
                // The table is scanned only when it is non-empty, and every row whose id equals
                // the parsed id is updated.
                if (DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll().size() > 0) {
                    // Example: "C4" parses to curtain id 4.
                    Long curtainID = Long.valueOf(ligetcurtain.get(i).replace("C", ""));
                    List<CurtainTable> curtainAllList = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll();
                    for (int g = 0; g < curtainAllList.size(); g++) {
                        CurtainTable Curtable = curtainAllList.get(g);
                        if (Curtable.getId().equals(curtainID)) {
                            Curtable.setSmart_panel_id(panelID);
                            DaoUtilsStore.getInstance().getCurtainDaoUtils().update(Curtable);
                        }
                    }
                }
            } else {
                DaoUtilsStore.getInstance().getTableLampDaoUtils();
                // The stripped light id is matched against table lamps first.
                if (DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll().size() > 0) {
                    Long TableID = Long.valueOf(ligetcurtain.get(i).replace("L", ""));
                    List<TableLampTable> tableLampAllList = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll();
                    for (int g = 0; g < tableLampAllList.size(); g++) {
                        TableLampTable tabLamp = tableLampAllList.get(g);
                        if (tabLamp.getId().equals(TableID)) {
                            tabLamp.setSmart_panel_id(panelID);
                            DaoUtilsStore.getInstance().getTableLampDaoUtils().update(tabLamp);
                        }
                    }
                }
                DaoUtilsStore.getInstance().getOthreLightDaoUtils();
                // The same id is then matched against other lights, so a light id present in both
                // tables links the panel in both.
                if (DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll().size() > 0) {
                    Long OHtherID = Long.valueOf(ligetcurtain.get(i).replace("L", ""));
                    List<OthreLightTable> othreLightlist = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll();
                    for (int g = 0; g < othreLightlist.size(); g++) {
                        OthreLightTable othertabLamp = othreLightlist.get(g);
                        if (othertabLamp.getId().equals(OHtherID)) {
                            othertabLamp.setSmart_panel_id(panelID);
                            DaoUtilsStore.getInstance().getOthreLightDaoUtils().update(othertabLamp);
                        }
                    }
                }
            }
        }
    }

    /*用于显示时间*/
    public static int setshow(int h, int m) {
        // Turns an hour and minute into minutes since midnight; -1 for either part means the timer
        // is unused, and the result is then -1.
        if (h == -1) {
            h = -1;
            return h;
        }
        if (m == -1) {
            return -1;
        }
        // Example: h 7 and m 30 give 7 * 60 + 30 = 450; no range check is made, so h 25 gives a
        // value beyond one day.
        int all = (h * 60) + m;
        return all;
    }

}
