package scan;

import java.util.UUID;

/**
 * Stand-in for the Telink BLE mesh SDK's scan filter, read by BleScanner: service uuids, device
 * addresses and names to accept, and addresses to refuse. Null or empty means no filter.
 */
public class ScanFilterConfig {

    public UUID[] uuids;

    public String[] addressArray;

    public String[] nameArray;

    public String[] addressArrayBlackList;
}
