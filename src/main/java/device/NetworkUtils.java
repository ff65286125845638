/*
 * Maps the system's active network to one of three codes: Wi-Fi, mobile, or none.
 */
package device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the kind of the active network connection.
 */
public class NetworkUtils {
    /** No network connection. */
    public static final int NETWORK_NONE = -1;
    /** Mobile data connection. */
    public static final int NETWORK_MOBILE = 0;
    /** Wi-Fi connection. */
    public static final int NETWORK_WIFI = 1;

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity service can be absent; that case counts as no network.
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // Other transports, such as Ethernet, also report NETWORK_NONE.
        return NETWORK_NONE;
    }
}
