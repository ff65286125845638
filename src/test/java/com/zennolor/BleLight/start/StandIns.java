package com.zennolor.BleLight.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zennolor.gatewaysim.GatewaySim;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.security.Security;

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
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setSSID("\"HomeWifi\"");
        shadowOf(info).setInetAddress(InetAddress.getByName(System.getProperty("gatewaysim.host", "127.0.0.1")));
        shadowOf(wifi).setConnectionInfo(info);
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
}
