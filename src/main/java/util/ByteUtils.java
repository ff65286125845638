package util;

/**
 * Byte array helpers: hex text both ways and content comparison.
 */
public class ByteUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex of every byte, with separator between two bytes. A null array gives "".
     */
    public static String bytesToHex(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * (2 + separator.length()));
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        return bytesToHex(bytes, "");
    }

    /**
     * Two hex digits per byte, either case. Returns null for null, odd length or a non-hex digit.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            result[i] = (byte) ((hi << 4) | lo);
        }
        return result;
    }

    /**
     * True when both arrays are non-null and hold the same bytes.
     */
    public static boolean bytesEqual(byte[] a, byte[] b) {
        if (a == null || b == null) {
            return false;
        }
        return java.util.Arrays.equals(a, b);
    }
}
