/*
 * Classifies mesh devices by the two type bytes in a 16-byte UUID and builds an unsaved database
 * row for a newly provisioned device. Byte 15 is the type code and byte 14 the type value.
 * resolvePidFromTypeBytes maps them to broad PID groups, which drive isKnownDeviceUuid and
 * saveDeviceData. toTypeCodeHex renders the same pair as a four-character hex string, which
 * parsePid maps to finer-grained PIDs for the icon and name lookups. saveDeviceData rejects a MAC
 * that is already stored, takes the lowest free id from findFreeId, and hands the filled row to
 * the callback.
 */
package com.zennolor.BleLight.comm;

import android.content.Context;

import com.google.gson.Gson;
import com.zennolor.BleLight.R;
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

import java.util.List;

import app.log.AppLog;

import callback.ResultCallback;

import util.ByteUtils;

/**
 * Stateless utility class: every member is static and reads device tables only through the
 * DaoUtilsStore singleton.
 */
public class PIDConvert {
    /**
     * Splits the string after two characters into a product code and a sub code. Both must match a
     * known pair, otherwise UNKNOWN_DEV is returned. Example: "8402" gives "84" and "02", which is
     * FLOWER_LIGHT. Null or input shorter than four characters also gives UNKNOWN_DEV.
     */
    public static PID parsePid(String uuid) {
        if (uuid != null){
            int len = uuid.length();

            // Input longer than four characters leaves a sub code longer than two characters,
            // which matches no case, so "850104" resolves to UNKNOWN_DEV.
            if (len >= 4) {
                String pidCode = uuid.substring(0, 2);
                String sidCode = uuid.substring(2);
                // Shared rule for the families that accept sub codes 01 through 04; the other
                // families check their own sub code lists.
                boolean validSid = sidCode.equals("01") || sidCode.equals("02") || sidCode.equals("03") || sidCode.equals("04");

                switch (pidCode) {
                    case "03":
                        if (sidCode.equals("01"))
                            return PID.SCENE_SWITCH;
                        return PID.UNKNOWN_DEV;

                    case "81":
                        if (validSid)
                            return PID.LIVING_ROOM_LIGHTS;
                        return PID.UNKNOWN_DEV;

                    case "82":
                        if (validSid)
                            return PID.SMALL_PASSENGER_LAMP;
                        return PID.UNKNOWN_DEV;

                    case "83":
                        if (validSid)
                            return PID.BEDROOM_LIGHT;
                        return PID.UNKNOWN_DEV;

                    // Family 84 splits by sub code: 02 is the flower light and the remaining three
                    // are scene lights.
                    case "84":
                        if (sidCode.equals("02"))
                            return PID.FLOWER_LIGHT;
                        if (sidCode.equals("01") || sidCode.equals("03") || sidCode.equals("04"))
                            return PID.SCENE_LIGHT;
                        return PID.UNKNOWN_DEV;

                    // Family 85 maps each sub code to its own kind, with 02 and 04 both giving
                    // AMBIENT_LIGHT.
                    case "85":
                        switch (sidCode) {
                            case "01": return PID.DOWN_LIGHT;
                            case "02":
                            case "04": return PID.AMBIENT_LIGHT;
                            case "03": return PID.LIGHT_STRIP;
                        }
                        return PID.UNKNOWN_DEV;

                    case "86":
                        if (sidCode.equals("01") || sidCode.equals("02"))
                            return PID.TABLE_LAMP;
                        return PID.UNKNOWN_DEV;

                    case "87":
                        if (sidCode.equals("01"))
                            return PID.RELAY_UNIT;
                        return PID.UNKNOWN_DEV;

                    case "71":
                        if (validSid)
                            return PID.CURTAIN;
                        return PID.UNKNOWN_DEV;

                    // Both cases are needed because toTypeCodeHex produces lowercase hex, so type
                    // byte 0xA1 arrives as "a1", while other callers may pass "A1".
                    case "a1":
                    case "A1":
                        if (sidCode.equals("01"))
                            return PID.GATEWAY;
                        return PID.UNKNOWN_DEV;

                    case "91":
                        if (validSid)
                            return PID.SMART_PANEL;
                        return PID.UNKNOWN_DEV;

                    // The relay switch family returns one of three channel-count variants, not the
                    // broad RELAY_SWITCH that resolvePidFromTypeBytes returns.
                    case "05":
                        switch (sidCode) {
                            case "01": return PID.RELAY_SWITCH_1;
                            case "02": return PID.RELAY_SWITCH_2;
                            case "03": return PID.RELAY_SWITCH_3;
                        }
                        return PID.UNKNOWN_DEV;
                }

                return PID.UNKNOWN_DEV;
            }

        }

        return PID.UNKNOWN_DEV;
    }

    /**
     * resolvePidFromTypeBytes returns exactly the eight broad constants listed below or
     * UNKNOWN_DEV. This is therefore true for any UUID whose type bytes resolvePidFromTypeBytes
     * recognises.
     */
    public static boolean isKnownDeviceUuid(byte[] uuidBytes) {
        if (uuidBytes == null || uuidBytes.length < 16) return false;
        switch (parsePidByUuid(uuidBytes)) {
            case LIGHTS:
            case SCENE_SWITCH:
            case TABLE_LAMP:
            case RELAY_UNIT:
            case CURTAIN:
            case GATEWAY:
            case SMART_PANEL:
            case RELAY_SWITCH:
                return true;
            default:
                return false;
        }
    }

    /**
     * Requires at least 16 bytes, since indexes 14 and 15 are read without a length check. Unknown
     * types resolve to the unknown_device string.
     */
    public static String getDeviceNameByUuid(Context context,byte[] uuidBytes){
        int nameId = getNameResIdByPidString(toTypeCodeHex(uuidBytes[15],uuidBytes[14]));
        return context.getString(nameId);
    }

    /**
     * Reads the type code from the last byte and the type value from the one before it, so bytes
     * ...,0x03,0x85 resolve through code 0x85 and value 3 to LIGHTS.
     */
    public static PID parsePidByUuid(byte[] uuidBytes) {
        if (uuidBytes == null || uuidBytes.length < 16) return PID.UNKNOWN_DEV;
        byte typeCode = uuidBytes[15];
        byte typeValue = uuidBytes[14];
        return resolvePidFromTypeBytes(typeCode, typeValue);
    }

    /**
     * Device kinds, each with a numeric id. Single-family kinds use the family code (129 is 0x81).
     * Sub-kinds use code times 256 plus value: FLOWER_LIGHT 33794 is 0x84*256+2, and
     * RELAY_SWITCH_1 1281 is 0x05*256+1. All ids are distinct.
     */
    public static enum PID {
        /**
         * LIGHTS, RELAY_SWITCH and the other broad groups come from resolvePidFromTypeBytes. The
         * fine-grained kinds come from parsePid.
         */
        LIGHTS(1, "灯"),

        OTHER_LIGHTS(2, "其他灯"),

        LIVING_ROOM_LIGHTS(129, "客厅灯"),

        SMALL_PASSENGER_LAMP(130, "小客灯"),

        BEDROOM_LIGHT(131, "卧室灯"),

        SCENE_LIGHT(132, "情景灯"),

        FLOWER_LIGHT(33794, "花灯"),

        AMBIENT_LIGHT(133, "氛围灯"),

        DOWN_LIGHT(34049, "筒射灯"),

        LIGHT_STRIP(34051, "灯带"),

        TABLE_LAMP(134, "台灯"),

        RELAY_UNIT(135, "蓝牙控制器"),

        SMART_PANEL(145, "面板"),

        RELAY_SWITCH(5, "继电器开关"),

        /**
         * The three variants share one description but map to separate icons in
         * getIconResIdByPidString.
         */
        RELAY_SWITCH_1(1281, "继电器开关"),
        RELAY_SWITCH_2(1282, "继电器开关"),
        RELAY_SWITCH_3(1283, "继电器开关"),

        SCENE_SWITCH(3, "场景开关"),

        CURTAIN(113, "窗帘类"),

        GATEWAY(161, "网关"),

        UNKNOWN_DEV(0, "Unknown");

        public final int pId;
        public final String desc; // 仅作备注

        PID(int pId, String desc) {
            this.pId = pId;
            this.desc = desc;
        }

        /**
         * Overloads the enum's built-in name lookup with a lookup by numeric id. It scans values()
         * in declaration order and falls back to UNKNOWN_DEV, so 0 and any unmatched id give the
         * same result.
         */
        public static PID valueOf(int pId) {
            for (PID value : values()) {
                if (value.pId == pId) {
                    return value;
                }
            }
            return PID.UNKNOWN_DEV;
        }
    }

    /**
     * UUIDs and keys are stored in uppercase, unlike the lowercase type string from toTypeCodeHex.
     */
    private static String bytesToHexString(byte[] bytes) {
        return ByteUtils.bytesToHex(bytes).toUpperCase(); // 大写
    }

    /**
     * Returns the lowest id from 1 to maxId that has no row in the table for the given type. Each
     * candidate costs at least one queryById, so the worst case is maxId queries. It returns null
     * when every id is taken or when the type has no case here.
     */
    private static Long findFreeId(int maxId, PID type) {
        Long freeId = null;
        switch (type){
            // The light case checks both the table lamp and the other-light tables, so those two
            // tables draw from one shared pool of 64 ids. An id is free only if neither table
            // holds it.
            case LIGHTS:
                for (int i = 1; i <= maxId; i++) {
                    Long id = (long) i;
                    if (DaoUtilsStore.getInstance().getTableLampDaoUtils().queryById(id) == null) {
                        if (DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryById(id) == null){
                            freeId = id;
                            break;
                        }
                    }
                }
                break;
            case SMART_PANEL:
                for (int i = 1; i <= maxId; i++) {
                    Long id = (long) i;
                    if (DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(id) == null) {
                        freeId = id;
                        break;
                    }
                }
            break;
            case RELAY_SWITCH:
                for (int i = 1; i <= maxId; i++) {
                        Long id = (long) i;
                        if (DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryById(id) == null) {
                            freeId = id;
                            break;
                        }
                }
                break;
            case RELAY_UNIT:
                for (int i = 1; i <= maxId; i++) {
                    Long id = (long) i;
                    if (DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryById(id) == null) {
                        freeId = id;
                        break;
                    }
                }
                break;
            case SCENE_SWITCH:
                for (int i = 1; i <= maxId; i++) {
                    Long id = (long) i;
                    if (DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryById(id) == null) {
                        freeId = id;
                        break;
                    }
                }
                break;
            case CURTAIN:
                for (int i = 1; i <= maxId; i++) {
                    Long id = (long) i;
                    if (DaoUtilsStore.getInstance().getCurtainDaoUtils().queryById(id) == null) {
                        freeId = id;
                        break;
                    }
                }
                break;
            default:
                break;
        }

        return freeId;
    }

    /**
     * Branches on the broad PID from the UUID's type bytes. If any row of that type's table
     * already has node.macAddress, the callback gets false and the method stops. Otherwise it
     * fills a new row and passes it to the callback; this method never writes the row through a
     * DAO. For UNKNOWN_DEV and other unhandled kinds the callback is never called.
     */
    public static void saveDeviceData(NodeInfo node, String deviceName,Long labelId, ResultCallback<Object> callback){
            AppLog.debugToFile("SaveDevData_before","" + new Gson().toJson(node));
            AppLog.debugToFile("SaveDevData_before","" + deviceName);
            AppLog.debugToFile("SaveDevData_before","" + labelId);
            // node.deviceUUID must hold at least 16 bytes; unlike parsePidByUuid, nothing here
            // checks the length.
            byte typeCode = node.deviceUUID[15];
            byte typeValue = node.deviceUUID[14];
            // Kept as a string in devType so that parsePid can later pick the fine-grained icon
            // and name.
            String deviceTypeCode = toTypeCodeHex(typeCode,typeValue);
            PID pid = resolvePidFromTypeBytes(typeCode,typeValue);
            Long id;
            switch (pid){
                case LIGHTS:{

                    OthreLightTable table;
                    // The duplicate check compares only MAC addresses and calls getMac_addr on
                    // every stored row.
                    List<OthreLightTable> list = DaoUtilsStore.getInstance().getOthreLightDaoUtils().queryAll();
                    for(OthreLightTable bean: list){
                        if (bean.getMac_addr().equals(node.macAddress)){
                            callback.onResult(false);
                            return;
                        }
                    }
                    table = new OthreLightTable();

                    // findFreeId returns null when all 64 shared ids are used, and that null is
                    // set as the id unchanged.
                    id = findFreeId(64, PID.LIGHTS);
                    table.setId(id);
                    table.setName(deviceName);
                    table.setLabel_id(labelId);

                    table.setMac_addr(node.macAddress);
                    table.setMesh_id(node.meshAddress);
                    table.setDevType(deviceTypeCode);
                    //将uuid和key转16进制保存
                    table.setUUID(bytesToHexString(node.deviceUUID));
                    table.setDeviceKey(bytesToHexString(node.deviceKey));
                    // Per parsePid, "8503" is the light strip and "8501" the down light. These two
                    // get light type 0 and every other light gets 1.
                    if(deviceTypeCode.equals("8503") || deviceTypeCode.equals("8501")){
                        table.setLight_type(0);
                    }else {
                        table.setLight_type(1);
                    }
                    callback.onResult(table);
                }

                break;
                case TABLE_LAMP: {

                    TableLampTable table;
                    List<TableLampTable> list = DaoUtilsStore.getInstance().getTableLampDaoUtils().queryAll();
                    for(TableLampTable bean: list){
                        if (bean.getMac_addr().equals(node.macAddress)){
                            callback.onResult(false);
                            return;
                        }
                    }
                    table = new TableLampTable();

                    // Table lamps deliberately use the LIGHTS pool, so a lamp never takes an id
                    // already held by an other-light row.
                    id = findFreeId(64, PID.LIGHTS);
                    table.setId(id);
                    table.setName(deviceName);
                    table.setLabel_id(labelId);

                    table.setMac_addr(node.macAddress);
                    table.setMesh_id(Long.valueOf(node.meshAddress));
                    table.setDevType(deviceTypeCode);
                    //将uuid和key转16进制保存
                    table.setUUID(bytesToHexString(node.deviceUUID));
                    table.setDeviceKey(bytesToHexString(node.deviceKey));
                    callback.onResult(table);
                }

                break;
                case SMART_PANEL:
                    SmartPanelTable smartTable;

                    List<SmartPanelTable> smartList = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryAll();
                    for(SmartPanelTable bean: smartList){
                        if (bean.getMac_addr().equals(node.macAddress)){
                            callback.onResult(false);
                            return;
                        }
                    }
                    smartTable = new SmartPanelTable();

                    // Panels, relay switches, scene switches and curtains each have their own pool
                    // of 8 ids, and relay units have 16.
                    id = findFreeId(8, PID.SMART_PANEL);

                    smartTable.setId(id);
                    smartTable.setName(deviceName);
                    smartTable.setLabel_id(labelId);
                    smartTable.setTimer_1(-1);
                    smartTable.setTimer_2(-1);
                    smartTable.setTimer_3(-1);
                    smartTable.setVdgroup_id(-1);
                    smartTable.setKey_1(-1);
                    smartTable.setKey_2(-1);
                    smartTable.setKey_3(-1);
                    smartTable.setKey_4(-1);
                    smartTable.setMac_addr(node.macAddress);
                    smartTable.setMesh_id(Long.valueOf(node.meshAddress));
                    smartTable.setDevType(deviceTypeCode);
                    //将uuid和key转16进制保存
                    smartTable.setUUID(bytesToHexString(node.deviceUUID));
                    smartTable.setDeviceKey(bytesToHexString(node.deviceKey));
                    callback.onResult(smartTable);

                break;
                case RELAY_UNIT:{

                    RelayUnitTable table;
                    List<RelayUnitTable> list = DaoUtilsStore.getInstance().getRelayUnitDaoUtils().queryAll();
                    for(RelayUnitTable bean: list){
                        if (bean.getMac_addr().equals(node.macAddress)){
                            callback.onResult(false);
                            return;
                        }
                    }
                    table = new RelayUnitTable();

                    id = findFreeId(16, PID.RELAY_UNIT);
                    table.setId(id);
                    table.setName(deviceName);
                    table.setLabel_id(labelId);

                    table.setMac_addr(node.macAddress);
                    table.setMesh_id(Long.valueOf(node.meshAddress));
                    table.setDevType(deviceTypeCode);
                    //将uuid和key转16进制保存
                    table.setUUID(bytesToHexString(node.deviceUUID));
                    table.setDeviceKey(bytesToHexString(node.deviceKey));
                    callback.onResult(table);
                }

                break;
                case RELAY_SWITCH:{

                    RelaySwitchTable table;
                    List<RelaySwitchTable> list = DaoUtilsStore.getInstance().getRelaySwitchDaoUtils().queryAll();
                    for(RelaySwitchTable bean: list){
                        if (bean.getMac_addr().equals(node.macAddress)){
                            callback.onResult(false);
                            return;
                        }
                    }
                    table = new RelaySwitchTable();

                    id = findFreeId(8, PID.RELAY_SWITCH);
                    table.setId(id);
                    table.setName(deviceName);
                    table.setLabel_id(labelId);

                    table.setMac_addr(node.macAddress);
                    table.setMesh_id(Long.valueOf(node.meshAddress));
                    // Stores the raw type value byte, which resolvePidFromTypeBytes limits to 1, 2
                    // or 3 for this type.
                    table.setType(node.deviceUUID[14]);
                    table.setDevType(deviceTypeCode);
                    //将uuid和key转16进制保存
                    table.setUUID(bytesToHexString(node.deviceUUID));
                    table.setDeviceKey(bytesToHexString(node.deviceKey));
                    callback.onResult(table);
                }

                break;
                case SCENE_SWITCH:{

                    SceneSwitchTable table;
                    List<SceneSwitchTable> list = DaoUtilsStore.getInstance().getSceneSwitchDaoUtils().queryAll();
                    for(SceneSwitchTable bean: list){
                        if (bean.getMac_addr().equals(node.macAddress)){
                            callback.onResult(false);
                            return;
                        }
                    }
                    table = new SceneSwitchTable();

                    id = findFreeId(8, PID.SCENE_SWITCH);
                    table.setId(id);
                    table.setName(deviceName);
                    // Scene switch key slots start at -1 like the smart panel's, and the back
                    // light starts at 100.
                    table.setKey_1(-1);
                    table.setKey_2(-1);
                    table.setKey_3(-1);
                    table.setKey_4(-1);
                    table.setBack_light(100);
                    table.setLabel_id(labelId);

                    table.setMac_addr(node.macAddress);
                    table.setMesh_id(Long.valueOf(node.meshAddress));
                    table.setDevType(deviceTypeCode);
                    //将uuid和key转16进制保存
                    table.setUUID(bytesToHexString(node.deviceUUID));
                    table.setDeviceKey(bytesToHexString(node.deviceKey));
                    callback.onResult(table);
                }

                break;
                case CURTAIN:{

                    CurtainTable table;
                    List<CurtainTable> list = DaoUtilsStore.getInstance().getCurtainDaoUtils().queryAll();
                    for(CurtainTable bean: list){
                        if (bean.getMac_addr().equals(node.macAddress)){
                            callback.onResult(false);
                            return;
                        }
                    }
                    table = new CurtainTable();

                    id = findFreeId(8, PID.CURTAIN);
                    table.setId(id);

                    table.setName(deviceName);
                    table.setLabel_id(labelId);

                    table.setMac_addr(node.macAddress);
                    table.setMesh_id(Long.valueOf(node.meshAddress));
                    table.setDevType(deviceTypeCode);
                    //将uuid和key转16进制保存
                    table.setUUID(bytesToHexString(node.deviceUUID));
                    table.setDeviceKey(bytesToHexString(node.deviceKey));
                    callback.onResult(table);
                }

                break;
                // The gateway branch skips the duplicate-MAC check and sets no id, name or label.
                // It marks the gateway online and stores the mesh address as a string.
                case GATEWAY:{

                    GateWayTable table = new GateWayTable();

                    table.setMac_addr(node.macAddress);
                    table.setMesh_id(String.valueOf(node.meshAddress));
                    table.setDevType(deviceTypeCode);
                    //将uuid和key转16进制保存
                    table.setUUID(bytesToHexString(node.deviceUUID));
                    table.setDeviceKey(bytesToHexString(node.deviceKey));
                    table.setOnline(1);
                    callback.onResult(table);
                }

            break;
                // No callback is made here, so a caller waiting on the callback for an
                // unrecognised device gets no answer.
                default:
                break;
            }

    }

    /**
     * Converts each signed byte to 0 to 255 and writes it as two lowercase hex digits, type code
     * first. Example: code (byte)0x85 is -123, plus 256 is 133, giving "85"; value 3 gives "3",
     * padded to "03"; the result is "8503".
     */
    private static String toTypeCodeHex(byte typeCode, byte typeValue){
        String gblStr = Integer.toHexString(typeCode < 0 ? typeCode + 256 : typeCode);
        String gblValue = Integer.toHexString(typeValue < 0 ? typeValue + 256 : typeValue);
        // Integer.toHexString drops leading zeros, so single-digit codes such as 0x05 need the "0"
        // prefix. Without it parsePid would not see "05".
        if (gblStr.length() <= 1) gblStr = "0" + gblStr;
        // Same zero padding for the value, done by appending "0" before the digit.
        if (gblValue.length() > 1) {
            gblStr += gblValue;
        } else {
            gblStr += "0";
            gblStr += gblValue;
        }
        return gblStr;
    }

    /**
     * Maps a type string through parsePid to a drawable. Kinds with no case here fall to the
     * default icon: AMBIENT_LIGHT (from "8502" or "8504"), OTHER_LIGHTS and the broad groups.
     */
    public static int getIconResIdByPidString(String pid){
        int iconResId;
        switch (parsePid(pid)) {

            case FLOWER_LIGHT:
                iconResId = R.drawable.flower_light_icon;
                break;
            case DOWN_LIGHT:
                iconResId = R.drawable.downlight_icon;
                break;
            case LIGHT_STRIP:
                iconResId = R.drawable.light_strip_icon;
                break;
            case BEDROOM_LIGHT:
                iconResId = R.drawable.bedroom_icon;
                break;
            case SMALL_PASSENGER_LAMP:
                iconResId = R.drawable.small_passenger_lamp_icon;
                break;
            case LIVING_ROOM_LIGHTS:
                iconResId = R.drawable.living_room_light;
                break;
            case SCENE_LIGHT:
                iconResId = R.drawable.scene_light_icon;
                break;
            case TABLE_LAMP:
                iconResId = R.drawable.table_lamp_icon;
                break;
            case SMART_PANEL:
                iconResId = R.drawable.smart_panel_icon;
                break;
            case SCENE_SWITCH:
                iconResId = R.drawable.scene_swich_icon;
                break;
            // Each relay switch channel-count variant gets its own icon id, unlike the shared name
            // string in getNameResIdByPidString.
            case RELAY_SWITCH_1:
                iconResId = 2131558468;
                break;
            case RELAY_SWITCH_2:
                iconResId = 2131558469;
                break;
            case RELAY_SWITCH_3:
                iconResId = 2131558470;
                break;
            case RELAY_UNIT:
                iconResId = R.drawable.relay_unit_icon;
                break;
            case CURTAIN:
                iconResId = R.drawable.curtain_icon;
                break;
            case GATEWAY:
                iconResId = R.drawable.gateway_icon;
                break;
            default:
                iconResId = R.drawable.device_default_icon;
                break;
        }
        return iconResId;
    }

    /**
     * Uses the same parsePid classification as the icon lookup. The three relay switch variants
     * share one string, and any kind not listed, AMBIENT_LIGHT included, gets unknown_device.
     */
    public static int getNameResIdByPidString(String pid){
        int nameResId;
        switch (parsePid(pid)) {

            case FLOWER_LIGHT:
                nameResId = R.string.flower_lamp;
                break;
            case DOWN_LIGHT:
                nameResId = R.string.down_lamp;
                break;
            case LIGHT_STRIP:
                nameResId = R.string.light_strip_text;
                break;
            case BEDROOM_LIGHT:
                nameResId = R.string.bedroom_light;
                break;
            case SMALL_PASSENGER_LAMP:
                nameResId = R.string.small_guest;
                break;
            case LIVING_ROOM_LIGHTS:
                nameResId = R.string.living_room_light;
                break;
            case SCENE_LIGHT:
                nameResId = R.string.scene_light;
                break;
            case TABLE_LAMP:
                nameResId = R.string.table_lamp;
                break;
            case SMART_PANEL:
                nameResId = R.string.smart_panel;
                break;
            case SCENE_SWITCH:
                nameResId = R.string.scene_switch;
                break;
            case RELAY_SWITCH_1:
            case RELAY_SWITCH_2:
            case RELAY_SWITCH_3:
                nameResId = R.string.relay_switch_text;
                break;
            case RELAY_UNIT:
                nameResId = R.string.relay_unit;
                break;
            case CURTAIN:
                nameResId = R.string.curtain;
                break;
            case GATEWAY:
                nameResId = R.string.gateway;
                break;
            default:
                nameResId = R.string.unknown_device;
                break;
        }
        return nameResId;
    }

    /**
     * Unlike getDeviceNameByUuid, this returns the default icon for null or short arrays instead
     * of reading past the end.
     */
    public static int getIconResIdByUuid(byte[] uuidBytes){
        if (uuidBytes == null || uuidBytes.length < 16) return R.drawable.device_default_icon;
        return getIconResIdByPidString(toTypeCodeHex(uuidBytes[15],uuidBytes[14]));
    }
    /**
     * Broad classification from the raw signed bytes. Cases are written as signed values: -127 to
     * -123 are 0x81 to 0x85, -122 is 0x86, -121 is 0x87, -111 is 0x91 and -95 is 0xA1. All five
     * families 0x81 to 0x85 collapse into LIGHTS when the value is 1 to 4.
     */
    public static PID resolvePidFromTypeBytes(byte typeCode, byte typeValue) {
        // Formatting a byte as decimal and parsing it back yields the same byte value, so code and
        // value equal the arguments.
        byte code = Byte.parseByte(String.valueOf(typeCode));
        byte value = Byte.parseByte(String.valueOf(typeValue));
        switch (code) {
            case -127:
            case -126:
            case -125:
            case -124:
            case -123:
                return (value == 1 || value == 2 || value == 3 || value == 4)
                        ? PID.LIGHTS
                        : PID.UNKNOWN_DEV;
            case -122:
                return (value == 1 || value == 2)
                        ? PID.TABLE_LAMP
                        : PID.UNKNOWN_DEV;
            case -121:
                return value == 1 ? PID.RELAY_UNIT : PID.UNKNOWN_DEV;
            case 113:
                return (value == 1 || value == 2 || value == 3 || value == 4)
                        ? PID.CURTAIN
                        : PID.UNKNOWN_DEV;
            case -95:
                return value == 1 ? PID.GATEWAY : PID.UNKNOWN_DEV;
            case -111:
                return (value == 1 || value == 2 || value == 3 || value == 4)
                        ? PID.SMART_PANEL
                        : PID.UNKNOWN_DEV;
            // Values 1 to 3 are accepted here, matching the three relay switch variants in
            // parsePid; other values give UNKNOWN_DEV.
            case 5:
                return (value == 1 || value == 2 || value == 3)
                        ? PID.RELAY_SWITCH
                        : PID.UNKNOWN_DEV;
            case 3:
                return value == 1 ? PID.SCENE_SWITCH : PID.UNKNOWN_DEV;
            default:
                return PID.UNKNOWN_DEV;
        }
    }

}
