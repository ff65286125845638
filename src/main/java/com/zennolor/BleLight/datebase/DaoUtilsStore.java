/*
 * Gives the app one shared entry point to the device database. It hands out a typed CommonDaoUtils
 * wrapper for each table, picks the right table from an object's runtime class or a short type
 * code, and builds lists that join rows of the eight device tables into one List<Object>.
 * Label-scoped lists are sorted by device type and then by name, using two comparators that work
 * on Gson-produced JSON. A second group of methods writes device lists as JSON into InfoTable rows
 * (row 19 for all devices, row 9 or a label's id for one label). Later calls compare a fresh
 * serialization against those rows to tell whether device state has changed since the snapshot was
 * taken.
 */
package com.zennolor.BleLight.datebase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.PIDConvert;

import callback.ResultCallback;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one DaoSession and builds a new CommonDaoUtils per table on request. Instance methods
 * reach the other helpers through getInstance() rather than this, which returns the same object
 * once it exists.
 */
public class DaoUtilsStore {


    /**
     * Created by the first getInstance() call, so the constructor reads the DaoSession only after
     * DaoManager.init has run. getInstance() returns this same object because nothing here resets
     * it to null.
     */
    private static DaoUtilsStore instance;

    /**
     * Captured once in the constructor. Every get...DaoUtils() method wraps a DAO from this
     * session, while the query...List wrappers and some list builders ask DaoManager for its
     * session on each call instead.
     */
    private final DaoSession mDaoSession;

    /**
     * 构造函数
     */
    private DaoUtilsStore() {
        mDaoSession = DaoManager.getInstance().getDaoSession();
    }

    public static DaoUtilsStore getInstance() {
        if (instance == null) {
            instance = new DaoUtilsStore();
        }
        return instance;
    }

    /**排序,按照设备类型排序,按照设备名称排序**/
    private static class SortDevTypeClass implements Comparator<Object> {
        @Override
        public int compare(Object arg0, Object arg1) {
            try {
                // Each call turns both rows into JSON with a new Gson and parses that JSON again,
                // so any row type whose JSON has a devType field can be compared. Values are
                // compared as text with String.compareTo, so "10" sorts before "9". If either side
                // lacks devType, the JSONException is printed and the pair counts as equal (0).
                JSONObject obj1 = new JSONObject(new Gson().toJson(arg0));
                JSONObject obj2 = new JSONObject(new Gson().toJson(arg1));
                return obj1.getString("devType").compareTo(obj2.getString("devType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
    /**
     * Comparator for the name pass of sortDevList. Each instance holds its own Collator, and
     * sortDevList creates a new instance for every sort.
     */
    private static class SortDevNameClass implements Comparator<Object> {
        //排序规则
        Collator cmp = Collator.getInstance(Locale.CHINA);
        @Override
        public int compare(Object arg0, Object arg1) {
            try {
                // Names are ordered with a Chinese-locale Collator rather than by raw character
                // codes. Positive and negative Collator results are reduced to 1 and -1, and equal
                // names or a missing name field give 0.
                JSONObject obj1 = new JSONObject(new Gson().toJson(arg0));
                JSONObject obj2 = new JSONObject(new Gson().toJson(arg1));
                if (cmp.compare(obj1.getString("name"),obj2.getString("name"))>0){
                    return 1;
                }else if (cmp.compare(obj1.getString("name"),obj2.getString("name"))<0){
                    return -1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    private List<Object> sortDevList(List<Object> mDevice) {
        // A null or empty input returns a new empty list. A non-empty list is sorted in place, so
        // the caller's own list is reordered and the same reference is returned.
        if (mDevice != null && mDevice.size() > 0) {
            // Collections.sort is stable, so sorting by name first and then by type groups rows by
            // devType with names ordered inside each group. Example: (2,"b"), (1,"c"), (2,"a")
            // becomes (2,"a"), (2,"b"), (1,"c") after the name pass, then (1,"c"), (2,"a"),
            // (2,"b") after the type pass. Swapping the two lines would leave the result ordered
            // by name only.
            Collections.sort(mDevice, new SortDevNameClass());
            Collections.sort(mDevice, new SortDevTypeClass());
            return mDevice;
        } else {
            return new ArrayList<>();
        }
    }


    public CommonDaoUtils<UserTable> getUserDaoUtils() {
        // Builds a new wrapper on every call; nothing is cached here.
        return new CommonDaoUtils<>(UserTable.class, mDaoSession.getUserTableDao());
    }

    public void clearDB() {
        // Empties fifteen tables one after another through fresh wrappers. InfoTable snapshots and
        // SleepCurtainTable rows are not among the tables listed.
        getInstance().getUserDaoUtils().deleteAll();
        getInstance().getLabelDaoUtils().deleteAll();
        getInstance().getCurtainDaoUtils().deleteAll();
        getInstance().getSleepDaoUtils().deleteAll();
        getInstance().getSleepJoinDaoUtils().deleteAll();
        getInstance().getSceneSwitchDaoUtils().deleteAll();
        getInstance().getSmartPanelDaoUtils().deleteAll();
        getInstance().getGateWayDaoUtils().deleteAll();
        getInstance().getSceneDaoUtils().deleteAll();
        getInstance().getRelaySwitchDaoUtils().deleteAll();
        getInstance().getRelayUnitDaoUtils().deleteAll();
        getInstance().getTableLampDaoUtils().deleteAll();
        getInstance().getOthreLightDaoUtils().deleteAll();
        getInstance().getSceneJoinDaoUtils().deleteAll();
        getInstance().getSceneDevStateDaoUtils().deleteAll();
    }

    public boolean saveDevice(Object item) {
        // Picks the table from the runtime class, testing the eight device types in this order.
        // Null or any other class matches no branch and returns false without touching the
        // database. Otherwise the result is whatever that table's insert reports.
        if (item instanceof TableLampTable) {
            return getInstance().getTableLampDaoUtils().insert((TableLampTable) item);
        } else if (item instanceof OthreLightTable) {
            return getInstance().getOthreLightDaoUtils().insert((OthreLightTable) item);
        }else if (item instanceof RelaySwitchTable) {
            return getInstance().getRelaySwitchDaoUtils().insert((RelaySwitchTable) item);
        }else if (item instanceof RelayUnitTable) {
            return getInstance().getRelayUnitDaoUtils().insert((RelayUnitTable) item);
        }else if (item instanceof SmartPanelTable) {
            return getInstance().getSmartPanelDaoUtils().insert((SmartPanelTable) item);
        }else if (item instanceof SceneSwitchTable) {
            return getInstance().getSceneSwitchDaoUtils().insert((SceneSwitchTable) item);
        }else if (item instanceof CurtainTable) {
            return getInstance().getCurtainDaoUtils().insert((CurtainTable) item);
        }else if (item instanceof GateWayTable) {
            return getInstance().getGateWayDaoUtils().insert((GateWayTable) item);
        }
        return false;
    }
    public Long saveDeviceLong(Object item) {
        try {
            // Same dispatch as saveDevice, but returns insertLong's value. -1 stands both for an
            // unrecognized class and for any exception thrown during the insert, so callers cannot
            // tell those two cases apart.
            if (item instanceof TableLampTable) {
                return getInstance().getTableLampDaoUtils().insertLong((TableLampTable) item);
            } else if (item instanceof OthreLightTable) {
                return getInstance().getOthreLightDaoUtils().insertLong((OthreLightTable) item);
            } else if (item instanceof RelaySwitchTable) {
                return getInstance().getRelaySwitchDaoUtils().insertLong((RelaySwitchTable) item);
            } else if (item instanceof RelayUnitTable) {
                return getInstance().getRelayUnitDaoUtils().insertLong((RelayUnitTable) item);
            } else if (item instanceof SmartPanelTable) {
                return getInstance().getSmartPanelDaoUtils().insertLong((SmartPanelTable) item);
            } else if (item instanceof SceneSwitchTable) {
                return getInstance().getSceneSwitchDaoUtils().insertLong((SceneSwitchTable) item);
            } else if (item instanceof CurtainTable) {
                return getInstance().getCurtainDaoUtils().insertLong((CurtainTable) item);
            } else if (item instanceof GateWayTable) {
                return getInstance().getGateWayDaoUtils().insertLong((GateWayTable) item);
            }
            return -1l;
        }catch (Exception e){
            return  -1l;
        }
    }
    public String saveDeviceName(Object item) {
        // Seven device types return their own name field. A gateway returns the localized
        // R.string.gateway text instead of a field, and null or any other class yields an empty
        // string.
        if (item instanceof TableLampTable) {
            return ((TableLampTable) item).getName();
        } else if (item instanceof OthreLightTable) {
            return ((OthreLightTable) item).getName();
        }else if (item instanceof RelaySwitchTable) {
            return ((RelaySwitchTable) item).getName();
        }else if (item instanceof RelayUnitTable) {
            return ((RelayUnitTable) item).getName();
        }else if (item instanceof SmartPanelTable) {
            return ((SmartPanelTable) item).getName();
        }else if (item instanceof SceneSwitchTable) {
            return ((SceneSwitchTable) item).getName();
        }else if (item instanceof CurtainTable) {
            return ((CurtainTable) item).getName();
        }else if (item instanceof GateWayTable) {
            return MyApplication.getInstance().getString(R.string.gateway);
        }
        return "";
    }

    /**
     * Switching on a null pid throws NullPointerException. A PID without a case here returns an
     * empty list. The mac must match exactly through the property's eq condition.
     */
    public ArrayList<Object> dbHasDevMac(PIDConvert.PID pid, String mac) {
        // Only one case runs, so the list holds rows of a single class, and it stays empty when no
        // row matches.
        ArrayList<Object> dbHas = new ArrayList<>();
        switch (pid) {
            case TABLE_LAMP:
                dbHas.addAll(getInstance().getTableLampDaoUtils()
                        .queryByQueryBuilder(TableLampTableDao.Properties.Mac_addr.eq(mac)));
                break;
            case OTHER_LIGHTS:
                dbHas.addAll(getInstance().getOthreLightDaoUtils()
                        .queryByQueryBuilder(OthreLightTableDao.Properties.Mac_addr.eq(mac)));
                break;
            case CURTAIN:
                dbHas.addAll(getInstance().getCurtainDaoUtils()
                        .queryByQueryBuilder(CurtainTableDao.Properties.Mac_addr.eq(mac)));
                break;
            case SCENE_SWITCH:
                dbHas.addAll(getInstance().getSceneSwitchDaoUtils()
                        .queryByQueryBuilder(SceneSwitchTableDao.Properties.Mac_addr.eq(mac)));
                break;
            case SMART_PANEL:
                dbHas.addAll(getInstance().getSmartPanelDaoUtils()
                        .queryByQueryBuilder(SmartPanelTableDao.Properties.Mac_addr.eq(mac)));
                break;
            case RELAY_UNIT:
                dbHas.addAll(getInstance().getRelayUnitDaoUtils()
                        .queryByQueryBuilder(RelayUnitTableDao.Properties.Mac_addr.eq(mac)));
                break;
            case RELAY_SWITCH:
                dbHas.addAll(getInstance().getRelaySwitchDaoUtils()
                        .queryByQueryBuilder(RelaySwitchTableDao.Properties.Mac_addr.eq(mac)));
                break;
            case GATEWAY:
                dbHas.addAll(getInstance().getGateWayDaoUtils()
                        .queryByQueryBuilder(GateWayTableDao.Properties.Mac_addr.eq(mac)));
                break;
        }
        return dbHas;
    }

    public boolean saveCurtainLevel(Long curtainId, int isRevert, int level) {
        // The result of queryById is used without a null check, so curtainId must name an existing
        // curtain row. Both fields are set on the loaded row before one update writes them
        // together, and the update's result is returned.
        CurtainTable curtainTable = getInstance().getCurtainDaoUtils().queryById(curtainId);
        curtainTable.setRevert(isRevert);
        curtainTable.setLevel(level);
        return getInstance().getCurtainDaoUtils().update(curtainTable);
    }


    public List<Object> getAll() {
        List<Object> mAllList = new ArrayList<>();
        // Produces a list of mixed types in a fixed order: all device rows in getAllDevice order,
        // then labels, scenes and sleep rows.
        mAllList.addAll(getInstance().getAllDevice());
        mAllList.addAll(getInstance().getLabelDaoUtils().queryAll());
        mAllList.addAll(getInstance().getSceneDaoUtils().queryAll());
        mAllList.addAll(getInstance().getSleepDaoUtils().queryAll());
        return mAllList;
    }

    public List<Object> getAllDeviceForLabelId(Long id) {
        List<Object> mDevice = new ArrayList<>();
        // Gathers the seven label-linked device types, without gateways, in table order and leaves
        // them unsorted. The snapshot methods serialize this exact order for both storing and
        // comparing. getAllDeviceForLabelIdList returns the same rows sorted.
        mDevice.addAll(DaoManager.getInstance().getDaoSession().getTableLampTableDao()
                ._queryLabelTable_LabelTableLampList(id));
        mDevice.addAll(DaoManager.getInstance().getDaoSession().getOthreLightTableDao()
                ._queryLabelTable_LabelOthreLightList(id));
        mDevice.addAll(getInstance().queryLabelTable_LabelCurtainList(id));
        mDevice.addAll(getInstance().queryLabelTable_LabelRelaySwitchList(id));
        mDevice.addAll(getInstance().queryLabelTable_LabelRelayUnitList(id));
        mDevice.addAll(getInstance().queryLabelTable_LabelSmartPanelList(id));
        mDevice.addAll(getInstance().queryLabelTable_LabelSceneSwitchList(id));
        return mDevice;
    }

    public List<Object> getAllDeviceForSleepId(Long id) {
        List<Object> mDevice = new ArrayList<>();
        // Only other lights and curtains are gathered, in that order.
        mDevice.addAll(getInstance().querySleepTable_SleepOthreLightList(id));
        mDevice.addAll(getInstance().querySleepTable_SleepCurtainList(id));
        return mDevice;
    }

    public List<Object> getAllDeviceForSmartPanelId(Long id) {
        List<Object> mDevice = new ArrayList<>();
        // Joins the four device types linked to a smart panel in this order: table lamp, other
        // light, curtain, relay unit.
        mDevice.addAll(getInstance().querySmartPanelTable_SpTableLampList(id));
        mDevice.addAll(getInstance().querySmartPanelTable_SpOthreLightList(id));
        mDevice.addAll(getInstance().querySmartPanelTable_SpCurtainList(id));
        mDevice.addAll(getInstance().querySmartPanelTable_SpRelayUnitList(id));
        return mDevice;
    }


    public void saveAllState() {
        Gson gson = new Gson();
        // Turns the complete device list, gateways included, into one JSON string and stores it as
        // InfoTable row 19 with key ALL_DEV. noHasAllDevStateEdit() later compares a fresh
        // serialization against this row.
        List list = getInstance().getAllDevice();
        String devString = gson.toJson(list);
        // Row 19 is the fixed id shared by saveAllState, saveAllLabelState and the one-argument
        // noHasAllDevStateEdit. Changing it in only one of them breaks the pairing between save
        // and compare. The row is inserted the first time and updated after that.
        if (getInstance().getInfoDaoUtils().queryById(19l) == null) {
            getInstance().getInfoDaoUtils().insert(new InfoTable(19l, "ALL_DEV", devString));
        } else {
            getInstance().getInfoDaoUtils().update(new InfoTable(19l, "ALL_DEV", devString));
        }
    }
    /**
     * Saves one snapshot per label, under the label's id, then rewrites the whole-device snapshot
     * in row 19 exactly as saveAllState() does.
     */
    public void saveAllLabelState() {
        List<LabelTable> mLabel = getInstance().getLabelDaoUtils().queryAll();
        // Each label id is narrowed with intValue before saveAllState_label, which widens it back
        // to long for the row id. A label whose id is 9 stores the full device list instead of its
        // own devices.
        for (int i = 0; i < mLabel.size(); i++) {
            saveAllState_label(mLabel.get(i).getId().intValue());
        }
        Gson gson = new Gson();
        List list = getInstance().getAllDevice();
        String devString = gson.toJson(list);
        if (getInstance().getInfoDaoUtils().queryById(19l) == null) {
            getInstance().getInfoDaoUtils().insert(new InfoTable(19l, "ALL_DEV", devString));
        } else {
            getInstance().getInfoDaoUtils().update(new InfoTable(19l, "ALL_DEV", devString));
        }
    }

    /**
     * With id 9, the whole device list is stored in row 9 under key "ALL_DEV". Any other id stores
     * that label's devices in row id under "ALL_DEV" + id; for example, id 3 becomes row 3 with
     * key "ALL_DEV3". The same lists, unsorted, are what noHasAllDevStateEdit(Long) compares against.
     */
    public void saveAllState_label(int id) {
        //保存设备的状态
        if (id==9){
            Gson gson = new Gson();
            List list = getInstance().getAllDevice();
            String devString = gson.toJson(list);
            if (getInstance().getInfoDaoUtils().queryById(id) == null) {

                getInstance().getInfoDaoUtils().insert(new InfoTable(9l, "ALL_DEV", devString));
            } else {
                getInstance().getInfoDaoUtils().update(new InfoTable(9l, "ALL_DEV", devString));
            }
        }else {
            Gson gson = new Gson();
            List list = getInstance().getAllDeviceForLabelId((long) id);
            String devString = gson.toJson(list);
            if (getInstance().getInfoDaoUtils().queryById((long) id) == null) {
                getInstance().getInfoDaoUtils().insert(new InfoTable((long) id, "ALL_DEV" + id, devString));
            } else {
                getInstance().getInfoDaoUtils().update(new InfoTable((long) id, "ALL_DEV" + id, devString));
            }
        }

    }

    public boolean noHasAllDevStateEdit() {
        // An empty InfoTable means no snapshot was ever saved, and this returns false, the same
        // answer as for a changed state.
        if (getInstance().getInfoDaoUtils().queryAll() == null
                || getInstance().getInfoDaoUtils().queryAll().size() <= 0) {
            return false;
        }
        // Only row 19 is consulted; per-label rows written by saveAllState_label play no part
        // here.
        InfoTable table = getInstance().getInfoDaoUtils().queryById(19l);
        if (table == null) {
            return false;
        }
        Gson gson = new Gson();
        List list = getInstance().getAllDevice();
        String devString = gson.toJson(list);
        // Plain string equality: any difference in a field value, in row order or in row count
        // makes this false. For example, a lamp switched on through setOnoff after saveAllState()
        // serializes differently, so the method returns false until the snapshot is saved again.
        if (table.getInfo().equals(devString)) {
            return true;
        } else {
            return false;
        }
    }



    public boolean noHasAllDevStateEdit(Long labelId) {
        if (getInstance().getInfoDaoUtils().queryAll() == null
                || getInstance().getInfoDaoUtils().queryAll().size() <= 0) {
            return false;
        }
        InfoTable table = getInstance().getInfoDaoUtils().queryById(labelId);
        if (table == null) {
            return false;
        }
        Gson gson = new Gson();
        // Row 9 is compared against the whole device list and any other row against that label's
        // unsorted devices, matching how saveAllState_label wrote them. A missing row has already
        // returned false above.
        List list = labelId == 9 ? getInstance().getAllDevice() : getInstance().getAllDeviceForLabelId(labelId);
        String devString = gson.toJson(list);
        if (table.getInfo().equals(devString)) {
            return true;
        } else {
            return false;
        }
    }


    public boolean noHasAllDevStateEdit(Long labelId, List<Object> list) {
        if (getInstance().getInfoDaoUtils().queryAll() == null
                || getInstance().getInfoDaoUtils().queryAll().size() <= 0) {
            return false;
        }
        // When the label has no snapshot row, or its info is null, this overload returns true. The
        // one-argument overloads return false for a missing row.
        if (getInstance().getInfoDaoUtils().queryById(labelId) != null
                && getInstance().getInfoDaoUtils().queryById(labelId).getInfo() != null) {
            Gson gson = new Gson();
            String info = getInstance().getInfoDaoUtils().queryById(labelId).getInfo();
            // The stored JSON is parsed only to count its entries. Gson maps each stored device
            // object to a generic map, so the size equals the number of devices in the snapshot.
            ArrayList mList = gson.fromJson(info, new TypeToken<List<Object>>() {
            }.getType());
            // An empty snapshot while any device row exists in any table, gateways included,
            // counts as changed.
            if (mList.size() <= 0 && getInstance().getAllDevice().size() > 0) {
                return false;
            }
            // Each given device is serialized on its own and must appear word for word as a
            // substring of the stored JSON. A single changed field makes its text absent and
            // returns false. An empty list skips this loop entirely.
            for (Object dev : list) {
                String array = gson.toJson(dev);
                if (!info.contains(array)) {
                    return false;
                }
            }
            // Passing the substring checks is not enough: the final answer comes from the full
            // string comparison of the current list for this label, or for row 9.
            return noHasAllDevStateEdit(labelId);
        }else {
            return true;
        }
    }

    public List<Object> getAllDevice() {
        // These calls fix the row order of the snapshots built from this list: row 19, and row 9
        // from saveAllState_label(9). Reordering them makes those stored snapshots compare as
        // changed.
        List<Object> mDevice = new ArrayList<>();
        //table_lamp
        mDevice.addAll(getInstance().getTableLampDaoUtils().queryAll());
        //OthreLight
        mDevice.addAll(getInstance().getOthreLightDaoUtils().queryAll());
        //Curtain
        mDevice.addAll(getInstance().getCurtainDaoUtils().queryAll());
        //relaySwitch
        mDevice.addAll(getInstance().getRelaySwitchDaoUtils().queryAll());
        //relayUnit
        mDevice.addAll(getInstance().getRelayUnitDaoUtils().queryAll());
        //SMART_PANEL
        mDevice.addAll(getInstance().getSmartPanelDaoUtils().queryAll());
        //SCENE_SWITCH
        mDevice.addAll(getInstance().getSceneSwitchDaoUtils().queryAll());
        //GATEWAY
        mDevice.addAll(getInstance().getGateWayDaoUtils().queryAll());
        return mDevice;
    }

    public int getNewVendorGroupId() {
        // Tries candidate ids 1 through 255 (0xFF) and returns the first one for which the scene,
        // sleep and label queries each return null. -1 means no candidate passed all three. Each
        // candidate costs up to three queries.
        for (int i = 1; i <= 0xFF; i++) {
            if (getInstance().getSceneDaoUtils().queryByQueryBuilder(SceneTableDao.Properties.VendorGroupId.eq(i)) == null) {
                if (getInstance().getSleepDaoUtils().queryByQueryBuilder(SleepTableDao.Properties.VendorGroupId.eq(i)) == null) {
                    if (getInstance().getLabelDaoUtils().queryByQueryBuilder(LabelTableDao.Properties.VendorGroupId.eq(i)) == null) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public boolean deleteDev(String pid, int dev_id) {

        // Type codes: TL table lamp, OL other light, C curtain, RS relay switch, RU relay unit, SP
        // smart panel, SS scene switch, GW gateway. Matching is exact and case-sensitive. An
        // unknown code returns false, and a null pid makes the String switch throw
        // NullPointerException. dev_id is widened to long for deleteById.
        switch (pid) {
            case "TL":
                return getInstance().getTableLampDaoUtils().deleteById((long) dev_id);
            case "OL":
                return getInstance().getOthreLightDaoUtils().deleteById((long) dev_id);
            case "C":
                return getInstance().getCurtainDaoUtils().deleteById((long) dev_id);
            case "RS":
                return getInstance().getRelaySwitchDaoUtils().deleteById((long) dev_id);
            case "RU":
                return getInstance().getRelayUnitDaoUtils().deleteById((long) dev_id);
            case "SP":
                return getInstance().getSmartPanelDaoUtils().deleteById((long) dev_id);
            case "SS":
                return getInstance().getSceneSwitchDaoUtils().deleteById((long) dev_id);
            case "GW":
                return getInstance().getGateWayDaoUtils().deleteById((long) dev_id);
        }
        return false;
    }

    /**
     * 获取同一MeshId的设备
     **/
    public List<Object> getDevNameOfMeshId(int meshId) {
        // Searches all eight device tables for rows whose Mesh_id equals meshId. The order differs
        // from getAllDevice: smart panels come before relay switches and relay units. Whole rows
        // are returned, not names.
        List<Object> devList = new ArrayList<>();
        devList.addAll(getInstance().getTableLampDaoUtils().queryByQueryBuilder(TableLampTableDao.Properties.Mesh_id.eq(meshId)));
        devList.addAll(getInstance().getOthreLightDaoUtils().queryByQueryBuilder(OthreLightTableDao.Properties.Mesh_id.eq(meshId)));
        devList.addAll(getInstance().getCurtainDaoUtils().queryByQueryBuilder(CurtainTableDao.Properties.Mesh_id.eq(meshId)));
        devList.addAll(getInstance().getSmartPanelDaoUtils().queryByQueryBuilder(SmartPanelTableDao.Properties.Mesh_id.eq(meshId)));
        devList.addAll(getInstance().getRelaySwitchDaoUtils().queryByQueryBuilder(RelaySwitchTableDao.Properties.Mesh_id.eq(meshId)));
        devList.addAll(getInstance().getRelayUnitDaoUtils().queryByQueryBuilder(RelayUnitTableDao.Properties.Mesh_id.eq(meshId)));
        devList.addAll(getInstance().getSceneSwitchDaoUtils().queryByQueryBuilder(SceneSwitchTableDao.Properties.Mesh_id.eq(meshId)));
        devList.addAll(getInstance().getGateWayDaoUtils().queryByQueryBuilder(GateWayTableDao.Properties.Mesh_id.eq(meshId)));
        return devList;
    }
    public void deleteSleepCurtainForCurtainId(Long id) {
        List<SleepCurtainTable> mSleepCurtain = new ArrayList<>();
        // The matches are copied into a separate list before the loop, and each row is deleted
        // with its own call. With no matches nothing is deleted.
        mSleepCurtain.addAll(getInstance().getSleepCurtainForCurtainId(id));
        if (mSleepCurtain.size()>0){
            for (SleepCurtainTable sleepCurtain:mSleepCurtain){
                getInstance().getSleepCurtainDaoUtils().delete(sleepCurtain);
            }
        }
    }

    public List<SleepCurtainTable> getSleepCurtainForCurtainId(Long id) {
        // When the first query finds rows, the same query runs again and its second result is
        // returned. A null or empty first result yields a new empty ArrayList rather than null.
        List<SleepCurtainTable> mSleepCurtain = getInstance().getSleepCurtainDaoUtils().queryByQueryBuilder(SleepCurtainTableDao.Properties.Curtain_id.eq(id));
        if (mSleepCurtain != null && mSleepCurtain.size() > 0) {
            return getInstance().getSleepCurtainDaoUtils().queryByQueryBuilder(SleepCurtainTableDao.Properties.Curtain_id.eq(id));
        }
        return new ArrayList<>();
    }
    public List<SleepCurtainTable> getSleepCurtainForCurtainIdAndIsSleep(Long id,boolean isSleep) {
        // Same pattern, with the curtain id condition and the isSleep condition passed together to
        // queryByQueryBuilder.
        List<SleepCurtainTable> mSleepCurtain = getInstance().getSleepCurtainDaoUtils().queryByQueryBuilder(SleepCurtainTableDao.Properties.Curtain_id.eq(id),SleepCurtainTableDao.Properties.IsSleep.eq(isSleep));
        if (mSleepCurtain != null && mSleepCurtain.size() > 0) {
            return getInstance().getSleepCurtainDaoUtils().queryByQueryBuilder(SleepCurtainTableDao.Properties.Curtain_id.eq(id),SleepCurtainTableDao.Properties.IsSleep.eq(isSleep));
        }
        return new ArrayList<>();
    }

    public boolean saveSleepSetting(SleepTable sleepTable) {
        // Insert or update keyed on sleepTable.getId(): it inserts when no row with that id exists
        // and updates otherwise. The boolean comes from whichever call ran.
        if (getInstance().getSleepDaoUtils().queryById(sleepTable.getId())==null){
            return getInstance().getSleepDaoUtils().insert(sleepTable);
        }else {
            return getInstance().getSleepDaoUtils().update(sleepTable);
        }
    }




    //data_get Start
    public List<Object> getAllDeviceList() {
        // Builds the list label by label, each label's part sorted by type and then name, so a
        // device appears only through a label it is linked to. Gateways follow at the end,
        // unsorted.
        List<Object> mAllList = new ArrayList<>();
        List<LabelTable> mLables = getInstance().getLabelDaoUtils().queryAll();
        for (LabelTable label : mLables) {
            mAllList.addAll(getAllDeviceForLabelIdList(label.getId()));
        }
        //Gateway
        mAllList.addAll(getInstance().getGateWayDaoUtils().queryAll());
        return mAllList;
    }


    public void getAllDeviceList(ResultCallback<List<Object>> callBack) {
        // Gives the same result as getAllDeviceList(), delivered through callBack.onResult on the
        // calling thread before this method returns.
        List<Object> mAllList = new ArrayList<>();
        List<LabelTable> mLables = getInstance().getLabelDaoUtils().queryAll();
        for (LabelTable label : mLables) {
            mAllList.addAll(getAllDeviceForLabelIdList(label.getId()));
        }
        //Gateway
        mAllList.addAll(getInstance().getGateWayDaoUtils().queryAll());
        callBack.onResult(mAllList);
    }

    public List<Object> getAllDeviceForLabelIdList(Long id) {
        // Same seven types as getAllDeviceForLabelId, but the joined list goes through
        // sortDevList, so it is ordered by devType and then name. A label with no devices yields a
        // new empty list.
        List<Object> mDevice = new ArrayList<>();
        //TableLamp
        mDevice.addAll(DaoManager.getInstance().getDaoSession().getTableLampTableDao()
                ._queryLabelTable_LabelTableLampList(id));
        //OthrLight
        mDevice.addAll(DaoManager.getInstance().getDaoSession().getOthreLightTableDao()
                ._queryLabelTable_LabelOthreLightList(id));
        //Curtain
        mDevice.addAll(getInstance().queryLabelTable_LabelCurtainList(id));
        //RelaySwitch
        mDevice.addAll(getInstance().queryLabelTable_LabelRelaySwitchList(id));
        //RelayUnit
        mDevice.addAll(getInstance().queryLabelTable_LabelRelayUnitList(id));
        //SmartPanel
        mDevice.addAll(getInstance().queryLabelTable_LabelSmartPanelList(id));
        //SceneSwitch
        mDevice.addAll(getInstance().queryLabelTable_LabelSceneSwitchList(id));
        //对房间设备进行排序
        return sortDevList(mDevice);
    }

    public void getAllDeviceForLabelIdList(Long id, ResultCallback<List<Object>> callBack) {
        // Callback form of the method above; onResult runs synchronously with the sorted list.
        List<Object> mDevice = new ArrayList<>();
        //TableLamp
        mDevice.addAll(DaoManager.getInstance().getDaoSession().getTableLampTableDao()
                ._queryLabelTable_LabelTableLampList(id));
        //OthrLight
        mDevice.addAll(DaoManager.getInstance().getDaoSession().getOthreLightTableDao()
                ._queryLabelTable_LabelOthreLightList(id));
        //Curtain
        mDevice.addAll(getInstance().queryLabelTable_LabelCurtainList(id));
        //RelaySwitch
        mDevice.addAll(getInstance().queryLabelTable_LabelRelaySwitchList(id));
        //RelayUnit
        mDevice.addAll(getInstance().queryLabelTable_LabelRelayUnitList(id));
        //SmartPanel
        mDevice.addAll(getInstance().queryLabelTable_LabelSmartPanelList(id));
        //SceneSwitch
        mDevice.addAll(getInstance().queryLabelTable_LabelSceneSwitchList(id));
        //对房间设备进行排序
        callBack.onResult(sortDevList(mDevice));
    }

    //data_get End


    //数据库状态存储

    public void initDevState() {
        // Runs only when at least one device row exists, gateways included. Table lamp, other
        // light, curtain and relay unit rows are reset to online 0 and onoff 0. Relay switches,
        // smart panels and scene switches get only online 0, and gateways are left unchanged. Each
        // row is written back with its own update call.
        if (getInstance().getAllDevice().size()>0){
            List<TableLampTable> tableLampTableList = getInstance().getTableLampDaoUtils().queryAll();
            for (int i = 0; i < tableLampTableList.size(); i++) {
                tableLampTableList.get(i).setOnline(0);
                tableLampTableList.get(i).setOnoff(0);
                getInstance().getTableLampDaoUtils().update(tableLampTableList.get(i));
            }
            List<OthreLightTable> othreLightTableList = getInstance().getOthreLightDaoUtils().queryAll();
            for (int i = 0; i < othreLightTableList.size(); i++) {
                othreLightTableList.get(i).setOnline(0);
                othreLightTableList.get(i).setOnoff(0);
                getInstance().getOthreLightDaoUtils().update(othreLightTableList.get(i));
            }
            List<CurtainTable> curtainTableList = getInstance().getCurtainDaoUtils().queryAll();
            for (int i = 0; i < curtainTableList.size(); i++) {
                curtainTableList.get(i).setOnline(0);
                curtainTableList.get(i).setOnoff(0);
                getInstance().getCurtainDaoUtils().update(curtainTableList.get(i));
            }
            List<RelaySwitchTable> relaySwitchTableList = getInstance().getRelaySwitchDaoUtils().queryAll();
            for (int i = 0; i < relaySwitchTableList.size(); i++) {
                relaySwitchTableList.get(i).setOnline(0);
                getInstance().getRelaySwitchDaoUtils().update(relaySwitchTableList.get(i));
            }
            List<RelayUnitTable> relayUnitTableList = getInstance().getRelayUnitDaoUtils().queryAll();
            for (int i = 0; i < relayUnitTableList.size(); i++) {
                relayUnitTableList.get(i).setOnline(0);
                relayUnitTableList.get(i).setOnoff(0);
                getInstance().getRelayUnitDaoUtils().update(relayUnitTableList.get(i));
            }
            List<SmartPanelTable> smartPanelTableList = getInstance().getSmartPanelDaoUtils().queryAll();
            for (int i = 0; i < smartPanelTableList.size(); i++) {
                smartPanelTableList.get(i).setOnline(0);
                getInstance().getSmartPanelDaoUtils().update(smartPanelTableList.get(i));
            }
            List<SceneSwitchTable> sceneSwitchTableList = getInstance().getSceneSwitchDaoUtils().queryAll();
            for (int i = 0; i < sceneSwitchTableList.size(); i++) {
                sceneSwitchTableList.get(i).setOnline(0);
                getInstance().getSceneSwitchDaoUtils().update(sceneSwitchTableList.get(i));
            }
        }
    }


    //表操作对象
    /** InfoTable */
    public CommonDaoUtils<InfoTable> getInfoDaoUtils() {
        // Like each get...DaoUtils() below, pairs the entity class with its DAO from the cached
        // session and returns a new wrapper on every call.
        return new CommonDaoUtils<>(InfoTable.class, mDaoSession.getInfoTableDao());
    }
    /** LabelTable */
    public CommonDaoUtils<LabelTable> getLabelDaoUtils() {
        return new CommonDaoUtils<>(LabelTable.class, mDaoSession.getLabelTableDao());
    }
    /** CurtainTable */
    public CommonDaoUtils<CurtainTable> getCurtainDaoUtils() {
        return new CommonDaoUtils<>(CurtainTable.class, mDaoSession.getCurtainTableDao());
    }
    /** SleepTable */
    public CommonDaoUtils<SleepTable> getSleepDaoUtils() {
        return new CommonDaoUtils<>(SleepTable.class, mDaoSession.getSleepTableDao());
    }
    /** SleepJoinTable */
    public CommonDaoUtils<SleepJoinTable> getSleepJoinDaoUtils() {
        return new CommonDaoUtils<>(SleepJoinTable.class, mDaoSession.getSleepJoinTableDao());
    }
    /** SleepCurtainTable */
    public CommonDaoUtils<SleepCurtainTable> getSleepCurtainDaoUtils() {
        return new CommonDaoUtils<>(SleepCurtainTable.class, mDaoSession.getSleepCurtainTableDao());
    }
    /** SceneSwitchTable */
    public CommonDaoUtils<SceneSwitchTable> getSceneSwitchDaoUtils() {
        return new CommonDaoUtils<>(SceneSwitchTable.class, mDaoSession.getSceneSwitchTableDao());
    }
    /** SmartPanelTable */
    public CommonDaoUtils<SmartPanelTable> getSmartPanelDaoUtils() {
        return new CommonDaoUtils<>(SmartPanelTable.class, mDaoSession.getSmartPanelTableDao());
    }
    /** GateWayTable */
    public CommonDaoUtils<GateWayTable> getGateWayDaoUtils() {
        return new CommonDaoUtils<>(GateWayTable.class, mDaoSession.getGateWayTableDao());
    }
    /** RelaySwitchTable */
    public CommonDaoUtils<RelaySwitchTable> getRelaySwitchDaoUtils() {
        return new CommonDaoUtils<>(RelaySwitchTable.class, mDaoSession.getRelaySwitchTableDao());
    }
    /** RelayUnitTable */
    public CommonDaoUtils<RelayUnitTable> getRelayUnitDaoUtils() {
        return new CommonDaoUtils<>(RelayUnitTable.class, mDaoSession.getRelayUnitTableDao());
    }
    /** TableLampTable */
    public CommonDaoUtils<TableLampTable> getTableLampDaoUtils() {
        return new CommonDaoUtils<>(TableLampTable.class, mDaoSession.getTableLampTableDao());
    }
    /** OthreLightTable */
    public CommonDaoUtils<OthreLightTable> getOthreLightDaoUtils() {
        return new CommonDaoUtils<>(OthreLightTable.class, mDaoSession.getOthreLightTableDao());
    }
    /** SceneTable */
    public CommonDaoUtils<SceneTable> getSceneDaoUtils() {
        return new CommonDaoUtils<>(SceneTable.class, mDaoSession.getSceneTableDao());
    }
    /** SceneJoinTable */
    public CommonDaoUtils<SceneJoinTable> getSceneJoinDaoUtils() {
        return new CommonDaoUtils<>(SceneJoinTable.class, mDaoSession.getSceneJoinTableDao());
    }
    /** SceneDevStateTable */
    public CommonDaoUtils<SceneDevStateTable> getSceneDevStateDaoUtils() {
        return new CommonDaoUtils<>(SceneDevStateTable.class, mDaoSession.getSceneDevStateTableDao());
    }



    /**_querySmartPanelTable_SpCurtainList */
    public List<CurtainTable> querySmartPanelTable_SpCurtainList(Long id) {
        // The query...List methods pass an owner id to that DAO's relation query for the owner.
        // They fetch the session from DaoManager at call time instead of using mDaoSession.
        return DaoManager.getInstance().getDaoSession().getCurtainTableDao()._querySmartPanelTable_SpCurtainList(id);
    }
    /**_querySmartPanelTable_SpOthreLightList */
    public List<OthreLightTable> querySmartPanelTable_SpOthreLightList(Long id) {
        return DaoManager.getInstance().getDaoSession().getOthreLightTableDao()._querySmartPanelTable_SpOthreLightList(id);
    }
    /**_querySmartPanelTable_SpRelayUnitList */
    public List<RelayUnitTable> querySmartPanelTable_SpRelayUnitList(Long id) {
        return DaoManager.getInstance().getDaoSession().getRelayUnitTableDao()._querySmartPanelTable_SpRelayUnitList(id);
    }
    /**_querySmartPanelTable_SpTableLampList */
    public List<TableLampTable> querySmartPanelTable_SpTableLampList(Long id) {
        return DaoManager.getInstance().getDaoSession().getTableLampTableDao()._querySmartPanelTable_SpTableLampList(id);
    }



    /**_querySleepTable_SleepCurtainList */
    public List<CurtainTable> querySleepTable_SleepCurtainList(Long id) {
        // Returns the curtains linked to the sleep row with this id; getAllDeviceForSleepId uses
        // it.
        return DaoManager.getInstance().getDaoSession().getCurtainTableDao()._querySleepTable_SleepCurtainList(id);
    }
    /**_querySleepTable_SleepOthreLightList */
    public List<OthreLightTable> querySleepTable_SleepOthreLightList(Long id) {
        return DaoManager.getInstance().getDaoSession().getOthreLightTableDao()._querySleepTable_SleepOthreLightList(id);
    }
    /**_querySleepTable_SleepRelayUnitList */
    public List<RelayUnitTable> querySleepTable_SleepRelayUnitList(Long id) {
        return DaoManager.getInstance().getDaoSession().getRelayUnitTableDao()._querySleepTable_SleepRelayUnitList(id);
    }
    /**_querySleepTable_SleepTableLampList */
    public List<TableLampTable> querySleepTable_SleepTableLampList(Long id) {
        return DaoManager.getInstance().getDaoSession().getTableLampTableDao()._querySleepTable_SleepTableLampList(id);
    }



    /**_queryLabelTable_LabelCurtainList */
    public List<CurtainTable> queryLabelTable_LabelCurtainList(Long id) {
        // Returns the curtains linked to the label with this id; both label device builders call
        // it.
        return DaoManager.getInstance().getDaoSession().getCurtainTableDao()._queryLabelTable_LabelCurtainList(id);
    }
    /**_queryLabelTable_LabelOthreLightList */
    public List<OthreLightTable> queryLabelTable_LabelOthreLightList(Long id) {
        return DaoManager.getInstance().getDaoSession().getOthreLightTableDao()._queryLabelTable_LabelOthreLightList(id);
    }
    /**_queryLabelTable_LabelRelaySwitchList */
    public List<RelaySwitchTable> queryLabelTable_LabelRelaySwitchList(Long id) {
        return DaoManager.getInstance().getDaoSession().getRelaySwitchTableDao()._queryLabelTable_LabelRelaySwitchList(id);
    }
    /**_queryLabelTable_LabelRelayUnitList */
    public List<RelayUnitTable> queryLabelTable_LabelRelayUnitList(Long id) {
        return DaoManager.getInstance().getDaoSession().getRelayUnitTableDao()._queryLabelTable_LabelRelayUnitList(id);
    }
    /**_queryLabelTable_LabelSceneList */
    public List<SceneTable> queryLabelTable_LabelSceneList(Long id) {
        return DaoManager.getInstance().getDaoSession().getSceneTableDao()._queryLabelTable_LabelSceneList(id);
    }
    /**_queryLabelTable_LabelSceneSwitchList */
    public List<SceneSwitchTable> queryLabelTable_LabelSceneSwitchList(Long id) {
        return DaoManager.getInstance().getDaoSession().getSceneSwitchTableDao()._queryLabelTable_LabelSceneSwitchList(id);
    }
    /**_queryLabelTable_LabelSmartPanelList */
    public List<SmartPanelTable> queryLabelTable_LabelSmartPanelList(Long id) {
        return DaoManager.getInstance().getDaoSession().getSmartPanelTableDao()._queryLabelTable_LabelSmartPanelList(id);
    }
    /**_queryLabelTable_LabelTableLampList */
    public List<TableLampTable> queryLabelTable_LabelTableLampList(Long id) {
        return DaoManager.getInstance().getDaoSession().getTableLampTableDao()._queryLabelTable_LabelTableLampList(id);
    }

}
