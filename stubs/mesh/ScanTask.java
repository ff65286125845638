package mesh;

/**
 * Stand-in for the Telink BLE mesh SDK's scan task (started by MeshService.startScan): what to look
 * for and for how long.
 */
public class ScanTask {

    /**
     * Stop at the first matching device.
     */
    private final boolean single;

    /**
     * Look for nodes already in a network (proxy advertising) instead of unprovisioned devices.
     */
    private final boolean provisioned;

    private long timeout = 10 * 1000;

    private ScanTask(boolean single, boolean provisioned) {
        this.single = single;
        this.provisioned = provisioned;
    }

    public static ScanTask create(boolean single, boolean provisioned) {
        return new ScanTask(single, provisioned);
    }

    public boolean isSingle() {
        return single;
    }

    public boolean isProvisioned() {
        return provisioned;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
