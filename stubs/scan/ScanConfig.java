package scan;

/**
 * Stand-in for the Telink BLE mesh SDK's scan timing, read by BleScanner: how long one scan runs
 * and the least time between two scan starts, in milliseconds.
 */
public class ScanConfig {

    public long scanPeriod;

    public long scanInterval;

    public static ScanConfig defaultConfig() {
        ScanConfig config = new ScanConfig();
        config.scanPeriod = 10 * 1000;
        config.scanInterval = 0;
        return config;
    }
}
