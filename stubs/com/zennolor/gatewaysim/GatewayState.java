/*
 * Stand-in for the lighting gateway device (the LAN box the app talks to over HTTP/JSON on port
 * 8080): its state and the answer to every body the app sends. No answer is canned: each one is
 * computed from the state below, and the requests change it. GatewaySim puts it on the network.
 *
 * Wire format (as the app's comm/BaseHttpRequest builds and reads it):
 *   request  {"id":n,"method":"get","params":{"qtype":..,"s_id":..,"params":{..}}}
 *            {"id":n,"method":"set"|"control","todoList":{"stype"|"ctype":..,"s_id":..,"seq":n,"params":{..}}}
 *   answer   {"id":n,"method":..,"params":{"qtype"|"stype"|"ctype":..,"ret":{"code":200,..}}}
 *   /EntryUser {"c-uuid":..} answers {"device-id":..,"session":..}; a stale session gets HTTP 401.
 */
package com.zennolor.gatewaysim;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.telink.ble.mesh.simulation.SimulatedMesh;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GatewayState {

    /** HTTP status and body of one answer. */
    public static final class Answer {
        public final int status;
        public final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One mesh device as the gateway sees it. */
    public static final class Device {
        public final String kind;   // "L" light, "C" curtain, "RU" relay unit, "RS" relay switch, "SS" scene switch, "PA" panel
        public final int id;
        public String name;
        public int online = 1;
        public int onOff;
        public int lumi = 100;
        public int temp = 50;
        public int type;
        public int level;
        public int[] keys = new int[3];

        Device(String kind, int id) {
            this.kind = kind;
            this.id = id;
        }
    }

    /** One sleep or wake setting. */
    public static final class Schedule {
        public int mId;
        public int onOff;
        public int isCycle;
        public List<Integer> cycle = new ArrayList<>();
        public int h;
        public int m;
    }

    static final int SEGMENT_LENGTH = 765;
    static final long LOCK_TIMEOUT_MS = 30 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    private final String deviceId;
    private final int maxUsers;
    private String gwVersion = "1.0.0";
    private String wifiVersion = "1.0.0";
    private String time;

    /** c-uuid -> current session. */
    private final Map<String, String> sessionByUuid = new LinkedHashMap<>();
    /** session -> c-uuid. */
    private final Map<String, String> uuidBySession = new LinkedHashMap<>();
    /** Registered users (user_add): session -> phone name, in order of registration. */
    private final Map<String, String> users = new LinkedHashMap<>();

    /** Devices by kind + id, e.g. "L12". */
    private final Map<String, Device> devices = new TreeMap<>();
    /** Scenes from the config file: scene mId -> settings (device mId -> state). */
    private final Map<Integer, JsonArray> scenes = new TreeMap<>();
    /** Scenes from the config file: scene mId -> the scene number the devices stored it under. */
    private final Map<Integer, Integer> sceneNos = new TreeMap<>();
    /** Sleep / wake groups from the config file: vendorGroupId -> group mIds. */
    private final Map<Integer, List<Integer>> sleepGroups = new TreeMap<>();

    private final Map<Integer, Schedule> sleepSettings = new TreeMap<>();
    private final Map<Integer, Schedule> awakeSettings = new TreeMap<>();
    /** Curtain id -> {sleep level, awake level}; -1 = not set. */
    private final Map<Integer, int[]> curtainActions = new TreeMap<>();

    /** Config file: the holder of the lock and since when, the version and the stored file. */
    private String lockHolder;
    private long lockedAt;
    private int configVersion;
    private String configBase64 = "";
    private final Map<Integer, String> uploadSegments = new TreeMap<>();
    private int uploadTotal;
    private int uploadResult = 200;

    public GatewayState(String deviceId, int maxUsers) {
        this.deviceId = deviceId;
        this.maxUsers = maxUsers;
    }

    // ---- accessors for tests and the console -------------------------------------------------

    public synchronized String getDeviceId() {
        return deviceId;
    }

    public synchronized String getTime() {
        return time;
    }

    public synchronized Map<String, String> getUsers() {
        return new LinkedHashMap<>(users);
    }

    public synchronized Device getDevice(String kind, int id) {
        return devices.get(kind + id);
    }

    /** Adds a device (as if it had joined the gateway's mesh) and returns it. */
    public synchronized Device addDevice(String kind, int id) {
        return devices.computeIfAbsent(kind + id, k -> new Device(kind, id));
    }

    /** Another phone logs in (EntryUser) and registers under name (user_add); returns its session. */
    public synchronized String addUser(String name) {
        String session = hex(55);
        String uuid = hex(32);
        sessionByUuid.put(uuid, session);
        uuidBySession.put(session, uuid);
        users.put(session, name);
        return session;
    }

    /** A config file some phone uploaded earlier (Base64 of the zip), taken as a whole upload takes it. */
    public synchronized boolean seedConfig(String base64) {
        if (!applyConfig(base64)) {
            return false;
        }
        configBase64 = base64;
        configVersion++;
        return true;
    }

    public synchronized Schedule getSleepSetting(int mId) {
        return sleepSettings.get(mId);
    }

    public synchronized Schedule getAwakeSetting(int mId) {
        return awakeSettings.get(mId);
    }

    public synchronized int[] getCurtainAction(int mId) {
        int[] a = curtainActions.get(mId);
        return a == null ? null : a.clone();
    }

    public synchronized int getConfigVersion() {
        return configVersion;
    }

    public synchronized String getLockHolder() {
        return lockHolder;
    }

    public synchronized void setVersions(String gwVersion, String wifiVersion) {
        this.gwVersion = gwVersion;
        this.wifiVersion = wifiVersion;
    }

    // ---- HTTP entry ----------------------------------------------------------------------------

    /**
     * Answers one request. path is the URL path, session the "session" query value (or null).
     */
    public synchronized Answer handle(String path, String session, String body) {
        try {
            if ("/EntryUser".equals(path)) {
                return entryUser(body);
            }
            if (session == null || !uuidBySession.containsKey(session)) {
                return new Answer(401, "{\"info\":\"session_invalid\"}");
            }
            if ("/DeleteUser".equals(path)) {
                deleteSession(session);
                return new Answer(200, "");
            }
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            int id = request.has("id") ? request.get("id").getAsInt() : 0;
            String method = request.has("method") ? request.get("method").getAsString() : "";
            switch (path) {
                case "/GetBodySts":
                    if (!"get".equals(method) || !request.has("params")) {
                        return new Answer(400, "{\"info\":\"bad_request\"}");
                    }
                    return reply(id, method, "qtype", query(session, request.getAsJsonObject("params")));
                case "/SetBodySts":
                    if (!"set".equals(method) || !request.has("todoList")) {
                        return new Answer(400, "{\"info\":\"bad_request\"}");
                    }
                    return reply(id, method, "stype", set(session, request.getAsJsonObject("todoList")));
                case "/ControlBodySts":
                    if (!"control".equals(method) || !request.has("todoList")) {
                        return new Answer(400, "{\"info\":\"bad_request\"}");
                    }
                    return reply(id, method, "ctype", control(request.getAsJsonObject("todoList")));
                default:
                    return new Answer(404, "");
            }
        } catch (RuntimeException e) {
            return new Answer(400, "{\"info\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    /** The type key and the ret object of an answer; a null ret means a bad request. */
    private static final class Result {
        final String type;
        final JsonObject ret;

        Result(String type, JsonObject ret) {
            this.type = type;
            this.ret = ret;
        }
    }

    private Answer reply(int id, String method, String typeKey, Result result) {
        if (result.ret == null) {
            return new Answer(400, "{\"info\":\"unknown_type\"}");
        }
        JsonObject params = new JsonObject();
        params.addProperty(typeKey, result.type);
        params.add("ret", result.ret);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("method", method);
        answer.add("params", params);
        return new Answer(200, answer.toString());
    }

    private static JsonObject ret(int code) {
        JsonObject ret = new JsonObject();
        ret.addProperty("code", code);
        return ret;
    }

    private String hex(int chars) {
        StringBuilder sb = new StringBuilder(chars);
        for (int i = 0; i < chars; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    // ---- users and sessions --------------------------------------------------------------------

    private Answer entryUser(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (!request.has("c-uuid")) {
            return new Answer(400, "{\"info\":\"bad_request\"}");
        }
        String uuid = request.get("c-uuid").getAsString();
        String old = sessionByUuid.get(uuid);
        if (old == null && users.size() >= maxUsers) {
            return new Answer(403, "{\"info\":\"already_max_register\"}");
        }
        String session = hex(55);
        if (old != null) {
            // A new login replaces the phone's session; its registration moves along.
            uuidBySession.remove(old);
            String name = users.remove(old);
            if (name != null) {
                users.put(session, name);
            }
        }
        sessionByUuid.put(uuid, session);
        uuidBySession.put(session, uuid);
        JsonObject answer = new JsonObject();
        answer.addProperty("device-id", deviceId);
        answer.addProperty("session", session);
        return new Answer(200, answer.toString());
    }

    private void deleteSession(String session) {
        String uuid = uuidBySession.remove(session);
        if (uuid != null) {
            sessionByUuid.remove(uuid);
        }
        users.remove(session);
        if (session.equals(lockHolder)) {
            lockHolder = null;
        }
    }

    // ---- queries (GetBodySts) ----------------------------------------------------------------

    private Result query(String session, JsonObject body) {
        String qtype = body.has("qtype") ? body.get("qtype").getAsString() : "";
        JsonObject p = body.has("params") && body.get("params").isJsonObject()
                ? body.getAsJsonObject("params") : new JsonObject();
        expireLock();
        switch (qtype) {
            case "basic_status":
                return new Result(qtype, basicStatus());
            case "dev":
                return new Result(qtype, deviceStates(p));
            case "dev_get_firm_ver": {
                JsonObject ret = ret(200);
                ret.addProperty("vers", gwVersion + "," + wifiVersion);
                return new Result(qtype, ret);
            }
            case "sleep_set":
                return new Result(qtype, schedules(p, sleepSettings, "sleep_setting"));
            case "awake_set":
                return new Result(qtype, schedules(p, awakeSettings, "awake_setting"));
            case "get_curtain_action":
                return new Result(qtype, curtainActions(p));
            case "user_list":
                return new Result(qtype, userList(p));
            case "settingFile_prio":
                return new Result(qtype, lock(session));
            case "settingFile_release":
                return new Result(qtype, unlock(session));
            case "sys_set_ver": {
                JsonObject ret = ret(200);
                ret.addProperty("version", String.valueOf(configVersion));
                return new Result(qtype, ret);
            }
            case "sys_set_upload_ret":
                return new Result(qtype, uploadResult(session));
            case "sys_set_file":
                return new Result(qtype, download(session, p));
            default:
                return new Result(qtype, null);
        }
    }

    private JsonArray entries(String kind, boolean withOnOff) {
        JsonArray list = new JsonArray();
        for (Device d : devices.values()) {
            if (d.kind.equals(kind)) {
                JsonArray e = new JsonArray();
                e.add(d.id);
                e.add(d.online);
                if (withOnOff) {
                    e.add(d.onOff);
                }
                list.add(e);
            }
        }
        return list;
    }

    private JsonObject basicStatus() {
        JsonObject ret = ret(200);
        ret.addProperty("cloud", 0);
        ret.addProperty("GW_bt", "1");
        ret.add("dev_l", entries("L", true));
        ret.add("dev_cu", entries("C", true));
        ret.add("dev_ru", entries("RU", true));
        ret.add("dev_rs", entries("RS", false));
        ret.add("dev_ss", entries("SS", false));
        ret.add("dev_pa", entries("PA", false));
        return ret;
    }

    private static String kindOf(String dType) {
        switch (dType) {
            case "light":
                return "L";
            case "curtain":
                return "C";
            case "relay_ut":
                return "RU";
            case "relay_sw":
                return "RS";
            default:
                return null;
        }
    }

    private JsonObject deviceStates(JsonObject p) {
        String dType = p.has("dType") ? p.get("dType").getAsString() : "";
        String kind = kindOf(dType);
        if (kind == null || !p.has("mIds")) {
            return ret(400);
        }
        JsonArray states = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("mIds")) {
            Device d = devices.get(kind + e.getAsInt());
            if (d == null) {
                return ret(400);
            }
            switch (kind) {
                case "L": {
                    JsonArray s = new JsonArray();
                    s.add(d.onOff);
                    s.add(d.lumi);
                    s.add(d.temp);
                    states.add(s);
                    break;
                }
                case "RS": {
                    JsonArray s = new JsonArray();
                    for (int k : d.keys) {
                        s.add(k);
                    }
                    states.add(s);
                    break;
                }
                case "RU":
                    states.add(d.onOff);
                    break;
                default:
                    states.add(d.level);
                    break;
            }
        }
        JsonObject ret = ret(200);
        ret.addProperty("dType", dType);
        ret.add("states", states);
        return ret;
    }

    private JsonObject schedules(JsonObject p, Map<Integer, Schedule> settings, String listName) {
        JsonArray list = new JsonArray();
        if (p.has("mId")) {
            for (JsonElement e : p.getAsJsonArray("mId")) {
                Schedule s = settings.get(e.getAsInt());
                if (s != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("mId", s.mId);
                    o.addProperty("onOff", s.onOff);
                    o.addProperty("isCycle", s.isCycle);
                    o.add("cycle", gson.toJsonTree(s.cycle));
                    JsonObject t = new JsonObject();
                    t.addProperty("h", s.h);
                    t.addProperty("m", s.m);
                    o.add("time", t);
                    list.add(o);
                }
            }
        }
        JsonObject ret = ret(200);
        ret.add(listName, list);
        return ret;
    }

    private JsonObject curtainActions(JsonObject p) {
        JsonArray list = new JsonArray();
        if (p.has("mId")) {
            for (JsonElement e : p.getAsJsonArray("mId")) {
                int[] a = curtainActions.getOrDefault(e.getAsInt(), new int[]{-1, -1});
                JsonObject o = new JsonObject();
                o.addProperty("mId", e.getAsInt());
                o.addProperty("sleep", a[0]);
                o.addProperty("awake", a[1]);
                list.add(o);
            }
        }
        JsonObject ret = ret(200);
        ret.add("actions", list);
        return ret;
    }

    /** Users in segments of five; segIndex counts from 1. */
    private JsonObject userList(JsonObject p) {
        int segIndex = p.has("segIndex") ? p.get("segIndex").getAsInt() : 1;
        List<Map.Entry<String, String>> all = new ArrayList<>(users.entrySet());
        int segTotal = Math.max(1, (all.size() + 4) / 5);
        if (segIndex < 1 || segIndex > segTotal) {
            return ret(400);
        }
        JsonArray sessions = new JsonArray();
        JsonArray names = new JsonArray();
        for (int i = (segIndex - 1) * 5; i < Math.min(all.size(), segIndex * 5); i++) {
            sessions.add(all.get(i).getKey());
            names.add(all.get(i).getValue());
        }
        JsonObject ret = ret(200);
        ret.addProperty("segIndex", segIndex);
        ret.addProperty("segTotal", segTotal);
        ret.add("devices", sessions);
        ret.add("names", names);
        return ret;
    }

    // ---- config file: lock, version, upload and download ----------------------------------------

    private void expireLock() {
        if (lockHolder != null && System.currentTimeMillis() - lockedAt > LOCK_TIMEOUT_MS) {
            lockHolder = null;
        }
    }

    private JsonObject lock(String session) {
        if (lockHolder != null && !lockHolder.equals(session)) {
            return ret(5002);
        }
        lockHolder = session;
        lockedAt = System.currentTimeMillis();
        uploadSegments.clear();
        uploadTotal = 0;
        JsonObject ret = ret(200);
        ret.addProperty("curVersion", configVersion);
        ret.addProperty("nextVersion", configVersion + 1);
        return ret;
    }

    private JsonObject unlock(String session) {
        if (lockHolder != null && !lockHolder.equals(session)) {
            return ret(5002);
        }
        lockHolder = null;
        return ret(200);
    }

    private JsonObject uploadResult(String session) {
        if (!session.equals(lockHolder)) {
            return ret(1002);
        }
        JsonObject ret = ret(uploadResult);
        ret.addProperty("version", String.valueOf(configVersion));
        return ret;
    }

    private JsonObject upload(String session, JsonObject p) {
        if (!session.equals(lockHolder)) {
            return ret(1002);
        }
        int segIndex = p.get("segIndex").getAsInt();
        int segTotal = p.get("segTotal").getAsInt();
        if (segIndex < 1 || segIndex > segTotal) {
            return ret(400);
        }
        uploadTotal = segTotal;
        uploadSegments.put(segIndex, p.get("segContent").getAsString());
        lockedAt = System.currentTimeMillis();
        JsonArray loss = new JsonArray();
        if (segIndex == segTotal) {
            for (int i = 1; i <= segTotal; i++) {
                if (!uploadSegments.containsKey(i)) {
                    loss.add(i);
                }
            }
            if (loss.size() == 0) {
                StringBuilder whole = new StringBuilder();
                for (int i = 1; i <= segTotal; i++) {
                    whole.append(uploadSegments.get(i));
                }
                uploadResult = applyConfig(whole.toString()) ? 200 : 1001;
                if (uploadResult == 200) {
                    configBase64 = whole.toString();
                    configVersion++;
                }
            } else {
                uploadResult = 1001;
            }
        }
        JsonObject ret = ret(200);
        ret.add("loss", loss);
        return ret;
    }

    private JsonObject download(String session, JsonObject p) {
        if (lockHolder != null && !lockHolder.equals(session)) {
            return ret(5002);
        }
        if (configBase64.isEmpty()) {
            return ret(1002);
        }
        int segIndex = p.has("segIndex") ? p.get("segIndex").getAsInt() : 1;
        int segTotal = (configBase64.length() + SEGMENT_LENGTH - 1) / SEGMENT_LENGTH;
        if (segIndex < 1 || segIndex > segTotal) {
            return ret(400);
        }
        JsonObject ret = ret(200);
        ret.addProperty("segIndex", segIndex);
        ret.addProperty("segTotal", segTotal);
        ret.addProperty("segContent", configBase64.substring((segIndex - 1) * SEGMENT_LENGTH,
                Math.min(configBase64.length(), segIndex * SEGMENT_LENGTH)));
        return ret;
    }

    /**
     * Reads the uploaded config (Base64 of a zip holding shareSettingJson.txt) and takes the
     * devices, scenes and sleep groups from it. Devices already known keep their state.
     */
    private boolean applyConfig(String base64) {
        JsonObject config;
        try {
            byte[] zip = Base64.getDecoder().decode(base64);
            String json = null;
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    if (entry.getName().endsWith("shareSettingJson.txt")) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        json = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    }
                }
            }
            if (json == null) {
                return false;
            }
            config = JsonParser.parseString(json).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return false;
        }
        Map<String, Device> known = new TreeMap<>(devices);
        devices.clear();
        String[][] lists = {{"lightList", "L"}, {"curtainMotorList", "C"}, {"relayUTList", "RU"},
                {"relaySWList", "RS"}, {"sceneSWList", "SS"}, {"panelList", "PA"}};
        for (String[] list : lists) {
            if (config.has(list[0]) && config.get(list[0]).isJsonArray()) {
                for (JsonElement e : config.getAsJsonArray(list[0])) {
                    JsonObject o = e.getAsJsonObject();
                    int id = o.get("mId").getAsInt();
                    Device d = known.containsKey(list[1] + id) ? known.get(list[1] + id) : new Device(list[1], id);
                    if (o.has("name") && !o.get("name").isJsonNull()) {
                        d.name = o.get("name").getAsString();
                    }
                    devices.put(list[1] + id, d);
                }
            }
        }
        scenes.clear();
        sceneNos.clear();
        if (config.has("sceneList") && config.get("sceneList").isJsonArray()) {
            for (JsonElement e : config.getAsJsonArray("sceneList")) {
                JsonObject o = e.getAsJsonObject();
                JsonArray settings = o.has("sceneSetting") && o.get("sceneSetting").isJsonArray()
                        ? o.getAsJsonArray("sceneSetting") : new JsonArray();
                scenes.put(o.get("mId").getAsInt(), settings);
                if (o.has("sceneNo")) {
                    sceneNos.put(o.get("mId").getAsInt(), o.get("sceneNo").getAsInt());
                }
            }
        }
        sleepGroups.clear();
        for (String list : new String[]{"sleepCtrlList", "awakeCtrlList"}) {
            if (config.has(list) && config.get(list).isJsonArray()) {
                for (JsonElement e : config.getAsJsonArray(list)) {
                    JsonObject o = e.getAsJsonObject();
                    int group = o.has("vendorGroupId") ? o.get("vendorGroupId").getAsInt() : o.get("mId").getAsInt();
                    sleepGroups.computeIfAbsent(group, k -> new ArrayList<>()).add(o.get("mId").getAsInt());
                }
            }
        }
        return true;
    }

    // ---- settings (SetBodySts) ---------------------------------------------------------------

    private Result set(String session, JsonObject body) {
        String stype = body.has("stype") ? body.get("stype").getAsString() : "";
        JsonObject p = body.has("params") && body.get("params").isJsonObject()
                ? body.getAsJsonObject("params") : new JsonObject();
        expireLock();
        switch (stype) {
            case "user_add": {
                String target = p.get("sessionId").getAsString();
                if (!uuidBySession.containsKey(target)) {
                    return new Result(stype, ret(400));
                }
                users.put(target, p.has("smartPhoneName") && !p.get("smartPhoneName").isJsonNull()
                        ? p.get("smartPhoneName").getAsString() : "");
                return new Result(stype, ret(200));
            }
            case "user_del": {
                String target = p.get("sessionId").getAsString();
                return new Result(stype, ret(users.remove(target) != null ? 200 : 400));
            }
            case "engi_time_set":
                time = p.get("time").getAsString();
                return new Result(stype, ret(200));
            case "gw_reset":
                if (p.has("items") && p.getAsJsonArray("items").contains(new com.google.gson.JsonPrimitive("set_file"))) {
                    configBase64 = "";
                    configVersion = 0;
                    scenes.clear();
                    sceneNos.clear();
                    sleepGroups.clear();
                    sleepSettings.clear();
                    awakeSettings.clear();
                    curtainActions.clear();
                    lockHolder = null;
                }
                return new Result(stype, ret(200));
            case "sys_set_file":
                return new Result(stype, upload(session, p));
            case "sleep_set":
                sleepSettings.put(p.get("mId").getAsInt(), schedule(p));
                return new Result(stype, ret(200));
            case "awake_set":
                awakeSettings.put(p.get("mId").getAsInt(), schedule(p));
                return new Result(stype, ret(200));
            case "set_curtain_action": {
                int[] a = curtainActions.computeIfAbsent(p.get("mId").getAsInt(), k -> new int[]{-1, -1});
                if (p.has("sleep")) {
                    a[0] = p.get("sleep").getAsInt();
                }
                if (p.has("awake")) {
                    a[1] = p.get("awake").getAsInt();
                }
                return new Result(stype, ret(200));
            }
            default:
                return new Result(stype, null);
        }
    }

    private static Schedule schedule(JsonObject p) {
        Schedule s = new Schedule();
        s.mId = p.get("mId").getAsInt();
        s.onOff = p.has("onOff") ? p.get("onOff").getAsInt() : 0;
        s.isCycle = p.has("isCycle") ? p.get("isCycle").getAsInt() : 0;
        if (p.has("cycle") && p.get("cycle").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("cycle")) {
                s.cycle.add(e.getAsInt());
            }
        }
        if (p.has("time") && p.get("time").isJsonObject()) {
            JsonObject t = p.getAsJsonObject("time");
            s.h = t.has("h") ? t.get("h").getAsInt() : 0;
            s.m = t.has("m") ? t.get("m").getAsInt() : 0;
        }
        return s;
    }

    // ---- control (ControlBodySts) ------------------------------------------------------------

    private Result control(JsonObject body) {
        String ctype = body.has("ctype") ? body.get("ctype").getAsString() : "";
        JsonObject p = body.has("params") && body.get("params").isJsonObject()
                ? body.getAsJsonObject("params") : new JsonObject();
        switch (ctype) {
            case "dev":
                return new Result(ctype, ret(controlDevice(p.get("mId").getAsString(), p) ? 200 : 400));
            case "scene": {
                JsonArray ids = p.getAsJsonArray("mId");
                JsonArray opcs = p.getAsJsonArray("opc");
                for (int i = 0; i < ids.size(); i++) {
                    JsonArray settings = scenes.get(ids.get(i).getAsInt());
                    if (settings == null) {
                        return new Result(ctype, ret(400));
                    }
                    if (i < opcs.size() && opcs.get(i).getAsInt() == 1) {
                        Integer no = sceneNos.get(ids.get(i).getAsInt());
                        if (no != null) {
                            toMesh(ParMsgType.SCENERECALL.value, new byte[]{(byte) (int) no, (byte) (no >> 8)});
                        }
                        for (JsonElement e : settings) {
                            JsonObject setting = e.getAsJsonObject();
                            JsonObject state = setting.has("state") && setting.get("state").isJsonObject()
                                    ? setting.getAsJsonObject("state") : new JsonObject();
                            applySceneState(setting.get("mId").getAsString(), state);
                        }
                    }
                }
                return new Result(ctype, ret(200));
            }
            case "mode_all": {
                int opc = p.get("opc").getAsInt();
                for (Device d : devices.values()) {
                    switch (d.kind) {
                        case "L":
                        case "RU":
                            d.onOff = opc;
                            break;
                        case "RS":
                            d.keys = new int[]{opc, opc, opc};
                            break;
                        case "C":
                            d.onOff = opc;
                            d.level = opc == 1 ? 100 : 0;
                            break;
                        default:
                            break;
                    }
                }
                toMesh(ParMsgType.ONOFF.value, new byte[]{(byte) opc});
                return new Result(ctype, ret(200));
            }
            case "mode_sleep": {
                int opc = p.get("opc").getAsInt();
                int group = p.get("slpGrp").getAsInt();
                if (opc == 1) {
                    List<Integer> members = sleepGroups.remove(group);
                    if (members == null) {
                        members = new ArrayList<>();
                        members.add(group);
                    }
                    for (int mId : members) {
                        sleepSettings.remove(mId);
                        awakeSettings.remove(mId);
                    }
                }
                return new Result(ctype, ret(200));
            }
            default:
                return new Result(ctype, null);
        }
    }

    /**
     * The gateway is a node of the app's mesh: an all on/off or a scene run also goes out there, to
     * every node (address 0xFFFF) of the simulated mesh behind the Telink stand-in.
     */
    private static void toMesh(byte parType, byte[] value) {
        byte[] params = new byte[3 + value.length];
        params[2] = parType;
        System.arraycopy(value, 0, params, 3, value.length);
        for (SimulatedDevice d : SimulatedMesh.get().getDevices()) {
            if (d.isProvisioned()) {
                d.handle(Opcode.G_PAR_MSG_SET_NOACK.value, params, SimulatedMesh.cid());
            }
        }
        SimulatedMesh.get().save();
    }

    /** Splits "RS12" into kind "RS" and id 12; null when it is not of that form. */
    private Device deviceOf(String mId) {
        int i = 0;
        while (i < mId.length() && Character.isLetter(mId.charAt(i))) {
            i++;
        }
        if (i == 0 || i == mId.length()) {
            return null;
        }
        try {
            return devices.get(mId.substring(0, i) + Integer.parseInt(mId.substring(i)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private boolean controlDevice(String mId, JsonObject p) {
        Device d = deviceOf(mId);
        if (d == null) {
            return false;
        }
        JsonObject state = p.has("state") && p.get("state").isJsonObject() ? p.getAsJsonObject("state") : null;
        if (p.has("onOff")) {
            d.onOff = p.get("onOff").getAsInt();
        }
        switch (d.kind) {
            case "L":
                if (state != null) {
                    if (state.has("type")) {
                        d.type = state.get("type").getAsInt();
                    }
                    if (state.has("lumi")) {
                        d.lumi = state.get("lumi").getAsInt();
                    }
                    if (state.has("temp")) {
                        d.temp = state.get("temp").getAsInt();
                    }
                }
                break;
            case "C":
                if (state != null && state.has("curtLevel")) {
                    d.level = state.get("curtLevel").getAsInt();
                }
                break;
            case "RS":
                if (state != null && state.has("keyValue")) {
                    JsonArray keys = state.getAsJsonArray("keyValue");
                    for (int k = 0; k < Math.min(3, keys.size()); k++) {
                        d.keys[k] = keys.get(k).getAsInt();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void applySceneState(String mId, JsonObject state) {
        Device d = deviceOf(mId);
        if (d == null) {
            return;
        }
        List<Integer> onOff = new ArrayList<>();
        if (state.has("on_off") && state.get("on_off").isJsonArray()) {
            for (JsonElement e : state.getAsJsonArray("on_off")) {
                onOff.add(e.getAsInt());
            }
        }
        if (!onOff.isEmpty()) {
            d.onOff = onOff.get(0);
        }
        switch (d.kind) {
            case "L":
                if (state.has("lumi")) {
                    d.lumi = state.get("lumi").getAsInt();
                }
                if (state.has("temp")) {
                    d.temp = state.get("temp").getAsInt();
                }
                if (state.has("type")) {
                    d.type = state.get("type").getAsInt();
                }
                break;
            case "C":
                if (state.has("curtLevel")) {
                    d.level = state.get("curtLevel").getAsInt();
                }
                break;
            case "RS":
                for (int k = 0; k < Math.min(3, onOff.size()); k++) {
                    d.keys[k] = onOff.get(k);
                }
                break;
            default:
                break;
        }
    }
}
