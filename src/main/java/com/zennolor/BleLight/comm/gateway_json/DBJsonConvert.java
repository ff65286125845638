/*
 * Reads every device, label, scene, sleep and gateway table through the DaoUtilsStore singleton
 * and turns the rows into one GatewayJsonBean. saveToGWJsonFormDevDB builds the whole bean by
 * calling one private converter per table. Each converter queries all rows, copies their fields
 * into nested beans and usually sorts the result. Devices are referred to across lists by text ids
 * made of a type prefix and the database id: "C" for curtains, "RS" for relay switches, "RU" for
 * relay units and "L" for both kinds of light. Panel and scene-switch keys are resolved against
 * the sleep table, so the rows those keys point at must already exist.
 */
package com.zennolor.BleLight.comm.gateway_json;

import com.google.gson.Gson;
import com.zennolor.BleLight.ble.DeviceType;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.GateWayTable;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.SceneDevStateTable;
import com.zennolor.BleLight.datebase.SceneDevStateTableDao;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SceneTable;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.log.AppLog;

/**
 * Holds no fields; every method works only from database queries and local variables, so each call
 * reads the tables afresh and two instances give the same result.
 */
public class DBJsonConvert {

    /**
     * Builds the awake-control list from sleep rows whose type is 1. converSleep does the same for
     * type 0, so each sleep row lands in at most one of the two lists, and rows of any other type
     * land in neither.
     */
    private List<GatewayJsonBean.AwakeCtrlListBean> converAwake(){
        List<SleepTable> listSwitch = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
        // Sorting by database id before filtering fixes the output order, because the filtered
        // list is not sorted again.
        Collections.sort(listSwitch, (t1, t2) -> (int)(t1.getId() - t2.getId()));
        List<GatewayJsonBean.AwakeCtrlListBean> listjson = new ArrayList<>();
        // Dumps the raw rows before conversion, so the file log can be compared with the converted
        // list logged at the end.
        AppLog.debugToFile("DBJsonConvert", new Gson().toJson(listSwitch));
        if (listSwitch.size() > 0){
            for (SleepTable slpTab: listSwitch) {
                if (slpTab.getType() == 1){
                    GatewayJsonBean.AwakeCtrlListBean awakeItem = new GatewayJsonBean.AwakeCtrlListBean();
                    // The mid, not the database id, is the id written out; panel and scene-switch
                    // keys that point at sleep rows are also turned into this mid.
                    awakeItem.setMId(slpTab.getMid());
                    // The label id is a boxed number unboxed with intValue, so a row without a
                    // label id throws NullPointerException here and aborts the export.
                    awakeItem.setLabelId(slpTab.getLableId().intValue());
                    awakeItem.setName(slpTab.getName());
                    awakeItem.setVendorGroupId(slpTab.getVendorGroupId());
                    // The duration is fixed at 15 for every awake entry, whatever the row holds.
                    awakeItem.setCtrlDuration(15);
                    // Target ids are gathered in a fixed order: curtains, relay switches, relay
                    // units, other lights, then table lamps. The contains check keeps each id only
                    // once.
                    List<String> test = new ArrayList<String>();

                    for (CurtainTable item : slpTab.getCurtainTables()) {
                        if (!test.contains("C"+item.getId())){
                            test.add("C"+item.getId());
                        }
                    }
                    for (RelaySwitchTable item: slpTab.getRelaySwitchTables()) {
                        if (!test.contains("RS"+ item.getId()))
                        test.add("RS"+ item.getId());
                    }
                    for (RelayUnitTable item: slpTab.getRelayUnitTables()){
                        if (!test.contains("RU"+item.getId()))
                        test.add("RU"+item.getId());
                    }
                    // Other lights and table lamps share the "L" prefix. An other light and a
                    // table lamp with the same database id, say 4, both give "L4", and only the
                    // first one is kept.
                    for (OthreLightTable item: slpTab.getOthreLightTables() ) {
                        if (!test.contains("L"+item.getId()))
                        test.add("L"+item.getId());
                    }
                    for (TableLampTable item: slpTab.getTableLampTables() ) {
                        if (!test.contains("L"+item.getId()))
                        test.add("L"+item.getId());
                    }
                    // The list keeps its insertion order, so the gateway sees targets grouped by
                    // device type.
                    awakeItem.setCtrlTarget(test);
                    listjson.add(awakeItem);
                }
            }
        }

        AppLog.debugToFile("DBJsonConvert", new Gson().toJson(listjson));
        return listjson;
    }


    /**
     * Produces one gateway entry per gateway row, in query order, carrying only the mesh id.
     */
    private List<GatewayJsonBean.GWListBean> converGW(){
        List<GateWayTable> listswitch = DaoUtilsStore.getInstance().getGateWayDaoUtils().queryAll();

        List<GatewayJsonBean.GWListBean> listjson = new ArrayList<GatewayJsonBean.GWListBean>();

        for (GateWayTable item : listswitch) {
            GatewayJsonBean.GWListBean gatewayItem = new  GatewayJsonBean.GWListBean();
            // The mesh id is stored as text; null or non-numeric text makes parseInt throw
            // NumberFormatException, which aborts the whole export.
            gatewayItem.setMeshId(Integer.parseInt(item.getMesh_id()));
            listjson.add(gatewayItem);
        }
        return listjson;
    }

    /**
     * Labels use their database id as MId and are sorted by that id. The device lists are instead
     * sorted by label id.
     */
    private List<GatewayJsonBean.LabelListBean> converLabel(){
        List<LabelTable> listswitch = DaoUtilsStore.getInstance().getLabelDaoUtils().queryAll();
        List<GatewayJsonBean.LabelListBean> listjson = new ArrayList<GatewayJsonBean.LabelListBean>();

        for (LabelTable labelTable : listswitch) {

            GatewayJsonBean.LabelListBean labelItem = new GatewayJsonBean.LabelListBean();
            // Label ids are narrowed from the boxed database id with intValue, so a null id throws
            // here.
            labelItem.setMId(labelTable.getId().intValue());
            labelItem.setVendorGroupId(labelTable.getVendorGroupId());
            labelItem.setLabelString(labelTable.getName());

            listjson.add(labelItem);
        }
        Collections.sort(listjson, (t1, t2) -> t1.getMId() - t2.getMId());
        return listjson;
    }

    /**
     * Other lights reuse the LightListBean shape of table lamps; the caller appends them after the
     * table lamps in one light list.
     */
    private List<GatewayJsonBean.LightListBean> converOtherLight(){
        List<OthreLightTable> listswitch = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll();
        List<GatewayJsonBean.LightListBean> listjson = new ArrayList<GatewayJsonBean.LightListBean>();

        for (OthreLightTable otherLight : listswitch) {
            GatewayJsonBean.LightListBean lightItem = new GatewayJsonBean.LightListBean();
            lightItem.setMId(otherLight.getId().intValue());
            // The label id is unboxed, so every other light row must have a label id or
            // NullPointerException ends the export.
            lightItem.setLabelId(otherLight.getLabel_id().intValue());
            lightItem.setName(otherLight.getName());
            // The mesh id is passed through without intValue, unlike the other device converters.
            lightItem.setMeshId(otherLight.getMesh_id());
            lightItem.setDevType(otherLight.getDevType());
            listjson.add(lightItem);
        }
        // Sorting is by label id and covers only the other lights. The caller appends this list
        // after the table lamps, so the merged light list is ordered within each part but not
        // across them.
        Collections.sort(listjson, (t1, t2) -> t1.getLabelId() - t2.getLabelId());
        return listjson;
    }

    /**
     * Each panel entry carries an AI setting built from the same row: the four VG ids, control
     * targets from sge and three time sections. Keys one to four are decoded into K5 to K8.
     */
    private List<GatewayJsonBean.PanelListBean> converPanel(){
        List<SmartPanelTable> listswitch = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryAll();
        List<GatewayJsonBean.PanelListBean> listjson = new ArrayList<GatewayJsonBean.PanelListBean>();

        for (SmartPanelTable tab: listswitch) {
            GatewayJsonBean.PanelListBean aItem = new GatewayJsonBean.PanelListBean();
            aItem.setMId(tab.getId().intValue());
            aItem.setLabelId(tab.getLabel_id().intValue());

            aItem.setName(tab.getName());
            aItem.setDevType(tab.getDevType());
            aItem.setMeshId(tab.getMesh_id().intValue());
            GatewayJsonBean.PanelListBean.AISettingBean section = new GatewayJsonBean.PanelListBean.AISettingBean();
            section.setMainLightVGId(tab.getMainLightVGId());
            section.setLampVGId(tab.getLampVGId());
            section.setCurtainVGId(tab.getCurtainVGId());
            section.setSubLightVGId(tab.getSubLightVGId());
            // sge queries the curtain, table lamp and other light tables again for every panel,
            // collecting devices whose smart_panel_id equals this panel's id.
            section.setCtrlTarget(sge(tab));
            List<GatewayJsonBean.PanelListBean.AISettingBean.TimeListBean> timesection = new ArrayList<>();
            // Each timer value is split by gethour and getminute. For example, timer 450 gives h 7
            // and m 30; a negative timer gives -1 and -1; zero gives 0 and 0.
            GatewayJsonBean.PanelListBean.AISettingBean.TimeListBean timeSection1 = new GatewayJsonBean.PanelListBean.AISettingBean.TimeListBean();
            timeSection1.setH(gethour(tab.getTimer_1()));
            timeSection1.setM(getminute(tab.getTimer_1()));
            timesection.add(timeSection1);
            GatewayJsonBean.PanelListBean.AISettingBean.TimeListBean timeSection2 = new GatewayJsonBean.PanelListBean.AISettingBean.TimeListBean();
            timeSection2.setH(gethour(tab.getTimer_2()));
            timeSection2.setM(getminute(tab.getTimer_2()));
            timesection.add(timeSection2);
            GatewayJsonBean.PanelListBean.AISettingBean.TimeListBean timeSection3 = new GatewayJsonBean.PanelListBean.AISettingBean.TimeListBean();
            timeSection3.setH(gethour(tab.getTimer_3()));
            timeSection3.setM(getminute(tab.getTimer_3()));
            timesection.add(timeSection3);
            section.setTimeList(timesection);
            // Key decoding: -1 means unassigned and becomes 0. Values above 10000 point at sleep
            // row id key minus 10000 and become that row's mid plus 200. Any other value is copied
            // as it is. For example, key 10003 reads sleep row 3; if its mid is 5, K5 is 205. If
            // row 3 does not exist, K5 is not set and keeps the bean's default.
            int key = tab.getKey_1();
            if (key == -1) {
                aItem.setK5(0);
            }
            else if (key > 10000) {
                SleepTable table = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(key - 10000);
                if( table != null ) {
                    aItem.setK5(table.getMid() + 200);
                }
            }
            else {
                aItem.setK5(key);
            }
            // Same decoding as key one, written into K6.
            key = tab.getKey_2();
            if (key == -1) {
                aItem.setK6(0);
            }
            else if (key > 10000) {
                SleepTable table = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(key - 10000);
                if( table != null ) {
                    aItem.setK6(table.getMid() + 200);
                }
            }
            else {
                aItem.setK6(key);
            }
            // Same decoding, third key into K7.
            key = tab.getKey_3();
            if (key == -1) {
                aItem.setK7(0);
            }
            else if (key > 10000) {
                SleepTable table = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(key - 10000);
                if( table != null ) {
                    aItem.setK7(table.getMid() + 200);
                }
            }
            else {
                aItem.setK7(key);
            }
            // Same decoding, fourth key into K8.
            key = tab.getKey_4();
            if (key == -1) {
                aItem.setK8(0);
            }
            else if (key > 10000) {
                SleepTable table = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(key - 10000);
                if( table != null ) {
                    aItem.setK8(table.getMid() + 200);
                }
            }
            else {
                aItem.setK8(key);
            }
            aItem.setAISetting(section);
            listjson.add(aItem);
        }
        // Panels are ordered by label id; entries with equal label ids keep query order, since
        // Collections.sort is stable.
        Collections.sort(listjson, (t1, t2) -> t1.getLabelId() - t2.getLabelId());
        return listjson;
    }

    /**
     * One entry per relay switch row, sorted by label id. The id, label id and mesh id are unboxed
     * with intValue, so a null in any of them throws.
     */
    private List<GatewayJsonBean.RelaySWListBean> converRelaySwitch(){
        List<RelaySwitchTable> listswitch = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryAll();
        List<GatewayJsonBean.RelaySWListBean> listjson = new ArrayList<GatewayJsonBean.RelaySWListBean>();

        for (RelaySwitchTable tab: listswitch) {
            GatewayJsonBean.RelaySWListBean aItem = new GatewayJsonBean.RelaySWListBean();
            aItem.setMId(tab.getId().intValue());
            aItem.setLabelId(tab.getLabel_id().intValue());
            aItem.setName(tab.getName());
            aItem.setDevType(tab.getDevType());
            aItem.setMeshId(tab.getMesh_id().intValue());
            listjson.add(aItem);
        }
        Collections.sort(listjson, (t1, t2) -> t1.getLabelId() - t2.getLabelId());
        return listjson;
    }

    /**
     * Mirrors converRelaySwitch for relay unit rows: one entry per row, sorted by label id, with
     * the same non-null requirement on id, label id and mesh id.
     */
    private List<GatewayJsonBean.RelayUTListBean> converRelayUnit(){
        List<RelayUnitTable> listswitch = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryAll();
        List<GatewayJsonBean.RelayUTListBean> listjson = new ArrayList<GatewayJsonBean.RelayUTListBean>();

        for (RelayUnitTable tab: listswitch) {
            GatewayJsonBean.RelayUTListBean aItem = new GatewayJsonBean.RelayUTListBean();
            aItem.setMId(tab.getId().intValue());
            aItem.setLabelId(tab.getLabel_id().intValue());
            aItem.setName(tab.getName());
            aItem.setDevType(tab.getDevType());
            aItem.setMeshId(tab.getMesh_id().intValue());
            listjson.add(aItem);
        }
        Collections.sort(listjson, (t1, t2) -> t1.getLabelId() - t2.getLabelId());
        return listjson;
    }

    /**
     * The scene's MId comes from its scene mid column, not its row id, and the final sort uses
     * that mid.
     */
    private List<GatewayJsonBean.SceneListBean> converScene(){
        List<SceneTable> listswitch = DaoUtilsStore.getInstance().getSceneDaoUtils().queryAll();
        List<GatewayJsonBean.SceneListBean> listjson = new ArrayList<GatewayJsonBean.SceneListBean>();

        if (listswitch.size() > 0){
            for (SceneTable tab: listswitch) {
                GatewayJsonBean.SceneListBean aItem = new GatewayJsonBean.SceneListBean();
                // The scene mid, label id and scene number are unboxed with intValue, so null
                // values throw and abort the export.
                aItem.setMId(tab.getSceneMid().intValue());
                aItem.setLabelId(tab.getLabel_id().intValue());
                aItem.setName(tab.getName());
                aItem.setSceneNo(tab.getSceneNum().intValue());
                aItem.setVendorGroupId(tab.getVendorGroupId());
                List<GatewayJsonBean.SceneListBean.SceneSettingBean> setsection = new ArrayList<>();
                // Device states are linked by the scene row's database id, not by the scene mid
                // written as MId. The two ids differ and must not be swapped in this query.
                List<SceneDevStateTable> devstateListTable = DaoUtilsStore.getInstance().getSceneDevStateDaoUtils().queryByQueryBuilder(SceneDevStateTableDao.Properties.Scene_id.eq(tab.getId()));
                for (SceneDevStateTable devstate: devstateListTable) {
                    // Each state row gives exactly one setting entry. If dev_type matches none of
                    // the five device types below, the entry is still added, with no mId and no
                    // state.
                    GatewayJsonBean.SceneListBean.SceneSettingBean setact = new GatewayJsonBean.SceneListBean.SceneSettingBean();

                    // Curtains send on/off as a one-element list, plus the curtain level.
                    if (devstate.getDev_type() == DeviceType.Curtain.getValue()) {
                        GatewayJsonBean.SceneListBean.SceneSettingBean.StateBean devstatesetting = new GatewayJsonBean.SceneListBean.SceneSettingBean.StateBean();
                        setact.setMId("C" + devstate.getDev_id().intValue());
                        devstatesetting.setOn_off(Collections.singletonList(devstate.getOnoff()));
                        devstatesetting.setCurtLevel(devstate.getLevel());
                        setact.setState(devstatesetting);
                    }
                    // Table lamps send on/off and brightness, with type always 1.
                    if (devstate.getDev_type() == DeviceType.TableLamp.getValue()) {
                        GatewayJsonBean.SceneListBean.SceneSettingBean.StateBean devstatesetting = new GatewayJsonBean.SceneListBean.SceneSettingBean.StateBean();
                        setact.setMId("L" + devstate.getDev_id().intValue());
                        devstatesetting.setOn_off(Collections.singletonList(devstate.getOnoff()));
                        devstatesetting.setLumi(devstate.getBrightness());
                        devstatesetting.setType(1);
                        setact.setState(devstatesetting);
                    }
                    if(devstate.getDev_type() == DeviceType.OtherLight.getValue()) {
                        GatewayJsonBean.SceneListBean.SceneSettingBean.StateBean devstatesetting = new GatewayJsonBean.SceneListBean.SceneSettingBean.StateBean();
                        setact.setMId("L" + devstate.getDev_id().intValue());
                        devstatesetting.setLumi(devstate.getBrightness());
                        devstatesetting.setTemp(devstate.getColor_temperature());
                        devstatesetting.setOn_off(Collections.singletonList(devstate.getOnoff()));
                        // Other lights set type 2 when the comfortable flag is 1 and type 1
                        // otherwise; for example, comfortable 0 gives type 1. Brightness and
                        // colour temperature are sent with it.
                        devstatesetting.setType(devstate.getComfortable() == 1 ? 2 : 1);
                        setact.setState(devstatesetting);
                    }
                    // Relay units send only the on/off state.
                    if(devstate.getDev_type() == DeviceType.RelayUnit.getValue()) {
                        setact.setMId("RU" + devstate.getDev_id().intValue());
                        GatewayJsonBean.SceneListBean.SceneSettingBean.StateBean devstatesetting = new GatewayJsonBean.SceneListBean.SceneSettingBean.StateBean();
                        devstatesetting.setOn_off(Collections.singletonList(devstate.getOnoff()));
                        setact.setState(devstatesetting);
                    }
                    if (devstate.getDev_type() == DeviceType.RelaySwitch.getValue()) {
                        GatewayJsonBean.SceneListBean.SceneSettingBean.StateBean devstatesetting = new GatewayJsonBean.SceneListBean.SceneSettingBean.StateBean();
                        setact.setMId("RS" + devstate.getDev_id().intValue());
                        // Relay switches send three channel states in fixed order; for example,
                        // channels 1, 0, 1 give [1, 0, 1]. Arrays.asList returns a fixed-size list
                        // backed by those values.
                        List<Integer> test = Arrays.asList(devstate.getOnoff_1(), devstate.getOnoff_2(),devstate.getOnoff_3());
                        devstatesetting.setOn_off(test);
                        setact.setState(devstatesetting);
                    }

                    setsection.add(setact);
                }
                aItem.setSceneSetting(setsection);
                listjson.add(aItem);
            }
        }

        // Scenes are ordered by scene mid.
        Collections.sort(listjson, (t1, t2) -> t1.getMId() - t2.getMId());
        return listjson;
    }

    /**
     * Each scene switch gets four control settings with MId 1 to 4, one per key, decoded by the
     * same rule.
     */
    private List<GatewayJsonBean.SceneSWListBean> converSceneSwitch(){
        List<SceneSwitchTable> listswitch = DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryAll();
        List<GatewayJsonBean.SceneSWListBean> listjson = new ArrayList<GatewayJsonBean.SceneSWListBean>();

        for (SceneSwitchTable tab : listswitch) {
            GatewayJsonBean.SceneSWListBean aItem = new GatewayJsonBean.SceneSWListBean();
            aItem.setMId(tab.getId().intValue());
            aItem.setLabelId(tab.getLabel_id().intValue());
            aItem.setName(tab.getName());
            aItem.setMeshId(tab.getMesh_id().intValue());
            aItem.setDevType(tab.getDevType());

            List<GatewayJsonBean.SceneSWListBean.ControlSettingBean> controlsection = new ArrayList<>();

            GatewayJsonBean.SceneSWListBean.ControlSettingBean setkey1 = new GatewayJsonBean.SceneSWListBean.ControlSettingBean();
            GatewayJsonBean.SceneSWListBean.ControlSettingBean.ParamsBean param1 = new GatewayJsonBean.SceneSWListBean.ControlSettingBean.ParamsBean();
            setkey1.setMId(1);
            // Key decoding: -1 gives type 0 with scene 0, and -2 gives type 4 with scene 0. Values
            // below 10000 give type 1 with that scene id. Values of 10000 and above give type 3
            // with the mid of sleep row key minus 10000. The negative checks must come first,
            // because -1 and -2 are also below 10000.
            if (tab.getKey_1() == -1) //empty
            {
                setkey1.setType(0);
                param1.setSceneId(0);
            }
            else if (tab.getKey_1() == -2){
                setkey1.setType(4);
                param1.setSceneId(0);
            }
            else if (tab.getKey_1() < 10000) //Scene Id
            {
                setkey1.setType(1);
                param1.setSceneId(tab.getKey_1());
            }
            else { //Sleep Ctrl Id  -- save Id
                setkey1.setType(3);
                // For example, key 10002 reads sleep row 2. If that row is missing, slpCtrlId
                // stays unset while the type is still 3.
                int sleepId = tab.getKey_1() - 10000;
                SleepTable sleepTable = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(sleepId);
                if (sleepTable != null){
                    param1.setSlpCtrlId(sleepTable.getMid());
                }
            }
            setkey1.setParams(param1);
            GatewayJsonBean.SceneSWListBean.ControlSettingBean setkey2 = new GatewayJsonBean.SceneSWListBean.ControlSettingBean();
            GatewayJsonBean.SceneSWListBean.ControlSettingBean.ParamsBean param2 = new GatewayJsonBean.SceneSWListBean.ControlSettingBean.ParamsBean();
            setkey2.setMId(2);
            // Same decoding for the second key.
            if (tab.getKey_2() == -1) //empty
            {
                setkey2.setType(0);
                param2.setSceneId(0);
            }
            else if (tab.getKey_2() == -2){
                setkey2.setType(4);
                param2.setSceneId(0);
            }
            else if (tab.getKey_2() < 10000) //Scene Id
            {
                setkey2.setType(1);
                param2.setSceneId(tab.getKey_2());
            }
            else { //Sleep Ctrl Id  -- save Id
                setkey2.setType(3);

                int sleepId = tab.getKey_2() - 10000;
                SleepTable sleepTable = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(sleepId);
                if (sleepTable != null){
                    param2.setSlpCtrlId(sleepTable.getMid());
                }
            }
            setkey2.setParams(param2);
            GatewayJsonBean.SceneSWListBean.ControlSettingBean setkey3 = new GatewayJsonBean.SceneSWListBean.ControlSettingBean();
            GatewayJsonBean.SceneSWListBean.ControlSettingBean.ParamsBean param3 = new GatewayJsonBean.SceneSWListBean.ControlSettingBean.ParamsBean();
            setkey3.setMId(3);
            // Same decoding for the third key.
            if (tab.getKey_3() == -1) //empty
            {
                setkey3.setType(0);
                param3.setSceneId(0);
            }
            else if (tab.getKey_3() == -2){
                setkey3.setType(4);
                param3.setSceneId(0);
            }
            else if (tab.getKey_3() < 10000) //Scene Id
            {
                setkey3.setType(1);
                param3.setSceneId(tab.getKey_3());
            }
            else { //Sleep Ctrl Id  -- save Id
                setkey3.setType(3);

                int sleepId = tab.getKey_3() - 10000;
                SleepTable sleepTable = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(sleepId);
                if (sleepTable != null){
                    param3.setSlpCtrlId(sleepTable.getMid());
                }
            }
            setkey3.setParams(param3);

            GatewayJsonBean.SceneSWListBean.ControlSettingBean setkey4 = new GatewayJsonBean.SceneSWListBean.ControlSettingBean();
            GatewayJsonBean.SceneSWListBean.ControlSettingBean.ParamsBean param4 = new GatewayJsonBean.SceneSWListBean.ControlSettingBean.ParamsBean();
            setkey4.setMId(4);
            // Same decoding for the fourth key.
            if (tab.getKey_4() == -1) //empty
            {
                setkey4.setType(0);
                param4.setSceneId(0);
            }
            else if (tab.getKey_4() == -2){
                setkey4.setType(4);
                param4.setSceneId(0);
            }
            else if (tab.getKey_4() < 10000) //Scene Id
            {
                setkey4.setType(1);
                param4.setSceneId(tab.getKey_4());
            }
            else { //Sleep Ctrl Id  -- save Id
                setkey4.setType(3);

                int sleepId = tab.getKey_4() - 10000;
                SleepTable sleepTable = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(sleepId);
                if (sleepTable != null){
                    param4.setSlpCtrlId(sleepTable.getMid());
                }
            }
            setkey4.setParams(param4);

            // Settings are added in key order, so list position matches MId 1 to 4.
            controlsection.add(setkey1);
            controlsection.add(setkey2);
            controlsection.add(setkey3);
            controlsection.add(setkey4);

            aItem.setControlSetting(controlsection);
            listjson.add(aItem);
        }
        // Scene switches are ordered by label id.
        Collections.sort(listjson, (t1, t2) -> t1.getLabelId() - t2.getLabelId());
        return listjson;
    }

    /**
     * Builds the sleep-control list from sleep rows whose type is 0, mirroring converAwake; each
     * call queries the whole sleep table again.
     */
    private List<GatewayJsonBean.SleepCtrlListBean> converSleep(){
        List<SleepTable> listSwitch = DaoUtilsStore.getInstance().getSleepDaoUtils().queryAll();
        // Sorting by database id fixes the output order, because the filtered list is not sorted
        // again.
        Collections.sort(listSwitch, (t1, t2) -> (int)(t1.getId() - t2.getId()));
        List<GatewayJsonBean.SleepCtrlListBean> listjson = new ArrayList<>();

        AppLog.debugToFile("DBJsonConvert", new Gson().toJson(listSwitch));
        if (listSwitch.size() > 0){
            for (SleepTable sleepTable : listSwitch) {
                if (sleepTable.getType() == 0){
                    GatewayJsonBean.SleepCtrlListBean sleepItem = new  GatewayJsonBean.SleepCtrlListBean();
                    sleepItem.setMId(sleepTable.getMid());
                    // A sleep row without a label id throws here on intValue.
                    sleepItem.setLabelId(sleepTable.getLableId().intValue());
                    sleepItem.setName(sleepTable.getName());
                    sleepItem.setVendorGroupId(sleepTable.getVendorGroupId());
                    // The duration is fixed at 15 for every sleep entry.
                    sleepItem.setCtrlDuration(15);
                    // Target ids are collected in the same order and with the same duplicate check
                    // as in converAwake. An other light and a table lamp with the same id again
                    // collapse into one "L" entry.
                    List<String> test = new ArrayList<>();
                    for (CurtainTable item: sleepTable.getCurtainTables()) {
                        if (!test.contains("C" + item.getId()))
                            test.add("C" + item.getId());
                    }
                    for (RelaySwitchTable item: sleepTable.getRelaySwitchTables()) {
                        if (!test.contains("RS" + item.getId()))
                            test.add("RS" + item.getId());
                    }
                    for (RelayUnitTable item: sleepTable.getRelayUnitTables()) {
                        if (!test.contains("RU" + item.getId()))
                            test.add("RU" + item.getId());
                    }
                    for (OthreLightTable item: sleepTable.getOthreLightTables()) {
                        if (!test.contains("L" + item.getId()))
                            test.add("L" + item.getId());
                    }
                    for (TableLampTable item: sleepTable.getTableLampTables()) {
                        if (!test.contains("L" + item.getId()))
                            test.add("L" + item.getId());
                    }
                    sleepItem.setCtrlTarget(test);
                    listjson.add(sleepItem);
                }
            }
        }
        AppLog.debugToFile("DBJsonConvert", new Gson().toJson(listjson));
        return listjson;
    }

    /**
     * Table lamps fill the first part of the shared light list and are sorted by label id within
     * that part only.
     */
    private List<GatewayJsonBean.LightListBean> converTableLamp(){
        List<TableLampTable> listswitch = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll();
        List<GatewayJsonBean.LightListBean> listjson = new ArrayList<GatewayJsonBean.LightListBean>();

        for (TableLampTable tab : listswitch) {
            GatewayJsonBean.LightListBean aItem = new GatewayJsonBean.LightListBean();
            aItem.setMId(tab.getId().intValue());
            aItem.setLabelId(tab.getLabel_id().intValue());
            aItem.setName(tab.getName());
            aItem.setDevType(tab.getDevType());
            aItem.setMeshId(tab.getMesh_id().intValue());
            listjson.add(aItem);
        }
        Collections.sort(listjson, (t1, t2) -> t1.getLabelId() - t2.getLabelId());

        return listjson;
    }

    /**
     * Curtains are the only device list left in query order, because no sort is applied.
     */
    private List<GatewayJsonBean.CurtainMotorListBean> convertCurtain(){
        List<CurtainTable> listswitch = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll();
        List<GatewayJsonBean.CurtainMotorListBean> listjson = new ArrayList<GatewayJsonBean.CurtainMotorListBean>();

        for (CurtainTable tab : listswitch) {
            GatewayJsonBean.CurtainMotorListBean aItem = new GatewayJsonBean.CurtainMotorListBean();
            aItem.setLabelId(tab.getLabel_id().intValue());
            aItem.setMId(tab.getId().intValue());
            aItem.setMeshId(tab.getMesh_id().intValue());
            aItem.setName(tab.getName());
            aItem.setDevType(tab.getDevType());
            listjson.add(aItem);
        }
        return listjson;
    }

    // Collects the devices bound to this smart panel as control targets
    public static List<String> sge(SmartPanelTable tab) {
        // Targets are appended as curtains, table lamps, main lights, then sub lights, with no
        // duplicate check. A VG id of zero skips its whole group even if devices name this panel.
        List<String> controltargets = new ArrayList<>();
        if (tab.getCurtainVGId() != 0) {
            DaoUtilsStore.getInstance().getCurtainDaoUtils();
            // queryAll runs twice: once for the size check and once for the rows. An empty table
            // simply skips the group.
            if (DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll().size() > 0) {
                List<CurtainTable> curtainlist = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll();
                for (int index = 0; index < curtainlist.size(); index++) {
                    if (curtainlist.get(index).getSmart_panel_id() != null) {
                        // Ids are compared as text, so the boxed types of the two ids need not
                        // match; for example, panel 7 matches a stored 7 whatever its type. Rows
                        // with a null panel id were skipped just above.
                        if (curtainlist.get(index).getSmart_panel_id().toString().equals(tab.getId().toString())) {
                            controltargets.add("C" + curtainlist.get(index).getId());
                        }
                    }
                }
            }
        }
        if (tab.getLampVGId() != 0) {
            DaoUtilsStore.getInstance().getTableLampDaoUtils();
            if (DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll().size() > 0) {
                List<TableLampTable> tablelamplist = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll();
                for (int index = 0; index < tablelamplist.size(); index++) {
                    if (tablelamplist.get(index).getSmart_panel_id() != null) {
                        if (tablelamplist.get(index).getSmart_panel_id().toString().equals(tab.getId().toString())) {
                            // Table lamps bound to the panel are added under the shared "L"
                            // prefix.
                            controltargets.add("L" + tablelamplist.get(index).getId());
                        }
                    }
                }
            }
        }

        if (tab.getMainLightVGId() != 0) {
            if (DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll().size() > 0) {
                List<OthreLightTable> otherlightlist = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll();
                for (int index = 0; index < otherlightlist.size(); index++) {
                    // Only other lights with light_type 0 count as main lights.
                    if (otherlightlist.get(index).getLight_type() == 0 ) {
                        if (otherlightlist.get(index).getSmart_panel_id() != null) {
                            if (otherlightlist.get(index).getSmart_panel_id().toString().equals(tab.getId().toString())) {
                                controltargets.add("L" + otherlightlist.get(index).getId());
                            }
                        }
                    }
                }
            }
        }
        if (tab.getSubLightVGId() != 0) {
            if (DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll().size() > 0) {
                List<OthreLightTable> otherlightlist = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll();
                for (int index = 0; index < otherlightlist.size(); index++) {
                    // Every other light_type counts as a sub light, so each other light falls into
                    // at most one of the two groups, though both use the "L" prefix.
                    if (otherlightlist.get(index).getLight_type() != 0 ) {
                        if (otherlightlist.get(index).getSmart_panel_id() != null) {
                            if (otherlightlist.get(index).getSmart_panel_id().toString().equals(tab.getId().toString())) {
                                controltargets.add("L" + otherlightlist.get(index).getId());
                            }
                        }
                    }
                }
            }
        }
        // An empty list is returned when all four VG ids are zero or nothing is bound to the
        // panel.
        return controltargets;
    }

    /**
     * Returns the hour part of a timer value: 0 for zero and for 1 to 59, time / 60 from 60 up,
     * and -1 for any negative value. For example, 135 gives 2.
     */
    public int gethour(int time){
        if (time > 0) {
            if (time < 60) {
                return 0;
            } else {
                return time / 60;
            }
        } else if (time < 0){
            return -1;
        }
        return 0;
    }

    /**
     * Returns the minute part: the value itself below 60, time % 60 from 60 up, 0 for zero and -1
     * for negatives. For example, 135 gives 15 and 120 gives 0.
     */
    public int getminute(int time){
        if (time > 0) {
            if (time < 60) {
                return time;
            } else {
                int scope = time % 60;
                if (scope == 0){
                    return 0;
                }else {
                    return scope;
                }
            }
        } else if (time < 0){
            // Negative input gives -1 here as in gethour, so a negative timer is written as hour
            // -1 and minute -1.
            return -1;
        }
        return 0;
    }

    //将数据库中的数据转为 Json 数据格式
    public GatewayJsonBean saveToGWJsonFormDevDB(){
        // Each converter runs its own queries, so the lists are read one after another rather than
        // as a single snapshot.
        GatewayJsonBean devjson = new GatewayJsonBean();
        devjson.setCurtainMotorList(convertCurtain());
        // Table lamps come first and other lights after them; each part is sorted by label id on
        // its own.
        List<GatewayJsonBean.LightListBean> lightlistjson = new ArrayList<GatewayJsonBean.LightListBean>();
        lightlistjson.addAll(converTableLamp());
        lightlistjson.addAll(converOtherLight());
        devjson.setLightList(lightlistjson);
        devjson.setRelaySWList(converRelaySwitch());
        devjson.setRelayUTList(converRelayUnit());
        // Both sleep and awake lists read the whole sleep table and split it by type, 0 and 1.
        devjson.setSleepCtrlList(converSleep());
        devjson.setAwakeCtrlList(converAwake());
        devjson.setSceneList(converScene());
        devjson.setLabelList(converLabel());
        // Scene switches and panels resolve their keys against the sleep table while they are
        // being converted.
        devjson.setSceneSWList(converSceneSwitch());
        devjson.setPanelList(converPanel());
        devjson.setGWList(converGW());
        // The spec version is always 1.
        devjson.setSpecVer(1);

        // Logs the finished bean as JSON before returning it.
        AppLog.debugToFile("DBJsonConvert", new Gson().toJson(devjson));
        return devjson;
    }

}
