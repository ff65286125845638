package sdk;

import android.os.Build;

/**
 * Stand-in for the Telink BLE mesh SDK's Android version check, read by BleScanner.
 */
public class SystemVersion {

    public static final int sdkInt = Build.VERSION.SDK_INT;

    /**
     * @return true when the BluetoothLeScanner API (Lollipop, API 21) is there
     */
    public static boolean isSupported() {
        return sdkInt >= Build.VERSION_CODES.LOLLIPOP;
    }
}
