package com.zennolor.BleLight.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.event.ProvisioningEvent;
import com.telink.ble.mesh.foundation.event.ScanEvent;
import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.telink.ble.mesh.simulation.SimulatedMesh;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.event.EventSubscriptionBuilder;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.datebase.DaoUtilsStore;

import com.zennolor.gatewaysim.GatewaySim;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.security.Security;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.device.AppPrefs;

/**
 * What the app finds around it in a run: a phone with Bluetooth, location and Wi-Fi on and the app's
 * permissions granted, the gateway stand-in (stubs/com/zennolor/gatewaysim) on 127.0.0.1 (or -Dgatewaysim.host), and the soft-AP
 * address setting pointed at it. The mesh stand-in runs inside the app; security-lib answers from the run's
 * -Dblelight.* settings (pom.xml).
 */
public final class StandIns {
    public static GatewaySim gateway;

    private StandIns() {
    }

    public static void start() throws Exception {
        if (Boolean.getBoolean("showLog")) org.robolectric.shadows.ShadowLog.stream = System.out; // the app's log
        Security.addProvider(new BouncyCastleProvider()); // the platform's AES/CBC/PKCS7Padding
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        joinWifi("HomeWifi");
        AppPrefs.setSoftApIp(System.getProperty("gatewaysim.host", "127.0.0.1"));
        gatewayOn();
    }

    public static void gatewayOn() throws Exception {
        if (gateway == null) gateway = GatewaySim.start();
    }

    public static void gatewayOff() {
        if (gateway != null) gateway.stop();
        gateway = null;
    }

    /** The phone's Wi-Fi scan also hears the network ssid on this frequency (MHz). */
    public static void nearWifi(String ssid, int mhz) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<android.net.wifi.ScanResult> heard = new java.util.ArrayList<>();
        if (wifi.getScanResults() != null) heard.addAll(wifi.getScanResults());
        heard.add(org.robolectric.shadows.ShadowScanResult.newInstance(ssid,
                String.format("02:00:00:00:00:%02x", heard.size() + 1), "[WPA2]", -40 - 10 * heard.size(), mhz));
        shadowOf(wifi).setScanResults(heard);
    }

    /** The phone joins the Wi-Fi network ssid (the person picks it in the phone's settings): the app's network requests hear of it. */
    public static void joinWifi(String ssid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setNetworkId(1);
        shadowOf(joined).setSSID("\"" + ssid + "\"");
        shadowOf(joined).setInetAddress(InetAddress.getByName(System.getProperty("gatewaysim.host", "127.0.0.1")));
        shadowOf(wifi).setConnectionInfo(joined);
        for (android.net.ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
    }

    /** Logs in to the gateway stand-in as the start does (UserManager.login). */
    public static void login() throws Exception {
        java.util.concurrent.atomic.AtomicReference<com.zennolor.BleLight.comm.model.WifiInfo> info =
                new java.util.concurrent.atomic.AtomicReference<>();
        com.zennolor.BleLight.comm.UserManager.INSTANCE.login(RuntimeEnvironment.getApplication(),
                System.getProperty("gatewaysim.host", "127.0.0.1"), true, info::set);
        for (int t = 0; t < 200 && info.get() == null; t++) idle();
        if (info.get() == null || info.get().status != com.zennolor.BleLight.comm.model.WifiInfo.WIFI_STATUS.LOGIN_SUCCESS) {
            throw new AssertionError("no login");
        }
    }

    /**
     * Drops the database singletons (DaoManager, DaoUtilsStore) and the edit lock's memory: Robolectric gives each
     * test a new app and data directory, but statics live on, so the next test would read this test's database and
     * lock. Call it in @After where a class holds more than one test.
     */
    public static void forget() throws Exception {
        for (String[] f : new String[][]{{"DaoManager", "manager"}, {"DaoUtilsStore", "instance"}}) {
            java.lang.reflect.Field field = Class.forName("com.zennolor.BleLight.datebase." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        java.lang.reflect.Field lock = com.zennolor.BleLight.ui.base.FileLockManager.class.getDeclaredField("mFileLockAction");
        lock.setAccessible(true);
        lock.set(com.zennolor.BleLight.ui.base.FileLockManager.INSTANCE, null); // the edit lock, held in memory
    }

    /** Puts these firmware files FirmwareManager unpacks into the app's files, at this version (the devices run 0x0100). */
    public static void firmware(int version, String... files) throws Exception {
        for (String name : files) {
            try (java.io.OutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, 0)) {
                out.write(new byte[]{0, 0, 1, (byte) 0x86, (byte) version, (byte) (version >> 8), 0, 0});
            }
        }
    }

    /**
     * Joins the simulated device simName as AddDeviceActivity and DeviceInfoEditActivity join one (scan, provision,
     * bind, then PIDConvert.saveDeviceData + DaoUtilsStore.saveDevice as name under label); returns it.
     */
    public static SimulatedDevice join(String simName, String name, long label) throws Exception {
        BLEManager ble = BLEManager.INSTANCE;
        List<Event<String>> events = new CopyOnWriteArrayList<>();
        new EventSubscriptionBuilder().setTag("StandIns" + name)
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_DEVICE_FOUND")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_PROVISION_SUCCESS")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_BIND_SUCCESS")
                .setListener(events::add).register();
        ble.startScan();
        AdvertisingDevice found = null;
        for (int t = 0; t < 100 && found == null; t++) {
            idle();
            for (Event<String> e : events) {
                if (e instanceof ScanEvent && SimulatedMesh.get().findByMac(((ScanEvent) e).getAdvertisingDevice()
                        .device.getAddress()).name.equals(simName)) found = ((ScanEvent) e).getAdvertisingDevice();
            }
        }
        ble.stopScan();
        if (found == null) throw new AssertionError("not found: " + simName);
        NodeInfo node = ble.getNodeInfoWithAdvertising(found);
        ble.startProvisioning(RuntimeEnvironment.getApplication(), found, node);
        ProvisioningEvent provisioned = null;
        for (int t = 0; t < 100 && provisioned == null; t++) {
            idle();
            for (Event<String> e : events) if (e instanceof ProvisioningEvent) provisioned = (ProvisioningEvent) e;
        }
        if (provisioned == null) throw new AssertionError("not provisioned: " + simName);
        ble.startBinding(RuntimeEnvironment.getApplication(), provisioned, node);
        for (int t = 0; t < 100 && events.stream().noneMatch(e -> e.getType().endsWith("BIND_SUCCESS")); t++) idle();
        PIDConvert.saveDeviceData(node, name, label, d -> DaoUtilsStore.getInstance().saveDevice(d));
        ble.onAutoConnectSuccessInBind();
        for (int t = 0; t < 6; t++) idle();
        ble.setMeshIsLogin(true);
        return SimulatedMesh.get().findByAddress(node.meshAddress);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
    }
}
