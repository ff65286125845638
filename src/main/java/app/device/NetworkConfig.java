package app.device;

/**
 * Values the app sends when it sets up its link with the gateway.
 */
public class NetworkConfig {

    /**
     * The time to set the gateway clock to (see TimeUtils.getCurrentTime).
     */
    public static String getGatewayTime() {
        return TimeUtils.getCurrentTime();
    }

    public static String getCurrentTime() {
        return TimeUtils.getCurrentTime();
    }
}
