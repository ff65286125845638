/*
 * Supplies the protocol version as a single fixed integer constant.
 */
package app.device;

/**
 * 协议版本
 */
public class ProtocolVersion {

    public static int getVersion() {
        return 0x02FD;
    }

}
