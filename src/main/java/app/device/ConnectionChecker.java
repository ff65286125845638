/*
 * Static checks used before connecting to devices: whether Wi-Fi is on, whether any location
 * provider is on, and whether Wi-Fi holds an IP address. A further call switches Bluetooth on.
 * That call notifies a StatusCallback first, and when enabling is accepted it asks BLEManager to
 * try connecting again after a delay.
 */
package app.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zennolor.BleLight.ble.BLEManager;

import app.callback.StatusCallback;
import app.log.AppLog;

public class ConnectionChecker {
    public static boolean isWifiEnabled(Context context) {
        AppLog.debug("Start_check", "checkWifiIsEnable");
        final WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // If no WifiManager is returned, Wi-Fi counts as disabled rather than causing an error.
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    public static boolean isLocationEnabled(Context context) {
        AppLog.debug("Start_check", "isLocServiceEnable");
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS供应商
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位供应商
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either the GPS provider or the network provider being on is enough. Both off returns
        // false.
        return gps || network;
    }

    public static boolean isWifiConnected(Context context) {
        final WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // An IP address of 0 means none is assigned. An enabled radio that is not associated with
        // a network therefore returns false.
        int wifiId = wifiInfo != null ? wifiInfo.getIpAddress() : 0;
        return mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED && wifiId != 0;
    }

    public static boolean turnOnBluetooth(StatusCallback statusCallback) {
        AppLog.debug("Start_check", "turnOnBluetooth");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        AppLog.debug("Start_check", "bluetoothIsOpen_3");
        // The callback fires before the adapter is checked, so it runs even on a device without
        // Bluetooth.
        statusCallback.onStatus("");
        // With no adapter, false is returned and BLEManager is not touched.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.enable()){
                BLEManager.INSTANCE.tryConnectDelay();
            }
            return  bluetoothAdapter.enable();
        } else {
            return false;
        }
    }
}
