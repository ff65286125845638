package parser;

/**
 * Stand-in for the Telink BLE mesh SDK's advertising record parser: finds the mesh service data in
 * a raw scan record (length/type/data structures).
 */
public class AdvertisingParser {

    /**
     * AD type "Service Data - 16-bit UUID".
     */
    private static final int TYPE_SERVICE_DATA = 0x16;

    /**
     * Mesh Provisioning Service, advertised by unprovisioned devices.
     */
    private static final int UUID_PROVISION_SERVICE = 0x1827;

    /**
     * Mesh Proxy Service, advertised by nodes of a network.
     */
    private static final int UUID_PROXY_SERVICE = 0x1828;

    /**
     * @param scanRecord    raw advertising record
     * @param unprovisioned true for the provisioning service data (device UUID and OOB info),
     *                      false for the proxy service data
     * @return the service data after its 16-bit uuid, or null if the record has none
     */
    public static byte[] getServiceData(byte[] scanRecord, boolean unprovisioned) {
        if (scanRecord == null) {
            return null;
        }
        int wanted = unprovisioned ? UUID_PROVISION_SERVICE : UUID_PROXY_SERVICE;
        int i = 0;
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0 || i + len >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == TYPE_SERVICE_DATA && len >= 3) {
                int uuid = (scanRecord[i + 2] & 0xFF) | ((scanRecord[i + 3] & 0xFF) << 8);
                if (uuid == wanted) {
                    byte[] data = new byte[len - 3];
                    System.arraycopy(scanRecord, i + 4, data, 0, data.length);
                    return data;
                }
            }
            i += len + 1;
        }
        return null;
    }
}
