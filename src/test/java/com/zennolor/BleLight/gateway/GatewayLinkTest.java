/*
 * Drives the app's gateway request classes against a simulated gateway that one class-level setup
 * starts on HOST, and checks each reply against the state the request changed there. The static
 * sim and gw persist across tests, so device state, settings and sessions pile up; name order runs
 * t01 and t02 first. ensureLoggedIn repeats discovery and login whenever the session in the
 * current preferences is unknown to the gateway. call sets a callback, executes the request and
 * pumps the main looper through await until the reply lands, then requires SUCCESS before a test
 * casts the data to its entity type.
 */
package com.zennolor.BleLight.gateway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.UserManager;
import com.zennolor.BleLight.comm.model.WifiInfo;
import com.zennolor.BleLight.comm.request.entity.ConfigVerGetEntity;
import com.zennolor.BleLight.comm.request.entity.FileDownloadEntity;
import com.zennolor.BleLight.comm.request.entity.FileUploadEntity;
import com.zennolor.BleLight.comm.request.entity.GetAwakeEntity;
import com.zennolor.BleLight.comm.request.entity.GetCurtainSleepEntity;
import com.zennolor.BleLight.comm.request.entity.GetDevEntity;
import com.zennolor.BleLight.comm.request.entity.GetDevListEntity;
import com.zennolor.BleLight.comm.request.entity.GetGateWayEntity;
import com.zennolor.BleLight.comm.request.entity.GetOtherLightDevEntity;
import com.zennolor.BleLight.comm.request.entity.GetRelaySwitchDevEntity;
import com.zennolor.BleLight.comm.request.entity.GetRelayUnitDevEntity;
import com.zennolor.BleLight.comm.request.entity.GetSleepEntity;
import com.zennolor.BleLight.comm.request.entity.GetTableLampDevEntity;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.comm.request.entity.UserListEntity;
import com.zennolor.gatewaysim.GatewaySim;
import com.zennolor.gatewaysim.GatewayState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.device.AppPrefs;
import app.device.TimeUtils;
import app.device.request.AwakeRequest;
import app.device.request.ConfigVerRequest;
import app.device.request.ControlCurtainRequest;
import app.device.request.ControlOtherLightRequest;
import app.device.request.ControlRelaySwitchRequest;
import app.device.request.ControlRelayUnitRequest;
import app.device.request.ControlSceneAllOnOffRequest;
import app.device.request.ControlSceneRequest;
import app.device.request.ControlTableLampRequest;
import app.device.request.CurtainSleepRequest;
import app.device.request.DeviceListRequest;
import app.device.request.DeviceRequest;
import app.device.request.DeviceSleepSender;
import app.device.request.FileDownloadRequest;
import app.device.request.FileUploadRequest;
import app.device.request.GatewayFirmwareRequest;
import app.device.request.GatewayResetRequest;
import app.device.request.GatewayTimeRequest;
import app.device.request.GroupSleepSender;
import app.device.request.LightDeviceRequest;
import app.device.request.RelaySwitchRequest;
import app.device.request.RelayUnitRequest;
import app.device.request.RequestBuilder;
import app.device.request.SleepRequest;
import app.device.request.TableLampRequest;
import app.device.request.UserListRequest;
import app.nsd.NsdClient;
import callback.Callback;
import gateway.GatewayDevice;
import com.zennolor.BleLight.comm.BaseHttpRequest;
import request.CurtainLevelRequest;
import request.FileLockRequest;
import request.FileUnlockRequest;
import request.SleepDeleteRequest;
import app.device.SoftAPClientUtil;
import org.robolectric.Robolectric;

/**
 * The gateway link against the gateway stand-in (stubs/com/zennolor/gatewaysim), called as the app
 * calls it: discovery through NsdClient, login through UserManager, then every request class, each
 * checked against the state it changed in the stand-in. Methods run in name order: later ones use
 * the session of t01/t02.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GatewayLinkTest {
    /**
     * 128 hex characters that the gateway reports about itself; t01 expects it back from discovery
     * and t02 expects it stored in AppPrefs after login.
     */
    private static final String DEVICE_ID = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef"
            + "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
    /**
     * The system property gatewaysim.host overrides the loopback default; discovery, login and the
     * soft AP setup all compare against or point at this value.
     */
    private static final String HOST = System.getProperty("gatewaysim.host", "127.0.0.1");
    /**
     * Shared by every test in the class, so a later test sees what an earlier one left, such as
     * lamp 3 switched off by t04 before t07's scene turns it on.
     */
    private static GatewaySim sim;
    private static GatewayState gw;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Set before the gateway starts; every fresh preference set can make ensureLoggedIn log in
        // again, adding another session to gw.getUsers().
        System.setProperty("gatewaysim.maxUsers", "32");
        // Port 8080 is what t01 expects discovery to report for the gateway.
        sim = GatewaySim.start(HOST, 8080, 6000, DEVICE_ID);
        gw = sim.getState();
        // Four devices, one per kind, with distinct ids: lamp 3, relay switch 4, curtain 5, relay
        // unit 6; requests name them as the string "3" or as the integer 3.
        gw.addDevice("L", 3);
        gw.addDevice("RS", 4);
        gw.addDevice("C", 5);
        gw.addDevice("RU", 6);
    }

    @AfterClass
    public static void stopGateway() {
        sim.stop();
    }

    private static Context context() {
        // Robolectric gives each test a new application, which is why preferences and the session
        // id start over.
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (where BaseHttpRequest posts its results) until the value is there. */
    private static <T> T await(AtomicReference<T> ref, long timeoutMs) throws InterruptedException {
        // Wall-clock deadline; replies come from threads outside the looper, so time must pass as
        // well as queued tasks run.
        long end = System.currentTimeMillis() + timeoutMs;
        // Stops as soon as a value is set; idling runs the callbacks posted to the main looper,
        // and the 20 ms sleep lets background work progress between passes.
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle so a result posted in the final interval still runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // On timeout this fails with, for example, "no answer in 20000 ms" instead of returning
        // null.
        assertNotNull("no answer in " + timeoutMs + " ms", ref.get());
        return ref.get();
    }

    /**
     * Holds the callback's status and data together, because one AtomicReference carries one
     * value.
     */
    private static final class Reply {
        final CommStatus status;
        final Object data;

        Reply(CommStatus status, Object data) {
            this.status = status;
            this.data = data;
        }
    }

    /** Sends a prepared request the way the screens do (setCallback + execute) and waits. */
    private static Reply call(BaseHttpRequest request) throws InterruptedException {
        AtomicReference<Reply> reply = new AtomicReference<>();
        Callback<Object> cb = (status, data) -> reply.set(new Reply(status, data));
        request.setCallback(cb);
        request.execute();
        Reply r = await(reply, 20000);
        // A non-success status fails the test here, before any caller casts r.data to an entity.
        assertEquals(CommStatus.SUCCESS, r.status);
        return r;
    }

    /** Each test runs in a fresh application (fresh preferences), so it logs in again. */
    private void ensureLoggedIn() throws Exception {
        // When the stored session id is not a key of the gateway's users, the two test methods run
        // directly, so their assertions also apply to this relogin.
        if (!gw.getUsers().containsKey(AppPrefs.getSessionId())) {
            t01_discoveryFindsTheGateway();
            t02_loginRegistersAndSetsTheTime();
        }
    }

    @Test
    public void t01_discoveryFindsTheGateway() throws Exception {
        AtomicReference<GatewayDevice> found = new AtomicReference<>();
        NsdClient.getInstance().setContext(context());
        // The found device is set from the discovery callback; await pumps the looper until it
        // arrives or 10 seconds pass.
        NsdClient.getInstance().startDiscovery(found::set);
        GatewayDevice device = await(found, 10000);
        // Browsing stops once one gateway is found, so later tests start no second discovery.
        NsdClient.getInstance().stopBrowsing();
        assertEquals(HOST, device.getIp());
        assertEquals(DEVICE_ID, device.getDeviceId());
        assertEquals(8080, device.getPort());
    }

    @Test
    public void t02_loginRegistersAndSetsTheTime() throws Exception {
        AtomicReference<WifiInfo> info = new AtomicReference<>();
        UserManager.INSTANCE.login(context(), HOST, true, info::set);
        assertEquals(WifiInfo.WIFI_STATUS.LOGIN_SUCCESS, await(info, 20000).status);
        String session = AppPrefs.getSessionId();
        assertTrue(gw.getUsers().containsKey(session));
        // The gateway stores one login key per session; a null key in preferences is compared as
        // the empty string.
        assertEquals(AppPrefs.getLoginKey() == null ? "" : AppPrefs.getLoginKey(), gw.getUsers().get(session));
        assertEquals(DEVICE_ID, AppPrefs.getDeviceId());
        assertEquals(HOST, AppPrefs.getGwIp());

        GatewayTimeRequest time = new GatewayTimeRequest(context());
        // The same string is sent and then read back from the gateway, so the comparison is exact.
        String now = TimeUtils.getCurrentTime();
        time.setGatewayTime(now);
        call(time);
        assertEquals(now, gw.getTime());
    }

    @Test
    public void t03_basicStatusListsTheDevices() throws Exception {
        ensureLoggedIn();
        DeviceListRequest request = new DeviceListRequest(context());
        request.queryDeviceList();
        GetDevListEntity entity = (GetDevListEntity) call(request).data;
        // Each dev_l entry is a list headed by the id; expected is [3, 1, current onOff], reading
        // onOff from gw so earlier tests that switched lamp 3 do not break it.
        assertEquals("1", entity.getRet().getGW_bt());
        assertEquals(Arrays.asList(3, 1, gw.getDevice("L", 3).onOff), entity.getRet().getDev_l().get(0));
        assertEquals(4, (int) entity.getRet().getDev_rs().get(0).get(0));
    }

    @Test
    public void t04_lightControlAndQuery() throws Exception {
        ensureLoggedIn();
        ControlOtherLightRequest control = new ControlOtherLightRequest(context());
        // Only the trailing values are checked: on 1, lumi 40, temp 70 on device L 3.
        control.sendControlOtherLight("3", 1, 1, 40, 70);
        call(control);
        assertEquals(1, gw.getDevice("L", 3).onOff);
        assertEquals(40, gw.getDevice("L", 3).lumi);
        assertEquals(70, gw.getDevice("L", 3).temp);

        LightDeviceRequest query = new LightDeviceRequest(context());
        query.queryLightDevices(new ArrayList<>(Arrays.asList(3)));
        GetOtherLightDevEntity entity = (GetOtherLightDevEntity) call(query).data;
        // Query states for id 3 come back as [onOff, lumi, temp], here [1, 40, 70] from the
        // control just sent.
        assertEquals(Arrays.asList(1, 40, 70), entity.getRet().getStates().get(0));

        ControlTableLampRequest lamp = new ControlTableLampRequest(context());
        // Addresses the same L 3 entry as the light request, overwriting it to off with lumi 25;
        // the table lamp query then reads those two values back.
        lamp.sendControlTableLamp("3", 2, 0, 25);
        call(lamp);
        assertEquals(0, gw.getDevice("L", 3).onOff);
        assertEquals(25, gw.getDevice("L", 3).lumi);
        TableLampRequest lampQuery = new TableLampRequest(context());
        lampQuery.queryTableLamps(new ArrayList<>(Arrays.asList(3)));
        GetTableLampDevEntity lampEntity = (GetTableLampDevEntity) call(lampQuery).data;
        assertEquals(0, (int) lampEntity.getRet().getStates().get(0).get(0));
        assertEquals(25, (int) lampEntity.getRet().getStates().get(0).get(1));
    }

    @Test
    public void t05_relayAndCurtainControlAndQuery() throws Exception {
        ensureLoggedIn();
        ControlRelaySwitchRequest rs = new ControlRelaySwitchRequest(context());
        rs.sendControlRelaySwitch("4", 1, 0, 1);
        call(rs);
        // The three values sent land in the relay switch's keys array in the same order.
        assertArrayEquals(new int[]{1, 0, 1}, gw.getDevice("RS", 4).keys);
        RelaySwitchRequest rsQuery = new RelaySwitchRequest(context());
        rsQuery.queryRelaySwitches(new ArrayList<>(Arrays.asList(4)));
        assertEquals(Arrays.asList(1, 0, 1), ((GetRelaySwitchDevEntity) call(rsQuery).data).getRet().getStates().get(0));

        ControlRelayUnitRequest ru = new ControlRelayUnitRequest(context());
        ru.sendControlRelayUnit("6", 1);
        call(ru);
        assertEquals(1, gw.getDevice("RU", 6).onOff);
        RelayUnitRequest ruQuery = new RelayUnitRequest(context());
        ruQuery.queryRelayUnits(new ArrayList<>(Arrays.asList(6)));
        assertEquals(1, (int) ((GetRelayUnitDevEntity) call(ruQuery).data).getRet().getStates().get(0));

        ControlCurtainRequest curtain = new ControlCurtainRequest(context());
        curtain.buildControlParams("5", 35, 1);
        call(curtain);
        assertEquals(35, gw.getDevice("C", 5).level);
        DeviceRequest curtainQuery = new DeviceRequest(context());
        // The generic DeviceRequest takes a kind name and an id array; states[0] is the curtain's
        // level, 35.
        curtainQuery.queryDevices("curtain", new int[]{5});
        assertEquals(35, ((GetDevEntity) call(curtainQuery).data).getRet().getStates()[0]);

        ControlSceneAllOnOffRequest allOff = new ControlSceneAllOnOffRequest(context());
        // One all-off request reaches two kinds at once: relay unit 6 goes to onOff 0 and curtain
        // 5 to level 0.
        allOff.sendControlSceneAllOnOff(false);
        call(allOff);
        assertEquals(0, gw.getDevice("RU", 6).onOff);
        assertEquals(0, gw.getDevice("C", 5).level);
    }

    @Test
    public void t06_sleepAwakeAndCurtainSettings() throws Exception {
        ensureLoggedIn();
        DeviceSleepSender sleep = new DeviceSleepSender(context());
        // Stores a sleep setting under key 11 with hour 21 and minute 30; the gateway check reads
        // the hour and the query reads back the minute.
        sleep.setSchedule(11, 1, 1, new ArrayList<>(Arrays.asList(1, 5)), 21, 30);
        call(sleep);
        assertEquals(21, gw.getSleepSetting(11).h);
        SleepRequest sleepQuery = new SleepRequest(context());
        sleepQuery.setSleep(new ArrayList<>(Arrays.asList(11)));
        GetSleepEntity sleepEntity = (GetSleepEntity) call(sleepQuery).data;
        assertEquals(30, sleepEntity.getRet().getSleep_setting().get(0).getTime().getM());

        GroupSleepSender awake = new GroupSleepSender(context());
        // With the same key 11 this stores the awake setting, read back through AwakeRequest with
        // hour 6.
        awake.setSchedule(11, 1, 0, new ArrayList<>(), 6, 45);
        call(awake);
        AwakeRequest awakeQuery = new AwakeRequest(context());
        awakeQuery.setAwake(new ArrayList<>(Arrays.asList(11)));
        GetAwakeEntity awakeEntity = (GetAwakeEntity) call(awakeQuery).data;
        assertEquals(6, awakeEntity.getRet().getAwake_setting().get(0).getTime().getH());

        SleepDeleteRequest delete = new SleepDeleteRequest(context());
        // A single delete for key 11 removes both the sleep and the awake setting.
        delete.setDelete(11, 1);
        call(delete);
        assertNull(gw.getSleepSetting(11));
        assertNull(gw.getAwakeSetting(11));

        CurtainLevelRequest level = new CurtainLevelRequest(context());
        // Sleep and awake levels go in separate requests; the gateway keeps them as one pair for
        // curtain 5, [20, 90].
        level.setSleepLevel(5, 20);
        call(level);
        CurtainLevelRequest awakeLevel = new CurtainLevelRequest(context());
        awakeLevel.setAwakeLevel(5, 90);
        call(awakeLevel);
        assertArrayEquals(new int[]{20, 90}, gw.getCurtainAction(5));
        CurtainSleepRequest curtainQuery = new CurtainSleepRequest(context());
        curtainQuery.setCurtainSleep(new ArrayList<>(Arrays.asList(5)));
        GetCurtainSleepEntity curtainEntity = (GetCurtainSleepEntity) call(curtainQuery).data;
        assertEquals(20, curtainEntity.getRet().getActions().get(0).getSleep());
        assertEquals(90, curtainEntity.getRet().getActions().get(0).getAwake());
    }

    @Test
    public void t07_configFileLockUploadVersionDownloadScene() throws Exception {
        ensureLoggedIn();
        FileLockRequest lock = new FileLockRequest(context());
        lock.prepare();
        SettingFileLockEntity locked = (SettingFileLockEntity) call(lock).data;
        // The lock is recorded against this phone's session, and its reply names the version the
        // next upload will get.
        assertEquals(AppPrefs.getSessionId(), gw.getLockHolder());
        int before = gw.getConfigVersion();
        assertEquals(before + 1, locked.ret.nextVersion);

        // Scene 7 sets L3 on with lumi 55; the end of this test applies it, so the uploaded config
        // is what drives that change.
        String config = "{\"lightList\":[{\"mId\":3,\"name\":\"lamp\"}],\"relaySWList\":[{\"mId\":4}],"
                + "\"curtainMotorList\":[{\"mId\":5}],\"relayUTList\":[{\"mId\":6}],"
                + "\"sceneList\":[{\"mId\":7,\"sceneSetting\":[{\"mId\":\"L3\",\"state\":{\"on_off\":[1],\"lumi\":55,\"temp\":10}}]}]}";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The config is zipped as a single entry and then Base64-encoded without line breaks
        // before upload.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("upload/shareSettingJson.txt"));
            out.write(config.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        String base64 = Base64.encodeToString(zip.toByteArray(), Base64.NO_WRAP);
        List<String> segments = new ArrayList<>();
        // Cuts the text into 765-character pieces, the last one shorter: a 1600-character string
        // gives 765, 765 and 70, three segments.
        for (int i = 0; i < base64.length(); i += 765) {
            segments.add(base64.substring(i, Math.min(base64.length(), i + 765)));
        }
        // Segments are numbered from 1 and carry the total; an empty loss list in each reply means
        // no earlier segment is missing.
        for (int i = 1; i <= segments.size(); i++) {
            FileUploadRequest upload = new FileUploadRequest(context());
            upload.uploadSegment(i, segments.size(), segments.get(i - 1));
            FileUploadEntity entity = (FileUploadEntity) call(upload).data;
            assertTrue(entity.getRet().getLoss().isEmpty());
        }
        ConfigVerRequest result = new ConfigVerRequest(context());
        result.buildParams();
        // After the upload the gateway's version is before + 1, the number the lock reply
        // promised.
        assertEquals(String.valueOf(before + 1), ((ConfigVerGetEntity) call(result).data).ret.getVersion());

        RequestBuilder version = new RequestBuilder(context());
        version.prepareConfigVerGet();
        AtomicReference<Reply> reply = new AtomicReference<>();
        // This path uses setResultListener and sendRequest instead of call, so only await is used
        // and the status is not asserted.
        version.setResultListener((status, data) -> reply.set(new Reply(status, data)));
        version.sendRequest();
        assertEquals(String.valueOf(before + 1), ((ConfigVerGetEntity) await(reply, 20000).data).ret.getVersion());

        FileDownloadRequest download = new FileDownloadRequest(context());
        // Segment 1 of the latest file must equal the first uploaded segment, and the reported
        // total must match the upload count.
        download.sendFileDownload(1, "latest");
        FileDownloadEntity part = (FileDownloadEntity) call(download).data;
        assertEquals(segments.get(0), part.getRetBean().getSegContent());
        assertEquals(segments.size(), part.getRetBean().getSegTotal());

        FileUnlockRequest unlock = new FileUnlockRequest(context());
        unlock.prepare();
        // Unlocking clears the holder; the lock is released before the scene runs.
        call(unlock);
        assertNull(gw.getLockHolder());

        ControlSceneRequest scene = new ControlSceneRequest(context());
        // Scene 7 is applied with value 1; lamp 3, left off with lumi 25 by t04, reads on with
        // lumi 55 only if the uploaded setting took effect.
        scene.sendControlScene(new int[]{7}, new int[]{1});
        call(scene);
        assertEquals(1, gw.getDevice("L", 3).onOff);
        assertEquals(55, gw.getDevice("L", 3).lumi);
    }

    @Test
    public void t08_firmwareUsersAndReset() throws Exception {
        ensureLoggedIn();
        gw.setVersions("2.1.0", "3.4");
        GatewayFirmwareRequest firmware = new GatewayFirmwareRequest(context());
        firmware.queryGatewayFirmware();
        // The reply joins the two versions set just above with a comma.
        assertEquals("2.1.0,3.4", ((GetGateWayEntity) call(firmware).data).getRet().getVers());

        String session = AppPrefs.getSessionId();
        AtomicReference<Boolean> renamed = new AtomicReference<>();
        // UserListActivity's call: (context, new name, the user's session, listener)
        UserManager.INSTANCE.changeUserName(context(), "kitchen phone", session, (ok, status) -> renamed.set(ok));
        assertTrue(await(renamed, 20000));
        assertEquals("kitchen phone", gw.getUsers().get(session));

        List<String> names = new ArrayList<>(); // page by page, as UserListActivity reads them
        UserListEntity users;
        int page = 0;
        do {
            UserListRequest list = new UserListRequest(context());
            // The page is incremented before sending, so the first request asks for page 1; the
            // loop stops once page reaches segTotal, and at least one page is always read.
            list.sendUserList(++page);
            users = (UserListEntity) call(list).data;
            names.addAll(users.getRet().getNames());
        } while (page < users.getRet().getSegTotal());
        assertTrue(String.valueOf(names), names.contains("kitchen phone"));

        GatewayResetRequest reset = new GatewayResetRequest(context());
        reset.sendGwReset();
        call(reset);
        // After the reset the gateway's config version reads 0.
        assertEquals(0, gw.getConfigVersion());

        AtomicReference<Boolean> deleted = new AtomicReference<>();
        // Runs after the reset and still succeeds, and the session's entry is then gone from the
        // gateway's users.
        UserManager.INSTANCE.deleteUser(context(), session, "kitchen phone", (ok, status) -> deleted.set(ok), true);
        assertTrue(await(deleted, 20000));
        assertFalse(gw.getUsers().containsKey(session));
    }

    /**
     * Wi-Fi setup over the gateway's soft AP: the stand-in's TCP side (a setting points the app at
     * 127.0.0.1) receives the AES-encrypted settings. Needs the security-lib stand-in on
     * java.library.path (stubs/jni) for the AES key and IV of the run.
     */
    @Test
    public void t09_softApReceivesTheWifiSettings() throws Exception {
        // Key and IV are given as properties before SoftAPClientUtil is built, so the encryption
        // and the gateway's decryption use the same pair.
        System.setProperty("blelight.aes.key", "009e604a6e419cd6a010ed980eea3d8a");
        System.setProperty("blelight.aes.iv", "0f0e0d0c0b0a09080706050403020100");
        // The provider is added only when absent, so a second run in the same JVM does not
        // register it twice.
        if (java.security.Security.getProvider("BC") == null) {
            java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        }
        // Points the soft AP connection at HOST, where the simulated gateway listens.
        AppPrefs.setSoftApIp(HOST);
        // A real activity is built because SoftAPClientUtil takes an Activity; constructing it is
        // the only call, and the settings are sent without any further method.
        android.app.Activity activity = Robolectric.buildActivity(com.zennolor.BleLight.ui.start.PrivacyPolicyActivity.class).setup().get();
        new SoftAPClientUtil(activity, "HomeNet", "secret");
        AtomicReference<String> received = new AtomicReference<>();
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds without asserting arrival; a missing config shows up as the
        // null in the equality check below.
        while (sim.getLastWifiConfig() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        received.set(sim.getLastWifiConfig());
        // The gateway records the decrypted JSON, so the SSID and passphrase must come back
        // exactly as given.
        assertEquals("{\"Ssid\":\"HomeNet\",\"WpaPsk\":\"secret\"}", received.get());
    }
}
