package gateway;

/**
 * A gateway found by DNS-SD. NsdClient fills it step by step (service name, then port and full
 * name from the resolve, the IPv4 address from the A record, the device id from the TXT record)
 * and hands it on once complete.
 */
public class GatewayDevice {
    private String serviceName;
    private String fullName;
    private String hostAddress;
    private int port;
    private String deviceId;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * The IPv4 address of the gateway.
     */
    public String getIp() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * True once the address and the device id are known.
     */
    public boolean isComplete() {
        return hostAddress != null && !hostAddress.isEmpty() && deviceId != null && !deviceId.isEmpty();
    }
}
