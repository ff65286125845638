/*
 * Returns the SSID of the current Wi-Fi connection, using the MyApplication context. It uses a
 * different API on API level 28, on API level 27 and on all other versions. The double quotes
 * Android puts around an SSID are removed, and when no SSID can be found an empty string is
 * returned.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.log.AppLog;
import com.zennolor.BleLight.MyApplication;

public class WifiUtils {

    public static String getCurrentSsid() {
        String ssid = "";
        WifiManager mWifiManager = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT == 28) {// Android 9.0
            // On API 28, the SSID comes straight from WifiInfo, with every double quote removed,
            // including any inside the name.
            ssid = mWifiManager.getConnectionInfo().getSSID();
            ssid = ssid.replace("\"", "");
            return ssid;
        } else if (Build.VERSION.SDK_INT == 27) {//Android 8.1
            // On API 27, the active network's extra info holds the quoted SSID. A missing network
            // or missing extra info returns "".
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return "";
            }
            String extraInfo = info.getExtraInfo();
            if (extraInfo == null) {
                return "";
            }
            if (extraInfo.startsWith("\"")) {
                extraInfo = extraInfo.substring(1);
            }
            if (extraInfo.endsWith("\"")) {
                extraInfo = extraInfo.substring(0, extraInfo.length() - 1);
            }
            return extraInfo;
        } else {// 其他版本
            try {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                String wifiInfoStr = "" + wifiInfo.toString();
                String currentSsid = wifiInfo.getSSID();
                // Only the first network from getAllNetworks is checked. If none exists, or the
                // first one is not connected, the method falls through to return "".
                Network[] arrayOfNetwork = cm.getAllNetworks();
                if (arrayOfNetwork.length > 0) {
                    NetworkInfo network = cm.getNetworkInfo(arrayOfNetwork[0]);
                    if (network.getState() == NetworkInfo.State.CONNECTED) {
                        // Quotes are stripped only when the quoted SSID does not appear in the
                        // WifiInfo text, for example "\"Home\"" becomes Home. Any exception on the
                        // way, such as a null NetworkInfo, is logged and "" is returned.
                        if (!wifiInfoStr.contains(currentSsid) && currentSsid.startsWith("\"") && currentSsid.endsWith("\"")) {
                            currentSsid = currentSsid.substring(1, currentSsid.length() - 1);
                        }
                        return currentSsid;
                    }
                }

            } catch (Exception e) {
                AppLog.debug("TAG", e.toString());
                return ssid;
            }

        }
        return ssid;
    }

}
