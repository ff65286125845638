/*
 * Runs timed Bluetooth LE scans on a caller-supplied HandlerThread, using either the legacy
 * adapter callback or the BluetoothLeScanner API, chosen once in the constructor. startScan stores
 * the filter and scan configs, works out a start delay that keeps successive requests at least
 * scanInterval apart, and posts startScanTask. That task starts the platform scan and posts
 * stopScanTask for scanPeriod later, which stops the scan and reports onScanFinished. Both
 * platform callbacks set the shared deviceFound flag, drop blacklisted addresses and hand results
 * that carry a scan record to the listener through dispatchScanResult. isScanning, deviceFound and
 * the two config fields are shared by the public methods, the handler tasks and the platform
 * callbacks.
 */
package com.telink.ble.mesh.core.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import scan.ScanConfig;
import scan.ScanFilterConfig;
import sdk.SystemVersion;

/**
 * BLE scanner based on {@link BluetoothAdapter.LeScanCallback} or {@link ScanCallback}
 */
public class BleScanner {

    /**
     * {@link BleScanner.BleScanListener} notifies the scan state and gives a callback when new beacon found.
     */
    public interface BleScanListener {
        void onScanStarted();

        /**
         * Receives the device, its RSSI and the raw advertisement bytes, and is called only when
         * those bytes are non-null.
         */
        void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes);

        /**
         * found is true if any advertisement arrived during the period, including one later
         * dropped by filtering.
         */
        void onScanFinished(boolean found);

        void onScanStopped();

        /**
         * Gets the platform ScanCallback error code, or 6 when starting the scan returned false.
         */
        void onScanError(int errorCode);
    }

    /**
     * DEFAULT uses the legacy adapter scan,
     * Lollipop uses {@link BluetoothLeScanner}
     */
    public enum ScannerType {
        DEFAULT,
        Lollipop
    }

    /**
     * Scanner type
     */
    private ScannerType scannerType;

    /**
     * state of scanning
     */
    private boolean isScanning = false;

    /**
     * bluetooth scan listener
     */
    private BleScanListener listener;

    /**
     * bluetooth le scanner
     */
    private BluetoothLeScanner leScanner;

    /**
     * scan callback in higher level
     */
    private ScanCallback scanCallback;

    /**
     * scan callback in lower level
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;

    /**
     * scan filter config
     */
    private ScanFilterConfig scanFilterConfig;

    /**
     * scan config
     */
    private ScanConfig scanConfig;


    /**
     * handler thread, manager start&stop scan task
     */
    private Handler handler;

    private long lastScanTime = 0;

    private boolean deviceFound = false;

    /**
     * Tasks run on the given thread's looper, so the thread must already be started. A null type,
     * or SystemVersion.isSupported() returning false, falls back to DEFAULT. Only the callback for
     * the chosen type is created, so the other stays null and its start and stop helpers do
     * nothing.
     */
    public BleScanner(ScannerType st, HandlerThread thread) {
        handler = new Handler(thread.getLooper());
        if (st == null || !SystemVersion.isSupported()) {
            this.scannerType = ScannerType.DEFAULT;
        } else {
            this.scannerType = st;
        }
        // scannerType not supported return default value
        switch (this.scannerType) {
            case DEFAULT:
                initLegacyCallback();
                break;
            case Lollipop:
                initLollipopCallback();
                break;
        }
    }

    /**
     * stop scan task
     */
    private Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            // deviceFound is read after the scan is stopped, so it covers the whole period.
            stopScan();

            // scan with finish action
            if (listener != null) {
                listener.onScanFinished(deviceFound);
            }
        }
    };

    /**
     * start scan task
     */
    private Runnable startScanTask = new Runnable() {
        @Override
        public void run() {
            boolean started = false;

            if (scannerType == ScannerType.DEFAULT) {
                started = startLegacyScan(scanFilterConfig);
            } else if (scannerType == ScannerType.Lollipop) {
                started = startLollipopScan(scanFilterConfig, null);
            }

            // The stop task is posted even when starting failed. In that case notifyScanFailed has
            // already cleared isScanning, so stopScan returns early, but onScanFinished still
            // follows the error after scanPeriod.
            scheduleStopTask(scanConfig.scanPeriod);

            if (started) {
                if (listener != null) {
                    listener.onScanStarted();
                }
            } else {
                notifyScanFailed(6,
                        "scan action start failed");
            }
        }
    };

    private void cancelStartTask() {
        handler.removeCallbacks(startScanTask);
    }

    private void cancelStopTask() {
        handler.removeCallbacks(stopScanTask);
    }

    /**
     * Only the service UUIDs reach the adapter, and a null array scans for every device. Address
     * and name filtering happen afterwards in the legacy callback.
     */
    private boolean startLegacyScan(ScanFilterConfig filerConfig) {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (leScanCallback != null) {
            UUID[] uuids = null;
            if (filerConfig != null) {
                uuids = filerConfig.uuids;
            }
            return adapter.startLeScan(uuids, leScanCallback);
        }

        return false;
    }

    /**
     * @param scanFilterConfig filter config
     * @param settings         settings
     * @return start scan successfully or not
     */
    private boolean startLollipopScan(ScanFilterConfig scanFilterConfig,
                                      ScanSettings settings) {
        // Returns true as soon as startScan is called. A null leScanner, which the platform gives
        // when Bluetooth is off, makes this return false. Failures after the start arrive later
        // through onScanFailed.
        if (leScanner != null && scanCallback != null) {
            List<ScanFilter> scanFilters =
                    buildScanFilters(scanFilterConfig);

            // startScanTask always passes null, so the settings built below are always used.
            if (settings == null) settings = buildScanSettings();

            leScanner.startScan(scanFilters, settings, scanCallback);

            return true;
        }

        return false;
    }

    /**
     * build scan settings
     *
     * @return settings
     */
    private ScanSettings buildScanSettings() {
        // Low latency with report delay 0 delivers each result as it is seen instead of batching.
        ScanSettings.Builder builder = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0);

        // Match options exist from API 23; aggressive matching with the maximum number of matches
        // reports devices on fewer or weaker sightings.
        if (SystemVersion.sdkInt >= Build.VERSION_CODES.M) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);
        }

        if (SystemVersion.sdkInt >= Build.VERSION_CODES.O) {
            // From API 26 this limits results to legacy advertisements and allows every supported
            // PHY.
            builder.setLegacy(true);
            builder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
        }

        return builder.build();
    }

    /**
     * Returns null when there is no config or all three arrays are empty, which makes the platform
     * scan for all devices.
     */
    private List<ScanFilter> buildScanFilters(ScanFilterConfig scanFilterConfig) {
        if (scanFilterConfig == null) {
            return null;
        }

        int uuidCount = scanFilterConfig.uuids == null ? 0 : scanFilterConfig.uuids.length;
        int addressCount = scanFilterConfig.addressArray == null ? 0 : scanFilterConfig.addressArray.length;
        int nameCount = scanFilterConfig.nameArray == null ? 0 : scanFilterConfig.nameArray.length;
        Integer[] integers = new Integer[]{
                uuidCount, addressCount, nameCount
        };

        int maxCount = Collections.max(Arrays.asList(integers));
        if (maxCount == 0) {
            return null;
        }

        List<ScanFilter> scanFilters = new ArrayList<>();
        // Builds one filter per index up to the longest array, pairing entries that share an
        // index. For example, 2 UUIDs, 3 addresses and no names give 3 filters: filters 0 and 1
        // require both a UUID and an address, and filter 2 requires only the third address. A
        // result passes if it matches any one filter.
        for (int i = 0; i < maxCount; i++) {
            ScanFilter.Builder builder = new ScanFilter.Builder();
            // add uuid at first
            if (scanFilterConfig.uuids != null && scanFilterConfig.uuids.length > i) {
                ParcelUuid uuidFilter = ParcelUuid.fromString(scanFilterConfig.uuids[i].toString());
                builder.setServiceUuid(uuidFilter);
            }

            if (scanFilterConfig.addressArray != null && scanFilterConfig.addressArray.length > i) {
                builder.setDeviceAddress(scanFilterConfig.addressArray[i]);
            }

            if (scanFilterConfig.nameArray != null && scanFilterConfig.nameArray.length > i) {
                builder.setDeviceName(scanFilterConfig.nameArray[i]);
            }

            scanFilters.add(builder.build());
        }
        return scanFilters;
    }

    /**
     * @param scanFilterConfig filter config
     * @param scanConfig       scan config, default config if null
     */
    public synchronized void startScan(@Nullable ScanFilterConfig scanFilterConfig, @Nullable ScanConfig scanConfig) {
        // clear tasks
        handler.removeCallbacksAndMessages(null);

        // Pending tasks were just cleared, so an active scan is stopped directly. This fires
        // onScanStopped but not onScanFinished.
        if (isScanning) {
            stopScan();
        }

        // Reset before the new period so onScanFinished reports only what this scan saw.
        deviceFound = false;
        isScanning = true;

        this.scanFilterConfig = scanFilterConfig;

        if (scanConfig == null) {
            this.scanConfig = ScanConfig.defaultConfig();
        } else {
            this.scanConfig = scanConfig;
        }
        long delay = 0;
        final long mesInterval = this.scanConfig.scanInterval;

        long curTs = System.currentTimeMillis();
        // With scanInterval 1000 and the last request 400 ms ago, the start is delayed 600 ms. An
        // interval of 0 or less always starts at once.
        if (mesInterval > 0) {
            long passed = curTs - lastScanTime;
            if (passed >= mesInterval) {
                // start immediately
                delay = 0;
            } else {
                // remaining time from next scan event
                delay = mesInterval - passed;
                // If the clock moved back, passed is negative: passed = -200 gives 1200, which is
                // capped to 1000.
                if (delay > mesInterval) {
                    // clock moved backwards, cap at the interval
                    delay = mesInterval;
                }
            }
        }

        // The request time is stored, not the actual start time, so the next call measures its
        // interval from this call.
        lastScanTime = curTs;
        scheduleStartTask(delay);
    }

    /**
     * schedule start scan task and pass-in delay
     *
     * @param delay delay time
     */
    private void scheduleStartTask(long delay) {
        // Removing first keeps at most one pending start task.
        handler.removeCallbacks(startScanTask);
        handler.postDelayed(startScanTask, delay);
    }

    /**
     * schedule stop scan task and pass-in delay
     *
     * @param delay delay time
     */
    private void scheduleStopTask(long delay) {
        // Removing first keeps at most one pending stop task.
        handler.removeCallbacks(stopScanTask);
        handler.postDelayed(stopScanTask, delay);
    }

    /**
     * Stop scanning le device (possibly an iBeacon)
     */
    private void stopLegacyScan() {
        // leScanCallback is null for the Lollipop type, so this does nothing there.
        if (leScanCallback != null) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    private void stopLollipopScan() {
        if (leScanner != null && scanCallback != null) {
            leScanner.stopScan(scanCallback);
        }
    }

    /**
     * Stop scanning and the async task.
     */
    public synchronized void stopScan() {
        // Repeated calls, and calls after a start failure, return without notifying the listener.
        if (!isScanning) {
            return;
        }

        // Cancelling the pending stop task keeps a manual stop from also producing a later
        // onScanFinished.
        cancelStopTask();
        cancelStartTask();
        if (scannerType == ScannerType.DEFAULT) {
            stopLegacyScan();
        } else if (scannerType == ScannerType.Lollipop) {
            stopLollipopScan();
        }

        this.isScanning = false;

        if (this.listener != null) {
            this.listener.onScanStopped();
        }
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns at once; the adapter turns on asynchronously, and a scan started before it is on
        // may fail to start.
        adapter.enable();
    }

    /**
     * initial legacy scan callback
     */
    private void initLegacyCallback() {

        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
                // Set before any filtering, so even a blacklisted or unmatched device counts as
                // found.
                deviceFound = true;

                if (scanFilterConfig != null) {
                    // Address comparisons ignore case. A blacklist hit drops the result before the
                    // whitelist checks.
                    if (scanFilterConfig.addressArrayBlackList != null && (scanFilterConfig.addressArrayBlackList.length != 0)) {
                        for (String addStr : scanFilterConfig.addressArrayBlackList) {
                            if (addStr.equalsIgnoreCase(bluetoothDevice.getAddress())) {
                                return;
                            }
                        }
                    }
                    // A null or empty address list lets every address pass.
                    boolean addOK = scanFilterConfig.addressArray == null || scanFilterConfig.addressArray.length == 0;
                    if (!addOK) {
                        for (String addStr : scanFilterConfig.addressArray) {
                            if (addStr.equalsIgnoreCase(bluetoothDevice.getAddress())) {
                                addOK = true;
                                break;
                            }
                        }
                    }

                    // The name is checked only when the address passed. If names are configured, a
                    // device with an empty name never matches, and name comparison is
                    // case-sensitive.
                    boolean nmOK = addOK && (scanFilterConfig.nameArray == null || scanFilterConfig.nameArray.length == 0);
                    if (!nmOK && addOK) {
                        String nm = bluetoothDevice.getName();
                        if (!TextUtils.isEmpty(bluetoothDevice.getName())) {
                            for (String addStr : scanFilterConfig.nameArray) {
                                if (nm.equals(addStr)) {
                                    nmOK = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (nmOK) {
                        dispatchScanResult(bluetoothDevice, i, bytes);
                    }
                } else {
                    dispatchScanResult(bluetoothDevice, i, bytes);
                }
            }
        };
    }

    /**
     * initial Lollipop scan
     */
    private void initLollipopCallback() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getBluetoothLeScanner returns null while Bluetooth is off. startLollipopScan then
        // returns false and the start is reported as error 6.
        leScanner = adapter.getBluetoothLeScanner();

        scanCallback = new ScanCallback() {

            @Override
            public void onScanResult(int callbackType, ScanResult result) {

                super.onScanResult(callbackType, result);
                deviceFound = true;

                BluetoothDevice device = result.getDevice();
                // A missing scan record becomes null, and dispatchScanResult then drops the
                // result.
                byte[] scanRecord = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                int rssi = result.getRssi();

                // Only the blacklist is checked here; UUID, address and name limits were already
                // applied by the platform through the ScanFilters.
                if (scanFilterConfig != null) {

                    if (scanFilterConfig.addressArrayBlackList != null && (scanFilterConfig.addressArrayBlackList.length != 0)) {
                        for (String addStr : scanFilterConfig.addressArrayBlackList) {
                            if (addStr.equalsIgnoreCase(device.getAddress())) {
                                return;
                            }
                        }
                    }

                }

                dispatchScanResult(device, rssi, scanRecord);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                // Batch results are not forwarded; with report delay 0 the platform delivers
                // results one by one instead.
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                notifyScanFailed(errorCode, "scanner failed by : " + errorCode);
            }
        };
    }

    /**
     * Dispatch the scan result information to the listener
     *
     * @param device     the remote Bluetooth device found
     * @param rssi       the value of RSSI detected
     * @param scanRecord raw data record
     */
    private void dispatchScanResult(final BluetoothDevice device,
                                    final int rssi, final byte[] scanRecord) {
        // Results without advertisement bytes are skipped silently, and scanning continues.
        if (scanRecord == null) {
            // continue next scan action
            return;
        }

        if (this.listener != null) {
            this.listener.onLeScan(device, rssi, scanRecord);
        }
    }

    /**
     * Notify action start scan failed
     *
     * @param errCode failed code
     * @param msg     msg
     */
    private void notifyScanFailed(int errCode, String msg) {
        // Marks the scanner idle, so a later stopScan returns early. The platform scan is not
        // stopped here.
        isScanning = false;

        if (listener != null) {
            listener.onScanError(errCode);
        }
    }

    public void setListener(BleScanListener listener) {
        this.listener = listener;
    }

}
