/*
 * Keeps the app's persistent settings as key/value pairs in the default SharedPreferences, reached
 * through the application context of MyApplication.getInstance(), so every method needs that
 * instance to exist. Each setter opens an editor, writes one key and calls apply(), which updates
 * the in-memory store at once and writes to disk in the background. Each getter reads one key with
 * a fixed fallback value. Lock state is stored as a Gson-serialized FileLockInfo string and is
 * read back with a 30-minute expiry. The next version is also cached in a static field that
 * getNextVersion and setNextVersion keep in step.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.comm.request.entity.FileLockInfo;

import java.util.UUID;

import app.log.AppLog;

public class AppPrefs {
    private static final String GATE_WAY_FOUND = "GATE_WAY_FOUND";
    private static final String KEY_DEVICE_NAME = "KEY_DEVICE_NAME";
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private static final String KEY_FIRST_START = "KEY_FIRST_START";
    private static final String KEY_UUID = "KEY_UUID";
    private static final String KEY_SESSION_ID = "KEY_SESSION_ID";
    private static final String KEY_LOCAL_VERSION = "KEY_LOCAL_VERSION";
    private static final String KEY_NEXT_VERSION = "KEY_NEXT_VERSION";
    private static final String KEY_VER_TIMESTAMP = "KEY_VER_TIMESTAMP";
    private static final String KEY_LOCK_STATE = "KEY_LOCK_STATE";
    private static final String MESH_LOCAL_ADDRESS = "MESH_LOCAL_ADDRESS";
    private static final String ID_KEY = "ID_KEY";
    private static final String KEY_NO_OOB = "com.zennolor.BleLight.KEY_NO_OOB";
    private static final String HOME_DEL_MODE = "HOME_DEL_MODE";
    private static final String BLE_CONNECT_SCORE = "BLE_CONNECT_SCORE";
    private static final String KEY_GATE_WAY_VERSION = "KEY_GATE_WAY_VERSION";
    private static final String KEY_GW_IP = "KEY_GW_IP";
    private static final String KEY_LOCAL_TAG = "KEY_LOCAL_TAG";
    private static final String KEY_SOFT_AP_IP = "KEY_SOFT_AP_IP";

    /**
     * Process-wide cache of the stored KEY_NEXT_VERSION value. Zero means not loaded yet, so a
     * stored value of 0 is re-read from preferences on every call.
     */
    private static int nextVersion = 0;

    /**
     * Only this method writes KEY_FIRST_START in this class, so once it runs, isFirstStart returns
     * false until the app's preferences are cleared.
     */
    public static void clearFirstStart() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_FIRST_START, false);
        editor.apply();
    }

    /**
     * Defaults to true, so a fresh install reports a first start until clearFirstStart is called.
     */
    public static boolean isFirstStart() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).getBoolean(KEY_FIRST_START, true);
    }

    public static void setDeviceId(String deviceId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_DEVICE_ID, deviceId);
        editor.apply();
    }

    /**
     * Returns null until setDeviceName has stored a value. getLoginKey passes that null straight
     * through.
     */
    public static  String getDeviceName( ) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).
                getString(KEY_DEVICE_NAME, null);
    }

    public static void setDeviceName(String deviceName)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_DEVICE_NAME, deviceName);
        editor.apply();
    }

    public static String getBleConnectScore() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).
                getString(BLE_CONNECT_SCORE, null);
    }

    public static void setBleConnectScore(String bleConnectScore)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(BLE_CONNECT_SCORE, bleConnectScore);
        editor.apply();
    }

    /**
     * Returns the stored id, or a fixed fallback string when setDeviceId has never run.
     */
    public static String getDeviceId() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).
                getString(KEY_DEVICE_ID,
                        "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
    }
    public static void setGatewayFound(boolean gwFound) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(GATE_WAY_FOUND, gwFound);
        editor.apply();
    }


    /**
     * Defaults to false until setGatewayFound(true) has been stored.
     */
    public static boolean isGatewayFound() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).
                getBoolean(GATE_WAY_FOUND,false);

    }

    public static void setUuid(String uuid) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UUID, uuid);
        editor.apply();
    }

    /**
     * UUID.randomUUID() gives 36 characters, and removing the four hyphens leaves 32 hex digits.
     * Each call replaces any UUID stored before, so it should run only when a new identity is
     * wanted.
     */
    public static void generateUuid() {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        setUuid(uuid);
    }

    /**
     * Returns null until setUuid or generateUuid has stored a value.
     */
    public static String getUuid() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).getString(KEY_UUID, null);
    }


    /**
     * The boxed Boolean is unboxed by putBoolean, so a null argument throws NullPointerException
     * after the log line has already been written.
     */
    public static void setHomeDelMode(Boolean mode)
    {
        AppLog.debugToFile("isHomeDelMode", "saveHomeDelMode:"+mode);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(HOME_DEL_MODE, mode);
        editor.apply();
    }

    public static boolean isHomeDelMode()
    {
        // Defaults to false when the mode was never saved. Every read is also written to the file
        // log.
        boolean mode = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).
                getBoolean(HOME_DEL_MODE, false);
        AppLog.debugToFile("isHomeDelMode", "isHomeDelMode:"+mode);
        return mode;
    }

    public static void setSessionId(String sessionID) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_SESSION_ID, sessionID);
        editor.apply();
    }

    public static String getSessionId() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        if(TextUtils.isEmpty(""))
            return pref.getString(KEY_SESSION_ID,
                    "0000000000000000000000000000000000000000000000000000000");
        return "";
    }

    /**
     * The timestamp is taken at call time so isLocked can expire the lock later. Storing false
     * also refreshes the timestamp.
     */
    public static void setLockState(boolean lockState) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        FileLockInfo lockInfo = new FileLockInfo();
        lockInfo.lock = lockState;
        lockInfo.timestamp = System.currentTimeMillis();

        SharedPreferences.Editor editor = pref.edit();
        // Each call builds a new Gson and stores the whole FileLockInfo as one JSON string,
        // replacing the previous lock record.
        editor.putString(KEY_LOCK_STATE, new Gson().toJson(lockInfo));
        editor.apply();
    }

    /**
     * Returns null when no lock was ever saved or the stored string is empty. Callers must handle
     * null; isLocked does so by treating it as unlocked.
     */
    public static FileLockInfo getLockInfo() {
        FileLockInfo fileLockInfo = null;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        String data = pref.getString(KEY_LOCK_STATE, null);
        if (!TextUtils.isEmpty(data)) {
            // Gson throws JsonSyntaxException if the stored text is not valid JSON for
            // FileLockInfo.
            fileLockInfo = new Gson().fromJson(data, FileLockInfo.class);
        }
        return fileLockInfo;
    }

    public static boolean isLocked() {
        FileLockInfo fileLockInfo = getLockInfo();
        if (fileLockInfo != null) {
            // A lock older than 30 minutes counts as released
            if ((System.currentTimeMillis() - fileLockInfo.timestamp) > (30 * 60 * 1000)) {
                return false;
            }
            return fileLockInfo.lock;
        } else {
            return false;
        }
    }

    public static void setId(int id) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(ID_KEY, id);
        editor.apply();
    }

    /**
     * Returns 0 when no id has been stored, so 0 cannot be told apart from an id actually saved as
     * 0.
     */
    public static int getId() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        return pref.getInt(ID_KEY, 0);
    }


    public static void setMeshLocalAddress(int meshLocalAddress) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(MESH_LOCAL_ADDRESS, meshLocalAddress);
        editor.apply();
    }



    public static int getMeshLocalAddress() {
        // 7 * 0x1000 = 0x7000 = 28672 is the value returned while no mesh local address has been
        // stored.
        final int PS_HEARTBEAT_GW_ADD = 7 * 0x1000;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        return pref.getInt(MESH_LOCAL_ADDRESS, PS_HEARTBEAT_GW_ADD);
    }




    /**
     * Defaults to 0 when no version timestamp has been saved.
     */
    public static long getVersionTimestamp() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).
                getLong(KEY_VER_TIMESTAMP, 0);
    }

    public static void setVersionTimestamp(long version) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(KEY_VER_TIMESTAMP, version);
        editor.apply();
    }

    /**
     * Defaults to 0 when no local version has been saved. Every read is logged.
     */
    public static int getLocalVersion() {
        int version = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).
                getInt(KEY_LOCAL_VERSION, 0);
        AppLog.debug("TAG", "取得配置文件版本：" + version);
        return version;
    }

    public static void setLocalVersion(int version) {
        AppLog.debug("TAG", "保存配置文件版本：" + version);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_LOCAL_VERSION, version);
        editor.apply();
    }

    /**
     * Reads preferences only while the cache holds 0. After a non-zero value is cached, a change
     * to KEY_NEXT_VERSION made other than through setNextVersion is not seen for the rest of the
     * process.
     */
    public static int getNextVersion() {
        Context context = MyApplication.getInstance().getApplicationContext();
        if (nextVersion == 0) {
            nextVersion = PreferenceManager.getDefaultSharedPreferences(context).
                    getInt(KEY_NEXT_VERSION, 0);
        }
        return nextVersion;
    }

    public static void setNextVersion(int version) {
        Context context = MyApplication.getInstance().getApplicationContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_NEXT_VERSION, version);
        editor.apply();
        // The cache is updated along with the stored value, so the next getNextVersion returns
        // this version without reading preferences.
        nextVersion = version;
    }

    /**
     * Defaults to false; this key carries a package-style name, unlike the other keys here.
     */
    public static boolean isNoOob() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).
                getBoolean(KEY_NO_OOB, false);
    }

    public static void setGatewayVersion(int version) {
        AppLog.debug("TAG", "保存配置文件版本：" + version);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_GATE_WAY_VERSION, version);
        editor.apply();
    }

    /**
     * Defaults to 0 when no gateway version has been saved.
     */
    public static int getGatewayVersion() {
        int version = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).
                getInt(KEY_GATE_WAY_VERSION, 0);
        AppLog.debug("TAG", "取得配置文件版本：" + version);
        return version;
    }

    /**
     * Returns a fixed placeholder address until setGwIp has stored one.
     */
    public static String getGwIp() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).
                getString(KEY_GW_IP, "0.0.0.0");
    }

    public static void setGwIp(String ip)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_GW_IP, ip);
        editor.apply();
    }

    /**
     * The name this phone registers under at the gateway (user_add): the stored device name.
     */
    public static String getLoginKey() {
        // Reads the same KEY_DEVICE_NAME entry as getDeviceName, so changing the device name also
        // changes this value.
        return getDeviceName();
    }

    /**
     * The gateway's address on its own soft AP, where Wi-Fi setup connects (port 6000).
     */
    public static String getSoftApIp() {
        // Returns a fixed default address until setSoftApIp has stored one.
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext()).
                getString(KEY_SOFT_AP_IP, "192.168.1.1");
    }

    public static void setSoftApIp(String ip)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_SOFT_AP_IP, ip);
        editor.apply();
    }

    /**
     * Only the write side of KEY_LOCAL_TAG is here. Like the other setters, it overwrites any
     * earlier tag, and a null argument stores null for the key.
     */
    public static void setLocalTag(String tag)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_LOCAL_TAG, tag);
        editor.apply();
    }
}
